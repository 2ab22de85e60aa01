/*
 * Stand-in for the UC server, which these machines do not have: a small HTTP server on 127.0.0.1
 * that answers the /ucSession/msg/linkMe/ calls from a JSON data file (sessions, types, messages)
 * and keeps, per session, the message types reported viewed. An unknown session gets code 602.
 * Run: mvn -q compile exec:java -Dexec.mainClass=com.sysaren.linkme.stubs.UcServer -Dexec.args="8089 stubs/uc-data.json"
 */
package com.sysaren.linkme.stubs;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class UcServer implements HttpHandler {
    private static final Gson GSON = new Gson();

    /** The data file. */
    static class Data {
        List<String> sessions = new ArrayList<>();
        List<Type> types = new ArrayList<>();
        List<Msg> messages = new ArrayList<>();
    }

    static class Type {
        int id;
        String typeCode;
        String typeName;
    }

    static class Msg {
        int id;
        int typeId;
        String tempLabe;
        String title;
        String description;
        String url;
        String picUrl;
        long msgTime;
    }

    private final Data data;
    private final Map<String, Set<Integer>> viewed = new ConcurrentHashMap<>();

    private UcServer(Data data) {
        this.data = data;
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), args[1]);
        System.out.println("UC server replacement on http://127.0.0.1:" + args[0] + " with " + args[1]);
    }

    /**
     * Starts the server on 127.0.0.1; port 0 takes a free port.
     */
    public static HttpServer start(int port, String dataFile) throws IOException {
        Data data;
        try (Reader reader = new InputStreamReader(new FileInputStream(dataFile), "UTF-8")) {
            data = GSON.fromJson(reader, Data.class);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/ucSession/msg/linkMe/", new UcServer(data));
        server.start();
        return server;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = readForm(exchange.getRequestBody());
        String session = form.get("jsessionid");
        String call = exchange.getRequestURI().getPath().substring("/ucSession/msg/linkMe/".length());
        boolean known = session != null && data.sessions.contains(session);
        Map<String, Object> body = new HashMap<>();
        if (!known) {
            body = null;
        } else if ("getMeRedPoint".equals(call)) {
            String show = "N";
            for (Type type : data.types) {
                if ("Y".equals(showRedPoint(session, type.id))) {
                    show = "Y";
                }
            }
            body.put("isShowRedPoint", show);
        } else if ("getMsgTypeList".equals(call)) {
            List<Map<String, Object>> typeLst = new ArrayList<>();
            for (Type type : data.types) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("id", type.id);
                item.put("typeCode", type.typeCode);
                item.put("typeName", type.typeName);
                item.put("isShowRedPoint", showRedPoint(session, type.id));
                typeLst.add(item);
            }
            body.put("typeLst", typeLst);
        } else if ("userQueryMsg".equals(call)) {
            viewedTypes(session).add(Integer.parseInt(form.get("msgTypeId")));
            body = null;
        } else if ("getMsgList".equals(call)) {
            String timestamp = form.get("timestamp");
            long before = timestamp == null || timestamp.isEmpty() ? Long.MAX_VALUE : Long.parseLong(timestamp);
            List<Msg> msgList = new ArrayList<>();
            for (Msg msg : messagesOf(Integer.parseInt(form.get("msgTypeId")))) {
                if (msg.msgTime < before) {
                    msgList.add(msg);
                }
            }
            Collections.sort(msgList, new Comparator<Msg>() {
                @Override
                public int compare(Msg a, Msg b) {
                    return Long.compare(b.msgTime, a.msgTime);
                }
            });
            body.put("msgList", msgList);
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        Map<String, Object> reply = new HashMap<>();
        reply.put("code", known ? "200" : "602");
        reply.put("data", body);
        byte[] bytes = GSON.toJson(reply).getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** "Y" while the type has messages that the session has not reported viewed. */
    private String showRedPoint(String session, int typeId) {
        return !messagesOf(typeId).isEmpty() && !viewedTypes(session).contains(typeId) ? "Y" : "N";
    }

    private List<Msg> messagesOf(int typeId) {
        List<Msg> messages = new ArrayList<>();
        for (Msg msg : data.messages) {
            if (msg.typeId == typeId) {
                messages.add(msg);
            }
        }
        return messages;
    }

    private Set<Integer> viewedTypes(String session) {
        viewed.putIfAbsent(session, Collections.newSetFromMap(new ConcurrentHashMap<Integer, Boolean>()));
        return viewed.get(session);
    }

    private static Map<String, String> readForm(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        Map<String, String> form = new HashMap<>();
        for (String pair : bytes.toString("UTF-8").split("&")) {
            String[] keyValue = pair.split("=", 2);
            if (keyValue.length == 2) {
                form.put(URLDecoder.decode(keyValue[0], "UTF-8"), URLDecoder.decode(keyValue[1], "UTF-8"));
            }
        }
        return form;
    }
}
