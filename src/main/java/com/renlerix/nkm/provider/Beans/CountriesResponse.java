/*
 * Maps one country entry, which CountriesAdapter shows as the name, a plus sign and phoneCode.
 */
package com.renlerix.nkm.provider.Beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson bean for one country of the countries list.
 */
public class CountriesResponse {

    /**
     * Kept as text; CountriesAdapter puts the plus sign in front of it.
     */
    @SerializedName("phone_code")
    @Expose
    private String phoneCode;
    /**
     * A null name shows as "null" in the spinner row, through string concatenation.
     */
    @SerializedName("name")
    @Expose
    private String name;

    public String getPhoneCode() {
        return phoneCode;
    }

    public void setPhoneCode(String phoneCode) {
        this.phoneCode = phoneCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
