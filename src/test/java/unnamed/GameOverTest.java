package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

/** Job 5: hooking the diver ends the round; the result dialog submits the score once by SMS. */
public class GameOverTest {

    private static final File OUTBOX = new File("target/sms-outbox.txt");

    @Test
    public void hookingTheDiverEndsTheRoundAndSubmitsTheScoreOnce() throws Exception {
        OUTBOX.delete();
        FishingGame game = Phone.newGame();
        MainMenu2 firstMenu = game.textRenderer;
        Hero hero = (Hero) Phone.get(game, "hero");
        Stage stage = (Stage) Phone.get(game, "stage");

        // a catch first, so the round has a score (the diver kept far from the hook)
        Phone.landCatch(hero);
        int score = (Integer) Phone.get(game, "score");

        // cast and put the diver on the hook: the fail animation, then the result dialog
        Phone.press(Phone.FIRE);
        assertTrue(Phone.waitFor(() -> hero.hookTip.y > hero.waterY, 3000));
        hero.driverPos.y = hero.hookTip.y;
        hero.driverPos.x = hero.hookTip.x - stage.offsetX;
        assertTrue(Phone.waitFor(() -> GraphicsUtil.getSpriteAnimation(hero.heroSprite) == Hero.ANIM_FAIL, 1000));
        assertTrue(Phone.waitFor(() -> ResultScreen.showing, 3000));
        assertEquals(score, ResultScreen.score);

        // 是 sends the score once by SMS and shows 成绩已经提交!
        ResultScreen result = (ResultScreen) Phone.get(game, "result");
        Phone.press(Phone.SOFT_LEFT);
        String sent = "1065000000\t#fishkey01#" + score + "#\n";
        assertTrue(Phone.waitFor(() -> OUTBOX.exists(), 2000));
        assertEquals(sent, read(OUTBOX));
        assertTrue((Boolean) Phone.get(result, "submitted"));
        Phone.press(Phone.SOFT_LEFT);
        assertFalse(Phone.waitFor(() -> !sent.equals(read(OUTBOX)), 500));

        // 否/返回 closes the dialog: the main menu is back
        Phone.press(Phone.SOFT_RIGHT);
        assertFalse(ResultScreen.showing);
        assertNull(Phone.get(game, "hero"));
        assertNotSame(firstMenu, game.textRenderer);
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
