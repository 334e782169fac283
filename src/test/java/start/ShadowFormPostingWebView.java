package start;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The WebView's form post, which Robolectric's WebView leaves undone: the form is posted to the
 * page's server and the answered page loaded, as a browser would (readable through
 * getLastLoadDataWithBaseURL).
 */
@Implements(WebView.class)
public class ShadowFormPostingWebView extends ShadowWebView {

    @Implementation
    protected void postUrl(String url, byte[] postData) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(postData);
            }
            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            loadDataWithBaseURL(url, page, "text/html", "utf-8", null);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
