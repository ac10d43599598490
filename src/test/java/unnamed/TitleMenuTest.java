package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 1: the blinking title, then the main menu whose left/right keys cycle its entries. */
public class TitleMenuTest {

    @Test
    public void anyKeyOpensTheMenuAndLeftRightCycleIt() throws Exception {
        Phone.start("unnamed.GameMIDlet");
        assertTrue(Phone.waitFor(() -> Phone.current() instanceof FishingGame, 5000));
        MainMenu2 menu = Phone.game().textRenderer;
        assertFalse((Boolean) Phone.get(menu, "started"));
        Phone.press(Phone.FIRE);
        assertTrue((Boolean) Phone.get(menu, "started"));
        assertEquals(0, Phone.get(menu, "selectedIndex"));
        Phone.press(Phone.RIGHT);
        assertEquals(1, Phone.get(menu, "selectedIndex"));
        Phone.sleep(300);
        Phone.press(Phone.LEFT);
        Phone.sleep(300);
        Phone.press(Phone.LEFT);
        // 8 entries with 更多游戏: left from the first wraps to 退出游戏
        assertEquals(7, Phone.get(menu, "selectedIndex"));
    }
}
