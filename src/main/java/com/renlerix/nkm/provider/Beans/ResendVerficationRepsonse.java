/*
 * Holds a JSON response with three Boolean flags that Gson reads from the keys result, sms_verfi
 * and email_verfi. The fields are boxed Booleans, so a key missing from the JSON leaves its field
 * null. Callers must check for null before unboxing.
 */
package com.renlerix.nkm.provider.Beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResendVerficationRepsonse {

    @SerializedName("result")
    @Expose
    private Boolean result;
    @SerializedName("sms_verfi")
    @Expose
    private Boolean smsVerfi;
    @SerializedName("email_verfi")
    @Expose
    private Boolean emailVerfi;

    /**
     *
     * @return
     * The result
     */
    public Boolean getResult() {
        return result;
    }

    /**
     *
     * @param result
     * The result
     */
    public void setResult(Boolean result) {
        this.result = result;
    }

    /**
     *
     * @return
     * The smsVerfi
     */
    public Boolean getSmsVerfi() {
        return smsVerfi;
    }

    /**
     *
     * @param smsVerfi
     * The sms_verfi
     */
    public void setSmsVerfi(Boolean smsVerfi) {
        this.smsVerfi = smsVerfi;
    }

    /**
     *
     * @return
     * The emailVerfi
     */
    public Boolean getEmailVerfi() {
        return emailVerfi;
    }

    /**
     *
     * @param emailVerfi
     * The email_verfi
     */
    public void setEmailVerfi(Boolean emailVerfi) {
        this.emailVerfi = emailVerfi;
    }

}
