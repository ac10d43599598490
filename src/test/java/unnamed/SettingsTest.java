package unnamed;

import static org.junit.Assert.assertEquals;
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
        choose(menu, 4);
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

    /** Opens the menu if the title still shows, moves right to the entry and activates it with FIRE. */
    private static void choose(MainMenu2 menu, int index) throws Exception {
        if (!(Boolean) Phone.get(menu, "started")) {
            Phone.press(Phone.FIRE);
        }
        for (int i = 0; i < 8 && (Integer) Phone.get(menu, "selectedIndex") != index; i++) {
            Phone.press(Phone.RIGHT);
            Phone.waitFor(() -> (Integer) Phone.get(menu, "animPhase") == 0, 1000);
        }
        assertEquals(index, Phone.get(menu, "selectedIndex"));
        Phone.press(Phone.FIRE);
    }
}
