/*
 * Queries checker/terms by GET for the given user, on the base URL chosen by the default locale
 * language. The reply is mapped to a TermsCheckerResponse, or the method returns null if anything
 * throws.
 */
package com.renlerix.nkm.provider.Handlers;

import com.google.gson.Gson;
import com.renlerix.nkm.provider.Beans.TermsCheckerResponse;
import com.renlerix.nkm.provider.Helpers.Constants;
import com.renlerix.nkm.provider.Helpers.JSONParser;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

public class CheckTermsJsonHandler {

    public JSONParser jParser = new JSONParser();
    public TermsCheckerResponse object;
    public Gson gson;


    public TermsCheckerResponse getData(String user) {
        HashMap<String, String> params = new HashMap<>();

        gson = new Gson();
        String url;

        if (Locale.getDefault().getLanguage().equals("ar"))
            url = Constants.APP_URL_AR + "checker/terms";
        else
            url = Constants.APP_URL_EN + "checker/terms";

        String extra = "";

        // The user goes into the query string while params stays empty; user "42" gives
        // "...checker/terms?user=42".
        url+="?user="+user;
        JSONObject json;
        try {
            json = jParser.makeHttpRequest(url, "GET", params, extra);

            object = gson.fromJson(json.toString(), TermsCheckerResponse.class);

        } catch (Exception e) {

            // Null stands for any failure, whether in the request or in the mapping.
            object = null;

        }
        return object;
    }

}
