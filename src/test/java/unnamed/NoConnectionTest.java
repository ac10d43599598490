/*
 * Runs the login against a gateway port with no listener and expects no signed-in user and the
 * dialog telling the player to change the network setting.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;

import org.junit.Test;

/** Job 10, error path: with no server to reach, the login dialog asks for another network setting. */
public class NoConnectionTest {

    @Test
    public void unreachableServerShowsTheConnectionFailedDialog() throws Exception {
        // Binding port 0 and closing the socket gives a local port that nothing listens on, so the
        // client's connection is refused.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        // Set before Phone.start, which keeps a gmc.gateway that is already set.
        System.setProperty("gmc.gateway", "127.0.0.1:" + closed.getLocalPort());
        Phone.start("unnamed.MainMidlet");
        assertTrue(Phone.waitFor(() -> GameApp.screens[1] instanceof HeaderScreen
                && !(Boolean) Phone.get(GameApp.class, "waiting"), 15000));
        assertNull(GameApp.currentUser);
        assertEquals("连接失败，请修改网络设置，采用CMWAP连接", WrongSecretTest.dialogText((HeaderScreen) GameApp.screens[1]));
    }
}
