/*
 * Frame loop for FishingGame. While view.running holds, it updates the text renderer when paused
 * and the scene otherwise, requests a repaint, and sleeps for frameDelay milliseconds.
 */
package unnamed;

// 游戏线程
final class GameLoopThread extends Thread {

    private FishingGame view;

    GameLoopThread(FishingGame view) {
        this.view = view;
    }

    public final void run() {
        while (view.running) {
            if (FishingGame.paused) {     // 暂停
                view.textRenderer.update();
            } else { // 非暂停
                // The scene is skipped only while music is enabled and the result screen is
                // showing; if either is false, it updates.
                if (!FishingGame.musicEnabled || !ResultScreen.showing) {
                    view.updateScene();
                }
            }
            view.repaint();
            try {
                Thread.sleep(view.frameDelay);
            } catch (Exception ex) {
                System.out.println("时间错误");
            }
        }
    }
}
