package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 6: a soft key pauses the scene; the pause menu goes on, sets the music, shows help, returns to the menu. */
public class PauseMenuTest {

    @Test
    public void pauseMenuStopsTheSceneAndRunsItsEntries() throws Exception {
        FishingGame game = Phone.newGame();
        Hero hero = (Hero) Phone.get(game, "hero");
        MainMenu menu = (MainMenu) Phone.get(game, "pauseMenu");

        // the boat moves while RIGHT is held; a soft key pauses and it stops
        int dock = hero.heroX;
        Phone.display().keyPressed(Phone.RIGHT);
        assertTrue(Phone.waitFor(() -> hero.heroX > dock, 1000));
        Phone.press(Phone.SOFT_RIGHT);
        assertTrue(FishingGame.pausedMenu);
        int pausedX = hero.heroX;
        assertFalse(Phone.waitFor(() -> hero.heroX != pausedX, 500));
        Phone.display().keyReleased(Phone.RIGHT);

        // 继续游戏 goes on; RIGHT is no longer held, so the boat stays where it is
        Phone.press(Phone.FIRE);
        assertFalse(FishingGame.pausedMenu);
        int resumedX = hero.heroX;
        assertFalse(Phone.waitFor(() -> hero.heroX != resumedX, 500));

        // 游戏设置: LEFT/RIGHT toggle the music, SOFT_RIGHT backs out
        Phone.press(Phone.SOFT_LEFT);
        assertTrue(FishingGame.pausedMenu);
        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE);
        assertTrue((Boolean) Phone.get(menu, "showingMusic"));
        Phone.press(Phone.RIGHT);
        assertFalse(FishingGame.soundMode);
        Phone.press(Phone.LEFT);
        assertTrue(FishingGame.soundMode);
        Phone.press(Phone.SOFT_RIGHT);
        assertFalse((Boolean) Phone.get(menu, "showingMusic"));

        // 游戏帮助: the help text of /bangzhu scrolls up; SOFT_RIGHT backs out
        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE);
        assertTrue((Boolean) Phone.get(menu, "showingHelp"));
        assertTrue(((String[]) Phone.get(menu, "helpLines")).length > 0);
        int offset = (Integer) Phone.get(menu, "scrollOffset");
        assertTrue(Phone.waitFor(() -> (Integer) Phone.get(menu, "scrollOffset") < offset, 1000));
        Phone.press(Phone.SOFT_RIGHT);
        assertFalse((Boolean) Phone.get(menu, "showingHelp"));

        // 返回菜单, 确定: the main menu
        Phone.press(Phone.DOWN);
        assertEquals(3, Phone.get(menu, "selectedIndex"));
        Phone.press(Phone.FIRE);
        Phone.press(Phone.FIRE);
        assertNull(Phone.get(game, "hero"));
    }
}
