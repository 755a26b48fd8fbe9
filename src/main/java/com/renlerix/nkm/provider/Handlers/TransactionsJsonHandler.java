/*
 * Fetches a provider's transactions by POSTing the provider id to providers/get-transactions,
 * choosing the Arabic or English base URL from the default locale. The reply is mapped to a
 * TransactionsResponse with Gson.
 */
package com.renlerix.nkm.provider.Handlers;

import com.google.gson.Gson;
import com.renlerix.nkm.provider.Beans.TransactionsResponse;
import com.renlerix.nkm.provider.Helpers.Constants;
import com.renlerix.nkm.provider.Helpers.JSONParser;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

public class TransactionsJsonHandler {



    public Gson gson ;
    public TransactionsResponse object;

    public  TransactionsJsonHandler(){
    }


    public JSONParser jParser = new JSONParser();

    public TransactionsResponse getData(String providerID) {

        // Generate params ..
        HashMap<String, String> params = new HashMap<String, String>();

        gson =new Gson();
        String url="";
        if (Locale.getDefault().getLanguage().equals("ar")){
            url  = Constants.APP_URL_AR+"providers/get-transactions";
        }
        else{
            url  = Constants.APP_URL_EN+"providers/get-transactions";
        }
        String extra =  "";

        // Concatenating with "" means a null id reaches the server as "null".
        params.put("provider", ""+providerID);


        try {

            JSONObject json =jParser.makeHttpRequest(url, "POST", params,extra);
            // Any exception from the request or the mapping is swallowed below, so null is the
            // only failure signal callers get.
            object = gson.fromJson(json.toString(), TransactionsResponse.class);
        } catch (Exception e) {
            object = null;
        }

        // returning response
        return object;
    }

}
