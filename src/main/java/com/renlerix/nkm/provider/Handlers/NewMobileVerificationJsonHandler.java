/*
 * Confirms a mobile number change by POSTing the current number, the new number and the
 * verification code to the check-verify-newmobile endpoint. The JSON reply is mapped to a
 * NewMobileVerificationResponse with Gson, and the method returns null if any step throws.
 */
package com.renlerix.nkm.provider.Handlers;

import android.util.Log;

import com.google.gson.Gson;
import com.renlerix.nkm.provider.Beans.NewMobileVerificationResponse;
import com.renlerix.nkm.provider.Helpers.Constants;
import com.renlerix.nkm.provider.Helpers.JSONParser;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

public class NewMobileVerificationJsonHandler {



    public Gson gson ;
    public NewMobileVerificationResponse object;

    public  NewMobileVerificationJsonHandler(){
    }


    public JSONParser jParser = new JSONParser();

    public NewMobileVerificationResponse getData(String oldMobile,String mobile,String code) {

        // Generate params ..
        HashMap<String, String> params = new HashMap<String, String>();
        // The existing number goes under "mobile" and the replacement under "new_mobile", so
        // swapping the arguments sends each number under the wrong key.
        params.put("mobile", oldMobile);
        params.put("new_mobile", mobile);
        params.put("code", code);

        gson =new Gson();
        String url="";
        // Language "ar" selects the Arabic base URL; every other language falls back to the
        // English one.
        if (Locale.getDefault().getLanguage().equals("ar")){
            url  = Constants.APP_URL_AR+"user/check-verify-newmobile";
        }
        else{
            url  = Constants.APP_URL_EN+"user/check-verify-newmobile";
        }
        String extra =  "";


        try {

            JSONObject json =jParser.makeHttpRequest(url, "POST", params,extra);
            Log.e("JSON", json.toString());

            object = gson.fromJson(json.toString(), NewMobileVerificationResponse.class);
        } catch (Exception e) {
            // A failed request or parse leaves object null, so callers must null-check the return
            // value.
            object = null;
        }

        // returning response
        return object;
    }

}
