/*
 * Sends one HTTP request and returns the body as a JSONObject or JSONArray. Both public entry
 * points go through request, which form-encodes the params map. It attaches the result as the
 * query string for GET or as the body for POST, then reads the reply line by line as UTF-8.
 */
package com.renlerix.nkm.provider.Helpers;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Sends a request over HttpURLConnection and parses the reply as JSON. POST sends the params
 * form-encoded in UTF-8; GET appends them as a query string. Any failure returns null. The extra
 * argument is not used: every handler passes "".
 */
public class JSONParser {

    public JSONObject makeHttpRequest(String url, String method, HashMap<String, String> params, String extra) {
        try {
            return new JSONObject(request(url, method, params));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Overload for requests with no parameters: request sees a null map and builds an empty query.
     */
    public JSONObject makeHttpRequest(String url, String method, String extra) {
        return makeHttpRequest(url, method, null, extra);
    }

    /**
     * For endpoints whose reply body is a top-level JSON array rather than an object.
     */
    public JSONArray makeArrayHttpRequest(String url, String method, String extra) {
        try {
            return new JSONArray(request(url, method, null));
        } catch (Exception e) {
            return null;
        }
    }

    private String request(String url, String method, HashMap<String, String> params) throws IOException {
        StringBuilder query = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Pairs are joined with '&' in the HashMap's iteration order, which is not fixed.
                // For example, {mobile=5, code=12} may give "mobile=5&code=12" or
                // "code=12&mobile=5".
                if (query.length() > 0)
                    query.append('&');
                // A null key or value makes URLEncoder.encode throw, which the public methods turn
                // into null.
                query.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        }
        // Only an exact upper-case "GET" gets the query string, and only "POST" gets a body. Any
        // other method sends no parameters at all.
        if (method.equals("GET") && query.length() > 0)
            url = url + "?" + query;

        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestMethod(method);
        if (method.equals("POST")) {
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream os = conn.getOutputStream();
            os.write(query.toString().getBytes("UTF-8"));
            os.close();
        }

        // HttpURLConnection throws from getInputStream for 4xx and 5xx statuses, so an error reply
        // body is never parsed and the caller gets null.
        BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
        StringBuilder sb = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null)
            sb.append(line).append("\n");
        reader.close();
        conn.disconnect();
        return sb.toString();
    }
}
