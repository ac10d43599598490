/*
 * Installs GameApp.session as the main screen, then hides the wait indicator.
 */
package unnamed;

final class SessionThread extends Thread
{
  private GameApp owner;

  SessionThread(GameApp owner)
  {
    this.owner = owner;
  }
  public final void run() {
    GameApp.setScreen(GameApp.session);
    GameApp.hideWait();
  }
}
