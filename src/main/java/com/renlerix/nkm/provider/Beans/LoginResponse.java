/*
 * Reads the login reply into one object: User's inherited fields take the user keys, and this
 * class adds result and is_block.
 */
package com.renlerix.nkm.provider.Beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson bean for the provider login reply. The user data comes flat, next to result, so the user's
 * fields are User's.
 */
public class LoginResponse extends User {

    @SerializedName("result")
    @Expose
    private Boolean result;
    /**
     * Boxed, so it is null when the reply has no is_block key.
     */
    @SerializedName("is_block")
    @Expose
    private Boolean is_block;

    public Boolean getResult() {
        return result;
    }

    public void setResult(Boolean result) {
        this.result = result;
    }

    public Boolean getIs_block() {
        return is_block;
    }

    public void setIs_block(Boolean is_block) {
        this.is_block = is_block;
    }
}
