/*
 * Builds a multipart/form-data request by hand, with all parts written to the shared os field.
 * Because of that, the add and finish calls fail until connectForMultipart has opened the stream.
 * Each part is framed by the instance's boundary, and getResponse reads the whole reply as UTF-8
 * text and then disconnects.
 */
package com.renlerix.nkm.provider.Helpers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Writes a multipart/form-data POST over HttpURLConnection, in UTF-8. Call connectForMultipart,
 * then add the parts, then finishMultipart, then read getResponse.
 */
public class HttpClient {

    private static final String CRLF = "\r\n";

    private final String url;
    /**
     * Each part opens with "--" plus this value, and the body ends with the same line followed by
     * "--".
     */
    private final String boundary = "----NKMBoundary" + System.currentTimeMillis();
    private HttpURLConnection con;
    private OutputStream os;

    public HttpClient(String url) {
        this.url = url;
    }

    public void connectForMultipart() throws IOException {
        con = (HttpURLConnection) new URL(url).openConnection();
        con.setRequestMethod("POST");
        con.setDoInput(true);
        con.setDoOutput(true);
        con.setUseCaches(false);
        con.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        os = con.getOutputStream();
    }

    public void addFormPart(String paramName, String value) throws IOException {
        write("--" + boundary + CRLF
                + "Content-Disposition: form-data; name=\"" + paramName + "\"" + CRLF
                + "Content-Type: text/plain; charset=UTF-8" + CRLF + CRLF
                + value + CRLF);
    }

    public void addFilePart(String paramName, String fileName, byte[] data) throws IOException {
        write("--" + boundary + CRLF
                + "Content-Disposition: form-data; name=\"" + paramName + "\"; filename=\"" + fileName + "\"" + CRLF
                + "Content-Type: application/octet-stream" + CRLF + CRLF);
        // File bytes go to the stream unchanged, while header text is UTF-8 encoded by write.
        os.write(data);
        write(CRLF);
    }

    public void finishMultipart() throws IOException {
        write("--" + boundary + "--" + CRLF);
        // Closing the output stream completes the request body, so the reply can only be read
        // after this call.
        os.close();
    }

    public String getResponse() throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(con.getInputStream(), "UTF-8"));
        StringBuilder sb = new StringBuilder();
        String line;
        // Line breaks are normalised to "\n", including one after the last line.
        while ((line = reader.readLine()) != null)
            sb.append(line).append("\n");
        reader.close();
        con.disconnect();
        return sb.toString();
    }

    private void write(String text) throws IOException {
        os.write(text.getBytes("UTF-8"));
    }
}
