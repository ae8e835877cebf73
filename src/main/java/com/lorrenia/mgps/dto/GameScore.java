/*
 * Gson-filled score block of a game detail; score and sgc_switch stay strings, and total_stars
 * reads 0 when the key is missing.
 */
package com.lorrenia.mgps.dto;

/** Score block of a game detail. */
public class GameScore {
    private String score;
    private float total_stars;
    private String sgc_switch;

    public String getScore() {
        return score;
    }

    public float getTotal_stars() {
        return total_stars;
    }

    public String getSgc_switch() {
        return sgc_switch;
    }
}
