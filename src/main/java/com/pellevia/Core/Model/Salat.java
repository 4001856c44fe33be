/*
 * Holds the display and timing data for one prayer entry and lets it move between Android
 * components inside a Parcel. An instance is filled through setters after the no-argument
 * constructor, or rebuilt in one step by the Parcel constructor, which CREATOR calls.
 * writeToParcel and the Parcel constructor must handle the same eleven fields in the same order
 * and with the same types: a long, a String, six ints, a long, then two ints. A change to one side
 * must be copied to the other, or every later value lands in the wrong field.
 */
package com.pellevia.Core.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class Salat implements Parcelable {


    private long remaining;
    private String name;
    private int parts;
    private int textResource;
    private int imageResource;
    private int athanImageResource;
    private int athanBackgroundImageResource;
    private int athanSkyBackgroundImageResource;
    private long time;
    private int menuBackgroundResource;
    private int skyImageResource;


    /**
     * Leaves every field at its Java default (0 for numbers, null for name) until the setters fill
     * it in.
     */
    public Salat() {

    }


    /**
     * A Parcel has no field names, so this read order must match the write order in writeToParcel
     * exactly.
     */
    protected Salat(Parcel in) {
        remaining = in.readLong();
        // readString gives back null when writeString was given null, so a null name survives the
        // round trip.
        name       = in.readString();
        parts      = in.readInt();
        textResource  = in.readInt();
        imageResource = in.readInt();
        athanImageResource  = in.readInt();
        athanBackgroundImageResource = in.readInt();
        athanSkyBackgroundImageResource = in.readInt();
        // time is the second long and sits after the six ints; reading it as an int would shift
        // every field after it.
        time  = in.readLong();
        menuBackgroundResource = in.readInt();
        skyImageResource = in.readInt();
    }



    public long getRemaining() {
        return remaining;
    }

    public void setRemaining(long remaining) {
        this.remaining = remaining;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getParts() {
        return parts;
    }

    public void setParts(int parts) {
        this.parts = parts;
    }

    public int getTextResource() {
        return textResource;
    }

    public void setTextResource(int textResource) {
        this.textResource = textResource;
    }

    public int getImageResource() {
        return imageResource;
    }

    public void setImageResource(int imageResource) {
        this.imageResource = imageResource;
    }

    public int getAthanImageResource() {
        return athanImageResource;
    }

    public void setAthanImageResource(int athanImageResource) {
        this.athanImageResource = athanImageResource;
    }

    public int getAthanBackgroundImageResource() {
        return athanBackgroundImageResource;
    }

    public void setAthanBackgroundImageResource(int athanBackgroundImageResource) {
        this.athanBackgroundImageResource = athanBackgroundImageResource;
    }

    public int getAthanSkyBackgroundImageResource() {
        return athanSkyBackgroundImageResource;
    }

    public void setAthanSkyBackgroundImageResource(int athanSkyBackgroundImageResource) {
        this.athanSkyBackgroundImageResource = athanSkyBackgroundImageResource;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) { this.time = time; }

    public int getMenuBackgroundResource() {
        return menuBackgroundResource;
    }

    public void setMenuBackgroundResource(int menuBackgroundResource) {
        this.menuBackgroundResource = menuBackgroundResource;
    }

    public int getSkyImageResource() {
        return skyImageResource;
    }

    public void setSkyImageResource(int skyImageResource) {
        this.skyImageResource = skyImageResource;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // The order of these writes sets the layout that the Parcel constructor reads back.
        dest.writeLong(remaining);
        dest.writeString(name);
        dest.writeInt(parts);
        dest.writeInt(textResource);
        dest.writeInt(imageResource);
        dest.writeInt(athanImageResource);
        dest.writeInt(athanBackgroundImageResource);
        dest.writeInt(athanSkyBackgroundImageResource);
        dest.writeLong(time);
        dest.writeInt(menuBackgroundResource);
        dest.writeInt(skyImageResource);
    }


    @Override
    public int describeContents() {
        // Zero means the contents hold no file descriptors.
        return 0;
    }

    /**
     * Android finds this field by its name to rebuild Salat objects, so it has to stay public,
     * static, final and named CREATOR.
     */
    public static final Parcelable.Creator<Salat> CREATOR
            = new Parcelable.Creator<Salat>() {
        public Salat createFromParcel(Parcel in) {
            return new Salat(in);
        }

        // The framework gets an array of nulls here and fills in the slots itself.
        public Salat[] newArray(int size) {
            return new Salat[size];
        }
    };
}
