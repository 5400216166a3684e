/*
 * Sends one JSON request body by HTTP POST on a background thread and hands back the response
 * text, or null when AdsManager.instance is unset, no body is given, the status is not 200 or any
 * exception is thrown. doInBackground connects to the address in AdsManager.instance.config,
 * writes the body as UTF-8, reads the answer line by line and disconnects in finally whenever a
 * connection was opened.
 */
package ads.interstitial;

import android.app.Activity;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Posts one ad request (the JSON from InterstitialManager.buildRequest) to the address that
 * AdsManager.instance holds, and returns the answer, or null on any failure.
 */
public final class AdClickTask extends AsyncTask<String, Void, String> {

    public interface AdRequestListener {
    }

    public AdClickTask(Activity activity, AdRequestListener listener) {
    }

    @Override
    public final String doInBackground(String... json) {
        AdsManager manager = AdsManager.instance;
        // Only the first vararg is sent; any further strings are ignored.
        if (manager == null || json.length == 0 || json[0] == null) {
            return null;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(manager.config).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(15000);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(json[0].getBytes(StandardCharsets.UTF_8));
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            StringBuilder answer = new StringBuilder();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    // readLine strips line breaks, so an answer spread over several lines comes
                    // back joined into one line.
                    answer.append(line);
                }
            }
            return answer.toString();
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
