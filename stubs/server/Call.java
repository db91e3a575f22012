// Part of the stand-in for the app's own server (see StandInServer): one request as a path sees it.
package server;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A request: its path parts, query and form fields, uploaded files, and the caller's session and
 * signed-in member.
 */
public final class Call {
    /** An uploaded file part. */
    public static final class Part {
        public String name;
        public String filename;
        public String type;
        public byte[] data;
    }

    final StandInServer server;
    final HttpExchange ex;
    final Map<String, String> pathParams;
    private final Map<String, String> params = new HashMap<>();
    private final Map<String, List<Part>> files = new HashMap<>();
    StandInServer.Session session;
    boolean sendCookie;

    Call(StandInServer server, HttpExchange ex, Map<String, String> pathParams, StandInServer.Session session) throws IOException {
        this.server = server;
        this.ex = ex;
        this.pathParams = pathParams;
        this.session = session;
        parseForm(ex.getRequestURI().getRawQuery());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
        } else if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(type, readAll(ex.getRequestBody()));
        }
    }

    public String path(String name) {
        return pathParams.get(name);
    }

    public long pathLong(String name) {
        return Long.parseLong(pathParams.get(name));
    }

    /** A query or form field, or null. */
    public String param(String name) {
        return params.get(name);
    }

    public Part file(String name) {
        List<Part> l = files.get(name);
        return l == null || l.isEmpty() ? null : l.get(0);
    }

    public List<Part> files(String name) {
        List<Part> l = files.get(name);
        return l == null ? Collections.<Part>emptyList() : l;
    }

    public String header(String name) {
        return ex.getRequestHeaders().getFirst(name);
    }

    /** The caller's session, made (and sent as the JSESSIONID cookie) when it had none. */
    public StandInServer.Session session() {
        if (session == null) {
            session = server.sessions.create();
            sendCookie = true;
        }
        return session;
    }

    /** The member signed in on this session, or null. */
    public JSONObject member() {
        Long id = session == null ? null : session.memberId;
        return id == null ? null : state(Members.class).get(id);
    }

    /** Signs the member in on this session and sends its cookie again. */
    public void signIn(JSONObject member) {
        session().memberId = member.getLong("id");
        sendCookie = true;
    }

    public void signOut() {
        if (session != null) server.sessions.remove(session.id);
    }

    /** The shared state holder of that class (one per server). */
    public <T> T state(Class<T> type) {
        return server.state.of(type);
    }

    private void parseForm(String s) throws UnsupportedEncodingException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            if (i <= 0) continue;
            params.put(URLDecoder.decode(pair.substring(0, i), "utf-8"), URLDecoder.decode(pair.substring(i + 1), "utf-8"));
        }
    }

    private void parseMultipart(String type, byte[] body) {
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int at = text.indexOf(boundary);
        while (at >= 0) {
            int start = at + boundary.length();
            if (text.startsWith("--", start)) break;
            int headEnd = text.indexOf("\r\n\r\n", start);
            int next = text.indexOf("\r\n" + boundary, headEnd);
            if (headEnd < 0 || next < 0) break;
            Part p = new Part();
            for (String line : text.substring(start, headEnd).split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    p.name = attribute(line, "name");
                    p.filename = attribute(line, "filename");
                } else if (lower.startsWith("content-type:")) {
                    p.type = line.substring(13).trim();
                }
            }
            byte[] data = new byte[next - headEnd - 4];
            System.arraycopy(body, headEnd + 4, data, 0, data.length);
            if (p.filename == null) {
                params.put(p.name, new String(data, StandardCharsets.UTF_8));
            } else {
                p.data = data;
                List<Part> l = files.get(p.name);
                if (l == null) files.put(p.name, l = new ArrayList<>());
                l.add(p);
            }
            at = next + 2;
        }
    }

    private static String attribute(String header, String name) {
        int i = header.indexOf("; " + name + "=\"");
        if (i < 0) return null;
        int from = i + name.length() + 4;
        return header.substring(from, header.indexOf('"', from));
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
