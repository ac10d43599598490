/*
 * Wraps kXML's pull parser so that a failure in setInput, next or getEventType reaches callers
 * only as an IOException with the original message, while the readers for name, text, depth and
 * attributes pass straight through. Callers build one parser per Reader and step it with next(). A
 * static helper computes the HMAC-SHA1 used to sign requests.
 */
package unnamed;

import java.io.IOException;
import java.io.Reader;

import org.kxml2.io.KXmlParser;

/**
 * Pull parser over kXML for the game-center answers. Event numbers are XmlPullParser's: 1 end of
 * document, 2 start tag, 3 end tag. Parse errors come out as IOException.
 */
public final class XmlParser {

    private KXmlParser parser = new KXmlParser();

    public XmlParser(Reader reader) throws IOException {
        try {
            parser.setInput(reader);
        } catch (Exception ex) {
            // Only the message survives; the original exception type and its stack trace are
            // dropped.
            throw new IOException(ex.getMessage());
        }
    }

    public int next() throws IOException {
        try {
            return parser.next();
        } catch (Exception ex) {
            throw new IOException(ex.getMessage());
        }
    }

    public int eventType() throws IOException {
        try {
            return parser.getEventType();
        } catch (Exception ex) {
            throw new IOException(ex.getMessage());
        }
    }

    public String name() {
        return parser.getName();
    }

    public String text() {
        return parser.getText();
    }

    public int depth() {
        return parser.getDepth();
    }

    public String attribute(String name) {
        // A null namespace matches the attribute by its name alone; an absent attribute gives
        // null.
        return parser.getAttributeValue(null, name);
    }

    /**
     * HMAC-SHA1 of data under key, both taken as UTF-8, on the project's own Sha1.
     */
    public static byte[] hmacSign(String data, String key) {
        try {
            Sha1 sha1 = new Sha1();
            byte[] keyBytes = key.getBytes("UTF-8");
            // Keys longer than SHA-1's 64-byte block are first hashed to 20 bytes; shorter keys
            // are padded with zeros by the loop below.
            if (keyBytes.length > 64) {
                keyBytes = sha1.digest(keyBytes);
            }
            byte[] dataBytes = data.getBytes("UTF-8");
            // inner is (key XOR 0x36) followed by data, and outer is (key XOR 0x5c) followed by
            // the 20-byte SHA-1 of inner.
            byte[] inner = new byte[64 + dataBytes.length];
            byte[] outer = new byte[64 + 20];
            for (int i = 0; i < 64; i++) {
                int k = i < keyBytes.length ? keyBytes[i] : 0;
                inner[i] = (byte) (k ^ 0x36);
                outer[i] = (byte) (k ^ 0x5c);
            }
            System.arraycopy(dataBytes, 0, inner, 64, dataBytes.length);
            System.arraycopy(sha1.digest(inner), 0, outer, 64, 20);
            return sha1.digest(outer);
        } catch (Exception ex) {
            // Any failure, including an unsupported encoding, is rethrown unchecked with its
            // message.
            throw new RuntimeException(ex.getMessage());
        }
    }
}
