/*
 * Entry point that sets GameApp running, registers it as the current screen and as GameApp.midlet,
 * then starts the inherited canvas frame loop on its own thread.
 */
package unnamed;

import engine.base.GameCanvas;
import engine.base.MyMidlet;

public class MainMidlet extends MyMidlet {

    private GameApp app;

    public MainMidlet() {
        super();

        GameApp.running = true;
        app = new GameApp();
        GameCanvas.setCurrentScreen(app);
        GameApp.midlet = this;
        // the same game-center login and list that the fishing game opens
        GameApp.setGame(Integer.parseInt(getAppProperty("GameCenter-Id")), getAppProperty("GameCenter-Key"),
                getAppProperty("GameCenter-Secret"));
        app.pendingState = 100;

        (new Thread(super.canvas)).start();
    }
}
