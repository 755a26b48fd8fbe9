/*
 * Maps one entry of the current payments list to its message and date text.
 */
package com.renlerix.nkm.provider.Beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson bean for one current payment.
 */
public class CurrentPayment {

    /**
     * The message text as sent, or null when absent.
     */
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Kept as the server's string; nothing here parses it.
     */
    @SerializedName("date")
    @Expose
    private String date;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

}
