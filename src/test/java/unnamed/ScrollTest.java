/*
 * Pins down Popup.clampScroll, whose positions run from 0 to total minus extent.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Popup.clampScroll(wrap, first, offset, extent, total), as the lists scroll and drag. */
public class ScrollTest {

    @Test
    public void clampsWrapsOnlyWithTheFlagAndKeepsTheFirstForNoOffset() {
        // 100 of content in a view of 40: positions 0..60
        assertEquals(24, Popup.clampScroll(false, 20, 4, 40, 100));
        assertEquals(16, Popup.clampScroll(true, 20, -4, 40, 100));
        // Without wrap, 58+4 = 62 is held at the limit 60.
        assertEquals(60, Popup.clampScroll(false, 58, 4, 40, 100));
        assertEquals(0, Popup.clampScroll(false, 2, -4, 40, 100));
        assertEquals(60, Popup.clampScroll(false, 60, 4, 40, 100));
        assertEquals(0, Popup.clampScroll(false, 0, -4, 40, 100));
        // Wrapping jumps only from an end already reached: 60+4 goes to 0 and 0-4 goes to 60, yet
        // 58+4 stops at 60.
        assertEquals(0, Popup.clampScroll(true, 60, 4, 40, 100));
        assertEquals(60, Popup.clampScroll(true, 0, -4, 40, 100));
        assertEquals(60, Popup.clampScroll(true, 58, 4, 40, 100));
        // An offset of 0 returns the first position unchanged, even with wrap set.
        assertEquals(20, Popup.clampScroll(true, 20, 0, 40, 100));
    }
}
