/*
 * Holds the settings for one scheduled alert (sound, vibration pattern, string resources, ids,
 * type and time) and lets them pass between Android components as a Parcelable. writeToParcel and
 * the Parcel constructor must handle the same fields in the same order, so a field added to one
 * has to go at the same position in the other. CREATOR is the entry point Android uses to rebuild
 * an instance from a parcel.
 */
package com.pellevia.Core.Model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Calendar;

public class AlertProperties implements Parcelable {
    /**
     * May be null until set. writeToParcel replaces null with an empty array, so a copy rebuilt
     * from a parcel never holds null here.
     */
    private long[] vibrationPattern;
    private String sound;
    private int titleResource;
    private int descriptionResource;
    private int notificationId;
    private int infoResource;
    private int alarmId;
    private String alertType;
    /**
     * Exists only in this instance, so getTime on a copy rebuilt from a parcel returns null.
     */
    private Calendar time;

    /**
     * Parcelable (the time is not parceled)
     */
    public AlertProperties(Parcel in) {
        // Reads in exactly the order writeToParcel writes: pattern, sound, title, description,
        // info, alarm id, type, then notification id last, even though notificationId is declared
        // earlier.
        this.vibrationPattern = in.createLongArray();
        this.sound = in.readString();
        this.titleResource = in.readInt();
        this.descriptionResource = in.readInt();
        this.infoResource = in.readInt();
        this.alarmId = in.readInt();
        this.alertType = in.readString();
        this.notificationId = in.readInt();
    }

    /**
     * Leaves every field at its default of null or 0 until the setters are called.
     */
    public AlertProperties() {

    }

    public static final Parcelable.Creator<AlertProperties> CREATOR
            = new Parcelable.Creator<AlertProperties>() {
        @Override
        public AlertProperties createFromParcel(Parcel in) {
            return new AlertProperties(in);
        }

        @Override
        public AlertProperties[] newArray(int size) {
            return new AlertProperties[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // writeLongArray(null) would make createLongArray return null on the other side. Writing
        // an empty array keeps the rebuilt pattern non-null, and it also changes this object's own
        // field.
        if (vibrationPattern == null) vibrationPattern = new long[0];
        parcel.writeLongArray(vibrationPattern);
        parcel.writeString(sound);
        parcel.writeInt(titleResource);
        parcel.writeInt(descriptionResource);
        parcel.writeInt(infoResource);
        parcel.writeInt(alarmId);
        parcel.writeString(alertType);
        parcel.writeInt(notificationId);
    }

    /**
     * Getters & Setters
     */
    public long[] getVibrationPattern() {
        return this.vibrationPattern;
    }

    public void setVibrationPattern(long[] vibrationPattern) {
        this.vibrationPattern = vibrationPattern;
    }

    public String getSound() {
        return this.sound;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }

    public int getTitleResource() {
        return this.titleResource;
    }

    public void setTitleResource(int titleResource) {
        this.titleResource = titleResource;
    }

    public int getDescriptionResource() {
        return this.descriptionResource;
    }

    public void setDescriptionResource(int descriptionResource) {
        this.descriptionResource = descriptionResource;
    }

    public int getInfoResource() {
        return this.infoResource;
    }

    public void setInfoResource(int infoResource) {
        this.infoResource = infoResource;
    }

    public int getAlarmId() {
        return this.alarmId;
    }

    public void setAlarmId(int alarmId) {
        this.alarmId = alarmId;
    }

    public String getAlertType() {
        return this.alertType;
    }

    public void setAlertType(String alertType) {
        this.alertType = alertType;
    }

    public int getNotificationId() {
        return this.notificationId;
    }

    public void setNotificationId(int notificationId) {
        this.notificationId = notificationId;
    }

    public Calendar getTime() {
        return this.time;
    }

    public void setTime(Calendar time) {
        this.time = time;
    }
}
