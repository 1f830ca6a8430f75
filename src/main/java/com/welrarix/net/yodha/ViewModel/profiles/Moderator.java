/*
 * Gson model for the moderator nested in each Conversations entry: qualification, user name, role
 * names, image URL, id and display name. Every field, including Id, is a String mapped by
 * @SerializedName to a capitalized JSON key. Conversations holds a Moderator and implements
 * Serializable, so without Serializable here, serializing a Conversations instance would throw
 * NotSerializableException.
 */
package com.welrarix.net.yodha.ViewModel.profiles;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Moderator implements Serializable {

    @SerializedName("Qualification")
    private String qualification;

    @SerializedName("UserName")
    private String userName;

    /**
     * One string, not a list, so Gson cannot parse a JSON array under this key.
     */
    @SerializedName("RoleNames")
    private String roleNames;

    @SerializedName("ImageUrl")
    private String imageUrl;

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
     * Same layout as the astrologer DataItem output, but labeled Moderator.
     */
    @Override
    public String toString() {
        return
                "Moderator{" +
                        "qualification = '" + qualification + '\'' +
                        ",userName = '" + userName + '\'' +
                        ",roleNames = '" + roleNames + '\'' +
                        ",imageUrl = '" + imageUrl + '\'' +
                        ",id = '" + id + '\'' +
                        ",name = '" + name + '\'' +
                        "}";
    }
}
