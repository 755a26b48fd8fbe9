/*
 * Fetches a provider's notifications by POSTing the provider id to notifications/get-provider in
 * the default locale's language. The JSON reply is converted into a NotificationsResponse with
 * Gson.
 */
package com.renlerix.nkm.provider.Handlers;

import com.google.gson.Gson;
import com.renlerix.nkm.provider.Beans.NotificationsResponse;
import com.renlerix.nkm.provider.Helpers.Constants;
import com.renlerix.nkm.provider.Helpers.JSONParser;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

public class NotificationsJsonHandler {



    public Gson gson ;
    public NotificationsResponse object;

    public  NotificationsJsonHandler(){
    }


    public JSONParser jParser = new JSONParser();

    public NotificationsResponse getData(String providerID) {

        // Generate params ..
        HashMap<String, String> params = new HashMap<String, String>();

        gson =new Gson();
        String url="";
        if (Locale.getDefault().getLanguage().equals("ar")){
            url  = Constants.APP_URL_AR+"notifications/get-provider";
        }
        else{
            url  = Constants.APP_URL_EN+"notifications/get-provider";
        }
        String extra =  "";

        // Concatenating with "" sends a null id as the string "null".
        params.put("provider", ""+providerID);


        try {





            JSONObject json =jParser.makeHttpRequest(url, "POST", params,extra);

            // If the request result is null, toString throws, and the catch below turns that into
            // a null return, the same as a network or Gson failure.
            object = gson.fromJson(json.toString(), NotificationsResponse.class);
        } catch (Exception e) {
            object = null;
        }

        // returning response
        return object;
    }

}
