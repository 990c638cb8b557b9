package com.google.mlkit.nl.languageid;

/**
 * Has no members. Its type appears only as the third constructor parameter of b_2.
 */
public final class c_2 {
}
