/*
 * Tests Geometry's URL and string splitting, and UrlEncoder.encode against the JDK's URLEncoder.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.net.URLEncoder;

import org.junit.Test;

/** Splitting of image URLs and request parameters, and their URL encoding. */
public class UrlTest {

    @Test
    public void splitsUrlsAndStrings() {
        // The host keeps its port and the path keeps its query. A bare host gets the path "/", and
        // an https address gives null.
        assertArrayEquals(new String[] { "img.example.com:8080", "/img/a.png?x=1" },
                Geometry.splitUrl("http://img.example.com:8080/img/a.png?x=1"));
        assertArrayEquals(new String[] { "img.example.com", "/" }, Geometry.splitUrl("http://img.example.com"));
        assertNull(Geometry.splitUrl("https://img.example.com/a.png"));
        // Empty parts are kept at the start, between two separators and at the end, giving five
        // parts. A string with no separator is one part.
        assertArrayEquals(new String[] { "", "pageNo=1", "", "size=9", "" },
                Geometry.splitString("&pageNo=1&&size=9&", "&"));
        assertArrayEquals(new String[] { "pageNo=1" }, Geometry.splitString("pageNo=1", "&"));
    }

    @Test
    public void encodesLikeTheJdkExceptForTheEqualsSign() throws Exception {
        assertEquals("pageNo=1", UrlEncoder.encode("pageNo=1", "UTF-8"));
        // The text mixes an equals sign, Chinese, a space, characters the JDK leaves as they are
        // (._-*), ones it escapes (/~), and a surrogate pair that must become one four-byte UTF-8
        // character.
        String text = "name=疯狂 赛车a/b~*._-\uD83D\uDE00";
        // UrlEncoder must escape exactly as URLEncoder does, space as '+', except that '=' stays
        // as it is.
        assertEquals(URLEncoder.encode(text, "UTF-8").replace("%3D", "="),
                UrlEncoder.encode(text, "UTF-8"));
        // an unknown charset falls back to the default one (UTF-8 here) for every unsafe character
        assertEquals(UrlEncoder.encode(text, "UTF-8"), UrlEncoder.encode(text, "no-such-charset"));
    }
}
