/*
 * Maps the transactions reply to a success flag and a list of Transaction entries, in the array's
 * order.
 */
package com.renlerix.nkm.provider.Beans;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson bean for the transactions reply.
 */
public class TransactionsResponse {

    @SerializedName("result")
    @Expose
    private Boolean result;
    /**
     * Null if the key is missing, and empty for an empty array.
     */
    @SerializedName("transactions")
    @Expose
    private List<Transaction> transactions;

    public Boolean getResult() {
        return result;
    }

    public void setResult(Boolean result) {
        this.result = result;
    }

    public List<Transaction> getTransactions() {
        return transactions;
    }

    public void setTransactions(List<Transaction> transactions) {
        this.transactions = transactions;
    }

}
