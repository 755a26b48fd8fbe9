/*
 * Logs a provider in by POSTing the mobile number, password, device id and a fixed os value of "1"
 * to the locale-specific provider-login endpoint. The JSON reply is mapped onto a LoginResponse
 * with Gson.
 */
package com.renlerix.nkm.provider.Handlers;

import android.util.Log;

import com.google.gson.Gson;
import com.renlerix.nkm.provider.Beans.LoginResponse;
import com.renlerix.nkm.provider.Helpers.Constants;
import com.renlerix.nkm.provider.Helpers.JSONParser;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

public class LoginJsonHandler {
    public Gson gson ;
    /**
     * Holds the result of the latest getData call. Each call overwrites it, and it is null after a
     * failed call.
     */
    public LoginResponse object;

    public  LoginJsonHandler(){
    }


    public JSONParser jParser = new JSONParser();

    public LoginResponse getData(String mobile,String password,String udid) {

        // Generate params ..
        HashMap<String, String> params = new HashMap<String, String>();

        gson =new Gson();
        String url="";
        // Only the language part of the default locale counts, so both "ar_SA" and "ar" pick the
        // Arabic base URL; any other language uses the English one.
        if (Locale.getDefault().getLanguage().equals("ar")){
            url  = Constants.APP_URL_AR+"user/provider-login";
        }
        else{
            url  = Constants.APP_URL_EN+"user/provider-login";
        }
        String extra =  "";

        params.put("mobile", mobile);
        params.put("password", password);
        // Concatenation turns a null udid into the text "null" instead of failing.
        params.put("udid", ""+udid);
        params.put("os", "1");

        // Any exception is swallowed and yields a null return, including the one thrown by calling
        // toString on a null JSON result.
        try {

            JSONObject json =jParser.makeHttpRequest(url, "POST", params,extra);
            Log.e("JSON", json.toString());
            object = gson.fromJson(json.toString(), LoginResponse.class);
        } catch (Exception e) {
            object = null;
        }

        // returning response
        return object;
    }

}
