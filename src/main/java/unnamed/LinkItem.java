/*
 * List row that shows an icon at the left with a nested ListMenu beside it. The row is as tall as
 * the taller of the two plus padding, and the menu is placed, drawn, updated and given input
 * through the row.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class LinkItem extends Label {


    public Image icon;
    public ListMenu content;
    public int paddingLeft = 9;
    public int gap = 9;
    public int paddingRight = 4;
    public int verticalPadding = 3;

    /**
     * icon must be set first because the menu's x offset uses its width; the menu is then centred
     * vertically in the row.
     */
    public void attachContent(ListMenu content) {
        this.content = content;
        this.computeHeight();
        int offsetX = this.paddingLeft + icon.getWidth() + this.gap;
        content.setHeight(height);
        content.setBounds(offsetX, textY + (height - content.height >> 1), (width - offsetX) - paddingRight, height);


    }

    /**
     * Example: menu totalHeight 30, icon height 20 and verticalPadding 3 give a height of 36.
     */
    public final void computeHeight() {

        int h = 0;
        if (content != null) {
            h = content.totalHeight;
        }
        int h2 = 0;
        if (icon != null) {
            h2 = icon.getHeight();
        }
        if (h > h2) {
            height = h + verticalPadding + verticalPadding;
        } else {
            height = h2 + verticalPadding + verticalPadding;
        }
    }

    public final void drawText(Graphics g) {
        super.drawText(g);

        g.drawImage(icon, this.paddingLeft, this.textY + (height - icon.getHeight() >> 1), 0);
        // originY is worked out again on every draw, so the menu follows the row's current textY.
        content.originY = (this.textY + (this.height - content.height >> 1));
        content.paint(g);


    }

    public void update() {

        content.update();
    }

    /**
     * Input is passed on only once a menu is attached.
     */
    public void onInput(){

        if(content!=null){
            content.onInput();
        }

    }
}
