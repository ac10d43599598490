package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 2: 游戏开始 asks first; 返回 keeps the menu, 确定 starts a fresh round with the diver. */
public class NewGameTest {

    @Test
    public void newGamePromptCancelsOrStartsAFreshRound() throws Exception {
        Phone.start("unnamed.GameMIDlet");
        assertTrue(Phone.waitFor(() -> Phone.current() instanceof FishingGame, 5000));
        FishingGame game = Phone.game();
        MainMenu2 menu = game.textRenderer;
        Phone.press(Phone.FIRE);
        assertTrue((Boolean) Phone.get(menu, "started"));

        // 游戏开始 -> prompt; 返回 closes it and the menu stays
        Phone.press(Phone.FIRE);
        assertTrue((Boolean) Phone.get(menu, "newGamePrompt"));
        Phone.press(Phone.SOFT_RIGHT);
        assertFalse((Boolean) Phone.get(menu, "newGamePrompt"));
        assertNull(Phone.get(game, "hero"));

        // again, and 确定: the fishing scene with score 0 and the diver swimming
        Phone.press(Phone.FIRE);
        assertTrue((Boolean) Phone.get(menu, "newGamePrompt"));
        Phone.press(Phone.SOFT_LEFT);
        assertTrue(Phone.waitFor(() -> Phone.get(game, "hero") != null, 2000));
        Hero hero = (Hero) Phone.get(game, "hero");
        assertEquals(0, Phone.get(game, "score"));
        assertTrue(FishingGame.diverActive);
        int diverX = hero.driverPos.x;
        assertTrue(Phone.waitFor(() -> hero.driverPos.x != diverX, 1000));
    }
}
