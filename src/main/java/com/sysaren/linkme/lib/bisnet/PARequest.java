package com.sysaren.linkme.lib.bisnet;

import com.google.gson.Gson;
import com.sysaren.linkme.immutable.log.Lg;
import com.sysaren.linkme.lib.net.BaseStatus;
import com.sysaren.linkme.lib.net.IRequestCallBack;
import com.sysaren.linkme.lib.net.RequestParameter;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * One server call: the request's RequestParameter fields go out as a form, and the JSON reply is
 * parsed into the response class T.
 */
public abstract class PARequest<T> {
    private static final Gson GSON = new Gson();

    private final Class<T> responseClass;
    private final IRequestCallBack<T> responseCallBack;

    public PARequest(Class<T> responseClass, IRequestCallBack<T> responseCallBack) {
        this.responseClass = responseClass;
        this.responseCallBack = responseCallBack;
    }

    protected abstract String getReqUrl();

    protected abstract String getReqMethod();

    /**
     * Sends the request on the caller's thread and calls the callback once: with the parsed reply,
     * or with a failed status and null when the server cannot be reached, answers other than 200
     * or sends a body that does not parse.
     */
    public void exec() {
        // Stays unassigned on the failure path, which returns early.
        T response;
        try {
            response = send();
        } catch (Exception e) {
            Lg.e("request failed: " + getReqUrl(), e);
            responseCallBack.onResponse(new BaseStatus(e), null);
            return;
        }
        // An empty body parses to null, which arrives here with a successful status.
        responseCallBack.onResponse(new BaseStatus(null), response);
    }

    private T send() throws IOException, IllegalAccessException {
        StringBuilder form = new StringBuilder();
        // getFields gives only public fields, inherited ones too, in no fixed order, so parameters
        // must be public and their order in the form is not defined.
        for (Field field : getClass().getFields()) {
            Object value = field.get(this);
            // A field with a null value is left out of the form, not sent empty.
            if (field.isAnnotationPresent(RequestParameter.class) && value != null) {
                // Pairs are joined by "&"; e.g. fields a = "x y" and b = 2 give a=x+y&b=2.
                form.append(form.length() > 0 ? "&" : "").append(URLEncoder.encode(field.getName(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(String.valueOf(value), "UTF-8"));
            }
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(getReqUrl()).openConnection();
        try {
            connection.setRequestMethod(getReqMethod());
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes("UTF-8"));
            }
            // Any status but 200 is a failure, other 2xx codes included.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " from " + getReqUrl());
            }
            try (Reader reader = new InputStreamReader(connection.getInputStream(), "UTF-8")) {
                return GSON.fromJson(reader, responseClass);
            }
        } finally {
            // Runs on every path, failures included.
            connection.disconnect();
        }
    }
}
