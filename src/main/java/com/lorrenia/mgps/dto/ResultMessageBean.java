package com.lorrenia.mgps.dto;

/** Payload of a server reply. */
public class ResultMessageBean<T> {
    private T data;

    public T getData() {
        return data;
    }
}
