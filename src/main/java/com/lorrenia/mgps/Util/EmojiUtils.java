/*
 * Reports whether text holds any code point above U+FFFF or in the range 0x2600 to 0x27BF; null
 * returns false.
 */
package com.lorrenia.mgps.Util;

/** Detects emoji in user text. */
public final class EmojiUtils {

    public static boolean containsEmoji(String text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            if (Character.isSupplementaryCodePoint(cp) || cp >= 0x2600 && cp <= 0x27BF) {
                return true;
            }
            // Stepping by charCount reads a surrogate pair once, as one code point.
            i += Character.charCount(cp);
        }
        return false;
    }
}
