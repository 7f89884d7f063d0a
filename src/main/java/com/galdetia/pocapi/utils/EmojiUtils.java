package com.galdetia.pocapi.utils;

/**
 * Emoji (characters outside the Basic Multilingual Plane) are sent to the media server as "\\uXXXX"
 * escapes of their UTF-16 units, so servers that store only 3-byte UTF-8 keep them.
 */
public class EmojiUtils {

    public static String getString(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (Character.isSurrogate(c)) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
