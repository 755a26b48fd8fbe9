/*
 * Fetches the about content with a GET to checker/about and maps the JSON reply to an
 * AboutResponse with Gson. The Arabic base URL is used when the device default language is "ar",
 * and the English one otherwise.
 */
package com.renlerix.nkm.provider.Handlers;

import com.google.gson.Gson;
import com.renlerix.nkm.provider.Beans.AboutResponse;
import com.renlerix.nkm.provider.Helpers.Constants;
import com.renlerix.nkm.provider.Helpers.JSONParser;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

public class AboutJsonHandler {

    public JSONParser jParser = new JSONParser();
    public AboutResponse object;
    public Gson gson;

    public AboutResponse getData() {
        HashMap<String, String> params = new HashMap<>();

        gson = new Gson();
        String url;

        if (Locale.getDefault().getLanguage().equals("ar"))
            url = Constants.APP_URL_AR + "checker/about";
        else
            url = Constants.APP_URL_EN + "checker/about";

        String extra = "";

        JSONObject json;
        try {
            json = jParser.makeHttpRequest(url, "GET", extra);
            object = gson.fromJson(json.toString(), AboutResponse.class);

        } catch (Exception e) {

            // Any failure in the request or the mapping yields an empty AboutResponse instead of
            // null, so callers need no null check.
            object = new AboutResponse();
        }
        return object;
    }

}
