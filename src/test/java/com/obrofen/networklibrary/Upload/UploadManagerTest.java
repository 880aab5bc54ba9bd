/*
 * Tests UploadManager against a local HttpServer on a free port, which records the Content-Type
 * header and the raw body of each request it receives. One test posts two small PNG temp files
 * plus a JSON data field and then checks the multipart parts that arrived. The other aims at a
 * port where nothing listens and expects onFailed to receive the same url. Recorder turns the
 * asynchronous callback into a CountDownLatch, which the test thread waits on for up to ten
 * seconds.
 */
package com.obrofen.networklibrary.Upload;

import android.app.Application;

import com.obrofen.networklibrary.Upload.callback.UplodeCallBack;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Response;
import okio.Okio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * UploadManager posts the images and the data field as one multipart form. Robolectric
 * provides android.util.Log; a plain Application keeps the app's own start out of this test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UploadManagerTest {
    private HttpServer server;
    /**
     * The handler runs on the server's thread and the assertions run on the test thread, so both
     * values pass between them through atomic references.
     */
    private final AtomicReference<String> contentType = new AtomicReference<>();
    private final AtomicReference<String> body = new AtomicReference<>();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port; the test reads it back through
        // getAddress().getPort().
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/upload", exchange -> {
            contentType.set(exchange.getRequestHeaders().getFirst("Content-Type"));
            // ISO-8859-1 maps each byte to exactly one char, so the binary PNG bytes survive into
            // the String unchanged and the substring counts stay exact.
            body.set(Okio.buffer(Okio.source(exchange.getRequestBody()))
                    .readString(StandardCharsets.ISO_8859_1));
            // The declared length 2 is the byte length of "ok", which is written next.
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("ok".getBytes(StandardCharsets.UTF_8));
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(1);
    }

    @Test
    public void postsImagesAndDataAsOneMultipartForm() throws Exception {
        File a = File.createTempFile("front", ".png");
        File b = File.createTempFile("back", ".png");
        Files.write(a.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        Files.write(b.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        Recorder recorder = new Recorder();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/upload";
        UploadManager.getInstance().Upload(url, Arrays.asList(a.getPath(), b.getPath()),
                "{\"lang\":\"CN\"}", recorder);

        assertTrue(recorder.done.await(10, TimeUnit.SECONDS));
        assertEquals(200, recorder.response.code());
        assertTrue(contentType.get().startsWith("multipart/form-data; boundary="));
        String form = body.get();
        // A split limit of -1 keeps trailing empty pieces, so the number of pieces minus one
        // equals the number of matches: two img headers give three pieces, which makes 2.
        assertEquals(2, form.split("form-data; name=\"img\"; filename=", -1).length - 1);
        assertTrue(form.contains("name=\"img\"; filename=\"" + a.getName() + "\""));
        assertTrue(form.contains("name=\"img\"; filename=\"" + b.getName() + "\""));
        assertEquals(2, form.split("Content-Type: image/png", -1).length - 1);
        // 13 is the byte length of {"lang":"CN"}; the check pins the data part's header, blank
        // line and trailing CRLF exactly.
        assertTrue(form.contains("name=\"data\"\r\nContent-Length: 13\r\n\r\n{\"lang\":\"CN\"}\r\n"));
    }

    @Test
    public void refusedConnectionReachesOnFailed() throws Exception {
        int port;
        // The socket closes right after its port is read, so nothing is listening there when the
        // upload connects.
        try (ServerSocket closed = new ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        Recorder recorder = new Recorder();
        String url = "http://127.0.0.1:" + port + "/upload";
        // An empty image list still makes a request, which can only fail at the connection.
        UploadManager.getInstance().Upload(url, Arrays.<String>asList(), "{}", recorder);

        assertTrue(recorder.done.await(10, TimeUnit.SECONDS));
        assertEquals(url, recorder.failedUrl);
    }

    /** Keeps what the callback got; the body is left for UploadManager, which reads it after. */
    private static class Recorder implements UplodeCallBack {
        final CountDownLatch done = new CountDownLatch(1);
        volatile Response response;
        volatile String failedUrl;

        @Override
        public void onComplete(Response response) {
            this.response = response;
            done.countDown();
        }

        @Override
        public void onFailed(String url, String msg) {
            failedUrl = url;
            done.countDown();
        }
    }
}
