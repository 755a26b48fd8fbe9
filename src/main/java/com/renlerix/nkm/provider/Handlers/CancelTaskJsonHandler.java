/*
 * Posts provider, task and reason to tasks/provider-cancel-task, on the base URL chosen by the
 * default locale language. The JSON reply is mapped to a CancelTaskResponse, or the method returns
 * null on any exception.
 */
package com.renlerix.nkm.provider.Handlers;

import com.google.gson.Gson;
import com.renlerix.nkm.provider.Beans.CancelTaskResponse;
import com.renlerix.nkm.provider.Helpers.Constants;
import com.renlerix.nkm.provider.Helpers.JSONParser;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

public class CancelTaskJsonHandler {
    public JSONParser jParser = new JSONParser();
    public CancelTaskResponse object;
    public Gson gson;


    public CancelTaskResponse getData(String user, String task, String reason) {
        HashMap<String, String> params = new HashMap<>();

        gson = new Gson();
        String url;

        if (Locale.getDefault().getLanguage().equals("ar"))
            url = Constants.APP_URL_AR + "tasks/provider-cancel-task";
        else
            url = Constants.APP_URL_EN + "tasks/provider-cancel-task";

        String extra = "";
        // The user argument is sent under the key provider.
        params.put("provider", user);
        params.put("task", task);
        params.put("reason", reason);

        JSONObject json;
        try {
            json = jParser.makeHttpRequest(url, "POST", params, extra);

            object = gson.fromJson(json.toString(), CancelTaskResponse.class);

        } catch (Exception e) {
            // A null result means the request or the mapping failed; nothing here tells which.
            object = null;
        }
        return object;
    }

}
