/*
 * Maps the single result key shared by the profile and password update replies.
 */
package com.renlerix.nkm.provider.Beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson bean for the profile and password update reply.
 */
public class UpdateprofileResponse {

    /**
     * Boxed, so a missing key reads as null.
     */
    @SerializedName("result")
    @Expose
    private Boolean result;

    public Boolean getResult() {
        return result;
    }

    public void setResult(Boolean result) {
        this.result = result;
    }

}
