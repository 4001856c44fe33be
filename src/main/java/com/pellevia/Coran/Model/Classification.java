package com.pellevia.Coran.Model;

/**
 * One row of raw/classifications (jouz, hizb, sourate, page). The caller keys it by the page; the
 * sourate column is not read.
 */
public class Classification {
    private String jouz;
    private String hizb;

    public Classification(String jouz, String hizb, String sourate, String page) {
        this.jouz = jouz;
        this.hizb = hizb;
    }

    public String getJouz() {
        return jouz;
    }

    public String getHizb() {
        return hizb;
    }
}
