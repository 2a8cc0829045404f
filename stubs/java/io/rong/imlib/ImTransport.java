// Stand-in for RongCloud IMLib (vendor SDK, not served): the link to the IM relay of the backend stand-in
// (POST form fields with the IM token in "token"; the server's envelope {"code":200,"message":..,"data":..} back).
package io.rong.imlib;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

final class ImTransport {
    final String baseUrl;
    final String token;
    final int timeoutMs;

    ImTransport(String baseUrl, String token, int timeoutMs) {
        this.baseUrl = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
        this.token = token;
        this.timeoutMs = timeoutMs;
    }

    JSONObject post(String path, Map<String, String> form) throws IOException {
        StringBuilder body = new StringBuilder("token=").append(URLEncoder.encode(token, "UTF-8"));
        for (Map.Entry<String, String> e : form.entrySet()) {
            if (e.getValue() != null) {
                body.append('&').append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
        }
        return exchange(path, "application/x-www-form-urlencoded", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** Uploads a file: im/uploadToken issues an upload token and key, the server's upload stores the bytes. */
    String upload(File file) throws IOException {
        byte[] bytes;
        try (InputStream in = new FileInputStream(file)) {
            bytes = readAll(in);
        }
        JSONObject r = post("im/uploadToken", java.util.Collections.singletonMap("name", file.getName()));
        JSONObject data = r.optJSONObject("data");
        if (r.optInt("code", -1) != 200 || data == null) {
            throw new IOException("upload refused: " + r.optString("message"));
        }
        String path = "upload?token=" + URLEncoder.encode(data.optString("token"), "UTF-8")
                + "&key=" + URLEncoder.encode(data.optString("key"), "UTF-8");
        String url = exchange(path, "application/octet-stream", bytes).optString("url");
        if (url.isEmpty()) {
            throw new IOException("upload answered no url");
        }
        return url;
    }

    private JSONObject exchange(String path, String type, byte[] body) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(baseUrl + path).openConnection();
        try {
            c.setConnectTimeout(timeoutMs);
            c.setReadTimeout(timeoutMs);
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", type);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body);
            }
            int code = c.getResponseCode();
            InputStream in = code >= 400 ? c.getErrorStream() : c.getInputStream();
            String text = in == null ? "" : new String(readAll(in), StandardCharsets.UTF_8);
            if (code >= 400) {
                throw new IOException("HTTP " + code + " " + path + " " + text);
            }
            return new JSONObject(text);
        } catch (JSONException e) {
            throw new IOException("bad answer from " + path, e);
        } finally {
            c.disconnect();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
