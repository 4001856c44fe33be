/*
 * Carries one adhkar text between screens: a plain bean with getters and setters that Android can
 * flatten into a Parcel and rebuild through CREATOR. The Parcel layout is the fixed field order
 * id, type, text, repetition.
 */
package com.pellevia.Adkar.Model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One text of the adhkar: its category (type), the text and how many times it is said.
 */
public class Hadith implements Parcelable {
    private int id;
    private String type;
    private String hadith;
    private int repetition;

    public Hadith() {
    }

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them; reordering either side
     * shifts every later value into the wrong field.
     */
    protected Hadith(Parcel in) {
        id = in.readInt();
        type = in.readString();
        hadith = in.readString();
        repetition = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(type);
        dest.writeString(hadith);
        dest.writeInt(repetition);
    }

    @Override
    public int describeContents() {
        // No file descriptors are among the fields, so no content flags are reported.
        return 0;
    }

    /**
     * Android calls createFromParcel to rebuild a Hadith from an Intent or Bundle, and newArray
     * for parcelled arrays.
     */
    public static final Creator<Hadith> CREATOR = new Creator<Hadith>() {
        @Override
        public Hadith createFromParcel(Parcel in) {
            return new Hadith(in);
        }

        @Override
        public Hadith[] newArray(int size) {
            return new Hadith[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getHadith() {
        return hadith;
    }

    public void setHadith(String hadith) {
        this.hadith = hadith;
    }

    public int getRepetition() {
        return repetition;
    }

    public void setRepetition(int repetition) {
        this.repetition = repetition;
    }
}
