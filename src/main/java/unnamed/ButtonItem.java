/*
 * List row that holds only a nested ListMenu. Its height is the menu's totalHeight plus vertical
 * padding, the menu sits leftPadding in and is centred vertically, and drawing, update and input
 * are passed on to the menu.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ButtonItem extends Label {

    public ListMenu content;

    public int leftPadding = 9;
    private int rightPadding = 4;
    public int verticalPadding = 3;

    /**
     * Example: a totalHeight of 30 and a verticalPadding of 6 give a height of 42.
     */
    public void attachContent(ListMenu content) {
        this.content = content;
        int h = 0;
        if (content != null) {
            h = content.totalHeight;
        }
        this.height = h + verticalPadding + verticalPadding;
        if (content == null) {
            return;
        }
        int offsetX = this.leftPadding;
        content.setHeight(height);
        content.setBounds(offsetX, textY + (height - content.height >> 1), (width - offsetX) - rightPadding, height);


    }
    public final void drawText(Graphics g) {
        super.drawText(g);


        // originY is set on every draw, so the menu follows the row's textY.
        if (content != null) {
            content.originY = (this.textY + (this.height - content.height >> 1));
            content.paint(g);
        }


    }

    /**
     * drawText, update and onInput do nothing while no menu is attached.
     */
    public void update() {

        System.out.println(">>>>>>>>>>>>>>>>>>>>>>>CM_TextAreaListItem pointerPressed>>>>>>>>>>>");
        if(content!=null){
            content.update();
        }
    }

    public void onInput() {
        System.out.println(">>>>>>>>>>>>>>>>>>>>>>>CM_TextAreaListItem pointerReleased>>>>>>>>>>>");
        if(content!=null){
            content.onInput();
        }

    }

}
