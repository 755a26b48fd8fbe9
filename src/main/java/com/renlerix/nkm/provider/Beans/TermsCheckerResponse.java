/*
 * Pairs the terms check flag with the text to show, both filled by Gson from one reply.
 */
package com.renlerix.nkm.provider.Beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson bean for the terms check. A true result means the terms in desc still need accepting.
 */
public class TermsCheckerResponse {

    @SerializedName("result")
    @Expose
    private Boolean result;
    /**
     * No check here ties it to result; it holds whatever the reply holds.
     */
    @SerializedName("desc")
    @Expose
    private String desc;

    public Boolean getResult() {
        return result;
    }

    public void setResult(Boolean result) {
        this.result = result;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

}
