/*
 * Sends one blocking HTTP request with HttpURLConnection and returns the response body as a
 * string, or null on any failure. The caller sets the public contentType and contentEncoding
 * fields before send, and afterwards errorMessage explains a null result. Only POST writes the
 * body, which can be gzip-compressed, and any status other than 200 counts as an error.
 */
package com.qiniu.droid.rtc.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Scanner;
import java.util.zip.GZIPOutputStream;

public final class HttpRequest {

    public String contentEncoding;
    public String contentType;
    public String errorMessage;
    private final String method;
    private final String url;
    private final String body;
    private int errorCode;

    public HttpRequest(String method, String url, String body) {
        this.method = method;
        this.url = url;
        this.body = body;
    }

    /**
     * Runs on the calling thread and can block for the 3000 ms connect timeout plus 3000 ms per
     * read, so it belongs off the main thread.
     */
    public String send(boolean gzip) {
        String response = null;
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(this.url);
            urlConnection = (HttpURLConnection) url.openConnection();
            byte[] bytes = new byte[0];
            if (body != null) {
                // The body is encoded as UTF-8. A null body leaves an empty array, so nothing is
                // written.
                bytes = body.getBytes("UTF-8");
            }
            urlConnection.setRequestMethod(method);
            urlConnection.setUseCaches(false);
            urlConnection.setDoInput(true);
            urlConnection.setConnectTimeout(3000);
            urlConnection.setReadTimeout(3000);
            boolean hasOutput = false;
            if (method.equals("POST")) {
                hasOutput = true;
                urlConnection.setDoOutput(true);
                // Fixed-length mode needs the exact byte count up front. That count is known only
                // for the uncompressed body, because gzip output has a different length, so the
                // gzip case uses the connection's default streaming.
                if (gzip == false) {
                    urlConnection.setFixedLengthStreamingMode(bytes.length);
                }
            }

            if (contentType == null) {
                urlConnection.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
            } else {
                urlConnection.setRequestProperty("Content-Type", contentType);
            }
            if (contentEncoding != null) {
                urlConnection.setRequestProperty("Content-Encoding", contentEncoding);
            }
            // GET and other methods never write a body, even when one was given. A POST with an
            // empty body opens no output stream.
            if (hasOutput && bytes.length > 0) {
                OutputStream outputStream = urlConnection.getOutputStream();
                if (gzip) {
                    // Compresses into memory first, so the whole gzip stream goes out in one
                    // write, including the trailer that close writes.
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    GZIPOutputStream gzipOutputStream = new GZIPOutputStream(bos);
                    gzipOutputStream.write(bytes);
                    gzipOutputStream.close();
                    outputStream.write(bos.toByteArray());
                } else {
                    outputStream.write(bytes);
                }
                outputStream.flush();
                outputStream.close();
            }
            int responseCode = urlConnection.getResponseCode();
            // Only exactly 200 counts as success. Other 2xx codes, such as 204, take the error
            // path.
            if (responseCode == 200) {
                errorCode = 0;
                InputStream inputStream = urlConnection.getInputStream();
                String text = readStream(inputStream);
                inputStream.close();
                response = text;
            } else {
                String text;
                InputStream errorStream = urlConnection.getErrorStream();
                if (errorStream != null) {
                    text = readStream(errorStream);
                    errorStream.close();
                } else {
                    text = "NO ERROR RESPONSE FOR " + this.url;
                }

                // Each failure path sets its own errorCode: this value for a non-200 status, and
                // separate ones below for a timeout and for other I/O errors.
                errorCode = 20107;
                errorMessage = text;
                Logger.error("sendHttpMessage: response code = " + responseCode + ", response = " + text);
            }
        } catch (SocketTimeoutException e) {
            errorCode = 20105;
            errorMessage = e.getMessage() + " to " + url;
            Logger.error("SocketTimeoutException: " + e.getMessage() + " to " + url);
        } catch (IOException e) {
            errorCode = 20106;
            errorMessage = e.getMessage();
            Logger.error("IOException: " + e.getMessage());
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }

        return response;
    }

    /**
     * The \A delimiter matches only at the start of input, so the single token is the whole
     * stream. An empty stream gives "".
     */
    private static String readStream(InputStream inputStream) {
        Scanner scanner = new Scanner(inputStream).useDelimiter("\\A");
        if (scanner.hasNext()) {
            return scanner.next();
        }

        return "";
    }
}
