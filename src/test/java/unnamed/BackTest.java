package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import engine.base.GameCanvas;

/** Job 13: 返回游戏 leaves the game center opened from the fishing game's 精品推荐. */
public class BackTest {

    @Test
    public void rightSoftKeyReturnsToTheFishingGame() throws Exception {
        openGameCenterFromFishingGame();
        assertTrue(GameApp.running);

        // 返回游戏
        Phone.press(Phone.SOFT_RIGHT);
        assertTrue(Phone.waitFor(() -> Phone.current() instanceof FishingGame, 3000));
        assertFalse(GameApp.running);
    }

    /** Title, main menu, three times RIGHT to 精品推荐, FIRE: the game center shows its list. */
    private static void openGameCenterFromFishingGame() throws Exception {
        Phone.start("unnamed.GameMIDlet");
        assertTrue(Phone.waitFor(() -> Phone.current() instanceof FishingGame && GameApp.currentUser != null, 5000));
        MainMenu2 menu = Phone.game().textRenderer;
        Phone.press(Phone.FIRE);
        assertTrue(Phone.waitFor(() -> (Boolean) Phone.get(menu, "started"), 2000));
        for (int i = 1; i <= 3; i++) {
            final int index = i;
            Phone.press(Phone.RIGHT);
            assertTrue(Phone.waitFor(() -> (Integer) Phone.get(menu, "selectedIndex") == index, 2000));
            Phone.sleep(200);
        }
        Phone.press(Phone.FIRE);
        assertTrue(Phone.waitFor(() -> Phone.current() instanceof GameCanvas
                && GameApp.session != null && GameApp.screens[0] == GameApp.session, 5000));
    }
}
