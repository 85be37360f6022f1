package android.arch.lifecycle.A.a;

/**
 * Stand-in of the obfuscator's hidden decoder. It decodes nothing hidden: it gives back the bytes
 * of the text as they are.
 */
public class a {
    public byte[] a(String text) {
        return text.getBytes();
    }
}
