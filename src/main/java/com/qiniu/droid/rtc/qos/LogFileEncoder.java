/*
 * Reads a log file into a one-element JSON array holding the file name, its full text and its
 * last-modified time, for upload. A single shared instance owns a PandoraToken. refreshToken
 * fetches that token over HTTP, then stores the returned "token" field and the time it was
 * fetched.
 */
package com.qiniu.droid.rtc.qos;

import com.qiniu.droid.rtc.util.HttpRequest;
import com.qiniu.droid.rtc.util.JsonUtils;
import com.qiniu.droid.rtc.util.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LogFileEncoder {
    public PandoraToken tokenHolder;

    private static LogFileEncoder instance;

    /**
     * Creates the shared instance on the first call; every later call returns that same object.
     */
    public static LogFileEncoder getInstance() {
        if (instance == null) {
            instance = new LogFileEncoder();
        }
        return instance;
    }

    /**
     * The optional method text goes before the file's lines, and each line gets a trailing '\n'. A
     * read failure is only logged, so whatever text was gathered is still used. The result is null
     * only when both sources are empty. For example, a null method with an empty file returns
     * null, but an unreadable file with method "x" returns an array whose raw is "x".
     */
    public static String readLogFile(File file, String method) {
        StringBuilder total = new StringBuilder();

        if (method != null) {
            total.append(method);
        }

        BufferedReader r = null;
        try {
            r = new BufferedReader(new FileReader(file));
            String line;
            while ((line = r.readLine()) != null) {
                total.append(line).append('\n');
            }
        }
        catch (IOException e) {
            Logger.error("Error on reading file");
        }
        finally {
            if (r != null) {
                try {
                    r.close();
                } catch (IOException ignored) {
                }
            }
        }
        if (total.toString().length() == 0)
            return null;

        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObj = new JSONObject();
        JsonUtils.putJson(jsonObj, "origin", file.getName());
        JsonUtils.putJson(jsonObj, "raw", total.toString());
        // lastModified gives milliseconds since the epoch, so timestamp is a number and not a
        // formatted string.
        JsonUtils.putJson(jsonObj, "timestamp", file.lastModified());
        jsonArray.put(jsonObj);
        return jsonArray.toString();
    }

    protected LogFileEncoder() {
        this.tokenHolder = new PandoraToken();
    }

    public final class PandoraToken {
        public String token;
        /**
         * Twenty minutes in milliseconds: 20 * 60 * 1000 = 1,200,000.
         */
        final long lifetimeMs = 20 * 60 * 1000;
        long fetchedAt;

        private PandoraToken() {
            // fetchedAt starts at construction time, before any token has been fetched.
            fetchedAt = System.currentTimeMillis();
        }

        /**
         * Sends a GET request. A null response leaves token and fetchedAt unchanged. A response
         * that is not valid JSON is logged, and the old values are kept. When the "token" key is
         * absent, optString yields an empty string, and fetchedAt is still updated.
         */
        public final void refreshToken() {
            String url = "https://api.example/shortvideo/log/token";
            HttpRequest req;
            req = new HttpRequest("GET", url, null);

            try {
                String ret = req.send(false);

                if (ret != null) {
                    JSONObject jobj = new JSONObject(ret);

                    token = jobj.optString("token");
                    fetchedAt = System.currentTimeMillis();
                }

            }
            catch (JSONException e) {
                Logger.error("GET token error:" + e.toString());
                return;
            }
        }
    }
}
