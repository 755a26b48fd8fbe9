/*
 * Fetches the bank accounts by GET from providers/get-bank-accounts, on the base URL chosen by the
 * default locale language. Each element of the JSON array is mapped to a BankAccountsResponse, in
 * array order.
 */
package com.renlerix.nkm.provider.Handlers;

import com.google.gson.Gson;
import com.renlerix.nkm.provider.Beans.BankAccountsResponse;
import com.renlerix.nkm.provider.Helpers.Constants;
import com.renlerix.nkm.provider.Helpers.JSONParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;

public class BanksJsonHandler {

    public JSONParser jParser = new JSONParser();
    public ArrayList<BankAccountsResponse> object;
    public Gson gson;

    public ArrayList<BankAccountsResponse> getData() {
        HashMap<String, String> params = new HashMap<>();

        gson = new Gson();
        String url;

        if (Locale.getDefault().getLanguage().equals("ar"))
            url = Constants.APP_URL_AR + "providers/get-bank-accounts";
        else
            url = Constants.APP_URL_EN + "providers/get-bank-accounts";

        String extra = "";

        JSONArray json;
        try {
            json = jParser.makeArrayHttpRequest(url, "GET", extra);
            // The list is created only after the request returns; if an element fails to parse
            // partway through, the catch replaces the partly filled list with a fresh empty one,
            // so callers get either every account or none.
            object = new ArrayList<>();
            for (int i = 0; i < json.length(); i++) {

                BankAccountsResponse current = gson.fromJson(json.getJSONObject(i).toString(), BankAccountsResponse.class);
                object.add(current);
            }

        } catch (Exception e) {
            object = new ArrayList<>();
        }
        return object;
    }

}
