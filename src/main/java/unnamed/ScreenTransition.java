/*
 * Draws one frame of a full-screen transition in one of five styles and returns false once the
 * effect has finished. Callers invoke runTransition every frame with the same style and open flag
 * until it returns false. Progress is kept in the static offset and step counters, which every
 * style shares and which go back to 0 when an effect ends, so changing style midway carries on
 * from the other style's partial count. Style 0 draws img as shifted one-pixel rows, and styles 1
 * to 4 draw filled shapes. Any other style draws nothing and returns true.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 弹框渐变效果
 * 
 *  0 左右交错的水平条纹滚动开启/关闭
 *  1 方块下落方式开启/关闭
 *  2 方块展开方式开启/关闭
 *  3 向左推移方式开启/关闭
 *  4 向右推移方式开启/关闭
 *
 *  返回false表示效果已结束
 */


public final class ScreenTransition {
    private static GraphicsUtil effects = new GraphicsUtil();
    private static int offset = 0;
    private static int step = 0;
    /**
     * Grid cell size for styles 1 to 4, and the per-frame step for styles 1, 3 and 4. Style 2
     * grows by 2 per frame within one cell.
     */
    private static int tileSize = 20;

    public static boolean runTransition(Graphics g, Image img, boolean open, int style) 
    {
        int i;
        int j;

        switch (style) {
        case 0:
            if (open) {//开启：条纹偏移逐渐减小
                // An offset of 0 means the effect has not started, so the first frame begins fully
                // spread at screenWidth. Each later frame subtracts screenWidth/10, and the effect
                // ends without drawing once the offset reaches 0. Example: a width of 240 draws
                // offsets 240, 216 and so on down to 24, then returns false on the 11th call.
                if (offset == 0) {
                    offset = FishingGame.screenWidth;
                } else {
                    offset -= (FishingGame.screenWidth / 10);
                    if (offset <= 0) {
                        offset = 0;
                        return false;
                    }
                }
                
                //填充屏幕背景
                GraphicsUtil.drawRectOrFill(g, 0, true, 0, 0,
                		FishingGame.screenWidth, FishingGame.screenHeight);
                //每条水平条纹宽度都是整个屏幕的宽度，高度都是1个像素
                for (i = 0; i < FishingGame.screenHeight; i++) {
                    // Row i is drawn as a one-pixel strip at y = i. Even rows are shifted by
                    // +offset and odd rows by -offset, so the rows slide together as the offset
                    // shrinks.
                    GraphicsUtil.drawImageClipped(g, img,
                            //偶数行向右偏移offset，奇数行向左偏移offset
                    		i % 2 == 0 ? offset : -offset,
                            i, FishingGame.screenWidth, 1, 0, -i);
                    //i这个是y坐标
                }
            } else {//关闭：条纹偏移逐渐增大
            	//偏移达到屏幕宽度就结束了
                if (offset >= FishingGame.screenWidth) {
                    // Closing is the reverse: the offset grows by screenWidth/10 until it reaches
                    // screenWidth. The last call resets it and fills the whole screen before
                    // returning false.
                    offset = 0;
                    
                    GraphicsUtil.drawRectOrFill(g, 0, true, 0, 0,
                    		FishingGame.screenWidth, FishingGame.screenHeight);
                    return false;
                } else {
                    offset += (FishingGame.screenWidth / 10);
                }
                
                GraphicsUtil.drawRectOrFill(g, 0, true, 0, 0,
                		FishingGame.screenWidth, FishingGame.screenHeight);
                for (i = 0; i < FishingGame.screenHeight; i++) {
                    GraphicsUtil.drawImageClipped(g, img,
                            i % 2 == 0 ? offset : -offset,
                            i, FishingGame.screenWidth, 1, 0, -i);           
                }
            }
            break;
        case 1:
            if (open) {
                // Runs while step is below twice the screen height, advancing by tileSize each
                // frame. Example: a height of 320 draws 32 frames, and the 33rd call returns
                // false.
                if (step < (FishingGame.screenHeight << 1)) {//最多移动2倍的高度
                    for (i = 0; i < (FishingGame.screenWidth / tileSize) +1; i++) {
                        for (j = 0; j < (FishingGame.screenHeight / tileSize) +1; j++) {
                            // Each square is 2j wide, so squares get bigger row by row. Its x
                            // position of i*tileSize + tileSize/2 - j centres it in its column.
                            // The whole grid moves down with step, starting one screen height
                            // above the top.
                            GraphicsUtil.drawRectOrFill(g, 0, true,
                                i * tileSize + (((tileSize / 2) - j)),
                                0 + j * tileSize - FishingGame.screenHeight + step,
                                (j << 1), (j << 1));
                        }
                    }
                    // A solid block from y = step to the bottom follows the falling squares.
                    GraphicsUtil.drawRectOrFill(g, 0, true, 0, step,
                    		FishingGame.screenWidth, FishingGame.screenHeight - step);

                    step += tileSize;
                } else {
                    step = 0;
                    return false;
                }
            } else {
                // Closing moves the grid upward from below the screen as step grows. The block
                // starting at y = 2*height - step and step tall grows to cover the screen, and the
                // last call fills the whole screen.
                if (step < (FishingGame.screenHeight << 1)) {
                    for (i = 0; i < (FishingGame.screenWidth / tileSize)+1; i++) {
                        for (j = 0; j < (FishingGame.screenHeight / tileSize)+1; j++) {
                            GraphicsUtil.drawRectOrFill(g, 0, true,
                                i * tileSize + (((tileSize / 2) - j)),
                                j * tileSize + FishingGame.screenHeight - step,
                                (j << 1), (j << 1));
                        }
                    }
                    GraphicsUtil.drawRectOrFill(g, 0, true, 0,
                    		(FishingGame.screenHeight << 1) - step,
                    		FishingGame.screenWidth, step);

                    step += tileSize;
                } else {
                    step = 0;
                    GraphicsUtil.drawRectOrFill(g, 0, true, 0, 0,
                    		FishingGame.screenWidth, FishingGame.screenHeight);
                    return false;
                }
            }
            break;
            
        case 2:
            if (open) {
                // Opening shrinks a square centred in every tile by 2 pixels per frame. With
                // tileSize 20 the sides are 20, 18 and so on down to 2, and the 11th call returns
                // false.
                if (step < tileSize) {
                    for (i = 0; i <(FishingGame.screenWidth / tileSize) +1; i++) {
                        for (j = 0; j <(FishingGame.screenHeight / tileSize) +1; j++) {
                            // (tileSize - side)/2 is added to the tile origin so each square stays
                            // centred while it shrinks.
                            GraphicsUtil.drawRectOrFill(g, 0, true,
                                i * tileSize + (((tileSize / 2) - ((tileSize - step) / 2))),
                                j * tileSize + (((tileSize / 2) - ((tileSize - step) / 2))),
                                tileSize - step, tileSize - step);
                        }
                    }
                    step += 2;
                } else {
                    step = 0;
                    return false;
                }
                
            } else {
                // Closing grows the centred squares from 0 by 2 per frame. Once step reaches
                // tileSize, the whole screen is filled and the effect ends.
                if (step < tileSize) {
                    for (i = 0; i <(FishingGame.screenWidth / tileSize) +1; i++) {
                        for (j = 0; j <(FishingGame.screenHeight / tileSize) +1; j++) {
                            GraphicsUtil.drawRectOrFill(g, 0, true,
                                i * tileSize + (((tileSize / 2) - (step / 2))),
                                j * tileSize + (((tileSize / 2) - (step / 2))),
                                step, step);
                        }
                    }
                    step += 2;
                } else {
                    step = 0;
                    GraphicsUtil.drawRectOrFill(g, 0, true, 0, 0,
                    		FishingGame.screenWidth, FishingGame.screenHeight);
                    return false;
                }                
            }
            break;
            
        case 3:
            if (open) {
                // Opening slides the full-screen block left by tileSize each frame, drawing it at
                // x = -offset. It ends when the offset reaches twice the screen width, which is 24
                // frames for a width of 240.
                if (offset < (FishingGame.screenWidth << 1)) {
                    for (i = 0; i < (FishingGame.screenWidth / tileSize)+1; i++) {
                        // Strip i is 2i pixels wide and spaced tileSize from the next. The strips
                        // start off-screen to the right and move left behind the block.
                        GraphicsUtil.drawRectOrFill(g, 0, true,
                            i * -tileSize + (FishingGame.screenWidth << 1) - offset, 0,
                            i << 1,FishingGame.screenHeight);
                    }
                    GraphicsUtil.drawRectOrFill(g, 0, true, -offset, 0,
                    		FishingGame.screenWidth, FishingGame.screenHeight);

                    offset += tileSize;
                } else {
                    offset = 0;
                    return false;
                }
            } else {
                // Closing brings the strips in from the left and slides the block from x =
                // -2*width toward the screen. The final call fills the screen.
                if (offset < (FishingGame.screenWidth << 1)) {
                    for (i = 0; i < (FishingGame.screenWidth / tileSize)+1; i++) {
                        GraphicsUtil.drawRectOrFill(g, 0, true, i * -tileSize + offset, 0,
                            i << 1, FishingGame.screenHeight);
                    }
                    GraphicsUtil.drawRectOrFill(g, 0, true,
                        (-FishingGame.screenWidth << 1) + offset, 0,
                    		FishingGame.screenWidth, FishingGame.screenHeight);

                    offset += tileSize;
                } else {
                    offset = 0;
                    GraphicsUtil.drawRectOrFill(g, 0, true, 0, 0,
                    		FishingGame.screenWidth, FishingGame.screenHeight);
                    return false;
                }
            }
            break;
            
        case 4:
            if (open) {
                // Mirror image of style 3: opening slides the block right from x = 0 while the
                // strips follow from the left.
                if (offset < (FishingGame.screenWidth << 1)) {
                    for (i = 0; i < (FishingGame.screenWidth / tileSize)+1; i++) {
                        GraphicsUtil.drawRectOrFill(g, 0, true,
                            i * tileSize - FishingGame.screenWidth + offset, 0, i << 1, 
                            		FishingGame.screenHeight);
                    }
                    GraphicsUtil.drawRectOrFill(g, 0, true, offset, 0,
                    		FishingGame.screenWidth, FishingGame.screenHeight);

                    offset += tileSize;
                } else {
                    offset = 0;
                    return false;
                }
            } else {
                // Closing brings the strips in from the right and slides the block leftward from x
                // = 2*width - offset, then fills the screen at the end.
                if (offset < (FishingGame.screenWidth << 1)) {
                    for (i = 0; i < (FishingGame.screenWidth / tileSize)+1; i++) {
                        GraphicsUtil.drawRectOrFill(g, 0, true,
                            i * tileSize + FishingGame.screenWidth - offset, 0, i << 1,
                            		FishingGame.screenHeight);
                    }
                    GraphicsUtil.drawRectOrFill(g, 0, true,
                    		(FishingGame.screenWidth << 1) - offset, 0, 
                    		FishingGame.screenWidth, FishingGame.screenHeight);

                    offset += tileSize;
                } else {
                    offset = 0;
                    GraphicsUtil.drawRectOrFill(g, 0, true, 0, 0,
                    		FishingGame.screenWidth, FishingGame.screenHeight);
                    return false;
                }
            }
            break;

        // An unknown style draws nothing and keeps returning true, so a caller waiting for false
        // waits indefinitely.
        default:
            break;
        }

        return true;
    }//end func

}
