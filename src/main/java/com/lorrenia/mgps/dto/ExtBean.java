/*
 * Serializable record of the entry point that opened a game page, so it can travel in a Bundle or
 * Intent extra. from_id has only a getter, so it holds null unless deserialization gives it a
 * value.
 */
package com.lorrenia.mgps.dto;

import java.io.Serializable;

/** Where the user came from when opening a game page. */
public class ExtBean implements Serializable {
    private String from;
    private String position;
    private String location;
    private String from_id;
    /**
     * _from_type reads 0 when never set.
     */
    private int _from_type;

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getFrom_id() {
        return from_id;
    }

    public int get_from_type() {
        return _from_type;
    }

    public void set_from_type(int _from_type) {
        this._from_type = _from_type;
    }
}
