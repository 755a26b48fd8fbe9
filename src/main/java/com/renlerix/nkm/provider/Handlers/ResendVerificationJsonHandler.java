/*
 * Requests a fresh verification code for a mobile number by POSTing it with a constant is_provider
 * value of "1" to user/resend-verify. The reply is mapped to a ResendVerficationRepsonse with
 * Gson.
 */
package com.renlerix.nkm.provider.Handlers;

import com.google.gson.Gson;
import com.renlerix.nkm.provider.Beans.ResendVerficationRepsonse;
import com.renlerix.nkm.provider.Helpers.Constants;
import com.renlerix.nkm.provider.Helpers.JSONParser;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

public class ResendVerificationJsonHandler {



    public Gson gson ;
    public ResendVerficationRepsonse object;

    public  ResendVerificationJsonHandler(){
    }


    public JSONParser jParser = new JSONParser();

    public ResendVerficationRepsonse getData(String mobile) {

        // Generate params ..
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("mobile", mobile);
        // The is_provider value is the same on every call, whatever number is passed in.
        params.put("is_provider", "1");
        gson =new Gson();
        String url="";
        if (Locale.getDefault().getLanguage().equals("ar")){
            url  = Constants.APP_URL_AR+"user/resend-verify";
        }
        else{
            url  = Constants.APP_URL_EN+"user/resend-verify";
        }
        String extra =  "";


        try {


            JSONObject json =jParser.makeHttpRequest(url, "POST", params,extra);
            // A null JSON result makes toString throw; the catch maps that, and any network or
            // Gson error, to a null return.
            object = gson.fromJson(json.toString(), ResendVerficationRepsonse.class);
        } catch (Exception e) {
            object = null;
        }

        // returning response
        return object;
    }

}
