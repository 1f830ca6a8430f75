/*
 * Gson root of the customer reply. Only the Data key is mapped, and getData is null when it is
 * absent.
 */
package com.welrarix.net.yodha.ViewModel.profiles;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the whole CreateCustomer response; its Data holds the customer and the
 * conversation.
 */
public class CustomerProfile {

    @SerializedName("Data")
    private Data data;

    public Data getData() {
        return data;
    }
}
