package com.belrania.meet.utils;

import java.nio.charset.StandardCharsets;

/**
 * Conversions for the hub frames. Hex text is upper case, two digits a byte.
 */
public class ByteUtils {

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    /** "1F2C" to {0x1F, 0x2C}; an odd count gets a leading 0 ("6" to {0x06}, "106" to {0x01, 0x06}). */
    public static byte[] hexStringToBytes(String hexString) {
        String hex = hexString.toUpperCase();
        if (hex.length() % 2 != 0) {
            hex = "0" + hex;
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }

    /** The UTF-8 bytes of a text. */
    public static byte[] stringTobytes(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    /** {0x1F, 0x2C} to "1F2C". */
    public static String bytesToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(HEX[(b >> 4) & 0x0F]).append(HEX[b & 0x0F]);
        }
        return sb.toString();
    }

    /** UTF-8 bytes (e.g. the hub's MAC as 12 ASCII characters) to text. */
    public static String bytesToString(byte[] bytes) {
        return new String(bytes, StandardCharsets.UTF_8);
    }

    /** Hex of UTF-8 bytes to text: "4D454554" to "MEET". */
    public static String hexStringToString(String hexString) {
        return bytesToString(hexStringToBytes(hexString));
    }
}
