/*
 * Gson root mapping only the Data key; getData returns null when the reply lacks it.
 */
package com.welrarix.net.yodha.ViewModel.user;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the GetCustomer response; the customer is under Data.
 */
public class UserProfile {

    @SerializedName("Data")
    private Data data;

    public Data getData() {
        return data;
    }
}
