/*
 * A reversible text codec: decrypt undoes encrypt exactly for any string, and no key is involved.
 */
package com.games.core;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Encoding of the request and reply text: Base64 of its UTF-8 bytes.
 */
public class CryptoUtils {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    public static String encrypt(String text) {
        // NO_WRAP keeps the output on one line with no line breaks added.
        return Base64.encodeToString(text.getBytes(UTF8), Base64.NO_WRAP);
    }

    public static String decrypt(String text) {
        return new String(Base64.decode(text, Base64.NO_WRAP), UTF8);
    }
}
