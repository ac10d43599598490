package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

/** Job 4: the boat moves with the camera, a cast lands a catch, and a full hold is emptied at the dock. */
public class FishingTest {

    @Test
    public void moveCastLandACatchAndEmptyAFullHoldAtTheDock() throws Exception {
        FishingGame game = Phone.newGame();
        Hero hero = (Hero) Phone.get(game, "hero");
        Stage stage = (Stage) Phone.get(game, "stage");
        int dock = hero.heroX;

        // holding RIGHT moves the boat right and the camera follows
        Phone.display().keyPressed(Phone.RIGHT);
        assertTrue(Phone.waitFor(() -> stage.offsetX < 0, 3000));
        Phone.display().keyReleased(Phone.RIGHT);
        assertTrue(hero.heroX > dock);

        // FIRE casts, FIRE stops the hook; back up, the catch lands
        keepDiverAwayFrom(hero.heroX + 42);
        Phone.press(Phone.FIRE);
        assertTrue(Phone.waitFor(() -> hero.hookTip.y > hero.waterY, 3000));
        Phone.press(Phone.FIRE);
        assertFalse(hero.reeling);
        assertTrue(Phone.waitFor(() -> hero.chargeLevel == 1, 3000));
        assertEquals(10, Phone.get(game, "score"));
        assertFalse(((Vector) Phone.get(ScorePopups.class, "popups")).isEmpty());

        // a full hold (7 for boat 0) refuses casting until the boat is back at the dock
        hero.chargeLevel = 7;
        assertTrue(Phone.waitFor(() -> hero.chargeFull, 1000));
        Phone.press(Phone.FIRE);
        assertFalse(Phone.waitFor(() -> hero.ropeLength > 0, 500));
        Phone.display().keyPressed(Phone.LEFT);
        assertTrue(Phone.waitFor(() -> hero.heroX == dock, 5000));
        Phone.display().keyReleased(Phone.LEFT);
        assertTrue(Phone.waitFor(() -> hero.chargeLevel == 0, 1000));
        keepDiverAwayFrom(hero.heroX + 42);
        Phone.press(Phone.FIRE);
        assertTrue(Phone.waitFor(() -> hero.hookTip.y > hero.waterY, 3000));
    }

    /** Puts the swimming diver deep down, half the map away from the hook's x (map coordinates). */
    private static void keepDiverAwayFrom(int hookX) throws Exception {
        Hero hero = (Hero) Phone.get(Phone.game(), "hero");
        hero.driverPos.y = 290;
        hero.driverPos.x = hookX < 240 ? hookX + 240 : hookX - 240;
    }
}
