/*
 * Collects static helpers for the UI: scaling an image to a 40 by 40 thumbnail, point, range,
 * circle and span hit tests, splitting and width-based wrapping of strings, resource loading, SMS
 * and URL requests, and building page-bar and no-data rows from ButtonItem and ListMenu widgets.
 * The only shared state is the saved clip rectangle, so saveClip and restoreClip must be called in
 * pairs and cannot be nested.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

import engine.base.GameCanvas;
import javax.microedition.io.Connector;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public final class Geometry {

    /**
     * Single saved clip slot; a second saveClip before restoreClip overwrites the first.
     */
    private static int clipX, clipY, clipWidth, clipHeight;


    private static String noDataText = "暂无数据";
    
    
    /**
     * Scales in two nearest-neighbour passes: columns into a 40-wide image of the source height,
     * then rows into the 40 by 40 result, each pass drawing the whole source once per destination
     * line through a one-pixel clip.
     */
    public static Image makeThumbnail(Image src) {
        int iw = src.getWidth();
        int ih = src.getHeight();
        Image image = Image.createImage(40, ih);
        Graphics g = image.getGraphics();
        // 16.16 fixed-point step through the source, sampled at pixel centres
        int x1 = (iw << 16) / 40;
        // Starting half a step in picks the centre of each source span; with a source 80 wide the
        // step is 2.0, so destination columns take source columns 1, 3, 5 and so on.
        int dx2 = x1 / 2;
        for (int x = 0; x < 40; x++) {
            g.setClip(x, 0, 1, ih);
            // Shifting the draw left by the sampled column index puts that column exactly at x;
            // anchor 20 is TOP | LEFT.
            g.drawImage(src, x - (dx2 >> 16), 0, 20);
            dx2 += x1;
        }
        Image thumb = Image.createImage(40, 40);
        Graphics g2 = thumb.getGraphics();
        int dy1 = (ih << 16) / 40;
        int dy2 = dy1 / 2;
        for (int y = 0; y < 40; y++) {
            g2.setClip(0, y, 40, 1);
            g2.drawImage(image, 0, y - (dy2 >> 16), 20);
            dy2 += dy1;
        }
        return thumb;
    }
    /**
     * Edges are excluded on every side: with x 0 and w 10 only px 1 to 9 hit, and a zero-size
     * rectangle matches no point.
     */
    public static boolean isPointInRect(int px, int py, int x, int y, int w,
            int h) {
        if (px < x + w && x < px && py < y + h && y < py) {
            return true;
        }
        return false;
    }

    public static boolean isInRange(int p, int e) {
        if (p >= 0 && p <= e) {
            return true;
        }
        return false;
    }
    
    /**
     * Compares squared distance with 225 to avoid a square root, so points up to 15 pixels apart,
     * inclusive, count as inside.
     */
    public static boolean isInCircle(int x1,int y1,int x2,int y2) {
        if(((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2)) <= 225) {
            return true;
        }
        return false;
    }

    /**
     * Treats each span as half-open, so spans (0, 5) and (5, 3) only touch and give false.
     */
    public static final boolean overlaps(int f_new, int len_new, int f_old,
            int len_old) {
        if (f_new < f_old + len_old && f_old < f_new + len_new)
            return true;
        else
            return false;
    }

    public static final void saveClip(Graphics g) {
        clipX = g.getClipX();
        clipY = g.getClipY();
        clipWidth = g.getClipWidth();
        clipHeight = g.getClipHeight();
    }

    public static final void restoreClip(Graphics g) {
        g.setClip(clipX, clipY, clipWidth, clipHeight);
    }

    /**
     * Always returns at least one element; adjacent or trailing separators yield empty strings, so
     * "a,,b" split on "," gives a, an empty string and b.
     */
    public static String[] splitString(String source, String spliter) {
        Vector<String> v = new Vector<String>();// 创建向量对象
        int pos;
        pos = source.indexOf(spliter);// 返回分隔符在源字符串中第一次出现的位置。
        while (pos >= 0) {
            v.addElement(source.substring(0, pos));// substring()方法前闭后开
            source = source.substring(pos + spliter.length());
            pos = source.indexOf(spliter);// 在右边的字符穿中继续找
        }// 当源字符串中找不到分隔符时，执行下面语句
        v.addElement(source);// 存入最后一段字段串
        String str[] = new String[v.size()];// 实例化字符串数组
        if (v.size() > 0) {
            for (int i = 0; i < v.size(); i++) {
                str[i] = (String) v.elementAt(i); // 把向量对象转成数组对象。
            }
        }
        return str;
    }

    /**
     * Returns null for null input and an empty array for an empty string; each returned line is
     * trimmed.
     */
    public static String[] wrapText(String str, Font font, int maxWidth) {
        String[] value = null;
        Vector<String> vector;

        if (str == null)
            return null;
        vector = new Vector<String>();
        int strat;
        int end;
        int c;
        int i;
        int char_width;
        for (strat = 0, end = 0, c = 0, i = 0, char_width = 0; i < str.length(); strat = c,
                i = c) {

            // Scans from i adding character widths until a newline, which ends the line and is
            // skipped, or until the width first exceeds maxWidth, where the overflowing character
            // starts the next line; with 6-pixel characters and maxWidth 20, "abcdef" becomes abc
            // and def.
            for (char_width = 0, end = 0, c = i; c < str.length(); c++) {
                char chr = str.charAt(c);
                if (chr == '\n') {
                    end = c;
                    c = c + 1;
                    break;
                }
                char_width += font.charWidth(chr);

                // A line holds at least one character, even one wider than maxWidth.
                if (char_width > maxWidth && c > i) {
                    end = c;
                    break;
                }
            }
            // At the end of the text the line runs to the end; if the text ends in a newline that
            // character lands in the substring and the trim below removes it.
            if (c == str.length()) {
                end = c;
            }
            vector.addElement(str.substring(strat, end));
        }
        value = new String[vector.size()];
        for (i = 0; i < vector.size(); i++) {
            value[i] = ((String) vector.elementAt(i)).trim();
        }

        return value;
    }

    /**
     * Returns null, after printing the exception, when the resource cannot be loaded.
     */
    public static final Image loadImage(String path) {
        Image image = null;
        try {
            image = Image.createImage(path);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return image;
    }


    public static void sleepMillis(long i) {
        try {
            Thread.sleep(i);
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
    }

    public static void logLine(String text) {
        System.out.println(text);
    }

    /**
     * Text must not be null. Each wrapped line, measured with the small font, becomes one coloured
     * label in textBlock.
     */
    public static void drawWrappedText(ListMenu textBlock, String text,
            int maxWidth, int color) {
        String[] textLines = wrapText(text, Fonts.smallFont, maxWidth);
        int amount = textLines.length;
        for (int i = 0; i < amount; i++) {
            textBlock.addLabelColored(textLines[i], color);
        }
    }

    //添加上一页下一页
    public static void addPageBar(ItemList widget, int maxWidth, int pageCount,
            int currentPage) {
        // Pages count from 1: the previous link appears when currentPage is above 1 and the next
        // link unless currentPage equals pageCount, so page 1 of 3 shows only the next link and
        // page 1 of 1 adds no row.
        GameCanvas.statusText = "currentPage:" + currentPage + " pageCount:"
                + pageCount;
        boolean b_pre = true, b_next = true;
        if (currentPage <= 1)
            b_pre = false;
        if (pageCount == currentPage)
            b_next = false;
        if (b_pre || b_next) {
            ButtonItem pageBar = new ButtonItem();
            pageBar.mode = 1;
            pageBar.width = widget.contentWidth;
            ListMenu textBlock = new ListMenu();
            textBlock.paddingLeft = 2;
            textBlock.paddingTop = 2;
            textBlock.font = Fonts.smallFont;
            textBlock.fillSelection = false;
            pageBar.attachContent(textBlock);
            textBlock.addLabel("");
            if (b_pre) {
                textBlock.addAdjacent("上一页");
                textBlock.visibleItems.addElement(textBlock.items.lastElement());
            } else {
                textBlock.addAdjacent("");
            }
            if (b_next) {
                textBlock.addRightAligned("下一页");
                textBlock.visibleItems.addElement(textBlock.items.lastElement());
            }
            pageBar.attachContent(textBlock);
            widget.addItem(pageBar);
            pageBar.attachContent(textBlock);
        }

    }

    public static boolean sendSms(String phoneNum, String text) {
        String exactNum = "sms://" + phoneNum;
        boolean success = true;
        MessageConnection conn = null;
        try {
            conn = (MessageConnection) Connector.open(exactNum);
            TextMessage mess = (TextMessage) conn.newMessage("text");
            mess.setPayloadText(text);
            conn.send(mess);
        } catch (Exception e) {
            success = false;
        } finally {
            if (conn != null)
                try {
                    conn.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
        return success;
    }

    public static void openUrl(MIDlet midlet, String url) {
        try {
            midlet.platformRequest(url);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static String[] splitUrl(String url) {
        if (!url.startsWith("http://")) {
            return null;
        }
        String rest = url.substring("http://".length());
        if (rest.indexOf('/') < 0) {
            rest = rest + "/";
        }
        String domain = rest.substring(0, rest.indexOf('/'));
        String path = rest.substring(rest.indexOf('/'));
        System.out.println(domain);
        System.out.println(path);
        return new String[] { domain, path };
    }


    /**
     * Builds a mode-2 ButtonItem holding a small-font ListMenu whose labels are noDataText wrapped
     * to the list's content width.
     */
    public static ButtonItem createNoDataRow(int width, byte columns) {
        ButtonItem pageContainer = new ButtonItem();
        pageContainer.mode = 2;
        pageContainer.width = width;
        ListMenu textBlock = new ListMenu();
        textBlock.paddingLeft = 2;
        textBlock.paddingTop = 2;
        textBlock.font = Fonts.smallFont;
        textBlock.fillSelection = false;
        pageContainer.attachContent(textBlock);
        drawWrappedText(textBlock, noDataText, textBlock.contentWidth, 0);
        pageContainer.attachContent(textBlock);
        return pageContainer;
    }
}
