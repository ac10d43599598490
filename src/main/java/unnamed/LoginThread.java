/*
 * Logs in off the canvas thread, then sets GameApp.session to a new lobby, or hides the wait
 * indicator if login failed.
 */
package unnamed;

final class LoginThread extends Thread
{
  private GameApp owner;

  LoginThread(GameApp owner)
  {
    this.owner = owner;
  }
  public final void run() {
    if (GameApp.currentUser == null) {
      GameApp.loginWithRetry();
    }
    if (GameApp.currentUser != null) {
      GameApp.session = new LobbyScreen();
    } else
      GameApp.hideWait();
  }
}
