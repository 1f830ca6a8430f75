/*
 * Gson-mapped user record whose fields are bound by their @SerializedName keys rather than their
 * Java names, with the nested VedicSign object parsed into its own type. Implementing Serializable
 * lets instances go through Java serialization, which needs the referenced VedicSign to be
 * serializable too when an instance holding one is written. The class only stores and returns
 * values: no setter validates input, and no field is derived from another.
 */
package com.welrarix.net.yodha.ViewModel.user;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Data implements Serializable {

    /**
     * vedicSignId and vedicSign come from separate keys, and nothing here keeps them in step, so
     * setting one leaves the other unchanged.
     */
    @SerializedName("VedicSignId")
    private int vedicSignId;

    @SerializedName("VedicSign")
    private VedicSign vedicSign;

    @SerializedName("ImageUrl")
    private String imageUrl;

    @SerializedName("ProfileName")
    private String profileName;

    @SerializedName("Gender")
    private String gender;

    @SerializedName("MacAddress")
    private String macAddress;

    @SerializedName("CityRegion")
    private String cityRegion;

    @SerializedName("RightName")
    private String rightName;

    /**
     * Missing in the JSON, this and the other int fields default to 0.
     */
    @SerializedName("TotalFreeQuestions")
    private int totalFreeQuestions;

    /**
     * The boolean fields use is-prefixed getters; an absent key gives false.
     */
    @SerializedName("RepeatedDOB")
    private boolean repeatedDOB;

    @SerializedName("AccurateDOB")
    private boolean accurateDOB;

    /**
     * The field is named dOB, with accessors getDOB and setDOB; the value stays a raw String with
     * no date parsing or format check here.
     */
    @SerializedName("DOB")
    private String dOB;

    @SerializedName("DeviceToken")
    private String deviceToken;

    @SerializedName("Country")
    private String country;

    @SerializedName("Id")
    private int id;

    /**
     * Age arrives as its own key and is not computed from dOB in this class.
     */
    @SerializedName("Age")
    private int age;

    public void setVedicSignId(int vedicSignId) {
        this.vedicSignId = vedicSignId;
    }

    public int getVedicSignId() {
        return vedicSignId;
    }

    public void setVedicSign(VedicSign vedicSign) {
        this.vedicSign = vedicSign;
    }

    public VedicSign getVedicSign() {
        return vedicSign;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setProfileName(String profileName) {
        this.profileName = profileName;
    }

    public String getProfileName() {
        return profileName;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getGender() {
        return gender;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setCityRegion(String cityRegion) {
        this.cityRegion = cityRegion;
    }

    public String getCityRegion() {
        return cityRegion;
    }

    public void setRightName(String rightName) {
        this.rightName = rightName;
    }

    public String getRightName() {
        return rightName;
    }

    public void setTotalFreeQuestions(int totalFreeQuestions) {
        this.totalFreeQuestions = totalFreeQuestions;
    }

    public int getTotalFreeQuestions() {
        return totalFreeQuestions;
    }

    public void setRepeatedDOB(boolean repeatedDOB) {
        this.repeatedDOB = repeatedDOB;
    }

    public boolean isRepeatedDOB() {
        return repeatedDOB;
    }

    public void setAccurateDOB(boolean accurateDOB) {
        this.accurateDOB = accurateDOB;
    }

    public boolean isAccurateDOB() {
        return accurateDOB;
    }

    public void setDOB(String dOB) {
        this.dOB = dOB;
    }

    public String getDOB() {
        return dOB;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCountry() {
        return country;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getAge() {
        return age;
    }

    @Override
    public String toString() {
        // Concatenates every field in declaration order, including vedicSign through its own
        // toString or the text null when unset, each wrapped in single quotes. For example, an age
        // of 30 renders as age = '30'.
        return
                "Data{" +
                        "vedicSignId = '" + vedicSignId + '\'' +
                        ",vedicSign = '" + vedicSign + '\'' +
                        ",imageUrl = '" + imageUrl + '\'' +
                        ",profileName = '" + profileName + '\'' +
                        ",gender = '" + gender + '\'' +
                        ",macAddress = '" + macAddress + '\'' +
                        ",cityRegion = '" + cityRegion + '\'' +
                        ",rightName = '" + rightName + '\'' +
                        ",totalFreeQuestions = '" + totalFreeQuestions + '\'' +
                        ",repeatedDOB = '" + repeatedDOB + '\'' +
                        ",accurateDOB = '" + accurateDOB + '\'' +
                        ",dOB = '" + dOB + '\'' +
                        ",deviceToken = '" + deviceToken + '\'' +
                        ",country = '" + country + '\'' +
                        ",id = '" + id + '\'' +
                        ",age = '" + age + '\'' +
                        "}";
    }
}
