package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 3: 返回菜单 keeps the round, and 读取进度 goes on with its score and hold. */
public class ContinueTest {

    @Test
    public void loadProgressGoesOnWithScoreAndHold() throws Exception {
        FishingGame game = Phone.newGame();

        // land one catch (the diver kept far from the hook)
        Hero hero = (Hero) Phone.get(game, "hero");
        Phone.landCatch(hero);
        assertEquals(10, Phone.get(game, "score"));

        // pause menu: 返回菜单, 确定 -> main menu
        Phone.press(Phone.SOFT_LEFT);
        assertTrue(FishingGame.pausedMenu);
        for (int i = 0; i < 3; i++) {
            Phone.press(Phone.DOWN);
        }
        Phone.press(Phone.SOFT_LEFT);
        Phone.press(Phone.SOFT_LEFT);
        assertNull(Phone.get(game, "hero"));

        // 读取进度: the round comes back with its score and hold
        Phone.choose(game.textRenderer, 1);
        assertTrue(Phone.waitFor(() -> Phone.get(game, "hero") != null, 2000));
        assertEquals(10, Phone.get(game, "score"));
        assertEquals(1, ((Hero) Phone.get(game, "hero")).chargeLevel);
    }
}
