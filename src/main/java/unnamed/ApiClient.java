package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Requests to the app-list server. Its address is a setting: the system property applist.server,
 * this machine by default.
 */
public class ApiClient {

    /**
     * This is read at each request, so reassigning it takes effect at once.
     */
    public static String serverUrl = System.getProperty("applist.server", "http://127.0.0.1:8765/");

    public interface Callback {
        void onSuccess(int code, String body);

        void onFailure(int code, String error);
    }

    /**
     * Sends the form params to the server address plus path, in the query when get is set, else
     * as a POST body, and answers on the calling thread: onSuccess for status 200, onFailure
     * otherwise (code -1 when the server can't be reached).
     */
    public static void request(String path, String params, boolean get, Callback callback) {
        // This blocks for up to 5s to connect and 10s per read, so Android forbids calling it on
        // the main thread.
        try {
            // params are appended as given, so they must already be form-encoded.
            HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl + path + (get ? "?" + params : "")).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(10000);
            if (!get) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(params.getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = connection.getResponseCode();
            // Statuses of 400 and up answer on the error stream, which can be null; the loop below
            // checks for that.
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; in != null && (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            // Only 200 is success; a 201 or 204 goes to onFailure with its body.
            if (code == HttpURLConnection.HTTP_OK) {
                callback.onSuccess(code, body.toString("UTF-8"));
            } else {
                callback.onFailure(code, body.toString("UTF-8"));
            }
        } catch (IOException e) {
            // -1 marks a failure with no HTTP status; the error text is the exception's own.
            callback.onFailure(-1, e.toString());
        }
    }
}
