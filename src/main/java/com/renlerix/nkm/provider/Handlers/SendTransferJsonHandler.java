/*
 * Reports a bank transfer for a provider by POSTing seven string fields to
 * providers/send-transaction and mapping the reply to a SendTransferResponse with Gson. Before
 * sending, it builds a URL-encoded copy of the same fields only so it can be logged. The request
 * itself is built from the params map.
 */
package com.renlerix.nkm.provider.Handlers;

import android.util.Log;

import com.google.gson.Gson;
import com.renlerix.nkm.provider.Beans.SendTransferResponse;
import com.renlerix.nkm.provider.Helpers.Constants;
import com.renlerix.nkm.provider.Helpers.JSONParser;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

public class SendTransferJsonHandler {
    public Gson gson ;
    public SendTransferResponse object;

    public  SendTransferJsonHandler(){
    }


    public JSONParser jParser = new JSONParser();

    public SendTransferResponse getData(String provider,String rhl_bank,String bank_name,String account_name,String transaction_id,String amount,String date) {

        // Generate params ..
        HashMap<String, String> params = new HashMap<String, String>();

        gson =new Gson();
        String url="";
        if (Locale.getDefault().getLanguage().equals("ar")){
            url  = Constants.APP_URL_AR+"providers/send-transaction";
        }
        else{
            url  = Constants.APP_URL_EN+"providers/send-transaction";
        }
        String extra =  "";

        params.put("provider", provider);
        params.put("rhl_bank", rhl_bank);
        params.put("bank_name", bank_name);
        params.put("account_name", account_name);
        params.put("transaction_id", transaction_id);
        params.put("amount", amount);
        params.put("date", date);
        // Iteration follows HashMap order, not the order of the put calls. For example, amount=10
        // and date="1 5" could log as "date=1+5&amount=10", because URLEncoder turns a space into
        // "+".
        StringBuilder sbParams = new StringBuilder();
        int i = 0;
        for (String key : params.keySet()) {
            try {
                // The counter i only suppresses the "&" before the first pair.
                if (i != 0){
                    sbParams.append("&");
                }
                // Every argument must be non-null. URLEncoder.encode throws NullPointerException
                // on a null value, and only UnsupportedEncodingException is caught, so that
                // exception escapes getData.
                sbParams.append(key).append("=")
                        .append(URLEncoder.encode(params.get(key), "UTF-8"));

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            i++;
        }

        Log.e("PARAMS", sbParams.toString());

        // From here on, any failure in the request or in the Gson mapping yields a null return.
        try {
            JSONObject json =jParser.makeHttpRequest(url, "POST", params,extra);
            Log.e("JSON", json.toString());
            object = gson.fromJson(json.toString(), SendTransferResponse.class);
        } catch (Exception e) {
            object = null;
        }

        // returning response
        return object;
    }

}
