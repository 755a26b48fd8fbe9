/*
 * Maps one past task to its client, date and status; unlike Task, it has no id or position.
 */
package com.renlerix.nkm.provider.Beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson bean for one task of the task history.
 */
public class TasksHistory {

    /**
     * A nested JSON object parsed as a User.
     */
    @SerializedName("client")
    @Expose
    private User client;
    @SerializedName("date")
    @Expose
    private String date;
    /**
     * Boxed Integer, null when absent; this class does not interpret its codes.
     */
    @SerializedName("status")
    @Expose
    private Integer status;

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

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

}
