package com.lorrenia.mgps.dto;

/** Server reply: flag 1 means success, messages carries data or msg. */
public class ResultMainBean<T> {
    private int flag;
    private ResultMessageBean<T> messages;

    public int getFlag() {
        return flag;
    }

    public ResultMessageBean<T> getMessages() {
        return messages;
    }
}
