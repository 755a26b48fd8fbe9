/*
 * Posts the user value to checker/accept-terms and maps the JSON reply to an AcceptTermsResponse
 * with Gson. The Arabic or English base URL is chosen by the default locale language, and the
 * result is also kept in the public object field.
 */
package com.renlerix.nkm.provider.Handlers;

import com.google.gson.Gson;
import com.renlerix.nkm.provider.Beans.AcceptTermsResponse;
import com.renlerix.nkm.provider.Helpers.Constants;
import com.renlerix.nkm.provider.Helpers.JSONParser;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

public class AcceptTermsJsonHandler {

    public JSONParser jParser = new JSONParser();
    public AcceptTermsResponse object;
    public Gson gson;

    public AcceptTermsResponse getData(String user) {
        HashMap<String, String> params = new HashMap<>();

        gson = new Gson();
        String url;

        if (Locale.getDefault().getLanguage().equals("ar"))
            url = Constants.APP_URL_AR + "checker/accept-terms";
        else
            url = Constants.APP_URL_EN + "checker/accept-terms";

        String extra = "";

        params.put("user", user);

        JSONObject json;
        try {
            json = jParser.makeHttpRequest(url, "POST", params, extra);

            object = gson.fromJson(json.toString(), AcceptTermsResponse.class);

        } catch (Exception e) {
            // Any exception from the request, json.toString() or Gson makes the result null, so
            // callers must check for it.
            object = null;

        }
        return object;
    }

}
