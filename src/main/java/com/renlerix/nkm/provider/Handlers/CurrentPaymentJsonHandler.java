/*
 * Posts a provider id to providers/get-current-payments, on the base URL chosen by the default
 * locale language, and maps the JSON reply to a CurrentPaymentsResponse. Any exception makes it
 * return null, and each call replaces the public object field.
 */
package com.renlerix.nkm.provider.Handlers;

import com.google.gson.Gson;
import com.renlerix.nkm.provider.Beans.CurrentPaymentsResponse;
import com.renlerix.nkm.provider.Helpers.Constants;
import com.renlerix.nkm.provider.Helpers.JSONParser;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

public class CurrentPaymentJsonHandler {

    public JSONParser jParser = new JSONParser();
    public CurrentPaymentsResponse object;
    public Gson gson;


    public CurrentPaymentsResponse getData(String providerID) {
        HashMap<String, String> params = new HashMap<>();

        gson = new Gson();
        String url;

        if (Locale.getDefault().getLanguage().equals("ar"))
            url = Constants.APP_URL_AR + "providers/get-current-payments";
        else
            url = Constants.APP_URL_EN + "providers/get-current-payments";

        String extra = "";
        // A null providerID is sent as the text "null", because it is concatenated with an empty
        // string.
        params.put("provider", "" + providerID);

        JSONObject json;
        try {
            json = jParser.makeHttpRequest(url, "POST", params, extra);

            object = gson.fromJson(json.toString(), CurrentPaymentsResponse.class);

        } catch (Exception e) {
            object = null;
        }
        return object;
    }
}
