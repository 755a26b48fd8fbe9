/*
 * Posts user, subject and message to user/send-feedback, on the Arabic or English base URL chosen
 * by the default locale language. The raw JSON reply is logged and mapped to a FeedBackResponse,
 * or the method returns null on any exception.
 */
package com.renlerix.nkm.provider.Handlers;

import android.util.Log;

import com.google.gson.Gson;
import com.renlerix.nkm.provider.Beans.FeedBackResponse;
import com.renlerix.nkm.provider.Helpers.Constants;
import com.renlerix.nkm.provider.Helpers.JSONParser;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

public class FeedBackSendJsonHandler {
    public JSONParser jParser = new JSONParser();
    public FeedBackResponse object;
    public Gson gson;

    public FeedBackResponse getData(String userID, String title, String body) {
        HashMap<String, String> params = new HashMap<>();

        gson = new Gson();
        String url;

        if (Locale.getDefault().getLanguage().equals("ar"))
            url = Constants.APP_URL_AR + "user/send-feedback";
        else
            url = Constants.APP_URL_EN + "user/send-feedback";

        params.put("user", userID);
        // The title argument is sent under subject, and body under message.
        params.put("subject", title);
        params.put("message", body);

        JSONObject json;
        try {
            // The empty last argument is the same extra value that the other handlers pass through
            // a local variable.
            json = jParser.makeHttpRequest(url, "POST", params, "");

            Log.e("JSON", json.toString());
            object = gson.fromJson(json.toString(), FeedBackResponse.class);

        } catch (Exception e) {
            object = null;
        }
        return object;
    }
}
