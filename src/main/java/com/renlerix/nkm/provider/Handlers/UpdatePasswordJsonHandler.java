/*
 * Sends provider account updates. getData POSTs a user id and a new password to
 * user/update-provider and maps the reply to an UpdateprofileResponse with Gson. upload sends the
 * profile fields and an optional JPEG through the HttpClient multipart helper. UpdateProFileMethod
 * writes a multipart body by hand over HttpURLConnection, with the image reduced to one bit per
 * pixel. Both multipart methods take the target URL from the caller and return the parsed
 * JSONObject, or null when an exception they catch occurs.
 */
package com.renlerix.nkm.provider.Handlers;

import android.graphics.Bitmap;
import android.util.Log;

import com.google.gson.Gson;
import com.renlerix.nkm.provider.Beans.UpdateprofileResponse;
import com.renlerix.nkm.provider.Helpers.Constants;
import com.renlerix.nkm.provider.Helpers.HttpClient;
import com.renlerix.nkm.provider.Helpers.JSONParser;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdatePasswordJsonHandler {



    public Gson gson ;
    public UpdateprofileResponse object;

    public  UpdatePasswordJsonHandler(){ 
    }


    public JSONParser jParser = new JSONParser();




    public UpdateprofileResponse getData(String user, String password) {

        // Generate params ..
        HashMap<String, String> params = new HashMap<String, String>();

        gson =new Gson();
        String url="";
        // Only the language code matters: "ar" selects the Arabic base URL, and anything else
        // selects the English one.
        if (Locale.getDefault().getLanguage().equals("ar")){
            url  = Constants.APP_URL_AR+"user/update-provider";
        }
        else{
            url  = Constants.APP_URL_EN+"user/update-provider";
        }
        String extra =  "";

        params.put("user", user);
        params.put("password", password);





        try {

            // Any failure here, including a null result whose toString throws, is caught, and
            // getData returns null.
            JSONObject json =jParser.makeHttpRequest(url, "POST", params,extra);
            Log.e("JSON", json.toString());
            object = gson.fromJson(json.toString(), UpdateprofileResponse.class);
        } catch (Exception e) {
            object = null;
        }

        // returning response
        return object;
    }




    /**
     * The HttpClient calls run in order: connectForMultipart opens the connection, the parts are
     * added, finishMultipart ends the body, and only then does getResponse read the reply. Any
     * exception is printed and leaves json null.
     */
    public JSONObject upload(String user, String fullname,String mobile, String email,String gender, String image, String url, Bitmap bt) {

        HttpClient client = new HttpClient(url) ;
        JSONObject json = null;

        try {
            client.connectForMultipart();
            client.addFormPart("user", user);
            client.addFormPart("fullname",fullname);
            client.addFormPart("mobile", mobile);
            client.addFormPart("email", email);
            client.addFormPart("gender", gender);
            // Without a bitmap, the image part is left out entirely, only the five text fields are
            // sent, and the image argument is ignored.
            if(bt != null){
                ByteArrayOutputStream baos=new ByteArrayOutputStream();
                // Quality 100 is the highest JPEG setting. The whole encoded image is held in
                // memory as a byte array before it is added as a file part.
                bt.compress(Bitmap.CompressFormat.JPEG,100, baos);
                client.addFilePart("image", image, baos.toByteArray());
            }

            client.finishMultipart();
            String data=client.getResponse();
            Log.e("Response", data);
            // A reply that is not a JSON object throws JSONException, which is caught below, so
            // the method returns null.
            json = new JSONObject(data);

        } catch(Exception e) {
            e.printStackTrace();
        }

        return json;
    }


    /**
     * urlString must parse and bt must be non-null. A malformed URL leaves url null, so
     * openConnection throws NullPointerException. A null bt makes getWidth throw one inside the
     * try. Neither is caught, because the handlers only take IOException and JSONException.
     */
    private JSONObject UpdateProFileMethod(String user,String fullname,String mobile,String email,String gender,String image, String urlString, Bitmap bt) {
        JSONObject jsonobj = null;

        // Tokens used to format the multipart POST body
        String attachmentName = "image";
        String attachmentFileName = image;
        String crlf = "\r\n";
        String twoHyphens = "--";
        String boundary =  "*****";

        // Connection variables
        HttpURLConnection httpUrlConnection = null;
        URL url = null;
        String response = "";

        try {
            url = new URL(urlString);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        try {
            httpUrlConnection = (HttpURLConnection) url.openConnection();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Disable caching & allow output
        httpUrlConnection.setUseCaches(false);
        httpUrlConnection.setDoOutput(true);

        // Set HTTP method to POST
        try {
            httpUrlConnection.setRequestMethod("POST");
        } catch (ProtocolException e) {
            e.printStackTrace();
        }

        // Setting Request headers
        httpUrlConnection.setRequestProperty("Connection", "Keep-Alive");
        httpUrlConnection.setRequestProperty("Cache-Control", "no-cache");
        // The boundary token declared here is "*****". The delimiter lines written below are built
        // from it as "--*****--".
        httpUrlConnection.setRequestProperty("Content-Type", "multipart/form-data;boundary="+boundary);

        DataOutputStream request = null;
        try {
            request = new DataOutputStream(httpUrlConnection.getOutputStream());
        } catch (IOException e) {
            e.printStackTrace();
        }






        try {

            // Variables to read and save pixels from bitmap
            int bmp_width = bt.getWidth(), bmp_height = bt.getHeight();
            int bmp_w_pos, bmp_h_pos;
            int bmp_current_pixel, bmp_out_bit;
            // One byte is stored per pixel, so a 4 by 3 bitmap gives a 12-byte array.
            byte[] bmp_packed_pixels = new byte[(bmp_width*bmp_height)];

            // Read pixels column by column
            for (bmp_w_pos = 0; bmp_w_pos < bt.getWidth(); bmp_w_pos++) {
                for (bmp_h_pos = 0; bmp_h_pos < bt.getHeight(); bmp_h_pos++) {
                    // Get current pixel color value
                    bmp_current_pixel = bt.getPixel(bmp_w_pos, bmp_h_pos);
                    // Keep only the high bit of the blue channel
                    bmp_out_bit = ((bmp_current_pixel&0x80)>>7);
                    // The index is row-major even though the loops walk column by column: pixel
                    // (x=1, y=2) in a 4-wide bitmap lands at 2*4+1 = 9. Each byte is 0 or 1. For
                    // example, a pixel whose low byte is 0xC8 gives 0xC8 & 0x80 = 0x80, which
                    // shifted right by 7 is 1.
                    bmp_packed_pixels[(bmp_h_pos*bmp_width+bmp_w_pos)] = (byte)bmp_out_bit;
                }
            }









            // Each text field is written as a Content-Disposition header, a blank line, the value
            // and CRLF, followed by a delimiter line. The field name is written with a space on
            // each side inside the quotes.
            request.writeBytes("Content-Disposition: form-data; name=\" user "+"\""+crlf);
            request.writeBytes(crlf);
            // DataOutputStream.writeBytes keeps only the low eight bits of each char, so
            // characters outside ISO-8859-1, such as Arabic letters, lose their high byte.
            request.writeBytes(user);
            request.writeBytes(crlf);
            request.writeBytes(twoHyphens + boundary + twoHyphens + crlf);


            request.writeBytes("Content-Disposition: form-data; name=\" fullname "+"\""+crlf);
            request.writeBytes(crlf);
            request.writeBytes(fullname);
            request.writeBytes(crlf);
            request.writeBytes(twoHyphens + boundary + twoHyphens + crlf);


            request.writeBytes("Content-Disposition: form-data; name=\" mobile "+"\""+crlf);
            request.writeBytes(crlf);
            request.writeBytes(mobile);
            request.writeBytes(crlf);
            request.writeBytes(twoHyphens + boundary + twoHyphens + crlf);

            request.writeBytes("Content-Disposition: form-data; name=\" email "+"\""+crlf);
            request.writeBytes(crlf);
            request.writeBytes(email);
            request.writeBytes(crlf);
            request.writeBytes(twoHyphens + boundary + twoHyphens + crlf);

            request.writeBytes("Content-Disposition: form-data; name=\" gender "+"\""+crlf);
            request.writeBytes(crlf);
            request.writeBytes(gender);
            request.writeBytes(crlf);
            request.writeBytes(twoHyphens + boundary + twoHyphens + crlf);

            // Write Attachment Bytes to POST body
            request.writeBytes("Content-Disposition: form-data; name=\"" +
                    attachmentName + "\";filename=\"" +
                    attachmentFileName + "\"" + crlf);
            // The file name comes straight from the image argument, and the part has no
            // Content-Type line before this blank line.
            request.writeBytes(crlf);

            // Write the packed pixel bytes as the attachment
            request.write(bmp_packed_pixels);


            // End of POST body

            request.writeBytes(crlf);
            // The same closing delimiter used after each text field also ends the attachment,
            // terminating the body.
            request.writeBytes(twoHyphens + boundary + twoHyphens + crlf);

            // Flush the outputStream
            request.flush();
            // Closing the stream finishes the body. getInputStream then sends the request and
            // waits for the server's reply.
            request.close();

            // Read response
            InputStream responseStream = new BufferedInputStream(httpUrlConnection.getInputStream());

            BufferedReader responseStreamReader = new BufferedReader(new InputStreamReader(responseStream));
            String line = "";
            StringBuilder stringBuilder = new StringBuilder();

            while ((line = responseStreamReader.readLine()) != null) {
                // Each line is rejoined with "\n", so the text is parsed as received apart from
                // line endings.
                stringBuilder.append(line).append("\n");
            }
            responseStreamReader.close();

            response = stringBuilder.toString();

            // A non-JSON body throws JSONException before the log line runs, so the response is
            // not logged in that case and jsonobj stays null.
            jsonobj = new JSONObject(response);
            Log.e("RESPONSE", response);


            // Close the streams
            responseStream.close();
            // These close calls run only on success; an exception above skips them.
            httpUrlConnection.disconnect();

        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }


        return jsonobj;

    }





}
