package android.arch.lifecycle.B.a;

/**
 * Stand-in of the string obfuscator's helper. The hidden strings were stripped from the sources
 * (every call passes an empty array), so there is nothing to decode: it gives back an empty string.
 */
public class NPStringFogPlus {
    public static String decode(byte[] data) {
        return "";
    }
}
