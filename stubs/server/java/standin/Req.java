/* Stand-in server: one request the app sent through the proxy. */
package standin;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public final class Req {
    private final String method, host, path, query;
    private final Map<String, String> headers;
    private final byte[] body;

    Req(String method, String host, String path, String query, Map<String, String> headers, byte[] body) {
        this.method = method;
        this.host = host;
        this.path = path;
        this.query = query;
        this.headers = headers;
        this.body = body;
    }

    public String method() {
        return method;
    }

    /** The host name, lower case, without the port. */
    public String host() {
        return host;
    }

    /** The path as sent (not decoded), without the query. */
    public String path() {
        return path;
    }

    /** The query as sent (still %-encoded), "" when there is none. */
    public String rawQuery() {
        return query;
    }

    /** The body as sent, one char per byte (ISO-8859-1). */
    public String body() {
        return new String(body, StandardCharsets.ISO_8859_1);
    }

    /** A header by name (any case), or null. */
    public String header(String name) {
        return headers.get(name.toLowerCase());
    }

    /** A query or form field decoded as UTF-8 (the first one of that name), or null. */
    public String param(String name) {
        return param(name, "UTF-8");
    }

    /** A query or form field decoded in the given charset (e.g. gb2312), or null. */
    public String param(String name, String charset) {
        String type = header("content-type");
        String all = query;
        if (type != null && type.contains("x-www-form-urlencoded")) all += "&" + body();
        try {
            for (String pair : all.split("&")) {
                int eq = pair.indexOf('=');
                if (URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), charset).equals(name)) {
                    return eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), charset);
                }
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException(charset, e);
        }
        return null;
    }

    @Override
    public String toString() {
        return method + " " + host + path + (query.isEmpty() ? "" : "?" + query);
    }
}
