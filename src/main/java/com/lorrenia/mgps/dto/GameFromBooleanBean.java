package com.lorrenia.mgps.dto;

/** Result of adding to or removing from a favourite group. */
public class GameFromBooleanBean {
    private int error;
    private Data data;

    public int getError() {
        return error;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private boolean state;
        private int code;

        public boolean isState() {
            return state;
        }

        public int getCode() {
            return code;
        }
    }
}
