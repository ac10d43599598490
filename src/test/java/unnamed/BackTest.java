package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 13: 返回游戏 leaves the game center opened from the fishing game's 精品推荐. */
public class BackTest {

    @Test
    public void rightSoftKeyReturnsToTheFishingGame() throws Exception {
        Phone.openGameCenter();
        assertTrue(GameApp.running);

        // 返回游戏
        Phone.press(Phone.SOFT_RIGHT);
        assertTrue(Phone.waitFor(() -> Phone.current() instanceof FishingGame, 3000));
        assertFalse(GameApp.running);
    }
}
