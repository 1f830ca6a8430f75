/*
 * Same shape as the profiles package's VedicSign: Gson fills name from the Name key and leaves it
 * null when the key is absent.
 */
package com.welrarix.net.yodha.ViewModel.user;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson model of a customer's vedic sign.
 */
public class VedicSign implements Serializable {

    @SerializedName("Name")
    private String name;

    public String getName() {
        return name;
    }
}
