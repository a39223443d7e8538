package app.prefs;

import okhttp3.HttpUrl;

/**
 * Adds query parameters to a URL.
 */
public class UrlBuilder {

    private HttpUrl.Builder builder;

    public void parse(String url) {
        HttpUrl parsed = url == null ? null : HttpUrl.parse(url);
        builder = parsed == null ? null : parsed.newBuilder();
    }

    public void addParam(String name, String value) {
        if (builder != null) {
            builder.addQueryParameter(name, value);
        }
    }

    @Override
    public String toString() {
        return builder == null ? "" : builder.build().toString();
    }
}
