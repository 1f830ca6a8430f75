/*
 * Gson model for one astrologer entry from the service. Each private field maps to a capitalized
 * JSON key through @SerializedName, so a Java field can be renamed as long as the annotation value
 * still matches the server. Every value, including Id, is kept as a String. Its fields match those
 * of Moderator in the profiles package, and toString prints all six.
 */
package com.welrarix.net.yodha.ViewModel.astrologers;

import com.google.gson.annotations.SerializedName;

public class DataItem {

    @SerializedName("Qualification")
    private String qualification;

    @SerializedName("UserName")
    private String userName;

    @SerializedName("RoleNames")
    private String roleNames;

    @SerializedName("ImageUrl")
    private String imageUrl;

    /**
     * A string here, unlike the int ids in the profiles models.
     */
    @SerializedName("Id")
    private String id;

    @SerializedName("Name")
    private String name;

    public void setQualification(String qualification) {
        this.qualification = qualification;
    }

    public String getQualification() {
        return qualification;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }

    public void setRoleNames(String roleNames) {
        this.roleNames = roleNames;
    }

    public String getRoleNames() {
        return roleNames;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Wraps each field in single quotes; a null field prints as 'null'.
     */
    @Override
    public String toString() {
        return
                "DataItem{" +
                        "qualification = '" + qualification + '\'' +
                        ",userName = '" + userName + '\'' +
                        ",roleNames = '" + roleNames + '\'' +
                        ",imageUrl = '" + imageUrl + '\'' +
                        ",id = '" + id + '\'' +
                        ",name = '" + name + '\'' +
                        "}";
    }
}
