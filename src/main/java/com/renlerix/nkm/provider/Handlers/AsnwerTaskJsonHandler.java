/*
 * Posts a task id and an answer to tasks/provider-accept-refuse-task, on the base URL picked by
 * the default locale language. The raw JSON reply is logged and then mapped to an
 * AnswerTaskResponse with Gson, and any failure returns null.
 */
package com.renlerix.nkm.provider.Handlers;

import android.util.Log;

import com.google.gson.Gson;
import com.renlerix.nkm.provider.Beans.AnswerTaskResponse;
import com.renlerix.nkm.provider.Helpers.Constants;
import com.renlerix.nkm.provider.Helpers.JSONParser;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

public class AsnwerTaskJsonHandler {

    public JSONParser jParser = new JSONParser();
    public AnswerTaskResponse object;
    public Gson gson;


    public AnswerTaskResponse getData(String task, String answer) {
        HashMap<String, String> params = new HashMap<>();

        gson = new Gson();
        String url;

        if (Locale.getDefault().getLanguage().equals("ar"))
            url = Constants.APP_URL_AR + "tasks/provider-accept-refuse-task";
        else
            url = Constants.APP_URL_EN + "tasks/provider-accept-refuse-task";

        String extra = "";
        // Both values go into the POST params as given, under the keys task and answer; nothing
        // here checks the answer's value.
        params.put("task", task);
        params.put("answer", answer);

        JSONObject json;
        try {
            json = jParser.makeHttpRequest(url, "POST", params, extra);

            Log.e("JSON", json.toString());
            object = gson.fromJson(json.toString(), AnswerTaskResponse.class);

        } catch (Exception e) {
            object = null;
        }
        return object;
    }
}
