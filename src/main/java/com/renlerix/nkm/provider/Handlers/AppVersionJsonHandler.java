/*
 * Sends the given OS and app version by GET to checker/appversion, on the base URL chosen by the
 * default locale language. The reply is mapped to an AppVersionResponse, or the method returns
 * null on any failure.
 */
package com.renlerix.nkm.provider.Handlers;

import com.google.gson.Gson;
import com.renlerix.nkm.provider.Beans.AppVersionResponse;
import com.renlerix.nkm.provider.Helpers.Constants;
import com.renlerix.nkm.provider.Helpers.JSONParser;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

public class AppVersionJsonHandler {

    public JSONParser jParser = new JSONParser();
    public AppVersionResponse object;
    public Gson gson;

    public AppVersionResponse getData(String os,String version) {
        HashMap<String, String> params = new HashMap<>();

        gson = new Gson();
        String url;

        if (Locale.getDefault().getLanguage().equals("ar"))
            url = Constants.APP_URL_AR + "checker/appversion";
        else
            url = Constants.APP_URL_EN + "checker/appversion";

        String extra = "";

        // The values travel in the query string, while params stays empty; os "android" and
        // version "1.2" give "...checker/appversion?os=android&app_version=1.2&type=2".
        url+= "?os=" + os +"&app_version=" +version +"&type="+2;
        JSONObject json;
        try {
            json = jParser.makeHttpRequest(url, "GET", params, extra);
            object = gson.fromJson(json.toString(), AppVersionResponse.class);

        } catch (Exception e) {
            object = null;
        }
        return object;
    }

}
