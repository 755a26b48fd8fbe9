/*
 * Fetches the countries list by GET from the countries path, on the Arabic or English base URL
 * chosen by the default locale language. Each element of the returned JSON array is mapped to a
 * CountriesResponse, in array order.
 */
package com.renlerix.nkm.provider.Handlers;

import com.google.gson.Gson;
import com.renlerix.nkm.provider.Beans.CountriesResponse;
import com.renlerix.nkm.provider.Helpers.Constants;
import com.renlerix.nkm.provider.Helpers.JSONParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class CountriesJsonHandler {

    public JSONParser jParser = new JSONParser();
    public ArrayList<CountriesResponse> object;
    public Gson gson;

    public ArrayList<CountriesResponse> getData() {
        HashMap<String, String> params = new HashMap<>();

        gson = new Gson();
        String url;

        if (Locale.getDefault().getLanguage().equals("ar"))
            url = Constants.APP_URL_AR + "countries";
        else
            url = Constants.APP_URL_EN + "countries";

        String extra = "";

        JSONArray json;
        try {
            json = jParser.makeArrayHttpRequest(url, "GET", extra);
            object = new ArrayList<>();
            for (int i = 0; i < json.length(); i++) {
                JSONObject jsonObject = json.getJSONObject(i);
                CountriesResponse current = gson.fromJson(jsonObject.toString(), CountriesResponse.class);
                object.add(current);
            }
        } catch (Exception e) {
            // Null here means the request or some element failed; a list partly filled before the
            // failure is dropped, so callers must null-check rather than test for emptiness.
            object = null;
        }
        return object;
    }

}
