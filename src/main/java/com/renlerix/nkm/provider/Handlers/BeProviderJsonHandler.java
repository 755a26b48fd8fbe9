/*
 * Posts full name, mobile, email and message to providers/be-provider, on the Arabic or English
 * base URL chosen by the default locale language. The raw JSON reply is logged and mapped to a
 * BeProviderResponse, or the method returns null on any exception.
 */
package com.renlerix.nkm.provider.Handlers;

import android.util.Log;

import com.google.gson.Gson;
import com.renlerix.nkm.provider.Beans.BeProviderResponse;
import com.renlerix.nkm.provider.Helpers.Constants;
import com.renlerix.nkm.provider.Helpers.JSONParser;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

public class BeProviderJsonHandler {
    public JSONParser jParser = new JSONParser();
    public BeProviderResponse object;
    public Gson gson;

    public BeProviderResponse getData(String fullname, String email, String phone, String message) {
        HashMap<String, String> params = new HashMap<>();
        params.put("fullname", fullname);
        // The phone argument is sent under the key mobile; the other keys match their argument
        // names.
        params.put("mobile", phone);
        params.put("email", email);
        params.put("message", message);

        gson = new Gson();
        String url;

        if (Locale.getDefault().getLanguage().equals("ar"))
            url = Constants.APP_URL_AR + "providers/be-provider";
        else
            url = Constants.APP_URL_EN + "providers/be-provider";

        String extra = "";

        JSONObject json;
        try {
            json = jParser.makeHttpRequest(url, "POST", params, extra);

            Log.e("JSON", json.toString());
            object = gson.fromJson(json.toString(), BeProviderResponse.class);

        } catch (Exception e) {

            // Null covers both network and parse failures, so callers cannot tell them apart.
            object = null;
        }
        return object;
    }

}
