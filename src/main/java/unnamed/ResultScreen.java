package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ResultScreen extends GameBase {

    public static int score = 0;
    public static boolean showing;
    private boolean submitted;

    /**
     * -6 and -7 are passed as the game center's soft-key codes, the same codes handleKey reads as
     * the left and right soft keys.
     */
    public ResultScreen(int gameId, String key, String secret) {
        GameApp.setGame(gameId, key, secret);
        GameApp.setSoftKeys(-6, -7);
        GameApp.loginWithRetry();
    }

    public static void confirmSubmit() {
        // When a user is logged in the game center is started; otherwise login is retried and no
        // start happens on this call.
        if (Stage.isLoggedIn()) {
            GameApp.start(FishingGame.midlet);
        } else {
            GameApp.loginWithRetry();
        }

    }

    public final void drawDialog(Graphics g) {
        if (showing) {
            GraphicsUtil.drawRectOrFill(g, 0, true, 0, 0,
                    FishingGame.screenWidth, FishingGame.screenHeight);
            if (!submitted) {
                String[] txt = new String[]{
                        "您当前积分为:" + score,
                        "是否提交成绩?",
                        "选择 是 提交成绩"
                };

                // 16777215 is 0xFFFFFF, white text.
                drawer.drawTextLines(g, txt, 16777215, 1,
                        FishingGame.screenWidth / 2,
                        FishingGame.screenHeight / 2 - 30, "小", 50);
                GraphicsUtil
                        .drawAlignedText(g, "是", 16777215, 0.0D, 1.0D, "左下",
                                "小");
                GraphicsUtil
                        .drawAlignedText(g, "否", 16777215, 1.0D, 1.0D, "右下",
                                "小");
            } else {
                String[] txt = new String[]{"成绩已经提交!"};

                drawer.drawTextLines(g, txt, 16777215, 1,
                        FishingGame.screenWidth / 2,
                        FishingGame.screenHeight / 2 - 30, "小", 50);
                GraphicsUtil
                        .drawAlignedText(g, "返回", 16777215, 1.0D, 1.0D, "右下",
                                "小");
            }
        }

    }

    public final void handleKey(int key) {
        if (showing) {
            // Left soft key submits once; submitted then blocks a second submitScore call until the
            // right soft key closes the dialog.
            if (key == -6 && !submitted) {
                GameApp.submitScore(score);
                submitted = true;
            } else if (key == -7) {
                // Closing also clears submitted, so the next showing offers submission again.
                showing = false;
                submitted = false;
            }
        }

    }
}
