package unnamed;

import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Animated sprite read from a .sprite text file: the first line holds the frame width and height,
 * each further line the frame count of one animation. Animation n is row n of the image, its frames
 * from left to right. The position is the sprite's centre; getAnimation is the animation playing.
 */
public final class GameSprite {

    private Image image;
    private int frameWidth;
    private int frameHeight;
    private int[] frameCounts;
    private int animation = 0;
    private int sequenceIndex = 0;
    private boolean active;
    private int x;
    private int y;

    public GameSprite(String name, Image image) {
        this.image = image;
        StringBuffer text = new StringBuffer();
        try {
            InputStream in = getClass().getResourceAsStream(name);
            int c;
            while ((c = in.read()) != -1) {
                text.append((char) c);
            }
            in.close();
        } catch (Exception ex) {
            System.out.println(name + " 精灵加载错误");
        }
        String[] lines = Geometry.splitString(text.toString().trim(), "\n");
        String[] size = Geometry.splitString(lines[0].trim(), " ");
        frameWidth = Integer.parseInt(size[0]);
        frameHeight = Integer.parseInt(size[1]);
        frameCounts = new int[lines.length - 1];
        for (int i = 1; i < lines.length; i++) {
            frameCounts[i - 1] = Integer.parseInt(lines[i].trim());
        }
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * Starts the given animation from its first frame; the one already playing keeps running.
     */
    public void setAnimation(int animation) {
        if (this.animation != animation) {
            this.animation = animation;
            sequenceIndex = 0;
        }
    }

    public int getAnimation() {
        return animation;
    }

    public int getSequenceIndex() {
        return sequenceIndex;
    }

    public int getSequenceLength() {
        return frameCounts[animation];
    }

    public void nextFrame() {
        sequenceIndex = (sequenceIndex + 1) % frameCounts[animation];
    }

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x - frameWidth / 2;
    }

    public int getY() {
        return y - frameHeight / 2;
    }

    public int getWidth() {
        return frameWidth;
    }

    public int getHeight() {
        return frameHeight;
    }

    public void paint(Graphics g) {
        if (active && image != null) {
            g.clipRect(getX(), getY(), frameWidth, frameHeight);
            g.drawImage(image, getX() - sequenceIndex * frameWidth, getY() - animation * frameHeight, 0);
        }
    }
}
