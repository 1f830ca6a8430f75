/*
 * Gson root whose only mapped key is Data; Gson ignores the reply's other keys when parsing.
 */
package com.welrarix.net.yodha.ViewModel.thoughts;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the thought-of-the-day response; the thought is under Data.
 */
public class DailyThoughts {

    @SerializedName("Data")
    private Data data;

    public Data getData() {
        return data;
    }
}
