/*
 * Maps a user object: id, full name, email, mobile, image, two status codes, bio and gender. Task
 * and TasksHistory nest it as the client, and LoginResponse extends it so the flat login reply
 * fills these same fields.
 */
package com.renlerix.nkm.provider.Beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson bean for a user, also kept as the logged-in provider in Constants.LOGGED_USER.
 */
public class User {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("fullname")
    @Expose
    private String fullname;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("mobile")
    @Expose
    private String mobile;
    /**
     * Passed as is to ImageLoader.displayImage by ClientDetailsFragment, whose options show the
     * default icon for a null or empty value.
     */
    @SerializedName("image")
    @Expose
    private String image;
    /**
     * status and provider_status are separate keys, both boxed Integers left null when absent;
     * this class does not interpret their codes.
     */
    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("provider_status")
    @Expose
    private Integer provider_status;
    @SerializedName("bio")
    @Expose
    private String bio;
    /**
     * Has a getter but no setter, so it is set only by deserialization.
     */
    @SerializedName("gender")
    @Expose
    private String gender;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getProvider_status() {
        return provider_status;
    }

    public void setProvider_status(Integer provider_status) {
        this.provider_status = provider_status;
    }

    public String getBio() {
        return bio;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public String getGender() {
        return gender;
    }

}
