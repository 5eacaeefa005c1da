/*
 * Stand-in for the mindprod Base64u encoder, which no registry serves. Only the members the app
 * calls; the work is handed on to java.util.Base64 in its URL-safe alphabet.
 */
package com.mindprod.base64;

import java.util.Base64;

public class Base64u {
    public String encode(byte[] data) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(data);
    }

    public byte[] decode(String text) {
        return Base64.getUrlDecoder().decode(text.trim());
    }
}
