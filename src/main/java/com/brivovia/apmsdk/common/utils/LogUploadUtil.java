/*
 * Sends one JSON body by HTTP POST and returns the reply as text. The body is written before the
 * status is read, any status from 300 up is turned into an HttpResponseException, and the
 * connection is released on every path.
 */
package com.brivovia.apmsdk.common.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.apache.http.client.HttpResponseException;

public final class LogUploadUtil {
    private LogUploadUtil() {
    }

    /**
     * Posts the formatted log as JSON and returns the response body. A status of 300 or more
     * throws HttpResponseException (a ClientProtocolException); a connection failure IOException.
     */
    public static String post(String url, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            // Closing the output stream here finishes the request body before getResponseCode()
            // waits for the reply.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            int status = connection.getResponseCode();
            // The check comes before the body is read, so an error reply's body is never returned:
            // a 404 throws with only its status and message.
            if (status >= 300) {
                throw new HttpResponseException(status, connection.getResponseMessage());
            }
            ByteArrayOutputStream response = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    response.write(buffer, 0, n);
                }
            }
            // The reply is decoded once, after all chunks are in, so multibyte characters split
            // across reads stay intact.
            return response.toString("UTF-8");
        } finally {
            // Runs after both a normal return and a thrown status or I/O error.
            connection.disconnect();
        }
    }
}
