package com.pellevia.Coran.Model;

import java.io.Serializable;

/**
 * A sourate of the index: its titles and its pages, from pageFrom to pageTo exclusive.
 */
public class SouratIndex implements Serializable {
    private String arTitle;
    private String frTitle;
    private int pageFrom;
    private int pageTo;

    public SouratIndex(String arTitle, String frTitle, int pageFrom, int pageTo) {
        this.arTitle = arTitle;
        this.frTitle = frTitle;
        this.pageFrom = pageFrom;
        this.pageTo = pageTo;
    }

    public String getArTitle() {
        return arTitle;
    }

    public String getFrTitle() {
        return frTitle;
    }

    public int getPageFrom() {
        return pageFrom;
    }

    public int getPageTo() {
        return pageTo;
    }
}
