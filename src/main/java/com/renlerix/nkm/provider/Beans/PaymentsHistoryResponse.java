/*
 * Maps the payment history reply to a success flag and a list of PaymentsHistory entries, in the
 * order the JSON array gives them.
 */
package com.renlerix.nkm.provider.Beans;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson bean for the payment history reply.
 */
public class PaymentsHistoryResponse {

    @SerializedName("result")
    @Expose
    private Boolean result;
    /**
     * Comes from the JSON key payments_history; null if absent, empty for an empty array.
     */
    @SerializedName("payments_history")
    @Expose
    private List<PaymentsHistory> paymentsHistory;

    public Boolean getResult() {
        return result;
    }

    public void setResult(Boolean result) {
        this.result = result;
    }

    public List<PaymentsHistory> getPaymentsHistory() {
        return paymentsHistory;
    }

    public void setPaymentsHistory(List<PaymentsHistory> paymentsHistory) {
        this.paymentsHistory = paymentsHistory;
    }

}
