package com.brivovia.apmsdk.common.utils;

import java.io.IOException;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;

public final class LogUploadUtil {
    private LogUploadUtil() {
    }

    /**
     * Posts the formatted log as JSON and returns the response body. A status of 300 or more
     * throws ClientProtocolException (HttpResponseException); a connection failure IOException.
     */
    public static String post(String url, String body) throws IOException {
        try (CloseableHttpClient client = HttpClients.createDefault()) {
            HttpPost post = new HttpPost(url);
            post.setEntity(new StringEntity(body, ContentType.APPLICATION_JSON));
            return client.execute(post, new BasicResponseHandler());
        }
    }
}
