// Part of the backend stand-in for the app's own server: what the areas share (answer codes, handler, request).
package com.caltebex.sns.server;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What the areas share: the answer codes, the handler type, the error a handler throws and the
 * request as a handler sees it (form fields, the signed-in user, the state).
 */
public final class Api {

    public static final int OK = 200;
    public static final int BAD = 400;
    public static final int UNAUTHORIZED = 401;
    public static final int NOT_FOUND = 404;
    public static final int FAILED = 500;

    private Api() {
    }

    /** An ordered JSON object from key, value, key, value... */
    public static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    /** One endpoint: returns the envelope's data (any Gson-serializable value, null for none). */
    public interface Handler {
        Object handle(Req req) throws ApiError;
    }

    /** Answered as the envelope {"code": code, "message": message}. */
    public static class ApiError extends Exception {
        private static final long serialVersionUID = 1L;
        public final int code;

        public ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    public static final class Req {
        public final String path;
        public final Map<String, String> form;
        /** The user the "token" header names; null on open endpoints called without one. */
        public final User user;
        public final String token;
        public final State state;

        Req(String path, Map<String, String> form, User user, String token, State state) {
            this.path = path;
            this.form = form;
            this.user = user;
            this.token = token;
            this.state = state;
        }

        /** The field, or null when absent or blank. */
        public String str(String name) {
            String v = form.get(name);
            return v == null || v.trim().isEmpty() ? null : v.trim();
        }

        public String need(String name) throws ApiError {
            String v = str(name);
            if (v == null) {
                throw new ApiError(BAD, "参数错误：" + name);
            }
            return v;
        }

        public int num(String name, int def) throws ApiError {
            String v = str(name);
            if (v == null) {
                return def;
            }
            try {
                return Integer.parseInt(v);
            } catch (NumberFormatException e) {
                throw new ApiError(BAD, "参数错误：" + name);
            }
        }
    }
}
