/*
 * Pairs the code check's result flag with a user id, both filled from one reply.
 */
package com.renlerix.nkm.provider.Beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson bean for the forget-password code check. id is the user whose PIN is reset.
 */
public class VerificationResponse {

    @SerializedName("result")
    @Expose
    private Boolean result;
    /**
     * Boxed Integer, left null when the reply has no id key.
     */
    @SerializedName("id")
    @Expose
    private Integer id;

    public Boolean getResult() {
        return result;
    }

    public void setResult(Boolean result) {
        this.result = result;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

}
