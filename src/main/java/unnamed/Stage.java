/*
 * Holds the map background as a 2 by 8 grid of images loaded at construction, and can rescale them
 * for screens other than 240 by 320. isLoggedIn checks that GameApp has a current user.
 */
package unnamed;

import javax.microedition.lcdui.Image;

// 地图对象
public class Stage {

    int offsetX, offsetY;
    Image[][] tiles;
    boolean loaded;
    int tileSize;
    private GraphicsUtil loader;
    Point animator;

    public Stage(int tileSize) {
        loader = new GraphicsUtil();
        offsetX = 0;
        offsetY = 0;
        animator = new Point();

        loadTiles();
    }

    /////加载当前地图信息
    private void loadTiles() {
        tiles = new Image[2][8];
        for (int r = 0; r < tiles.length; r++) {
            for (int c = 0; c < tiles[r].length; c++) {
                // Each cell is loaded by row and column; for example, row 1, column 3 reads
                // /map/1_3.png.
                tiles[r][c] = GraphicsUtil.loadImage("/map/" + r + "_" + c + ".png");


            }
        }

    }

    public final void rescaleTiles() {


        // Scaling is skipped only at exactly 240 by 320. The width comes from tiles[0][0] scaled
        // by the screen-width ratio, and the height is one eighth of the screen height, each plus
        // one. Example: 480 wide with 60-pixel tiles gives 121, and 640 tall gives 81.
        if (FishingGame.screenWidth != 240 || FishingGame.screenHeight != 320) {

            int tileWidth = (int) (FishingGame.screenWidth / 240.0 * tiles[0][0].getWidth());
            for (int i = 0; i < tiles.length; i++) {
                for (int j = 0; j < tiles[i].length; j++) {
                    tiles[i][j] = GraphicsUtil.scaleImage(tiles[i][j], tileWidth + 1, FishingGame.screenHeight / 8 + 1);
                }
            }
        }

    }

    /**
     * This constructor loads nothing and leaves tiles null.
     */
    public Stage() {
    }

    public static boolean isLoggedIn() {

        if (GameApp.currentUser != null) {
            return true;
        }
        return false;
    }
}
