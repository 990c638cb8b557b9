/** Stand-in for ML Kit's language identifier (not served here): it keeps its options and runs no model. */
package com.google.mlkit.nl.languageid.internal;

import com.google.mlkit.nl.languageid.LanguageIdentifier;
import com.google.mlkit.nl.languageid.b_2;

public class LanguageIdentifierImpl implements LanguageIdentifier {
    private final b_2 options;

    private LanguageIdentifierImpl(b_2 options) {
        this.options = options;
    }

    /** The factory that the model context hands out. */
    public static class a {
        public LanguageIdentifier a(b_2 options) {
            return new LanguageIdentifierImpl(options);
        }
    }
}
