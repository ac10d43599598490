package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Test;

/** Job 10, error path: a wrong secret is refused, and the client says so in a dialog that FIRE closes. */
public class WrongSecretTest {

    @Test
    public void wrongSecretShowsTheLoginFailedDialog() throws Exception {
        Phone.start("unnamed.MainMidlet", descriptorWithSecret("notthesecret"));
        // all login tries are refused (status 1002); the dialog stays when the client gives up
        assertTrue(Phone.waitFor(() -> GameApp.screens[1] instanceof HeaderScreen
                && !(Boolean) Phone.get(GameApp.class, "waiting"), 8000));
        assertNull(GameApp.currentUser);
        assertEquals("登陆失败，请使用正确方式进行登陆！", dialogText((HeaderScreen) GameApp.screens[1]));

        Phone.press(Phone.FIRE);
        assertTrue(Phone.waitFor(() -> GameApp.screens[1] == null, 2000));
    }

    /** A copy of the game's descriptor with another GameCenter-Secret, in target/. */
    private static String descriptorWithSecret(String secret) throws Exception {
        String jad = new String(Files.readAllBytes(Paths.get("src/main/jad/game.jad")), StandardCharsets.UTF_8);
        Path copy = Paths.get("target/wrong-secret.jad");
        Files.write(copy, jad.replaceAll("GameCenter-Secret: .*", "GameCenter-Secret: " + secret)
                .getBytes(StandardCharsets.UTF_8));
        return copy.toString();
    }

    /** The dialog's text: the Label texts of its content list, joined. */
    static String dialogText(HeaderScreen dialog) {
        StringBuilder text = new StringBuilder();
        for (Object item : ((ItemList) dialog.children.elementAt(0)).items) {
            text.append(((Label) item).text);
        }
        return text.toString();
    }
}
