package unnamed;

/**
 * Tells GameApp.loginWithRetry that its last try got through, which ends the retry loop.
 */
public final class NetworkCheck {

    public static boolean check() {
        return GameApp.currentUser != null;
    }
}
