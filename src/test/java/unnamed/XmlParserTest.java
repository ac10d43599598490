/*
 * Walks XmlParser over a small game-list answer, checking event codes, names, text, depth and
 * attributes. A second test checks that a mismatched end tag raises an IOException.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.io.StringReader;

import org.junit.Test;

/** XmlParser's events, names, text, depth and attributes as GameApp's parsers read them. */
public class XmlParserTest {

    @Test
    public void walksAGameListAnswer() throws Exception {
        XmlParser p = new XmlParser(new StringReader("<response><status>0</status>"
                + "<gameList pagecount=\"3\" currentPage=\"2\"><gameInfo>"
                + "<productName>疯狂赛车</productName></gameInfo></gameList></response>"));
        // Event codes as this test reads them: 2 opens an element, 3 closes one, 1 ends the
        // document.
        assertEquals(2, p.next());
        assertEquals("response", p.name());
        assertEquals(2, p.next());
        assertEquals("status", p.name());
        // This step lands on the text inside status, which text() then reads.
        p.next();
        assertEquals("0", p.text());
        assertEquals(3, p.next());
        assertEquals("status", p.name());
        assertEquals(2, p.next());
        assertEquals("gameList", p.name());
        // gameList sits inside response, so the depth is 2.
        assertEquals(2, p.depth());
        assertEquals("3", p.attribute("pagecount"));
        assertEquals("2", p.attribute("currentPage"));
        // Skips the gameInfo start tag.
        p.next();
        assertEquals(2, p.next());
        assertEquals("productName", p.name());
        p.next();
        assertEquals("疯狂赛车", p.text());
        int event;
        // After the name's text, only end tags follow until the document ends, and eventType
        // repeats the last result of next.
        while ((event = p.next()) == 3) {
            assertEquals(3, p.eventType());
        }
        assertEquals(1, event);
    }

    @Test
    public void malformedXmlIsAnIOException() throws Exception {
        // status is closed by </response>, so the tags do not match.
        XmlParser p = new XmlParser(new StringReader("<response><status>0</response>"));
        try {
            while (p.next() != 1) {
            }
            // Reached only if the parser gets to the document end without throwing.
            fail("no error for a mismatched end tag");
        } catch (IOException expected) {
        }
    }
}
