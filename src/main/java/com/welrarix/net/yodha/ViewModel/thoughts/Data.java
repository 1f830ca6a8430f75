/*
 * Gson-mapped holder for the ThoughtOfTheDay JSON value, read back through getThoughtOfTheDay; the
 * field stays null when the key is absent.
 */
package com.welrarix.net.yodha.ViewModel.thoughts;

import com.google.gson.annotations.SerializedName;

public class Data {

    @SerializedName("ThoughtOfTheDay")
    private String thoughtOfTheDay;

    public void setThoughtOfTheDay(String thoughtOfTheDay) {
        this.thoughtOfTheDay = thoughtOfTheDay;
    }

    public String getThoughtOfTheDay() {
        return thoughtOfTheDay;
    }

    @Override
    public String toString() {
        return
                "Data{" +
                        "thoughtOfTheDay = '" + thoughtOfTheDay + '\'' +
                        "}";
    }
}
