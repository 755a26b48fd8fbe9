/*
 * Retrieves a provider's payment history by POSTing the provider id to
 * providers/get-payment-history, choosing the Arabic or English base URL from the default locale.
 * The reply is mapped onto a PaymentsHistoryResponse with Gson.
 */
package com.renlerix.nkm.provider.Handlers;

import com.google.gson.Gson;
import com.renlerix.nkm.provider.Beans.PaymentsHistoryResponse;
import com.renlerix.nkm.provider.Helpers.Constants;
import com.renlerix.nkm.provider.Helpers.JSONParser;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

public class PaymentHistoryJsonHandler {



    public Gson gson ;
    public PaymentsHistoryResponse object;

    public  PaymentHistoryJsonHandler(){
    }


    public JSONParser jParser = new JSONParser();

    public PaymentsHistoryResponse getData(String providerID) {

        // Generate params ..
        HashMap<String, String> params = new HashMap<String, String>();

        gson =new Gson();
        String url="";
        if (Locale.getDefault().getLanguage().equals("ar")){
            url  = Constants.APP_URL_AR+"providers/get-payment-history";
        }
        else{
            url  = Constants.APP_URL_EN+"providers/get-payment-history";
        }
        String extra =  "";

        // Writing "" + providerID keeps a null id from failing here; the string "null" is sent
        // instead.
        params.put("provider", ""+providerID);


        try {





            JSONObject json =jParser.makeHttpRequest(url, "POST", params,extra);

            // Gson matches JSON fields by name onto PaymentsHistoryResponse. Any exception from
            // the request or the mapping is caught and makes the method return null.
            object = gson.fromJson(json.toString(), PaymentsHistoryResponse.class);
        } catch (Exception e) {
            object = null;
        }

        // returning response
        return object;
    }

}
