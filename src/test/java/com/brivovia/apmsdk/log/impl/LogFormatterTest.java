/*
 * Checks the JSON envelopes of four formatters: each carries a type string ("2" action, "4" fatal,
 * "3" mark, "1" system) and a data field that holds a JSON array as text. Action and mark are
 * checked on single events, fatal and system on stored lines, and action on both; stored lines may
 * be encoded with FormatterAppender.encodeLine or, for action, plain JSON. setUp resets
 * LogContext.baseSent, so the envelope carries the device base block unless a test sets it.
 */
package com.brivovia.apmsdk.log.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brivovia.apmsdk.common.CommonVars;
import com.brivovia.apmsdk.log.LogContext;
import com.brivovia.apmsdk.log.LogEvent;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LogFormatterTest {
    private LogContext context;

    @Before
    public void setUp() {
        CommonVars.appContext = RuntimeEnvironment.getApplication();
        CommonVars.cty = "cn";
        CommonVars.gameIdMode = 1;
        CommonVars.gameId = "g1";
        LogContext.baseSent = false;
        context = new LogContext(CommonVars.appContext, "u1");
    }

    /**
     * Builds the array formatStored reads, one string per stored line in the given order.
     */
    private static JSONArray stored(String... lines) {
        JSONArray array = new JSONArray();
        for (String line : lines) {
            array.put(line);
        }
        return array;
    }

    @Test
    public void actionFormatsEventsAndReadsEncodedAndLegacyLines() throws Exception {
        LogEvent event = new LogEvent();
        event.code = 7;
        event.message = "start";
        event.time = "t0";
        JSONObject env = new JSONObject(new ActionLogFormatter().format(context, event));
        assertEquals("2", env.getString("type"));
        assertEquals("u1", env.getString("userid"));
        assertEquals("cn", env.getString("cty"));
        assertEquals("android", new JSONObject(env.getString("base")).getString("os"));
        JSONObject item = new JSONArray(env.getString("data")).getJSONObject(0);
        assertEquals("start", item.getString("acts"));
        assertEquals("t0", item.getString("ct"));
        assertEquals("g1", item.getString("gameid"));
        // format also writes the game id it used back into the event.
        assertEquals("g1", event.gameId);

        // One encoded line with errtime and its own gameid, one legacy plain JSON line; errtime
        // becomes ct and the line's gameid g2 wins over the global g1.
        JSONObject envStored = new JSONObject(new ActionLogFormatter().formatStored(context, stored(
                FormatterAppender.encodeLine("{\"msg\":\"new\",\"errtime\":\"t1\",\"gameid\":\"g2\"}"),
                "{\"msg\":\"old\"}")));
        JSONArray data = new JSONArray(envStored.getString("data"));
        assertEquals("new", data.getJSONObject(0).getString("acts"));
        assertEquals("t1", data.getJSONObject(0).getString("ct"));
        assertEquals("g2", data.getJSONObject(0).getString("gameid"));
        assertEquals("old", data.getJSONObject(1).getString("acts"));
        // An empty stored array yields an empty object, not an envelope.
        assertEquals("{}", new ActionLogFormatter().formatStored(context, new JSONArray()));
    }

    @Test
    public void fatalSendsStoredLinesAndReadsJniStackFromFile() throws Exception {
        File stack = File.createTempFile("jni", ".txt");
        Files.write(stack.toPath(), "native stack".getBytes(StandardCharsets.UTF_8));
        // For a JNI_crash line the msg is a file path and the file's text becomes the stack; the
        // line without a class is left out, which leaves one item.
        JSONObject env = new JSONObject(new FatalLogFormatter().formatStored(context, stored(
                FormatterAppender.encodeLine(new JSONObject().put("class", "JNI_crash").put("msg", stack.getPath()).toString()),
                FormatterAppender.encodeLine("{\"msg\":\"no class\"}"))));
        assertEquals("4", env.getString("type"));
        JSONArray data = new JSONArray(env.getString("data"));
        assertEquals(1, data.length());
        assertEquals("native stack", data.getJSONObject(0).getString("stack"));
        assertEquals("fatal", data.getJSONObject(0).getString("level"));
        // Events are not formatted: the envelope has no data.
        assertFalse(new JSONObject(new FatalLogFormatter().format(context, new LogEvent())).has("data"));
    }

    @Test
    public void markFormatsEventsOnly() throws Exception {
        LogEvent event = new LogEvent();
        event.code = 3;
        event.result = 1;
        event.message = "level done";
        event.duration = 250;
        // result becomes the item's rs and message its reason, and duration is sent as a string.
        JSONObject env = new JSONObject(new MarkLogFormatter().format(context, event));
        assertEquals("3", env.getString("type"));
        JSONObject item = new JSONArray(env.getString("data")).getJSONObject(0);
        assertEquals("level done", item.getString("reason"));
        assertEquals(1, item.getInt("rs"));
        assertEquals("250", item.get("duration"));
        // A zero duration leaves the field out of the item.
        event.duration = 0;
        assertFalse(new JSONArray(new JSONObject(new MarkLogFormatter().format(context, event))
                .getString("data")).getJSONObject(0).has("duration"));
        // Mark ignores stored lines: that envelope has no data.
        assertFalse(new JSONObject(new MarkLogFormatter().formatStored(context,
                stored(FormatterAppender.encodeLine("{\"msg\":\"m\"}")))).has("data"));
    }

    @Test
    public void systemNamesLevelsOfStoredLines() throws Exception {
        // With baseSent true the envelope omits base.
        LogContext.baseSent = true;
        JSONObject env = new JSONObject(new SystemLogFormatter().formatStored(context, stored(
                FormatterAppender.encodeLine("{\"msg\":\"w\",\"level\":3}"),
                FormatterAppender.encodeLine("{\"msg\":\"e\",\"level\":4}"),
                FormatterAppender.encodeLine("{\"msg\":\"x\"}"))));
        assertEquals("1", env.getString("type"));
        assertFalse(env.has("base"));
        JSONArray data = new JSONArray(env.getString("data"));
        // Numeric levels get names, 3 warning and 4 error, and a missing level becomes unknown0; a
        // gameid is filled in even where the line had none.
        assertEquals("warning", data.getJSONObject(0).getString("level"));
        assertEquals("w", data.getJSONObject(0).getString("msg"));
        assertEquals("error", data.getJSONObject(1).getString("level"));
        assertEquals("unknown0", data.getJSONObject(2).getString("level"));
        assertTrue(data.getJSONObject(2).has("gameid"));
    }
}
