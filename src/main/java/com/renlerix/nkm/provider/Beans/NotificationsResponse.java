/*
 * Maps the notifications reply to a success flag and a list of Notification, which are Comparable
 * so the list can be sorted newest first.
 */
package com.renlerix.nkm.provider.Beans;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson bean for the notifications reply.
 */
public class NotificationsResponse {

    @SerializedName("result")
    @Expose
    private Boolean result;
    /**
     * Null when the key is missing, and empty for an empty array.
     */
    @SerializedName("notifications")
    @Expose
    private List<Notification> notifications;

    public Boolean getResult() {
        return result;
    }

    public void setResult(Boolean result) {
        this.result = result;
    }

    public List<Notification> getNotifications() {
        return notifications;
    }

    public void setNotifications(List<Notification> notifications) {
        this.notifications = notifications;
    }

}
