/*
 * Wraps one flag telling whether the server took the answer.
 */
package com.renlerix.nkm.provider.Beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson bean for the reply to a task accept or refuse.
 */
public class AnswerTaskResponse {

    /**
     * Boxed Boolean: null, not false, when the key is missing.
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
