/*
 * Sends every game request through libGDX's Net. send adds the device id and app version to the
 * caller's parameters, form-encodes them, and puts them in the query for GET or in the body for
 * POST. Each reply's cookie is kept and sent back on later requests. reply posts the outcome to
 * the render thread, and success is chosen only for status 200 with a body that parses as JSON.
 */
package com.lannovo.poker.net;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.net.HttpParametersUtils;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.SerializationException;
import com.lannovo.poker.App;
import com.lannovo.poker.device.Device;

import java.util.HashMap;
import java.util.Map;

/**
 * HTTP calls to the game server, whose address is the api.url setting. Keeps the session cookie
 * the server sets until restart().
 */
public class Api {

    private static Api instance;
    public static String MOBILE = "Mobile";
    /**
     * Read once, when the singleton is built, so api.url must be set before the first getInstance.
     * Paths are appended directly, so the value needs its trailing slash.
     */
    private String url = System.getProperty("api.url", "http://localhost:8080/");
    private String cookie;

    public static Api getInstance() {
        if (instance == null) {
            instance = new Api();
        }

        return instance;
    }

    public void get(String path, ApiResponse response, Map<String, String> params) {
        send(Net.HttpMethods.GET, path, response, params);
    }

    public void post(String path, ApiResponse response, Map<String, String> params) {
        send(Net.HttpMethods.POST, path, response, params);
    }

    /**
     * Drops the session, so the next request starts a new one.
     */
    public void restart() {
        cookie = null;
    }

    private void send(String method, String path, final ApiResponse response, Map<String, String> params) {
        Device device = App.getInstance().getDevice();
        // Offline: nothing is sent.
        if (!device.isConnected()) {
            // This error runs at once on the calling thread rather than being posted like the
            // others.
            response.error(null);
            return;
        }

        // A copy, so the caller's map is left unchanged. deviceId and version overwrite caller
        // keys of the same name, and a null id is sent as the text "null".
        Map<String, String> values = new HashMap<>(params);
        values.put("deviceId", String.valueOf(device.getDeviceId()));
        values.put("version", device.getAppVersion());
        String content = HttpParametersUtils.convertHttpParameters(values);

        Net.HttpRequest request = new Net.HttpRequest(method);
        if (method.equals(Net.HttpMethods.GET)) {
            request.setUrl(url + path + "?" + content);
        } else {
            request.setUrl(url + path);
            request.setHeader("Content-Type", "application/x-www-form-urlencoded");
            request.setContent(content);
        }
        if (cookie != null) {
            request.setHeader("Cookie", cookie);
        }

        Gdx.net.sendHttpRequest(request, new Net.HttpResponseListener() {
            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                // Any reply that sets a cookie replaces the stored one, whatever its status.
                String session = httpResponse.getHeader("Set-Cookie");
                if (session != null) {
                    // Keeps only the name=value pair: "sid=abc; Path=/" is stored as "sid=abc".
                    cookie = session.split(";")[0];
                }

                JsonValue json = null;
                try {
                    // A body that is not JSON leaves json null instead of throwing, so the call
                    // ends as error(null).
                    json = new JsonReader().parse(httpResponse.getResultAsString());
                } catch (SerializationException e) {
                }
                // error still receives the parsed body of a non-200 reply.
                reply(response, httpResponse.getStatus().getStatusCode() == 200 && json != null, json);
            }

            @Override
            public void failed(Throwable t) {
                reply(response, false, null);
            }

            @Override
            public void cancelled() {
                reply(response, false, null);
            }
        });
    }

    private void reply(final ApiResponse response, final boolean success, final JsonValue json) {
        // The network callbacks run off the render thread; posting moves the ApiResponse call onto
        // it.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    response.success(json);
                } else {
                    response.error(json);
                }
            }
        });
    }
}
