package com.google.mlkit.nl.languageid;

/**
 * Has no members. Its type appears only as the third constructor parameter of LanguageIdentificationOptions.
 */
public final class c_2 {
}
