/*
 * A Label that paints a filled box behind its text, picking one of two fixed fill colors from the
 * public selected flag when paint runs, then drawing the text over the box.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class HighlightedItem extends Label {
    public boolean selected;

    public final void drawColored(Graphics graphics) {
        graphics.setColor(14013909);
        graphics.fillRect(textX, textY, width, height);
        drawText(graphics);
    }

    public final void drawLabel(Graphics graphics) {
        graphics.setColor(5876190);
        graphics.fillRect(textX, textY, width, height);
        drawText(graphics);
    }

    public final void fillBox(Graphics g, int color) {
        g.setColor(5876190);
        g.fillRect(textX, textY, width, height);
    }


    /**
     * Selected items are filled through fillBox and drawLabel, which use the same color;
     * unselected items are filled through drawColored. In both cases the text is drawn after the
     * fill.
     */
    public final void paint(Graphics g) {
        if (selected) {
            fillBox(g, color);
            drawLabel(g);
            drawText(g);
        } else {
            drawColored(g);
            drawText(g);
        }
    }
}
