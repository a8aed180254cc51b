/*
 * Describes one intermediate stop: city code and name, plus arrival and departure times as
 * strings. It implements both Serializable and Android's Parcelable, so it can travel through Java
 * serialization or inside a Parcel between Android components.
 */
package com.valvovia.tsal.dto.mbe.screen1request.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class ListStop implements Serializable , Parcelable{

    @Expose
    private String arrivalDateTime;
    @Expose
    private String departureDateTime;
    @Expose
    private String cityCode;
    @Expose
    private String cityName;
    /**
     * Reads in the same order writeToParcel writes: cityCode, cityName, arrivalDateTime,
     * departureDateTime. Changing either side alone would swap values between fields.
     */
    private ListStop(Parcel in) {
        cityCode = in.readString();
        cityName =in.readString();
        arrivalDateTime = in.readString();
        departureDateTime =in.readString();

    }

    /**
     * Android requires this public static CREATOR to rebuild instances from a Parcel; the private
     * Parcel constructor is reached through it.
     */
    public static final Creator<ListStop> CREATOR = new Creator<ListStop>() {
        @Override
        public ListStop createFromParcel(Parcel in) {
            return new ListStop(in);
        }

        @Override
        public ListStop[] newArray(int size) {
            return new ListStop[size];
        }
    };

    public String getArrivalDateTime() {
        return arrivalDateTime;
    }

    public String getCityCode() {
        return cityCode;
    }
    public String getCityName() {
        return cityName;
    }
    public String getDepartureDateTime() {
        return departureDateTime;
    }

    public void setArrivalDateTime(String arrivalDateTime) {
        this.arrivalDateTime = arrivalDateTime;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }
    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setDepartureDateTime(String departureDateTime) {
        this.departureDateTime = departureDateTime;
    }

    /**
     * Returns 0 because the parcel holds only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cityCode);
        dest.writeString(cityName);
        dest.writeString(arrivalDateTime);
        dest.writeString(departureDateTime);
    }
}
