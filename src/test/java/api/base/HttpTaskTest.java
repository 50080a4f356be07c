/*
 * Drives HttpTask against a one-shot local HTTP server and checks the posted request line, headers
 * and form, plus the error codes for a bad status and for a refused connection. setUp binds the
 * socket, starts serveOne on a thread and points the app's server property at it before
 * ServerUrls.readSetting reloads the setting. tearDown restores the property and reloads again, so
 * later tests see the earlier host. run executes the task on the test thread, then idles the main
 * looper so a callback posted there fills received.
 */
package api.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import app.businesscard.CardManager;
import app.businesscard.ServerUrls;
import app.login2.LoginRequest;
import app.login2.LoginResponse;
import app.startpic.StartPicRequest;
import app.startpic.StartPicResponse;

/**
 * What HttpTask posts for a request (every business call, e.g. log in): the
 * request's own pairs, as BaseRequest.buildParams() gives them, plus the token as form field and
 * header. A raw socket on 127.0.0.1 stands in for the server and keeps what it was sent.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpTaskTest {

    ServerSocket server;
    String requestLine;
    Map<String, String> headers = new HashMap<String, String>();
    Map<String, String> form = new HashMap<String, String>();
    /**
     * Status and body of the answer; a test changes them before calling run, and serveOne reads
     * them only once the request has arrived.
     */
    int status = 200;
    String reply = "{\"code\":0,\"data\":{},\"message\":\"\"}";
    String oldServer;
    /**
     * Set by the callback given to HttpTask; it stays null until that callback has fired.
     */
    BaseResponse received;

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the system pick a free port, which the next lines write into the server
        // property.
        server = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(this::serveOne);
        // Daemon, so a thread still blocked in accept cannot keep the JVM alive.
        t.setDaemon(true);
        t.start();
        // Saved so tearDown can put the value back, or clear it when there was none.
        oldServer = System.getProperty("gardevo.server");
        System.setProperty("gardevo.server", "http://127.0.0.1:" + server.getLocalPort());
        ServerUrls.readSetting();
        // The token every test expects to find both as a header and as a form field.
        CardManager.getInstance().token = "tok-42";
    }

    @After
    public void tearDown() throws IOException {
        server.close();
        if (oldServer == null) {
            System.clearProperty("gardevo.server");
        } else {
            System.setProperty("gardevo.server", oldServer);
        }
        ServerUrls.readSetting();
    }

    /** Reads one request (line, headers, url-encoded form) and answers with status and reply. */
    void serveOne() {
        try (Socket s = server.accept()) {
            InputStream in = s.getInputStream();
            requestLine = line(in);
            // Headers end at the first empty line; names are lower-cased so lookups such as
            // content-length match whatever case the client sends.
            for (String h = line(in); !h.isEmpty(); h = line(in)) {
                int colon = h.indexOf(':');
                headers.put(h.substring(0, colon).trim().toLowerCase(Locale.ROOT), h.substring(colon + 1).trim());
            }
            // The body length comes from content-length, or 0 when that header is absent; the loop
            // keeps reading because one read may return fewer bytes than asked.
            byte[] body = new byte[Integer.parseInt(headers.getOrDefault("content-length", "0"))];
            for (int n = 0; n < body.length; ) {
                n += in.read(body, n, body.length - n);
            }
            // Each field splits at its first "=" only, so "k=x=y" gives key k and value "x=y"; a
            // field without "=" maps to an empty value.
            for (String field : new String(body, StandardCharsets.UTF_8).split("&")) {
                if (field.isEmpty()) continue;
                String[] kv = field.split("=", 2);
                form.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv.length > 1 ? kv[1] : "", "UTF-8"));
            }
            byte[] out = reply.getBytes(StandardCharsets.UTF_8);
            OutputStream os = s.getOutputStream();
            // Content-Length and "Connection: close" let the client read exactly the body and then
            // end the exchange.
            os.write(("HTTP/1.1 " + status + " X\r\nContent-Type: application/json\r\nContent-Length: "
                    + out.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            os.write(out);
            os.flush();
        } catch (IOException e) {
            // closed by tearDown
        }
    }

    /**
     * Reads up to LF and drops CR, so CRLF lines come back bare; end of stream ends the line too,
     * giving "" and so ending the header loop.
     */
    static String line(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int c = in.read(); c != -1 && c != '\n'; c = in.read()) {
            if (c != '\r') b.write(c);
        }
        return b.toString("UTF-8");
    }

    BaseResponse run(BaseRequest request, BaseResponse response) {
        new HttpTask(request, response, r -> received = r).run();
        shadowOf(Looper.getMainLooper()).idle();
        return received;
    }

    @Test
    public void loginRequestParamsReachThePostedFormWithTheToken() {
        LoginRequest request = new LoginRequest();
        request.userCode = "alice";
        request.password = "secret1";
        LoginResponse response = new LoginResponse();

        // The task must hand back the very response object it was given.
        assertSame(response, run(request, response));

        assertTrue(requestLine, requestLine.startsWith("POST "));
        // The trailing space pins the query to end exactly there, so no extra query parameter may
        // follow the code.
        assertTrue(requestLine, requestLine.contains("spi?code=S20190527004 "));
        assertEquals("tok-42", headers.get("token"));
        assertEquals("tok-42", form.get("token"));
        assertEquals("alice", form.get("userCode"));
        assertEquals("YOUR_ROOT_KEY", form.get("rootKey"));
        // the password goes out encrypted, never as typed
        assertNotNull(form.get("password"));
        assertNotEquals("secret1", form.get("password"));
        assertEquals(0, response.code);
    }

    @Test
    public void pairWithNullValueIsLeftOutOfTheForm() {
        StartPicRequest request = new StartPicRequest();

        // A fresh StartPicRequest is sent as it is; the check below relies on its clientType pair
        // being null.
        run(request, new StartPicResponse());

        assertFalse(form.containsKey("clientType"));
        assertEquals("YOUR_ROOT_KEY", form.get("rootKey"));
    }

    @Test
    public void statusOutside2xxGivesCodeMinusOne() {
        status = 500;

        // With null passed as the response, a non-null result shows HttpTask supplies its own
        // response object to carry the error code.
        BaseResponse response = run(new StartPicRequest(), null);

        assertNotNull(response);
        assertEquals(-1, response.code);
    }

    @Test
    public void unreachableServerGivesCodeMinus999() throws IOException {
        // Closing the socket makes the connection fail, and serveOne's blocked accept ends in the
        // caught IOException.
        server.close();

        BaseResponse response = run(new StartPicRequest(), new StartPicResponse());

        assertEquals(-999, response.code);
    }
}
