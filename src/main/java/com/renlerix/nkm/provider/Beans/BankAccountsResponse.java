/*
 * Maps one bank account entry to its id and bank name, the two keys the list sends.
 */
package com.renlerix.nkm.provider.Beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson bean for one bank account of the bank accounts list.
 */
public class BankAccountsResponse {

    /**
     * Boxed Integer, so it is null when the entry lacks an id.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    /**
     * The JSON key bank_name maps to this camel-case field.
     */
    @SerializedName("bank_name")
    @Expose
    private String bankName;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

}
