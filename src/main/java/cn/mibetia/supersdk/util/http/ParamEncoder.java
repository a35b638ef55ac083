/*
 * Builds form-style parameter text and posts text bodies over HttpURLConnection. encode produces
 * the parameter string, and sendRequest writes an HttpRequest's body, then returns the reply body
 * or throws.
 */
package cn.mibetia.supersdk.util.http;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

import cn.mibetia.supersdk.util.FileUtils;

// Form text: keys sorted, k=URLEncoder.encode(v,"UTF-8") (raw v when encode is false, null as ""), joined by &; sent as a UTF-8 POST body, the reply body read as UTF-8.
public class ParamEncoder {

    private static final int CONNECT_TIMEOUT = 15000;
    private static final int READ_TIMEOUT = 30000;

    public static String encode(Map<String, String> params, boolean encode) throws UnsupportedEncodingException {
        StringBuilder builder = new StringBuilder();
        // Copying into a TreeMap orders keys by String.compareTo, so the same map always gives the
        // same text; for example {b="x y", a=null} with encode true gives a=&b=x+y. A null key
        // makes this copy throw NullPointerException.
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            String value = entry.getValue() == null ? "" : entry.getValue();
            if (builder.length() > 0) {
                builder.append('&');
            }
            // Keys are appended unchanged; only values go through URLEncoder.
            builder.append(entry.getKey()).append('=').append(encode ? URLEncoder.encode(value, "UTF-8") : value);
        }
        return builder.toString();
    }

    public static String sendRequest(HttpRequest request) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(CONNECT_TIMEOUT);
            connection.setReadTimeout(READ_TIMEOUT);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "text/plain; charset=UTF-8");
            byte[] body = (request.getParams() == null ? "" : request.getParams()).getBytes("UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(body);
            out.close();
            int code = connection.getResponseCode();
            // Only 200 counts as success; other 2xx codes throw too, and no reply body is read for
            // them.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " from " + request.getUrl());
            }
            InputStream in = connection.getInputStream();
            try {
                // The text FileUtils.read gathers becomes the result, and the stream is closed
                // even when reading fails.
                return FileUtils.read(in, "UTF-8").toString();
            } finally {
                in.close();
            }
        } finally {
            connection.disconnect();
        }
    }
}
