package unnamed;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 12: 下载 hands the game's detail link to the phone. */
public class DownloadTest {

    @Test
    public void fireOnDownloadOpensTheGamesLink() throws Exception {
        Phone.start("unnamed.MainMidlet");
        assertTrue(Phone.waitFor(() -> GameApp.session != null && GameApp.screens[0] == GameApp.session, 5000));
        // the first row is selected; FIRE on its 下载
        Phone.press(Phone.FIRE);
        assertTrue(Phone.waitFor(() -> Phone.printed().contains("MIDlet requests that the device handle the following URL: "
                + "http://gmc.example/cmgcenter/games/1/detail"), 3000));
    }
}
