/*
 * Yoga entry that Gson fills from items of YogaActivity's Data array. The Name, Details and
 * ImageUrl keys map to the three fields, and each stays null when its key is missing.
 */
package com.welrarix.net.yodha.ViewModel.yoga;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one yoga entry.
 */
public class DataItem {

    @SerializedName("Name")
    private String name;

    @SerializedName("Details")
    private String details;

    @SerializedName("ImageUrl")
    private String imageUrl;

    public String getName() {
        return name;
    }

    public String getDetails() {
        return details;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
