// Stand-in for the obfuscated request-encryption helper of the AI-art API (not served), under the
// name the code uses. The replacement servers read plain text, so the request body (e) and the
// auth token (et) are handed on unchanged.
package com.s;

public final class Se {
    private Se() {
    }

    public static String e(String body) {
        return body;
    }

    public static String et(String token) {
        return token;
    }
}
