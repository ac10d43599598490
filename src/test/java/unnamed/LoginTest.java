package unnamed;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import gamecenter.GameCenterServer;

/** Job 10: the game center logs in by itself, and logs in again when the server forgot the session. */
public class LoginTest {

    @Test
    public void logsInShowsTheListAndLogsInAgainOnAnExpiredSession() throws Exception {
        Phone.start("unnamed.MainMidlet");
        // automatic login with a signed request: the stand-in registered a user
        assertTrue(Phone.waitFor(() -> GameApp.currentUser != null, 5000));
        UserInfo first = GameApp.currentUser;
        assertNotNull(first.userId);
        assertNotNull(first.token);
        assertTrue(Phone.waitFor(() -> GameApp.session != null && GameApp.screens[0] == GameApp.session, 5000));

        // the server restarts on the same port and forgets its users: the session has expired
        int port = Phone.server.port();
        Phone.server.stop();
        Phone.server = GameCenterServer.start(port);

        // 下一页: the client gets status 1003 and logs in again, as a new user of the new server
        Phone.firePageBar();
        assertTrue(Phone.waitFor(() -> GameApp.currentUser != first, 5000));
        assertNotNull(GameApp.currentUser);
        assertNotNull(GameApp.currentUser.userId);
        assertNotEquals(first.token, GameApp.currentUser.token);
    }
}
