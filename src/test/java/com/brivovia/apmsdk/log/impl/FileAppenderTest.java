/*
 * Tests FileAppender in the context's internal log directory under Robolectric: appendSync writes
 * each kept event as one encoded JSON line, a size filter sends the full file to a local HTTP
 * server for upload, and a lack of space removes old history files before the event goes to a
 * fallback appender. The SystemProxy set in setUp reads the two size fields, so a test controls
 * the reported free space by assigning them.
 */
package com.brivovia.apmsdk.log.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.brivovia.apmsdk.common.CommonVars;
import com.brivovia.apmsdk.common.utils.TraceRecord;
import com.brivovia.apmsdk.log.LogAppender;
import com.brivovia.apmsdk.log.LogContext;
import com.brivovia.apmsdk.log.LogEvent;
import com.brivovia.apmsdk.log.utils.LogUtil;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileAppenderTest {
    private LogContext context;
    private long externalSize;
    /**
     * Internal space is unlimited unless a test lowers it; externalSize stays 0.
     */
    private long internalSize = Long.MAX_VALUE;
    private File dir;

    @Before
    public void setUp() {
        CommonVars.appContext = RuntimeEnvironment.getApplication();
        CommonVars.gameIdMode = 1;
        CommonVars.gameId = "g1";
        context = new LogContext(CommonVars.appContext, "u1");
        context.systemProxy = new LogContext.SystemProxy() {
            public String getUserId() {
                return "u1";
            }

            public long getExternalAvailableSize() {
                return externalSize;
            }

            public long getInternalAvailableSize() {
                return internalSize;
            }
        };
        // Every file check in the tests reads this directory, the one the context reports for
        // internal logs.
        dir = new File(context.getInternalLogDir());
    }

    /**
     * module and area end up joined as the line's class, as game_menu in the first test.
     */
    private static LogEvent event(String message, int level) {
        LogEvent event = new LogEvent();
        event.module = "game";
        event.area = "menu";
        event.message = message;
        event.level = level;
        return event;
    }

    private List<String> lines(String name) throws Exception {
        return Files.readAllLines(new File(dir, name).toPath(), StandardCharsets.UTF_8);
    }

    @Test
    public void writesEncodedLinesAndUploadsFullFile() throws Exception {
        final BlockingQueue<String> posts = new LinkedBlockingQueue<String>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            posts.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        FileAppender appender = new FileAppender();
        appender.fileName = "action.log";
        appender.appendSync(context, event("crash", 6));
        // An event with an empty message writes nothing: the file still holds one line afterwards.
        appender.appendSync(context, event("", 3));

        List<String> lines = lines("action.log");
        assertEquals(1, lines.size());
        // Lines are stored encoded, so each is decoded with LogContext.codec before it is parsed.
        JSONObject line = new JSONObject(LogContext.codec.decode(lines.get(0)));
        assertEquals("game_menu", line.getString("class"));
        assertEquals("crash", line.getString("msg"));
        assertEquals("g1", line.getString("gameid"));
        assertTrue(line.getJSONObject("runtime").has("freemem"));
        // Appending the level 6 event is what sets TraceRecord.fatalOccurred.
        assertTrue(TraceRecord.fatalOccurred);

        // The second line takes the file past the size: it is renamed, posted and deleted.
        appender.uploadFilter = new SizeUploadFilter(lines.get(0).length() + 2);
        // With the limit at the first line's length plus two, room for that line and its line
        // break, the next append goes over it; the uploader posts to the local server started
        // above.
        appender.fileUploader = new StoredLogUploader(context, new ActionLogFormatter(),
                "http://127.0.0.1:" + server.getAddress().getPort() + "/log");
        appender.appendSync(context, event("second", 3));
        // poll waits up to ten seconds for the posted body, whose data field holds both stored
        // events in file order.
        JSONArray data = new JSONArray(new JSONObject(posts.poll(10, TimeUnit.SECONDS)).getString("data"));
        ((ExecutorService) LogContext.networkExecutor).submit(() -> { }).get();
        server.stop(0);
        assertEquals("crash", data.getJSONObject(0).getString("acts"));
        assertEquals("second", data.getJSONObject(1).getString("acts"));
        assertEquals(0, dir.list().length);

        // Closed files more than a day old are history; the open file never is.
        HistoryLogFileFilter filter = new HistoryLogFileFilter(new Date());
        // The filter takes the current time as its reference; the upload copy's path is rejected
        // just like the open file.
        assertFalse(filter.accept(new File(LogUtil.getUploadFilePath("action.log"))));
        assertFalse(filter.accept(new File(dir, "action.log")));
        assertTrue(filter.accept(new File(dir, "action.log_20200101120000000")));
    }

    /**
     * With no internal space the appender removes the old history file, creates no system.log and
     * passes the very same event object to the fallback's append.
     */
    @Test
    public void withoutSpaceDeletesHistoryThenFallsBack() throws Exception {
        final List<LogEvent> fallback = new ArrayList<LogEvent>();
        File old = new File(dir, "system.log_20200101120000000");
        assertTrue(old.createNewFile());
        FileAppender appender = new FileAppender();
        appender.fileName = "system.log";
        appender.fallbackAppender = new LogAppender() {
            public void append(LogContext c, LogEvent e) {
                fallback.add(e);
            }

            // Left empty: the test only records what reaches the fallback through append.
            public void appendSync(LogContext c, LogEvent e) {
            }
        };
        // The proxy now reports zero internal space, which drives the deletion and the fallback.
        internalSize = 0;
        LogEvent event = event("lost", 4);
        appender.appendSync(context, event);
        assertFalse(old.exists());
        assertFalse(new File(dir, "system.log").exists());
        assertSame(event, fallback.get(0));
    }
}
