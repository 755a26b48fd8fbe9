/*
 * Maps one current task: its id, the nested client User, the date and the client's position as
 * latitude and longitude text, which AddressFragment and ClientDetailsFragment read.
 */
package com.renlerix.nkm.provider.Beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson bean for one current task.
 */
public class Task {

    @SerializedName("id")
    @Expose
    private Integer id;
    /**
     * A nested JSON object parsed into a full User; ClientDetailsFragment reads its name, mobile
     * and image.
     */
    @SerializedName("client")
    @Expose
    private User client;
    @SerializedName("date")
    @Expose
    private String date;
    /**
     * Coordinates stay strings; AddressFragment joins them as "lat, long".
     */
    @SerializedName("client_lat")
    @Expose
    private String clientLat;
    @SerializedName("client_long")
    @Expose
    private String clientLong;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public User getClient() {
        return client;
    }

    public void setClient(User client) {
        this.client = client;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getClientLat() {
        return clientLat;
    }

    public void setClientLat(String clientLat) {
        this.clientLat = clientLat;
    }

    public String getClientLong() {
        return clientLong;
    }

    public void setClientLong(String clientLong) {
        this.clientLong = clientLong;
    }

}
