/*
 * Small list used inside list rows. tick moves the selection or scrolls from this frame's key
 * action, and updateSelection maps a pointer tap to an item and fires selection events. update and
 * onInput clear the selection before passing control to ItemList. Input is read straight from
 * GameCanvas's static fields.
 */
package unnamed;

import java.util.Vector;

import engine.base.GameCanvas;

public final class ListMenu extends ItemList {

    /**
     * When true, tick dispatches on heldAction instead of repeatAction; the selection step inside
     * still tests repeatAction.
     */
    private boolean useHeldAction = true;

    public ListMenu() {

        fillSelection = false;
        fireSideKeys = false;
        visibleItems = new Vector();
        itemFont = Fonts.defaultFont;

    }


    public final void tick() {
        int action = GameCanvas.repeatAction;
        if(useHeldAction){
            action = GameCanvas.heldAction;

        }
        switch (action) {
            // UP (1) and DOWN (6) scroll by 4 pixels through Popup.clampScroll, but only when
            // needsScroll is set.
            case 1: {
                if (needsScroll) {
                    scrollY = Popup.clampScroll(selectFirst, scrollY, -4, viewHeight, totalHeight);
                }
                return;
            }
            // LEFT (2) moves the selection back one and RIGHT (5) moves it forward one, then
            // scrollIntoView runs.
            case 2:
            case 5: {
                if (GameCanvas.repeatAction == 2) {
                    selectedIndex = (short) (selectedIndex - 1);
                } else if(GameCanvas.repeatAction==5) {
                    selectedIndex = (short) (selectedIndex + 1);
                }
                scrollIntoView();
                return;
            }
            case 6: {
                if (needsScroll) {
                    scrollY = Popup.clampScroll(wrap, scrollY, 4, viewHeight, totalHeight);
                }
                return;
            }
            // FIRE (8) reports the current index to the listener, if one is set.
            case 8: {
                if (listener != null) {
                    listener.onAction(this, selectedIndex);
                }
                return;
            }
        }
    }

    public void updateSelection() {


        System.out.println("++++++++++++++++++++++++++++++current selIdx:" + selectedIndex);
        if (selectedItem != null) {
            Geometry.logLine("  " + selectedItem);
            selectedItem.update();

        }
        int x, y;
        int pIdx = -1;
        // A queued tap is used once and cleared. Its x and y are not adjusted for the graphics
        // translation; like the live pointer, it is shifted by scrollY after the bounds test.
        if (GameCanvas.pendingTapY != -1) {
            x = GameCanvas.pointerX - originX;
            y = GameCanvas.pendingTapY - originY - paddingTop;
            GameCanvas.pendingTapY = -1;
            if (!Geometry.isPointInRect(x,y, 0, 0, contentWidth, viewHeight)) {


                return;
            }
            y += scrollY;

        } else {
            // The live pointer is turned into view coordinates by removing the graphics
            // translation and origin. It is tested against the visible area and only then shifted
            // by scrollY into content coordinates.
            x = GameCanvas.pointerX - GameCanvas.currentGraphics.getTranslateX() - originX;
            y = GameCanvas.pointerY - GameCanvas.currentGraphics.getTranslateY() - originY;
            if (!Geometry.isPointInRect(x,y, 0, 0, contentWidth, viewHeight)) {


                return;
            }
            y += scrollY;


        }
        // The first matching visible item wins. With fillSelection the hit area spans the full
        // content width of the row; otherwise the label's own contains test decides.
        for (short i = 0; i < visibleItems.size(); i++) {
            Label it = (Label) visibleItems.elementAt(i);

            if (this.fillSelection) {
                if (Geometry.isPointInRect(x, y, 0, it.textY, contentWidth, it.height)) {
                    pIdx = i;
                    break;
                }
            } else {
                if (it.contains(x, y)) {
                    pIdx = i;
                    break;
                }
            }

        }

        System.out.println("********************************************pIdx:" + pIdx + "      selIdx:" + selectedIndex);


        // Tapping a different item fires a current-item change, and tapping the item already
        // selected fires a selection. Example: with selection 2, a tap on item 2 calls
        // fireSelected(true) and a tap on item 3 calls fireCurrent.
        if (pIdx != -1) {
            boolean changed = selectedIndex != pIdx;
            setSelectedIndex(pIdx);

            if (changed) {
                fireCurrent();
                return;
            }
            fireSelected(true);
        }

    }

    public void update() {

        resetSelection();

        super.update();


    }

    public void onInput() {
        resetSelection();
        super.onInput();

    }


    /**
     * Setting -1 before update and onInput means ItemList's handling always starts with nothing
     * selected.
     */
    private void resetSelection() {
        setSelectedIndex(-1);
        selectedItem = null;
    }
}
