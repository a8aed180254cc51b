package com.valvovia.tsal.net;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Points the app's fixed server URLs (hosts under .example) at the base URL set in the system
 * property tsal.api.base (e.g. http://127.0.0.1:8089), keeping path and query. Unset, every URL
 * stays as written. Used by DataHelper's queue, and by anything else that opens a server URL.
 */
public final class ApiBase {
    public static final String PROPERTY = "tsal.api.base";
    private static final Pattern HOST = Pattern.compile("^https?://[A-Za-z0-9.-]+\\.example(:\\d+)?(?=[/?#]|$)");

    private ApiBase() {
    }

    public static String rewrite(String url) {
        String base = System.getProperty(PROPERTY);
        if (url == null || base == null || base.isEmpty()) {
            return url;
        }
        Matcher matcher = HOST.matcher(url);
        return matcher.find() ? base.replaceAll("/+$", "") + url.substring(matcher.end()) : url;
    }
}
