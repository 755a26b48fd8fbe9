/*
 * Holds one terms text, read back through getDesc.
 */
package com.renlerix.nkm.provider.Beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson bean for the terms text.
 */
public class Terms {

    /**
     * Null when the JSON has no desc key.
     */
    @SerializedName("desc")
    @Expose
    private String desc;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

}
