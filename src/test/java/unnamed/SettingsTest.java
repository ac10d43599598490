package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 7: 游戏设置 slides a panel open where LEFT/RIGHT switch the music, which the game loop follows. */
public class SettingsTest {

    @Test
    public void settingsPanelSwitchesTheMusic() throws Exception {
        Phone.start("unnamed.GameMIDlet");
        assertTrue(Phone.waitFor(() -> Phone.current() instanceof FishingGame, 5000));
        FishingGame game = Phone.game();
        MainMenu2 menu = game.textRenderer;
        Phone.choose(menu, 4);
        assertTrue(Phone.waitFor(() -> (Integer) Phone.get(menu, "panelState") == 1, 2000));

        // RIGHT: music off, and the loop stops it
        Phone.press(Phone.RIGHT);
        assertFalse(FishingGame.soundMode);
        assertTrue(Phone.waitFor(() -> !(Boolean) Phone.get(game, "musicOn"), 1000));
        // RIGHT again: on
        Phone.press(Phone.RIGHT);
        assertTrue(FishingGame.soundMode);
        assertTrue(Phone.waitFor(() -> (Boolean) Phone.get(game, "musicOn"), 1000));

        Phone.press(Phone.SOFT_RIGHT);
        assertTrue(Phone.waitFor(() -> !(Boolean) Phone.get(menu, "soundOpen"), 2000));
    }
}
