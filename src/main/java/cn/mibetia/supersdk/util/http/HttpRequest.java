/*
 * Immutable holder of the target URL and body text that ParamEncoder.sendRequest reads, where a
 * null body is sent as an empty one.
 */
package cn.mibetia.supersdk.util.http;

// One POST to the SDK server: the URL and the (encrypted) text body.
public class HttpRequest {

    private final String url;
    private final String params;

    public HttpRequest(String url, String params) {
        this.url = url;
        this.params = params;
    }

    public String getUrl() {
        return url;
    }

    public String getParams() {
        return params;
    }
}
