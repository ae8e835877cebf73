package com.lorrenia.mgps.enums;

/** Game plugin kinds as the server's plugin_num values. */
public enum PluginType {
    H5(2);

    private final int value;

    PluginType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
