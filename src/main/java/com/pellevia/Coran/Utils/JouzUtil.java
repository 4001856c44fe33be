package com.pellevia.Coran.Utils;

public class JouzUtil {

    /**
     * The text shown for a jouz number, e.g. "الجزء 3".
     */
    public static String getJouzText(String jouz) {
        return "الجزء " + jouz;
    }
}
