package com.prinetra.kindergarten.parents.http;

import com.lzy.okgo.OkGo;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Synchronous GET and form POST returning the reply text. It uses OkGo's client, so the two share
 * one cookie jar and the session (PHPSESSID) of the OkGo sign-in. Call it off the main thread.
 */
public class HttpClientUtils {
    private static final String SESSION_COOKIE = "PHPSESSID";

    private OkHttpClient client() {
        return OkGo.getInstance().getOkHttpClient();
    }

    /** GET of a URL whose query the caller has already built. */
    public String getUrlContext(String url) throws IOException {
        return call(new Request.Builder().url(url).get().build());
    }

    /** Form POST of the parameters. */
    public String postUrlContext(String url, Map<String, String> params) throws IOException {
        FormBody.Builder body = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getKey() != null && e.getValue() != null) {
                    body.add(e.getKey(), e.getValue());
                }
            }
        }
        return call(new Request.Builder().url(url).post(body.build()).build());
    }

    private String call(Request request) throws IOException {
        try (Response response = client().newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " " + request.url());
            }
            return response.body().string();
        }
    }

    /** The session id from the shared cookie jar, or null before the server has set one. */
    public String getSessionId() {
        for (Cookie cookie : OkGo.getInstance().getCookieJar().getCookieStore().getAllCookie()) {
            if (SESSION_COOKIE.equals(cookie.name())) {
                return cookie.value();
            }
        }
        return null;
    }

    /** Keeps a session id that a call outside this client got from the server at url. */
    public void setSessionId(String url, String sessionId) {
        HttpUrl httpUrl = HttpUrl.get(url);
        Cookie cookie = Cookie.parse(httpUrl, SESSION_COOKIE + "=" + sessionId + "; path=/");
        if (cookie != null) {
            OkGo.getInstance().getCookieJar().saveFromResponse(httpUrl, Collections.singletonList(cookie));
        }
    }
}
