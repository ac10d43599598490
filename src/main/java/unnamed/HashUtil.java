package unnamed;

/**
 * Turns a digest into the lowercase hex text sent as X-OF-Signature.
 */
public final class HashUtil {

    public static String digest(byte[] hash) {
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < hash.length; i++) {
            text.append(Integer.toHexString((hash[i] & 0xFF) | 0x100).substring(1));
        }
        return text.toString();
    }
}
