/*
 * Posts provider, task, review and rate to tasks/provider-finish-task, on the base URL chosen by
 * the default locale language. The JSON reply is mapped to a FinishTaskResponse, or the method
 * returns null if the request or the mapping throws.
 */
package com.renlerix.nkm.provider.Handlers;

import com.google.gson.Gson;
import com.renlerix.nkm.provider.Beans.FinishTaskResponse;
import com.renlerix.nkm.provider.Helpers.Constants;
import com.renlerix.nkm.provider.Helpers.JSONParser;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

public class FinishCancelTaskJsonHandler {

    public JSONParser jParser = new JSONParser();
    public FinishTaskResponse object;
    public Gson gson;


    public FinishTaskResponse getData(String user, String task, String review, String rate) {
        HashMap<String, String> params = new HashMap<>();

        gson = new Gson();
        String url;

        if (Locale.getDefault().getLanguage().equals("ar"))
            url = Constants.APP_URL_AR + "tasks/provider-finish-task";
        else
            url = Constants.APP_URL_EN + "tasks/provider-finish-task";

        String extra = "";
        // The user argument is sent under the key provider.
        params.put("provider", user);
        params.put("task", task);
        // The rate is passed as text, for example in the "3.5" form that
        // DialogManager.showRatingDialog stores.
        params.put("review", review);
        params.put("rate", rate);

        JSONObject json;
        try {
            json = jParser.makeHttpRequest(url, "POST", params, extra);

            object = gson.fromJson(json.toString(), FinishTaskResponse.class);

        } catch (Exception e) {
            // Null is the only failure signal; the public object field is overwritten with it, so
            // a response from an earlier call is lost.
            object = null;
        }
        return object;
    }
}
