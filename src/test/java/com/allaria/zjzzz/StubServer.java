/*
 * A JUnit rule and helpers for tests. It starts python3 stubs/server.py on a free local port,
 * points Constants.BASE_URL at it, and offers polling of the app and direct HTTP calls. process is
 * static, so only one server runs at a time for both the rule and direct callers, and start stops
 * any previous one first. await drives Robolectric's main looper, so results posted to the main
 * thread get delivered.
 */
package com.allaria.zjzzz;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.allaria.zjzzz.config.Constants;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.rules.ExternalResource;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/** Test rule: a fresh back-end stand-in (stubs/server.py) for each test; and waiting for the app. */
public class StubServer extends ExternalResource {
    /**
     * The one server process; null when none is running.
     */
    private static Process process;

    @Override
    protected void before() throws Exception {
        start();
    }

    @Override
    protected void after() {
        stop();
    }

    public static void start() throws Exception {
        stop();
        int port;
        // Port 0 makes the OS choose a free port, which is read and the socket closed so the
        // script can bind it.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        process = new ProcessBuilder("python3", "stubs/server.py", String.valueOf(port)).redirectErrorStream(true).start();
        // Blocks until the script prints its first line, with stderr merged in; the line itself is
        // ignored.
        new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
        // BASE_URL changes only after that wait, so app requests made after start reach this port.
        Constants.BASE_URL = "http://127.0.0.1:" + port + "/";
    }

    public static void stop() {
        if (process != null) {
            // destroy signals the process and does not wait for it to exit.
            process.destroy();
            process = null;
        }
    }

    /** Runs the main looper until the condition holds (Rx results arrive from other threads). */
    public static void await(BooleanSupplier condition) {
        // Up to 1000 rounds of idling and a 10 ms sleep, about 10 s plus the idle time, then fails
        // with "timed out".
        for (int i = 0; i < 1000; i++) {
            // Runs the tasks queued on the main looper so far, which is how results from other
            // threads reach the views.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", false);
    }

    public static byte[] get(String path) throws Exception {
        try (InputStream in = new URL(Constants.BASE_URL + path).openStream()) {
            // Reads the whole body; an error status makes openStream throw.
            return in.readAllBytes();
        }
    }

    /** A call to the server; the reply's "data". */
    public static JsonObject call(String path, String json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(Constants.BASE_URL + path).openConnection();
        // Sending a body turns the request into a POST; with null json it stays a GET.
        if (json != null) {
            connection.setDoOutput(true);
            connection.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        }
        // An error status makes getInputStream throw, so a failed call surfaces as an exception.
        String reply = new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // Returns the whole parsed reply object; a reply that is not a JSON object throws.
        return new JsonParser().parse(reply).getAsJsonObject();
    }

    public static byte[] jpeg() throws Exception {
        // A 30x40 RGB image, black except one pixel, encoded to JPEG in memory for a small valid
        // photo.
        BufferedImage image = new BufferedImage(30, 40, BufferedImage.TYPE_INT_RGB);
        image.setRGB(5, 5, 0xFF0000);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    public static File jpegFile() throws Exception {
        // A temp file with a .jpg suffix, which this code never deletes.
        File file = File.createTempFile("pick", ".jpg");
        Files.write(file.toPath(), jpeg());
        return file;
    }

    /** Makes a photo for size specId, as the app's preview call does: an album photo and an unpaid order. */
    public static JsonObject preview(int specId) throws Exception {
        // The JSON is built by concatenation: Base64 text needs no escaping and specId goes in as
        // a bare number.
        return call("photo/preview", "{\"file\":\"" + Base64.getEncoder().encodeToString(jpeg()) + "\",\"specId\":" + specId + "}");
    }
}
