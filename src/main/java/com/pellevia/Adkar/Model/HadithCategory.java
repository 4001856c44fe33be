package com.pellevia.Adkar.Model;

import java.util.List;

/**
 * The texts of one type; its id is the id of its first text.
 */
public class HadithCategory {
    private String id;
    private String name;
    private List<Hadith> hadiths;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Hadith> getHadiths() {
        return hadiths;
    }

    public void setHadiths(List<Hadith> hadiths) {
        this.hadiths = hadiths;
    }
}
