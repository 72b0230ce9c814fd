/*
 * Checks that NetworkAppender posts a formatter's output to the address stored for the log host,
 * and that a failed post removes that address. The test writes the mapping into the logconfig
 * preferences under "dns." plus the host, pointing at a local HttpServer whose handler records
 * each body and answers with the current status.
 */
package com.brivovia.apmsdk.log.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.brivovia.apmsdk.common.CommonVars;
import com.brivovia.apmsdk.common.dns.UCDNSHelper;
import com.brivovia.apmsdk.log.LogContext;
import com.brivovia.apmsdk.log.LogEvent;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NetworkAppenderTest {
    private static final String LOG_HOST = "log.service.example";
    private final List<String> bodies = new ArrayList<String>();
    /**
     * volatile because the server's handler thread reads it while the test thread changes it.
     */
    private volatile int status = 200;
    private HttpServer server;

    @After
    public void tearDown() {
        server.stop(0);
        // Reports the host as failed here too, so no address set by this test carries over.
        UCDNSHelper.onHostFailed(LOG_HOST);
    }

    @Test
    public void postsFormattedLogToSetAddressAndDropsItAfterFailure() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/sdk/logv3.htm", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                in.transferTo(body);
            }
            bodies.add(body.toString(StandardCharsets.UTF_8));
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
        });
        server.start();
        CommonVars.appContext = RuntimeEnvironment.getApplication();
        CommonVars.appContext.getSharedPreferences("logconfig", 0).edit().putString("dns." + LOG_HOST,
                "http://127.0.0.1:" + server.getAddress().getPort() + "/sdk/logv3.htm").commit();
        LogContext context = new LogContext(CommonVars.appContext, "u1");
        NetworkAppender appender = new NetworkAppender();
        appender.formatter = new MarkLogFormatter();
        LogEvent event = new LogEvent();
        event.message = "level done";

        // appendSync returns after the post, so the body is already recorded when the next line
        // checks it.
        appender.appendSync(context, event);
        assertEquals(1, bodies.size());
        JSONObject env = new JSONObject(bodies.get(0));
        assertEquals("3", env.getString("type"));
        assertEquals("level done", new JSONArray(env.getString("data")).getJSONObject(0).getString("reason"));

        // A failed post reports the address, which is then no longer offered for the host.
        status = 500;
        // The 500 answer still records a body, so the post was made before the address was
        // dropped.
        appender.appendSync(context, event);
        assertEquals(2, bodies.size());
        assertNull(UCDNSHelper.lookupIp("http://" + LOG_HOST + "/sdk/logv3.htm"));
    }
}
