/*
 * Checks a URL in the background with an HTTP HEAD request and, once the task finishes, shows the
 * OfferView's load-failed view unless the answer was 200. The first argument given to the task is
 * the URL.
 */
package com.baidu.appx.view;

import android.webkit.WebView;

import com.baidu.appx.callback.BackgroundTask;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.impl.client.DefaultHttpClient;

public class StatusChecker extends BackgroundTask {
    WebView webView;
    final OfferView offerView;

    public StatusChecker(OfferView view, WebView webView) {
        super();
        this.offerView = view;
        this.webView = webView;
    }

    @Override
    public Object doInBackground(Object... arg) {
        // String.valueOf turns a null argument into the text "null" rather than throwing here.
        String link = String.valueOf(arg[0]);
        int statusCode = fetchStatusCode(link);
        return statusCode;
    }

    @Override
    public void onPostExecute(Object obj, String error) {
        int statusCode = (Integer) obj;
        // Any code other than 200 counts as failure, including redirects and the -1 returned on an
        // I/O error.
        if (statusCode != 200) {
            offerView.showLoadFailedView();
        }
        super.onPostExecute(obj, error);
    }

    private int fetchStatusCode(String link) {
        // -1 stands for no response; only an IOException is mapped to it. A new client is made per
        // check, so its connection manager is shut down each time.
        int statusCode = -1;
        HttpClient httpClient = new DefaultHttpClient();
        try {
            HttpHead head = new HttpHead(link);
            HttpResponse httpResponse = httpClient.execute(head);
            statusCode = httpResponse.getStatusLine().getStatusCode();
        } catch (IOException e) {
        }
        httpClient.getConnectionManager().shutdown();
        return statusCode;
    }

}
