/*
 * Posts a mobile number and verification code to the check-verify endpoint and maps the JSON reply
 * onto a VerificationResponse with Gson. getData picks the Arabic or English base URL from the
 * current default locale and sends the two fields through JSONParser as a form-encoded POST. It
 * stores the parsed result in the public object field as well as returning it.
 */
package com.renlerix.nkm.provider.Handlers;

import com.google.gson.Gson;
import com.renlerix.nkm.provider.Beans.VerificationResponse;
import com.renlerix.nkm.provider.Helpers.Constants;
import com.renlerix.nkm.provider.Helpers.JSONParser;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Checks the code sent to a mobile number for a forgotten PIN.
 */
public class VerificationJsonHandler {



    public Gson gson ;
    public VerificationResponse object;

    public  VerificationJsonHandler(){
    }


    public JSONParser jParser = new JSONParser();

    public VerificationResponse getData(String mobile, String code) {

        // Generate params ..
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("mobile", mobile);
        params.put("code", code);
        gson =new Gson();
        String url="";
        // Any default language other than Arabic falls back to the English endpoint.
        if (Locale.getDefault().getLanguage().equals("ar")){
            url  = Constants.APP_URL_AR+"user/check-verify";
        }
        else{
            url  = Constants.APP_URL_EN+"user/check-verify";
        }
        String extra =  "";


        // Failures of any kind produce a null result rather than a thrown exception.
        try {


            JSONObject json =jParser.makeHttpRequest(url, "POST", params,extra);
            // JSONParser returns null on any network or parse failure, so json.toString() throwing
            // here is the usual path to the null result.
            object = gson.fromJson(json.toString(), VerificationResponse.class);
        } catch (Exception e) {
            object = null;
        }

        // returning response
        return object;
    }

}
