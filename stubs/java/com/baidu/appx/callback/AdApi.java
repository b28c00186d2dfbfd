// Plain stand-in for the ad service: it answers from the JSON ad file named by system property appx.adfile (default stubs/ads.json),
// and stands in for its web server on 127.0.0.1, port appx.port (default 8030): the offer index page and the ads' app files.
package com.baidu.appx.callback;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Map;

/**
 * The ad file maps each place id to its interval (seconds an ad stays) and its ads; each ad
 * carries the app it offers. Answers arrive on the main thread, as the service's would.
 */
public class AdApi {
    private static HttpServer webServer;

    static class Ad extends AdBean {
        AppAd app;
    }

    static class Place {
        int interval;
        ArrayList<Ad> ads = new ArrayList<Ad>();
    }

    /**
     * An impression request: code 1 with the place's next {@code size} ads from the count-th on
     * (round the list; none when the place has no ads), code 2 for a place the file lacks.
     */
    public static void reportImpression(Context context, String placeId, String theme, int size, int count,
            ResultCallback<AdResponse> callback) {
        Map<String, Place> places = read(context, callback);
        if (places == null) {
            return;
        }
        AdResponse response = new AdResponse();
        Place place = places.get(placeId);
        response.code = place == null ? 2 : 1;
        if (place != null) {
            response.interval = place.interval;
            for (int i = 0; i < size && !place.ads.isEmpty(); i++) {
                response.ads.add(place.ads.get((count + i) % place.ads.size()));
            }
        }
        Log.i("AdApi", "impression " + placeId + " #" + count + ": " + response.ads.size() + " ad(s)");
        answer(callback, response, null);
    }

    public static void loadAd(Context context, String placeId, String theme, int size, int count,
            ResultCallback<AdResponse> callback) {
        reportImpression(context, placeId, theme, size, count, callback);
    }

    /**
     * An app request: the app of the ad with that id, null when no ad has it.
     */
    public static void reportBannerEvent(Context context, int adId, ResultCallback<AppAd> callback) {
        Map<String, Place> places = read(context, callback);
        if (places == null) {
            return;
        }
        AppAd app = null;
        for (Place place : places.values()) {
            for (Ad ad : place.ads) {
                if (ad.adId == adId) {
                    app = ad.app;
                }
            }
        }
        Log.i("AdApi", "app of ad " + adId + ": " + (app == null ? "none" : app.packageName));
        answer(callback, app, null);
    }

    public static void fetchApp(Context context, int adId, ResultCallback<AppAd> callback) {
        reportBannerEvent(context, adId, callback);
    }

    public static void reportBannerAction(Context context, int adId, String type, ResultCallback<Object> callback) {
        report(context, type + " of ad " + adId, callback);
    }

    public static void reportBannerDownload(Context context, int adId, String placeId,
            ResultCallback<Object> callback) {
        report(context, "download of ad " + adId + " at " + placeId, callback);
    }

    public static void sendDownload(Context context, int adId, String placeId, ResultCallback<Object> callback) {
        reportBannerDownload(context, adId, placeId, callback);
    }

    public static void sendClick(Context context, int adId, String placeId, ResultCallback<Object> callback) {
        report(context, "click of ad " + adId + " at " + placeId, callback);
    }

    /**
     * A new session with the ad service: a fresh id.
     */
    public static void requestSession(Context context, ResultCallback<String> callback) {
        if (read(context, callback) != null) {
            String session = java.util.UUID.randomUUID().toString();
            Log.i("AdApi", "session " + session);
            answer(callback, session, null);
        }
    }

    private static void report(Context context, String what, ResultCallback<Object> callback) {
        if (read(context, callback) != null) {
            Log.i("AdApi", "report: " + what);
            answer(callback, what, null);
        }
    }

    /**
     * The ad file as it is now; null after telling the callback that there is no network or no
     * readable file.
     */
    private static Map<String, Place> read(Context context, ResultCallback<?> callback) {
        serve();
        if (!NetworkUtils.isNetworkAvailable(context)) {
            answer(callback, null, ErrorCode.NET_DISCONNECT);
            return null;
        }
        String file = System.getProperty("appx.adfile", "stubs/ads.json");
        try (Reader reader = new InputStreamReader(new FileInputStream(file), "UTF-8")) {
            return new Gson().fromJson(reader, new TypeToken<Map<String, Place>>() {
            }.getType());
        } catch (Exception e) {
            Log.w("AdApi", "ad file " + file + ": " + e);
            answer(callback, null, ErrorCode.NET_ERROR);
            return null;
        }
    }

    /**
     * The web server, started at the first request: the folder stubs/, with stubs/offers.html as
     * the offer index for any session ("/?c=sdkindex&s=...") and the ads' app files under /apk/.
     */
    private static synchronized void serve() {
        if (webServer != null) {
            return;
        }
        try {
            webServer = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("appx.port", 8030)), 0);
        } catch (IOException e) {
            Log.w("AdApi", "web server: " + e);
            return;
        }
        webServer.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            File file = new File("stubs", path.equals("/") ? "offers.html" : path);
            byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : null;
            boolean head = ex.getRequestMethod().equals("HEAD");
            ex.getResponseHeaders().set("Content-Type", path.equals("/") ? "text/html; charset=utf-8"
                    : "application/vnd.android.package-archive");
            ex.sendResponseHeaders(body == null ? 404 : 200, body == null || head ? -1 : body.length);
            if (body != null && !head) {
                ex.getResponseBody().write(body);
            }
            ex.close();
        });
        webServer.start();
        Log.i("AdApi", "web server on " + webServer.getAddress());
    }

    private static <T> void answer(final ResultCallback<T> callback, final Object result, final ErrorCode error) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @SuppressWarnings("unchecked")
            @Override
            public void run() {
                if (error != null) {
                    callback.onError(error);
                } else {
                    callback.onSuccess((T) result);
                }
            }
        });
    }
}
