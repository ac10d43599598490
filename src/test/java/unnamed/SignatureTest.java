/*
 * Checks the project's HMAC-SHA1 signing and its Sha1 class against the JDK's Mac and
 * MessageDigest. Both results pass through HashUtil.digest, which must give the same lowercase hex
 * as jdkHmac.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.security.MessageDigest;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;

/** The X-OF-Signature: HMAC-SHA1 on the project's own Sha1, as lowercase hex. */
public class SignatureTest {

    /**
     * Reference signature: the JDK's HMAC-SHA1 over UTF-8 bytes, each byte written as two
     * lowercase hex digits.
     */
    private static String jdkHmac(String data, String key) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA1"));
        StringBuilder hex = new StringBuilder();
        for (byte b : mac.doFinal(data.getBytes("UTF-8"))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    @Test
    public void hmacSignMatchesTheJdk() throws Exception {
        // A 70-character key is longer than SHA-1's 64-byte block, so HMAC must hash the key
        // first.
        String longKey = new String(new char[70]).replace('\0', 'k');
        // The cases also cover an empty message and Chinese text, which must be signed as its
        // UTF-8 bytes.
        String[][] cases = {
            { "login+secret+GET+pageNo=1", "secret&" },
            { "login+secret+GET+", longKey },
            { "", "secret&" },
            { "疯狂赛车+GET+", "secret&" },
        };
        for (String[] c : cases) {
            assertEquals(c[0] + " / " + c[1], jdkHmac(c[0], c[1]),
                    HashUtil.digest(XmlParser.hmacSign(c[0], c[1])));
        }
    }

    @Test
    public void sha1MatchesTheJdkAroundThePaddingEdges() throws Exception {
        Sha1 sha1 = new Sha1();
        // SHA-1 padding adds 0x80 and an 8-byte length. So 55 bytes is the most that fits one
        // 64-byte block, 56 needs two, and 119/120 cross the same edge one block later.
        for (int length : new int[] { 0, 55, 56, 63, 64, 65, 119, 120 }) {
            byte[] data = new byte[length];
            for (int i = 0; i < length; i++) {
                // Values start at 0x80 and step by 7, mixing negative and positive Java bytes.
                data[i] = (byte) (i * 7 + 0x80);
            }
            assertEquals("length " + length,
                    HashUtil.digest(MessageDigest.getInstance("SHA-1").digest(data)),
                    HashUtil.digest(sha1.digest(data)));
        }
    }
}
