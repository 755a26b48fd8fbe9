/*
 * Posts a provider id to providers/get-balance, on the Arabic or English base URL chosen by the
 * default locale language, and maps the JSON reply to a BalanceResponse. Any exception makes it
 * return null, and each call overwrites the public object field.
 */
package com.renlerix.nkm.provider.Handlers;

import com.google.gson.Gson;
import com.renlerix.nkm.provider.Beans.BalanceResponse;
import com.renlerix.nkm.provider.Helpers.Constants;
import com.renlerix.nkm.provider.Helpers.JSONParser;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

public class BalanceJsonHandler {

    public JSONParser jParser = new JSONParser();
    public BalanceResponse object;
    public Gson gson;


    public BalanceResponse getData(String providerID) {
        HashMap<String, String> params = new HashMap<>();

        gson = new Gson();
        String url;

        if (Locale.getDefault().getLanguage().equals("ar"))
            url = Constants.APP_URL_AR + "providers/get-balance";
        else
            url = Constants.APP_URL_EN + "providers/get-balance";

        String extra = "";
        // Concatenating with "" turns a null providerID into the text "null" rather than a null
        // map value.
        params.put("provider", "" + providerID);

        JSONObject json;
        try {
            json = jParser.makeHttpRequest(url, "POST", params, extra);

            object = gson.fromJson(json.toString(), BalanceResponse.class);

        } catch (Exception e) {
            object = null;
        }
        return object;
    }
}
