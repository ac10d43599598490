package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 9: 更多游戏 asks, then leaves the game and hands the games channel's address to the phone. */
public class MoreGamesTest {

    @Test
    public void moreGamesLeavesWithTheChannelUrl() throws Exception {
        Phone.start("unnamed.GameMIDlet");
        assertTrue(Phone.waitFor(() -> Phone.current() instanceof FishingGame, 5000));
        FishingGame game = Phone.game();
        MainMenu2 menu = game.textRenderer;
        Phone.press(Phone.FIRE);
        Phone.press(Phone.RIGHT);
        assertTrue(Phone.waitFor(() -> (Integer) Phone.get(menu, "animPhase") == 0, 1000));
        Phone.press(Phone.RIGHT);
        assertEquals(2, Phone.get(menu, "selectedIndex"));
        assertTrue(Phone.waitFor(() -> (Integer) Phone.get(menu, "animPhase") == 0, 1000));
        Phone.press(Phone.FIRE);
        assertTrue((Boolean) Phone.get(menu, "exitPrompt"));

        // 确定: the game ends and asks the phone to open the channel
        Phone.press(Phone.SOFT_LEFT);
        assertTrue(Phone.waitFor(() -> !game.running, 2000));
        assertTrue(Phone.waitFor(() -> Phone.printed().contains(
                "MIDlet requests that the device handle the following URL: http://wap.games.example"), 2000));
    }
}
