/*
 * Posts a provider id to tasks/get-provider-current-tasks, on the Arabic or English base URL
 * chosen by the default locale language. The JSON reply is mapped to a CurrentTasksResponse, or
 * the method returns null on any exception; each call overwrites the public object field.
 */
package com.renlerix.nkm.provider.Handlers;

import com.google.gson.Gson;
import com.renlerix.nkm.provider.Beans.CurrentTasksResponse;
import com.renlerix.nkm.provider.Helpers.Constants;
import com.renlerix.nkm.provider.Helpers.JSONParser;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

public class CurrentTasksJsonHandler {
    public JSONParser jParser = new JSONParser();
    public CurrentTasksResponse object;
    public Gson gson;


    public CurrentTasksResponse getData(String providerID) {
        HashMap<String, String> params = new HashMap<>();

        gson = new Gson();
        String url;

        if (Locale.getDefault().getLanguage().equals("ar"))
            url = Constants.APP_URL_AR + "tasks/get-provider-current-tasks";
        else
            url = Constants.APP_URL_EN + "tasks/get-provider-current-tasks";

        String extra = "";
        // A null providerID is sent as the text "null", because it is concatenated with an empty
        // string.
        params.put("provider", "" + providerID);

        JSONObject json;
        try {
            json = jParser.makeHttpRequest(url, "POST", params, extra);

            object = gson.fromJson(json.toString(), CurrentTasksResponse.class);

        } catch (Exception e) {

            object = null;
        }
        return object;
    }

}
