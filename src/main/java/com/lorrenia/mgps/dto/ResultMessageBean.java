package com.lorrenia.mgps.dto;

/** Payload of a server reply. */
public class ResultMessageBean<T> {
    private T data;
    private String msg;

    public T getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }
}
