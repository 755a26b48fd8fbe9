/*
 * Pairs the balance reply's success flag with the balance value.
 */
package com.renlerix.nkm.provider.Beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson bean for the provider balance reply.
 */
public class BalanceResponse {

    /**
     * Null, not false, when the key is absent.
     */
    @SerializedName("result")
    @Expose
    private Boolean result;
    /**
     * Kept as a string; nothing here parses it into a number.
     */
    @SerializedName("balance")
    @Expose
    private String balance;

    public Boolean getResult() {
        return result;
    }

    public void setResult(Boolean result) {
        this.result = result;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

}
