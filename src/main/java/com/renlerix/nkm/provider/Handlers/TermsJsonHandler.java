/*
 * Downloads the terms with a parameterless GET to checker/get-terms in the current locale's
 * language. The JSON is mapped to a Terms object via Gson, and the method returns null on any
 * exception.
 */
package com.renlerix.nkm.provider.Handlers;

import com.google.gson.Gson;
import com.renlerix.nkm.provider.Beans.Terms;
import com.renlerix.nkm.provider.Helpers.Constants;
import com.renlerix.nkm.provider.Helpers.JSONParser;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

public class TermsJsonHandler {



    public Gson gson ;
    public Terms object;

    public  TermsJsonHandler(){
    }


    public JSONParser jParser = new JSONParser();

    public Terms getData() {

        // Generate params ..
        HashMap<String, String> params = new HashMap<String, String>();

        gson =new Gson();
        String url="";
        if (Locale.getDefault().getLanguage().equals("ar")){
            url  = Constants.APP_URL_AR+"checker/get-terms";
        }
        else{
            url  = Constants.APP_URL_EN+"checker/get-terms";
        }
        String extra =  "";

        try {

            // This overload takes no parameter map, so the request carries only the URL, the GET
            // method and the empty extra string.
            JSONObject json =jParser.makeHttpRequest(url, "GET",extra);
            object = gson.fromJson(json.toString(), Terms.class);
        } catch (Exception e) {
            // A network failure, a null result or a Gson mismatch all end up here, leaving the
            // return value null.
            object = null;
        }

        // returning response
        return object;
    }

}
