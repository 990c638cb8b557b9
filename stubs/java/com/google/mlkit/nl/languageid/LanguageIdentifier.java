/** Stand-in for ML Kit's language identifier client (not served here); no caller asks it anything yet. */
package com.google.mlkit.nl.languageid;

public interface LanguageIdentifier {
}
