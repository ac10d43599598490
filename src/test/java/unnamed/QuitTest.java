package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 9: 退出游戏 asks; 返回 keeps the game, 确定 ends it without opening any address. */
public class QuitTest {

    @Test
    public void quitAsksThenEndsTheGame() throws Exception {
        Phone.start("unnamed.GameMIDlet");
        assertTrue(Phone.waitFor(() -> Phone.current() instanceof FishingGame, 5000));
        FishingGame game = Phone.game();
        MainMenu2 menu = game.textRenderer;
        Phone.press(Phone.FIRE);
        Phone.press(Phone.LEFT);
        assertEquals(7, Phone.get(menu, "selectedIndex"));
        assertTrue(Phone.waitFor(() -> (Integer) Phone.get(menu, "animPhase") == 0, 1000));

        // 退出游戏, 返回: the game goes on
        Phone.press(Phone.FIRE);
        assertTrue((Boolean) Phone.get(menu, "quitPrompt"));
        Phone.press(Phone.SOFT_RIGHT);
        assertFalse((Boolean) Phone.get(menu, "quitPrompt"));
        assertFalse(Phone.waitFor(() -> !game.running, 300));

        // again, 确定: the game ends, and no URL is requested
        Phone.press(Phone.FIRE);
        assertTrue((Boolean) Phone.get(menu, "quitPrompt"));
        Phone.press(Phone.SOFT_LEFT);
        assertTrue(Phone.waitFor(() -> !game.running, 2000));
        assertFalse(Phone.waitFor(() -> Phone.printed().contains(
                "MIDlet requests that the device handle the following URL"), 300));
    }
}
