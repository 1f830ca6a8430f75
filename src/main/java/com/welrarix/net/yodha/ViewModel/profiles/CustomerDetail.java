/*
 * Gson model for a customer profile, read from Data's "CustomerDetail" key. It holds name, gender,
 * birth date, location, device identifiers, image, the free-question count and a nested VedicSign.
 * Fields map to capitalized JSON keys through @SerializedName, so Java names can change as long as
 * the annotation values still match the service. Serializable lets a parsed profile be stored in a
 * Bundle or Intent extra. The int and boolean fields fall back to 0 or false when the JSON omits
 * them.
 */
package com.welrarix.net.yodha.ViewModel.profiles;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CustomerDetail implements Serializable {

    /**
     * VedicSignId holds the id as a string and VedicSign holds the nested object. Gson parses them
     * separately, so nothing here keeps the two consistent.
     */
    @SerializedName("VedicSignId")
    private String vedicSignId;

    @SerializedName("ImageUrl")
    private String imageUrl;

    @SerializedName("VedicSign")
    private VedicSign vedicSign;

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
     * An absent key leaves this at 0, the same value as a customer with no free questions left.
     */
    @SerializedName("TotalFreeQuestions")
    private int totalFreeQuestions;

    /**
     * RepeatedDOB and AccurateDOB both read as false when their keys are missing.
     */
    @SerializedName("RepeatedDOB")
    private boolean repeatedDOB;

    @SerializedName("AccurateDOB")
    private boolean accurateDOB;

    /**
     * Holds the raw string the service sends; this class does no date parsing.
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
     * Stored as sent; it is not derived from DOB here.
     */
    @SerializedName("Age")
    private int age;

    public void setVedicSignId(String vedicSignId) {
        this.vedicSignId = vedicSignId;
    }

    public String getVedicSignId() {
        return vedicSignId;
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

    /**
     * The accessors are named DOB while the field is dOB; Gson uses the field and its annotation,
     * not the accessor names.
     */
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

    public VedicSign getVedicSign() {
        return vedicSign;
    }

    public void setVedicSign(VedicSign vedicSign) {
        this.vedicSign = vedicSign;
    }

    /**
     * Every field is printed quoted, including numbers and booleans; for example, an age of 0
     * prints as age = '0'.
     */
    @Override
    public String toString() {
        return
                "CustomerDetail{" +
                        "vedicSignId = '" + vedicSignId + '\'' +
                        ",imageUrl = '" + imageUrl + '\'' +
                        ",vedicSign = '" + vedicSign + '\'' +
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
