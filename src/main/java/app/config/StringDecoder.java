/*
 * Decrypts strings through AdUtils.decryptBase64Des and remembers each non-empty result keyed by
 * its input.
 */
package app.config;

import android.text.TextUtils;

import app.ads.AdUtils;

import java.util.HashMap;
import java.util.Map;

public class StringDecoder {

    public static Map<String, String> cache = new HashMap<>();

    public static String decode(String param) {
        String cached = cache.get(param);
        // An absent or empty cached value falls through to decryption, so inputs that decrypt to
        // empty are decrypted again on every call.
        if (!TextUtils.isEmpty(cached)) {
            return cached;
        }

        String decoded = AdUtils.decryptBase64Des(param, "");
        if (!TextUtils.isEmpty(decoded)) {
            cache.put(param, decoded);
        }
        return decoded;
    }
}
