/*
 * Maps one transaction entry to its message, date text and numeric status.
 */
package com.renlerix.nkm.provider.Beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson bean for one transaction. Status 0 is pending, 1 accepted, anything else rejected.
 */
public class Transaction {

    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Kept as text, not parsed.
     */
    @SerializedName("date")
    @Expose
    private String date;
    /**
     * Boxed Integer, so a missing key leaves null, and unboxing null throws NullPointerException.
     */
    @SerializedName("status")
    @Expose
    private Integer status;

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

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

}
