/*
 * Collects the game's helpers for MIDP drawing, text layout, pixel-level image transforms,
 * resource loading, music, timing and sprites. Every drawing helper sets the Graphics clip to the
 * area it is about to paint and leaves that clip in place, so callers cannot count on a clip
 * surviving a call. Image transforms read pixels into int arrays with getRGB, rearrange them, and
 * rebuild an alpha-processed image through createRGBImage. Font sizes are chosen by the large,
 * medium and small size strings, and the wrapping methods measure lines with textSize. Instance
 * state is the Random used by randomInt, plus the Player and its stream that playMusic sets up for
 * play and stop to drive.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public final class GraphicsUtil {
    private Random random = new Random();

    public static long nowMillis() {
        return System.currentTimeMillis();
    }

    public GraphicsUtil() {
        player = null;
    }

    /**
     * Set by playMusic and used by play and stop; it stays null until a track has been loaded.
     */
    private Player player;

    /**
     * Returns a value from start to end inclusive. nextInt() % n lies strictly between -n and n,
     * abs folds it into 0..n-1, and start is added. With start 3 and end 5, n is 3 and the result
     * is 3, 4 or 5. Because n is end + 1 - start, an end below start gives a zero or negative
     * divisor.
     */
    public final int randomInt(int start, int end) {

        return abs(random.nextInt() % (end + 1 - start)) + start;
    }

    //获取文字高、宽
    //size:大、中、小
    //widOrHei:获取高、宽
    public static int textSize(String strr, String size, String widOrHei) {
        // Size strings are compared with ==, so only the same string objects as the literals
        // match, and any other value keeps the medium font. widOrHei picks either the width of
        // strr or the font height; any other value returns 0.
        int i;
        i = Font.SIZE_MEDIUM;
        if (size == "大") {
            i = Font.SIZE_LARGE;
        }
        if (size == "中") {
            i = Font.SIZE_MEDIUM;
        }
        if (size == "小") {
            i = Font.SIZE_SMALL;
        }
        Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, i);
        int wid, hei;
        if (widOrHei == "宽") {
            wid = font.stringWidth(strr);
            return wid;
        }
        if (widOrHei == "高") {
            hei = font.getHeight();
            return hei;
        }
        return 0;
    }

    //获取一段文字能写几行
    public static int countLines(String[] str, int anHang) {
        // Each string needs ceil(length / anHang) lines: the quotient, plus one for a partial
        // remainder. Lengths 10 and 8 with anHang 4 give 3 + 2 = 5. anHang must be non-zero, and
        // an empty string adds no line.
        int hang;
        hang = 0;
        for (int z = 0; z < str.length; z++) {
            hang += (str[z].length() / anHang);
            if ((str[z].length()) % anHang != 0) {
                hang++;
            }
        }
        return hang;
    }

    /*取图片像素点*/
    private static int[] getPixels(Image anImage) {
        // Reads the whole image into one array of width * height ARGB values with scanlength
        // width, so pixel (x, y) sits at y * width + x.
        int width = anImage.getWidth();
        int height = anImage.getHeight();
        int np = width * height;
        int[] pixels = new int[np];
        anImage.getRGB(pixels, 0, width, 0, 0, width, height);

        return (pixels);
    }

    /*色彩向量*/
    private static int[] splitRGB(int rgb) {
        // Drops the alpha byte, then shifts out red, green and blue as values from 0 to 255;
        // 0x662C91 gives 0x66, 0x2C and 0x91.
        rgb = rgb & 0x00FFFFFF;
        int[] rgbArray = new int[3];
        rgbArray[0] = rgb >> 16 & 0xFF;
        rgbArray[1] = rgb >> 8 & 0xFF;
        rgbArray[2] = rgb & 0xFF;
        return (rgbArray);
    }

    private static Image createRgbImage(int[] rgb, int width, int height) {
        {
            // Alpha processing is on, so the top byte of each value is kept as transparency.
            return (Image.createRGBImage(rgb, width, height, true));
        }
    }

    /*复制图片:逐行取出像素,再建一张同样的图*/
    public final int[][] getImageData(Image image) {
        // Pairs with createImage. Each row array is filled by a one-row getRGB call, so rows[y][x]
        // is the ARGB pixel at (x, y).
        int[][] rows = new int[image.getHeight()][image.getWidth()];
        for (int y = 0; y < rows.length; y++) {
            image.getRGB(rows[y], 0, rows[y].length, 0, y, rows[y].length, 1);
        }
        return rows;
    }

    public final Image createImage(int[][] rows) {
        // Every row is taken to have the width of rows[0]. Rows are packed end to end, with row y
        // at offset y * width. An empty array throws on rows[0].
        int width = rows[0].length;
        int[] pixels = new int[width * rows.length];
        for (int y = 0; y < rows.length; y++) {
            System.arraycopy(rows[y], 0, pixels, y * width, width);
        }
        return createRgbImage(pixels, width, rows.length);
    }

    /*载入图片*/
    public static Image loadImage(String wujianName) {
        // A null name returns null without trying to load. A failed load prints the name and also
        // returns null, so callers must check the result.
        if (wujianName == null) return null;
        Image img = null;
        try {
            img = Image.createImage(wujianName);
        } catch (IOException e) {
            System.out.println(wujianName + "图片加载错误");
        }
        return img;
    }

    //图像裁切
    public static void drawImageClipped(Graphics gr, Image quan, int x, int y, int wid, int hei, int cropLeft, int cropTop) {
        // Clips to the target box, then draws the whole image shifted by cropLeft and cropTop, so
        // only the part that falls inside the box shows. A negative crop moves a later region of
        // the image into the box.
        gr.setClip(x, y, wid, hei);
        gr.drawImage(quan, cropLeft + x, cropTop + y, 0);
    }

    public static void drawImage(Graphics gr, Image img, int x, int y) {
        gr.setClip(x, y, img.getWidth(), img.getHeight());
        gr.drawImage(img, x, y, 0);
    }

    /*左右翻转静态图*/
    public final Image mirrorH(Image image) {
        int width = image.getWidth();
        int height = image.getHeight();
        int[] pixels = getPixels(image);

        // For the left half of each row, pixel j is swapped with pixel width - 1 - j; ne is the
        // index just past the row's end. With an odd width the middle column stays in place.
        for (int i = 0; i < height; i++) {
            int ne = (i + 1) * width;
            for (int j = 0; j < width / 2; j++) {
                int temp = pixels[j + i * width];
                pixels[j + i * width] = pixels[ne - 1 - j];
                pixels[ne - 1 - j] = temp;
            }
        }
        return (createRgbImage(pixels, width, height));
    }

    /*上下翻转静态图*/
    public final Image flipV(Image image) {
        int width = image.getWidth();
        int height = image.getHeight();
        int[] pixels = getPixels(image);
        int[] flipped = new int[pixels.length];
        // Output row y takes source row height - 1 - y, because pixels.length - ne - width + x
        // equals (height - 1 - y) * width + x. With height 3, row 0 reads source row 2.
        for (int y = 0; y < height; y++) {
            int ne = y * width;
            for (int x = 0; x < width; x++)
                flipped[x + ne] = pixels[pixels.length - ne - width + x];
        }

        return (createRgbImage(flipped, width, height));
    }


    public static Image scaleImage(Image source, int width, int height) {

        // When the size already matches, the source object itself is returned rather than a new
        // image.
        if (source.getWidth() == width
                && source.getHeight() == height) {
            return (source);
        }

        int sourceWidth = source.getWidth();
        int sourceHeight = source.getHeight();
        int[] sourceRgb = new int[sourceWidth * sourceHeight];
        source.getRGB(sourceRgb, 0, sourceWidth, 0, 0, sourceWidth,
                sourceHeight);
        // targetY and targetX map each output row and column to a source index, giving
        // nearest-neighbour scaling.
        int[] targetY = new int[height];

        int[] targetX = new int[width];
        int sy = 0;
        int ty = 0;
        int sValue = 0;
        int tValue = 0;

        // Two accumulators step through max(sourceHeight, height) units. sy advances each time
        // sourceHeight units pass and ty each time height units pass, and targetY[ty] keeps the
        // latest sy. Scaling a height of 2 to 4 gives targetY = [0, 0, 1, 1]; scaling 4 to 2 gives
        // [1, 3].
        int scaleValue = sourceHeight > height ? sourceHeight : height;
        for (int i = 0; i <= scaleValue; ++i) {

            targetY[ty] = sy;
            sValue += sourceHeight;
            tValue += height;

            if (sValue > scaleValue) {
                sValue -= scaleValue;
                ++sy;
            }
            if (tValue > scaleValue) {
                tValue -= scaleValue;
                ++ty;
            }
        }
        int sx = 0;
        int tx = 0;
        sValue = 0;
        tValue = 0;
        // The same stepping over the widths fills targetX.
        scaleValue = sourceWidth > width ? sourceWidth : width;
        for (int i = 0; i <= scaleValue; ++i) {
            targetX[tx] = sx;
            sValue += sourceWidth;
            tValue += width;

            if (sValue > scaleValue) {
                sValue -= scaleValue;
                ++sx;
            }
            if (tValue > scaleValue) {
                tValue -= scaleValue;
                ++tx;
            }
        }
        int[] targetRgb = new int[width * height];

        sValue = 0;
        tValue = 0;
        int sYStart = 0;
        // preSy starts at -1 so the first output row is always filled from the source. sYStart is
        // a row offset into sourceRgb, advanced by the row gap after each filled row. An output
        // row that repeats the previous source row copies the output row above it.
        int preSy = -1;

        for (int ey = 0; ey < height; ++ey) {
            if (preSy != targetY[ey]) {
                for (int ex = 0; ex < width; ++ex) {

                    targetRgb[tValue + ex] = sourceRgb[sYStart + targetX[ex]];
                    if (0 == (targetRgb[tValue + ex])) {
                        targetRgb[tValue + ex] = targetRgb[tValue + ex] & 0x00FFFFFF;
                    }
                }
                sYStart += (targetY[ey] - preSy) * sourceWidth;
            } else {
                // 与上一行源行相同,直接复制上一行
                System
                        .arraycopy(targetRgb, tValue - width, targetRgb, tValue, width);
            }
            preSy = targetY[ey];
            tValue += width;
        }
        return (Image.createRGBImage(targetRgb, width, height, true));
    }

    /*旋转图片,固定旋转270度*/
    public final Image rotateImage(Image image, int w, int h, int angle) {
        // The angle argument is overwritten, so every call rotates by 270 degrees. w and h index
        // the pixel array, so they must equal the image's width and height.
        angle = 270;

        double byAngle = Math.toRadians(angle);
        int[] pixels = getPixels(image);
        // The output is a square whose side is the truncated diagonal, which holds the image at
        // any angle; w 30 and h 40 give a 50 by 50 image of 2500 pixels.
        int[] newpixel = new int[(int) Math.sqrt(w * w + h * h) * (int) Math.sqrt(w * w + h * h)];
        //没被赋值的像素透明化
        for (int i = 0; i < newpixel.length; i++) {
            newpixel[i] = 0x000000;
        }
        double cos = Math.cos(byAngle);
        double sin = Math.sin(byAngle);

        for (int i = 0; i < (int) Math.sqrt(w * w + h * h); i++) {
            // For output row i, ys and yd are the centre-relative source coordinates of its first
            // pixel, found by rotating (-n/2, i - n/2) back, where n is the side.
            double ys = -((int) Math.sqrt(w * w + h * h) / 2) * cos + (i - (int) Math.sqrt(w * w + h * h) / 2) * sin;

            double yd = ((int) Math.sqrt(w * w + h * h) / 2) * sin + (i - (int) Math.sqrt(w * w + h * h) / 2) * cos;
            int startYs = (int) ys;
            int startYd = (int) yd;
            for (int j = 0; j < (int) Math.sqrt(w * w + h * h); j++) {

                // Only points inside the centred w by h box are copied; adding w/2 and h/2 turns
                // them into array indices. Every other output pixel keeps 0, which is fully
                // transparent in the alpha-processed result.
                if (startYs >= -w / 2 && startYs < w / 2 && startYd >= -h / 2 && startYd < h / 2) {
                    newpixel[i * (int) Math.sqrt(w * w + h * h) + j] = pixels[(startYd + h / 2) * w + startYs + w / 2];
                }

                // At 270 degrees sin is -1 and cos is about 0, so across a row yd rises by one per
                // pixel while ys stays nearly fixed.
                ys = ys + cos;
                yd = yd - sin;
                startYs = (int) ys;
                startYd = (int) yd;
            }
        }
        int nw = (int) Math.sqrt(w * w + h * h);
        int nh = (int) Math.sqrt(w * w + h * h);
        return (createRgbImage(newpixel, nw, nh));
    }

    /*画直线*/
    public final void drawLine(Graphics g, int yanSe, int x0, int y0, int x1, int y1) {

        g.setColor(0xFFFFFF);
        // The clip is the line's bounding box, one pixel wider and taller so both end points are
        // drawn. From (5, 9) to (2, 3) the clip is at x 2, y 3, and is 4 by 7.
        g.setClip((x0 > x1 ? x1 : x0), (y0 > y1 ? y1 : y0), abs(x0 - x1) + 1, abs(y0 - y1) + 1);
        g.drawLine(x0, y0, x1, y1);
    }

    /*画读取条*/
    public final void drawLoadingBar(Graphics gr, int dang, int p0, int width, int jd, int percent, int hua) {
        // p0 is the vertical position. The bar spans y p0 + 10 to p0 + 20 at x 10 and is width
        // pixels long. The paired += 10 and -= 10 only offset the black background.
        p0 += 10;
        drawRectOrFill(gr, 0x000000, true, 10, p0, width, 10);
        p0 -= 10;
        int mode = 1;//0=逐行,1=逐列
        int s = 0x662C91;//起始色
        int e = 0xE2C8F6;
        int wid = 10;
        // hei is the filled length, and width / percent is integer division. Width 200, percent
        // 100 and hua 50 give 50 * 2 = 100 pixels. A percent above width makes the ratio 0. In
        // column mode the gradient draws hei one-pixel columns, each wid = 10 high, so wid sets
        // the bar's thickness.
        int hei = hua * (width / percent);
        int x0 = 10;
        int y0 = p0 + 10;
        fillRectRgb(gr, s, e, mode, x0, y0, wid, hei);
        // The white outline is drawn after the fill so that it sits on top.
        drawRectOrFill(gr, 0xFFFFFF, false, 10, p0 + 10, width, 10);
        // The label sits above the bar: its top is the bar's top, minus one small-font line
        // height, minus 2 pixels.
        drawTextClipped(gr, "loading......", 0xFFFFFF, 10, p0 + 10 - textSize("单", "小", "高") - 2, textSize("loading......", "小", "宽"), textSize("单", "小", "高"), 0, 0, "小");
    }

    /*画边框*/
    public static void drawRectOrFill(Graphics gr, int Yanse, boolean tianChong, int x0, int y0, int wid, int hei) {
        gr.setColor(Yanse);
        // The clip is one pixel larger in each direction because MIDP drawRect covers wid + 1 by
        // hei + 1 pixels.
        gr.setClip(x0, y0, wid + 1, hei + 1);
        if (tianChong == false) {
            gr.drawRect(x0, y0, wid, hei);
        } else {
            gr.fillRect(x0, y0, wid, hei);
        }
    }

    /*渐变填充,mode:0=逐行画高为1的横条,1=逐列画宽为1的竖条*/
    private static void fillRectRgb(Graphics gr, int s, int e, int mode, int x0, int y0, int wid, int hei) {
        int r1, g1, b1, r2, g2, b2;
        r1 = splitRGB(s)[0];
        g1 = splitRGB(s)[1];
        b1 = splitRGB(s)[2];
        r2 = splitRGB(e)[0];
        g2 = splitRGB(e)[1];
        b2 = splitRGB(e)[2];

        // Each channel changes per step by the full difference divided by the step count, which is
        // wid in mode 0 and hei in mode 1; step i adds (int)(change * i). Red going from 0x66
        // (102) to 0xE2 (226) over 100 steps changes by 1.24 per step, so step 50 gives 102 + 62 =
        // 164.
        double mq = (double) (r2 - r1) / (mode == 0 ? wid : hei);
        double hq = (double) (g2 - g1) / (mode == 0 ? wid : hei);
        double bq = (double) (b2 - b1) / (mode == 0 ? wid : hei);
        if (mode == 0) {
            // Mode 0 draws wid bars, each hei wide and 1 high, moving one row lower at each step.
            // Any mode other than 0 or 1 draws nothing.
            for (int i = 0; i < wid; i++) {
                fillRectRgb(gr, r1 + (int) (mq * i), g1 + (int) (hq * i), b1 + (int) (bq * i), true, x0, y0 + i, hei, 1);
            }
        }
        if (mode == 1) {
            for (int i = 0; i < hei; i++) {
                fillRectRgb(gr, r1 + (int) (mq * i), g1 + (int) (hq * i), b1 + (int) (bq * i), true, x0 + i, y0, 1, wid);
            }
        }
    }

    /*按RGB填充矩形*/
    private static void fillRectRgb(Graphics gr, int r, int g, int b, boolean tianChong, int x0, int y0, int wid, int hei) {
        gr.setColor(r, g, b);
        gr.setClip(x0, y0, wid + 1, hei + 1);
        gr.fillRect(x0, y0, wid, hei);
    }

    /*打印文字*/
    public static void drawText(Graphics gr, String shuZhi, int Yanse, int x0, int y0, String size) {
        // In MIDP, anchor 0 means top-left, so (x0, y0) is the text's top-left corner. The clip is
        // exactly the text's box in the chosen font.
        int i;
        i = Font.SIZE_MEDIUM;
        if (size == "大") {
            i = Font.SIZE_LARGE;
        }
        if (size == "中") {
            i = Font.SIZE_MEDIUM;
        }
        if (size == "小") {
            i = Font.SIZE_SMALL;
        }
        Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, i);
        gr.setFont(font);
        gr.setColor(Yanse);
        gr.setClip(x0, y0, font.stringWidth(shuZhi), font.getHeight());
        gr.drawString(shuZhi, x0, y0, 0);
    }

    /*打印文字,偏位*/
    public static void drawAlignedText(Graphics gr, String shuZhi, int Yanse, double xP, double yP, String aligned, String size) {
        int i;
        i = Font.SIZE_MEDIUM;
        if (size == "大") {
            i = Font.SIZE_LARGE;
        }
        if (size == "中") {
            i = Font.SIZE_MEDIUM;
        }
        if (size == "小") {
            i = Font.SIZE_SMALL;
        }
        Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, i);

        // lf and ug shift the position so that the string's named corner, or its centre, lands on
        // the chosen point. An unrecognised aligned value keeps top-left placement.
        int lf = 0;
        int ug = 0;
        if (aligned.equals("左上")) {
            lf = 0;
            ug = 0;
        }
        if (aligned.equals("右上")) {
            lf = -font.stringWidth(shuZhi);
            ug = 0;
        }
        if (aligned.equals("中")) {
            lf = -font.stringWidth(shuZhi) / 2;
            ug = -font.getHeight() / 2;
        }
        if (aligned.equals("左下")) {
            lf = 0;
            ug = -+font.getHeight();
        }
        if (aligned.equals("右下")) {
            lf = -font.stringWidth(shuZhi);
            ug = -+font.getHeight();
        }

        // xP and yP are fractions of FishingGame's screen size. With screenWidth 240, xP 0.5 and a
        // centred string 60 wide, x0 is 120 - 30 = 90.
        int x0 = (int) (FishingGame.screenWidth * xP) + lf;
        int y0 = (int) (FishingGame.screenHeight * yP) + ug;
        gr.setFont(font);
        gr.setColor(0xFFFFFF);
        gr.setClip(x0, y0, font.stringWidth(shuZhi), font.getHeight());
        gr.drawString(shuZhi, x0, y0, 0);
    }

    /*剪裁文字*/
    public static void drawTextClipped(Graphics gr, String shuZhi, int Yanse, int x0, int y0, int width, int height, int cropLeft, int cropTop, String size) {
        int i;
        i = Font.SIZE_MEDIUM;
        if (size == "大") {
            i = Font.SIZE_LARGE;
        }
        if (size == "中") {
            i = Font.SIZE_MEDIUM;
        }
        if (size == "小") {
            i = Font.SIZE_SMALL;
        }
        Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, i);
        gr.setFont(font);
        gr.setColor(Yanse);
        // The clip uses the given width and height rather than the font's measure, so any text
        // beyond that box is cut off.
        gr.setClip(x0, y0, width, height);
        gr.drawString(shuZhi, x0, y0, 0);
    }

    /*外框文字*/
    public final void drawOutlinedText(Graphics gr, String shuZhi, int Yanse, int outlineColor, int x0, int y0, String size) {
        // The four one-pixel shifted copies use outlineColor, forming the outline under the main
        // text drawn last.
        drawText(gr, shuZhi, outlineColor, x0 - 1, y0, size);
        drawText(gr, shuZhi, outlineColor, x0 + 1, y0, size);
        drawText(gr, shuZhi, outlineColor, x0, y0 - 1, size);
        drawText(gr, shuZhi, outlineColor, x0, y0 + 1, size);
        drawText(gr, shuZhi, Yanse, x0, y0, size);
    }

    /*自动换行
     *mode：0=左对齐，1:居中
     *anHang:每行字数
     * */
    public final void drawWrappedText(Graphics gr, String shuZhi, int width, int mode, int x0, int y0, String size, int anHang) {
        int i;
        i = Font.SIZE_MEDIUM;
        if (size == "大") {
            i = Font.SIZE_LARGE;
        }
        if (size == "中") {
            i = Font.SIZE_MEDIUM;
        }
        if (size == "小") {
            i = Font.SIZE_SMALL;
        }
        Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, i);
        gr.setFont(font);
        int stPos = 0;
        int hang = 0;
        int p0;
        // Draws length / anHang + 1 lines of at most anHang characters each: length 10 with anHang
        // 4 gives characters 0 to 3, 4 to 7 and 8 to 9. When the length is an exact multiple of
        // anHang, the last pass draws an empty string. drawText resets the font to small for every
        // line, and the line spacing also uses the small font.
        for (int h = 0; h < shuZhi.length() / anHang + 1; h++) {
            p0 = x0;
            if (mode == 1) {
                // Mode 1 centres each line on x0 by subtracting half its small-font width.
                p0 = p0 -
                        (textSize((shuZhi.substring(stPos, (stPos + anHang) < shuZhi.length() ? stPos + anHang : shuZhi.length())), "小", "宽") / 2);
            }
            if ((stPos + anHang) > shuZhi.length()) {
                drawText(gr, shuZhi.substring(stPos, shuZhi.length()), 0xFFFFFF, p0, y0 + textSize("单", "小", "高") * hang, "小");
            } else {
                drawText(gr, shuZhi.substring(stPos, stPos + anHang), 0xFFFFFF, p0, y0 + textSize("单", "小", "高") * hang, "小");
                stPos += anHang;
            }
            hang++;
        }
    }

    /*多段文字居中换行*/
    public final void drawTextLines(Graphics gr, String str[], int color, int mode, int cPoint, int y0, String size, int anHang) {
        int i;
        i = Font.SIZE_MEDIUM;
        if (size == "大") {
            i = Font.SIZE_LARGE;
        }
        if (size == "中") {
            i = Font.SIZE_MEDIUM;
        }
        if (size == "小") {
            i = Font.SIZE_SMALL;
        }
        Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, i);
        gr.setFont(font);
        gr.setColor(0xFFFFFF);
        int stPos = 0;
        int hang = 0;
        int lev;
        int putX;
        // hang is not reset between strings, so each string starts on the line after the previous
        // one ends; every line is centred on cPoint.
        for (int z = 0; z < str.length; z++) {
            stPos = 0;
            for (int h = 0; h < str[z].length() / anHang + 1; h++) {
                putX = 0;
                lev = 0;
                lev = cPoint - ((textSize((str[z].substring(stPos, ((stPos + anHang) < str[z].length() ? stPos + anHang : str[z].length()))), "小", "宽")) / 2);
                if ((stPos + anHang) > str[z].length()) {
                    drawText(gr, str[z].substring(stPos, str[z].length()), 0xFFFFFF, lev, y0 + textSize("单", "小", "高") * hang, "小");
                } else {

                    drawText(gr, str[z].substring(stPos, stPos + anHang), 0xFFFFFF, lev, y0 + textSize("单", "小", "高") * hang, "小");
                    stPos += anHang;
                }
                hang++;
            }
        }
    }

    /*碰撞检测*/
    public static boolean isCollide(int shi1X, int shi1Y, int r1, int shi2X, int shi2Y, int r2) {
        // Two circles overlap when the squared distance between centres is below the squared sum
        // of the radii, which avoids a square root. Circles that only touch return false. (0, 0,
        // 3) and (4, 0, 2) give 16 < 25, a hit.
        if ((shi1X - shi2X) * (shi1X - shi2X) + (shi1Y - shi2Y) * (shi1Y - shi2Y) < (r1 + r2) * (r1 + r2)) {
            return true;
        } else {
            return false;
        }

    }

    /*负数转正数*/
    private static int abs(int a) {
        return a < 0 ? -a : a;
    }

    /**
     * 获取a从右往左第b位的数
     */
    public final int digitAt(int a, int b) {
        // Keeps the lower b digits, then divides off the lower b - 1: digitAt(4567, 2) is 4567 %
        // 100 / 10 = 6. b = 1 gives the last digit.
        return a % (10 * pow10(10, b - 1)) / pow10(10, b - 1);
    }

    /**
     * 10的y次方,y为0时返回1
     */
    private static int pow10(int x, int y) {
        // For y of 1 or more, the result is 10 multiplied up y times; y = 3 gives 1000.
        if (y == 0)
            return 1;
        int ret = 10;
        for (int i = 1; i < y; ++i)
            ret *= 10;
        return ret;
    }

    /*a有多少位*/
    public static int digitCount(int number) {
        // Counts divisions by 10 until the value drops below 10, so 1234 gives 4. Zero and every
        // negative number give 1.
        int count = 1;
        while (number >= 10) {
            number /= 10;
            count++;
        }
        return count;
    }

    public static boolean isWithin(long start, long count) {
        // True while fewer than count milliseconds have passed since start, which should be a
        // value taken from nowMillis.
        if (nowMillis() - start < count) {
            return true;
        } else {
            return false;
        }
    }

    /*打开网页*/
    public static void openUrl(GameMIDlet midlet, String addre) {

        try {
            // The scheme is prepended here, so addre is given without it. A failed request only
            // prints a message.
            midlet.platformRequest("http://" + addre);
        } catch (ConnectionNotFoundException e) {
            System.out.println(addre + " 打开错误");
        }
    }

    /*读取文本行*/
    public final String[] readLines(String fileName) {
        int total = 0;
        String s[];
        int xs;
        InputStream is;
        DataInputStream dis;
        byte[] b = new byte[2048];
        is = getClass().getResourceAsStream(fileName);
        dis = new DataInputStream(is);
        try {
            dis.skip(3);
        } catch (IOException e) {
            e.printStackTrace();
        }

        xs = 0;
        try {
            // The whole file is read, into a buffer with room for a closing CRLF and for b[z + 1].
            // A failed read leaves total at 0.
            byte[] data = GameApp.readAll(dis);
            b = new byte[data.length + 3];
            System.arraycopy(data, 0, b, 0, data.length);
            total = data.length;
            dis.close();
        } catch (IOException e) {
            System.out.println("total = dis.read(b);");
        }

        // Only CRLF ends a line, so a last line without one gets a CRLF of its own.
        if (total > 0 && b[total - 1] != 10) {
            b[total++] = 13;
            b[total++] = 10;
        }
        // The first pass counts CRLF pairs to size the array. The second pass ends each line
        // before its CR and starts the next after its LF. Bytes "ab" CR LF "cd" become "ab" and
        // "cd". An empty or unreadable file gives an empty array.
        for (int z = 0; z < total; z++) {
            if ((13 == b[z]) && (10 == b[z + 1])) {
                xs++;
            }
        }
        s = new String[xs];
        int note = 0;
        xs = 0;
        for (int z = 0; z < total; z++) {
            if ((13 == b[z]) && (10 == b[z + 1])) {
                try {
                    // Each line is decoded as UTF-8; if decoding fails, that entry is left null.
                    s[xs] = new String(b, note, (z - note), "UTF-8");
                } catch (Exception e) {
                    System.out.println("(s[z] = new String");
                }
                note = z + 2;
                if (xs < s.length) xs++;
            }
        }
        return s;
    }

    /*载入音乐*/
    private InputStream musicStream;
    public final void playMusic(String yuePian, String stype, int lr) {
        musicStream = getClass().getResourceAsStream(yuePian);

        try {
            // Only "mid" and "wav" create a player, and the type string is compared with ==.
            if (stype == "mid") {
                player = Manager.createPlayer(musicStream, "audio/midi");
            }
            if (stype == "wav") {
                player = Manager.createPlayer(musicStream, "audio/x-wav");
            }
            // A loop count of -1 makes the player repeat until it is stopped.
            player.setLoopCount(-1);
        } catch (IOException e) {
            System.out.println("载入音乐错误1" + yuePian);
        } catch (MediaException e) {
            System.out.println("载入音乐错误2" + yuePian);
        }
    }

    /*播放音乐*/
    public final void play() {
        try {
            // Starting only when not already started keeps repeated calls harmless. Any exception
            // is swallowed, including the one from a null player before playMusic has run.
            if (player.getState() != Player.STARTED) {
                player.start();
            } else {
                return;
            }
        } catch (Exception e) {
            return;
        }
    }

    /*停止播放*/
    public final void stop() {
        try {
            // Mirrors play: it stops only a started player and swallows any exception.
            if (player.getState() == Player.STARTED) {
                player.stop();
            } else {
                return;
            }
        } catch (Exception e) {
            return;
        }
    }

    /*运动涵数2*/
    public static void setOffsetByAngle(Point point, Point center, int r, int angle) {
        // Places point on the circle of radius r around center at angle degrees, truncated to int.
        // Screen y grows downward, so r 10 at 90 degrees gives (center.x, center.y + 10).
        double byAngle = (double) angle * (Math.PI / 180);
        point.x = (int) (r * Math.cos(byAngle) + center.x);
        point.y = (int) (r * Math.sin(byAngle) + center.y);
    }

    /*创建精灵*/
    public static GameSprite createSprite(String name, Image image) {
        GameSprite sprite = new GameSprite(name, image);
        sprite.setActive(true);
        return sprite;
    }

    /*精灵动画*/
    public static void setSpriteAnimation(GameSprite sprite, int animation) {
        if (sprite != null)
            sprite.setAnimation(animation);
    }

    /*精灵放完*/
    public static boolean isSpriteFinished(GameSprite sprite) {
        // A null sprite counts as not finished. Otherwise this is true only while the current
        // frame is the last one in the sequence.
        return sprite != null && sprite.getSequenceIndex() == sprite.getSequenceLength() - 1;
    }

    /*精灵开动*/
    public static void advanceSprite(GameSprite sprite) {
        sprite.nextFrame();
    }

    /*画精灵*/
    public final void drawSprite(Graphics gr, GameSprite sprite) {
        if (sprite != null) {
            // Clips to the sprite's own bounds so its painting stays inside that box.
            gr.setClip(sprite != null ? sprite.getX() : 99, sprite != null ? sprite.getY() : 99, sprite != null ? sprite.getWidth() : 99, getSpriteHeight(sprite));
            sprite.paint(gr);
        }
    }

    /*定位*/
    public static void setSpritePosition(GameSprite sprite, int x, int y) {
        if (sprite != null) {
            sprite.setPosition(x, y);
        }
    }

    /*精灵动画*/
    public static int getSpriteAnimation(GameSprite sprite) {
        // A null sprite returns 99, as getSpriteHeight does.
        if (sprite != null)
            return sprite.getAnimation();
        else
            return 99;
    }

    /*高*/
    public static int getSpriteHeight(GameSprite sprite) {
        if (sprite != null)
            return sprite.getHeight();
        else
            return 99;
    }
}
