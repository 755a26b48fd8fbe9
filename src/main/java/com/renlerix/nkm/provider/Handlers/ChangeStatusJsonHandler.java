/*
 * Posts a provider id and a status value to providers/change-status, on the Arabic or English base
 * URL picked by the default locale language. The reply is mapped to a ChangeStatusResponse, or the
 * method returns null when anything throws.
 */
package com.renlerix.nkm.provider.Handlers;

import com.google.gson.Gson;
import com.renlerix.nkm.provider.Beans.ChangeStatusResponse;
import com.renlerix.nkm.provider.Helpers.Constants;
import com.renlerix.nkm.provider.Helpers.JSONParser;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

public class ChangeStatusJsonHandler {

    public JSONParser jParser = new JSONParser();
    public ChangeStatusResponse object;
    public Gson gson;


    public ChangeStatusResponse getData(String user, String status) {
        HashMap<String, String> params = new HashMap<>();

        gson = new Gson();
        String url;

        if (Locale.getDefault().getLanguage().equals("ar"))
            url = Constants.APP_URL_AR + "providers/change-status";
        else
            url = Constants.APP_URL_EN + "providers/change-status";

        String extra = "";
        // The user argument travels as provider, and status is sent as given, with no check of its
        // value here.
        params.put("provider", user);
        params.put("status", status);


        JSONObject json;
        try {
            json = jParser.makeHttpRequest(url, "POST", params, extra);

            // The result is also stored in the public object field, replacing the one from an
            // earlier call.
            object = gson.fromJson(json.toString(), ChangeStatusResponse.class);

        } catch (Exception e) {
            object = null;
        }
        return object;
    }

}
