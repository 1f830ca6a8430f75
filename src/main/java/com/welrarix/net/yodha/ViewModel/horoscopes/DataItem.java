/*
 * Horoscope entry that Gson fills from the Name and Detail keys of the items in
 * HoroscopesActivity's Data array; a missing key leaves its field null.
 */
package com.welrarix.net.yodha.ViewModel.horoscopes;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one sign's horoscope.
 */
public class DataItem {

    @SerializedName("Name")
    private String name;

    @SerializedName("Detail")
    private String detail;

    public String getName() {
        return name;
    }

    public String getDetail() {
        return detail;
    }
}
