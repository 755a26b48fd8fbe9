/*
 * Maps the current payments reply to a success flag, a list of CurrentPayment entries and a total,
 * each left as Gson reads it.
 */
package com.renlerix.nkm.provider.Beans;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson bean for the current payments reply.
 */
public class CurrentPaymentsResponse {

    @SerializedName("result")
    @Expose
    private Boolean result;
    /**
     * Null when the key is missing and empty when the server sends an empty array, so the two
     * cases differ.
     */
    @SerializedName("current_payments")
    @Expose
    private List<CurrentPayment> currentPayments;
    /**
     * A string; no sum of the list is computed here.
     */
    @SerializedName("total")
    @Expose
    private String total;

    public Boolean getResult() {
        return result;
    }

    public void setResult(Boolean result) {
        this.result = result;
    }

    public List<CurrentPayment> getCurrentPayments() {
        return currentPayments;
    }

    public void setCurrentPayments(List<CurrentPayment> currentPayments) {
        this.currentPayments = currentPayments;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

}
