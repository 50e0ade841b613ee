// Stand-in for kobjects' Base64 (shipped with ksoap2): hands on to java.util.Base64; decoding
// uses the MIME decoder, so line breaks in the text are skipped.
package org.kobjects.base64;

public class Base64 {

    public static String encode(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }

    public static byte[] decode(String text) {
        return java.util.Base64.getMimeDecoder().decode(text);
    }
}
