package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

/** Job 8: 游戏帮助 scrolls the text of /bangzhu (faster while FIRE is held); 关于我们 shows the about text. */
public class HelpTest {

    @Test
    public void helpScrollsTheHelpFileAndAboutShowsTheAboutText() throws Exception {
        Phone.start("unnamed.GameMIDlet");
        assertTrue(Phone.waitFor(() -> Phone.current() instanceof FishingGame, 5000));
        MainMenu2 menu = Phone.game().textRenderer;

        // 游戏帮助: the lines of /bangzhu, scrolling up once the panel is open
        Phone.choose(menu, 5);
        String[] lines = (String[]) Phone.get(menu, "infoLines");
        assertTrue(lines.length > 0);
        assertArrayEquals(new GraphicsUtil().readLines("/bangzhu"), lines);
        // a text longer than 2048 bytes, its last line without a CRLF: every line is read
        String[] longText = new String[300];
        for (int i = 0; i < longText.length; i++) {
            longText[i] = "第" + i + "行";
        }
        Files.write(Paths.get("target/test-classes/long-help"),
                ("\uFEFF" + String.join("\r\n", longText)).getBytes(StandardCharsets.UTF_8));
        assertArrayEquals(longText, new GraphicsUtil().readLines("/long-help"));
        assertTrue(Phone.waitFor(() -> (Integer) Phone.get(menu, "panelState") == 1, 2000));
        int scrollY = (Integer) Phone.get(menu, "scrollY");
        assertTrue(Phone.waitFor(() -> (Integer) Phone.get(menu, "scrollY") < scrollY, 1000));

        // held FIRE scrolls fast, its release back to normal
        Phone.display().keyPressed(Phone.FIRE);
        assertTrue(Phone.waitFor(() -> (Integer) Phone.get(menu, "scrollSpeed") == 5, 500));
        Phone.display().keyReleased(Phone.FIRE);
        assertTrue(Phone.waitFor(() -> (Integer) Phone.get(menu, "scrollSpeed") == 1, 500));

        Phone.press(Phone.SOFT_RIGHT);
        assertTrue(Phone.waitFor(() -> !(Boolean) Phone.get(menu, "infoOpen"), 2000));

        // 关于我们
        Phone.choose(menu, 6);
        assertEquals("关于", ((String[]) Phone.get(menu, "infoLines"))[0]);
    }
}
