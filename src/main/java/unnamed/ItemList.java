/*
 * A vertical, scrollable list of Label rows for a touch and key driven screen. addItem stacks each
 * row under the previous one by setting its textY from the running totalHeight, while alignRight
 * and addAdjacent put a label on the last row without adding height. Each frame, paint reads the
 * global pointer state in GameCanvas to drag-scroll, then paintScrollbar sets needsScroll, draws
 * the visible rows through a clipped and translated Graphics in paintItems, and draws a scrollbar.
 * The selection is an index kept in range by clampSelection and brought into view by
 * scrollIntoView. tick moves it with up and down action codes, and update, onInput and
 * updateSelection hit-test the pointer and notify the listener.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import engine.base.GameCanvas;

public class ItemList extends Widget {
    /**
     * When true, the selected row gets a full-width background and is drawn with drawWhiteText,
     * and a tap hits a row anywhere across contentWidth. When false, rows paint themselves through
     * drawLabel or drawColored, and a tap is tested with item.contains.
     */
    public boolean fillSelection = true;
    public boolean active = true;
    /**
     * When true, moving above the first row leaves no selection and also sets active to false,
     * which stops tick from handling input.
     */
    public boolean allowNone;
    public boolean wrap = true;
    /**
     * Only used when allowNone is false: a negative index becomes the last row when this is true,
     * or row 0 when it is false.
     */
    public boolean selectFirst = true;
    /**
     * Takes the value fillSelection already has when fields are initialised, so it starts true.
     * Later changes to fillSelection do not affect it.
     */
    public boolean fireSideKeys = fillSelection;
    public boolean clipping = true;
    public Font itemFont;

    private static Font defaultFont = Fonts.defaultFont;
    /**
     * A value of -1 means no selection. Otherwise it indexes visibleItems, which is the same
     * Vector as items unless one of them is reassigned.
     */
    public short selectedIndex = -1;

    /**
     * Position of the list on screen. Pointer tests and drawing are relative to this point.
     */
    public int originX;
    public int originY;
    /**
     * Vertical scroll in content pixels. A row with textY equal to scrollY appears at the top of
     * the view.
     */
    public int scrollY;
    /**
     * The scrollY value captured when a press begins, so a drag offsets from it and does not build
     * on itself frame after frame.
     */
    private int savedScrollY;
    /**
     * Row area width: viewWidth minus the 5-pixel scrollbar column and paddingLeft.
     */
    public int contentWidth;
    /**
     * Sum of the heights of rows added through addItem. Labels that share a row do not add to it.
     */
    public int totalHeight;
    public int viewWidth;
    /**
     * Visible height for rows: height minus paddingTop and paddingBottom.
     */
    public int viewHeight;
    public int height;

    public Vector items;
    public Vector visibleItems;

    private boolean
                    scrollbarVisible = true;

    /**
     * Recomputed in every paintScrollbar. The drag code in paint runs before it, so it reads the
     * value from the previous frame.
     */
    public boolean needsScroll;

    public byte paddingLeft = 0;
    public byte paddingTop = 0;
    public byte paddingBottom = 0;

    private int selectionColor = 5876190;

    /**
     * Set by paintItems to the row drawn as selected, or to null. paintItem compares against it by
     * identity.
     */
    public Label selectedItem = null;

    /**
     * items and visibleItems start as one shared Vector, so rows added to items are also
     * selectable through visibleItems.
     */
    public ItemList() {
        clearKeys();

        itemFont = defaultFont;
        items = visibleItems = new Vector();
    }

    /**
     * Size is measured with itemFont when the label is created. Changing itemFont later does not
     * resize labels that already exist.
     */
    private Label createItem(String text) {
        Label item = new Label();
        item.text = text;
        item.width = itemFont.stringWidth(text);
        item.height = itemFont.getHeight();
        return item;
    }// end func

    //clampSelection
    //卡住选择，不能超过第一个,也不能低于最后一个
	public final void clampSelection() {
        // On an empty list the index is left as it is. A negative index becomes -1 (with
        // allowNone), the last row (with selectFirst) or 0. An index past the end becomes 0 with
        // wrap, otherwise the last row. Example: with 4 rows, wrap true and index 4, the result is
        // 0; with index -1, allowNone false and selectFirst true, the result is 3.
        if (visibleItems.size() == 0) {
            return;
        }
        
        if (selectedIndex < 0) {
            if (allowNone) {
                active = false;
                selectedIndex = -1;
            } else if (!selectFirst){
                selectedIndex = 0;
            } else {
                selectedIndex = (short)(visibleItems.size() - 1);
            }
        } else if (selectedIndex > visibleItems.size() - 1 ) {
            if (wrap) {
            	selectedIndex = 0;
            } else {
            	selectedIndex = (short)(visibleItems.size() - 1);
            }
        }
    }//end func

    /**
     * Padding must be set before this call, because setWidth and setHeight subtract it when they
     * run.
     */
    public final void setBounds(int x, int y, int w, int h) {
        originX = x;
        originY = y;
        setWidth(w);
        setHeight(h);
    }
    
    public final void setWidth(int width) {
        viewWidth = width;
        // Example: width 100 and paddingLeft 2 give a contentWidth of 93. The 5-pixel column
        // starting at originX + viewWidth - 5 is left for the scrollbar.
        contentWidth = viewWidth - 5 - paddingLeft;
    }

    public final void setHeight(int height) {
        this.height = height;
        // Example: height 120 with 2 pixels of padding above and below gives a viewHeight of 116.
        viewHeight = height - paddingTop - paddingBottom;
    }



    /**
     * Draws in content coordinates. After translating by (x, y - scrollY), a row at textY lands on
     * screen at y + textY - scrollY. The exact inverse translate at the end restores the caller's
     * origin, and the saved clip is restored after it. A row is drawn only when Geometry.overlaps
     * reports that it meets the band starting at scrollY with height clipH.
     */
    private void paintItems(Graphics g,int x, int y, int clipW, int clipH, boolean markCurrent) {
        if (items.size() == 0)
            return;

        Label item;

        if (clipping) {
            Geometry.saveClip(g);
            g.setClip(x, y, clipW, clipH);
        }

        //y减去y偏移，就正常了
        g.translate(x , y - scrollY);


        // The selection mark is skipped when the list is inactive, nothing is selected, the caller
        // passed markCurrent false, or there are no rows. selectedItem then stays null, so
        // paintItem draws every row as unselected.
        if (!active || this.selectedIndex == -1 || !markCurrent || visibleItems.size() <= 0) {
            selectedItem = null;
        } else {
            selectedItem = (Label) visibleItems.elementAt(this.selectedIndex);
            // The background is filled only when the selected row is inside the visible band. When
            // scrolling is needed, the fill stops short of the scrollbar column.
            if (Geometry.overlaps(scrollY, clipH, selectedItem.textY, selectedItem.height)) {
                if (fillSelection) {
                    g.setColor(15461355);
                    if (needsScroll)
                        g.fillRect(0, selectedItem.textY, contentWidth - 1, selectedItem.height);
                    else
                        g.fillRect(0, selectedItem.textY, viewWidth, selectedItem.height);
                } else {
                    selectedItem.fillBox(g, selectionColor);
                }

            }
        }
        // Loops over items rather than visibleItems, so labels that share a row are drawn as well.
        for (int i = 0; i < items.size(); i++) {
            item = (Label) items.elementAt(i);
            if (Geometry.overlaps(scrollY, clipH, item.textY, item.height)) {
                paintItem(item, g);
            }
        }// end for
        
        //y加上y偏移，恢复
        g.translate(-x, -y + scrollY);
        
        
        if (clipping)
            Geometry.restoreClip(g);
    }//end func


    /**
     * Decides the clip for the rows. When the content is taller than the view, the clip is
     * contentWidth by viewHeight. Otherwise it is the full viewWidth by totalHeight, which is then
     * no more than viewHeight.
     */
    private void paintScrollbar(Graphics g) {
        int clipWidth;
        int clipHeight;
        int clipX = originX;
        int clipY = originY;
        clipHeight = totalHeight;
        needsScroll = totalHeight > viewHeight;
        if (needsScroll) {
            clipWidth = contentWidth;
            clipHeight = viewHeight;
        } else
            clipWidth = viewWidth;


        // paddingTop shifts the row area down. scrollbarVisible is passed as markCurrent.
        paintItems(g, clipX, clipY + paddingTop, clipWidth, clipHeight, scrollbarVisible);
        
        if (needsScroll) {// 绘制进度条
            if (clipping)
                Geometry.saveClip(g);

            // The scrollbar is a 5-pixel track at the right edge of the view, aligned with the top
            // of the row area.
            int x =originX + viewWidth - 5;
            int y = originY + paddingTop;
            int cMaxHeight = totalHeight;
            int yOffset = scrollY;
            int viewHeight = this.viewHeight;
            if (cMaxHeight != 0 && cMaxHeight >= viewHeight) {
                // Keeps the thumb inside the track even if scrollY has gone past the last full
                // page.
                if (yOffset + viewHeight > cMaxHeight) {
                    yOffset = cMaxHeight - viewHeight;
                }
                g.setClip(x, y, 5, viewHeight);
                g.setColor(13816530);
                g.fillRect(x, y, 5, viewHeight);
                // Integer division sizes and places the thumb. Example: viewHeight 100,
                // totalHeight 400 and scrollY 150 give a thumb 25 pixels tall whose top is at
                // 150*100/400 = 37.
                int thumbHeight = viewHeight * viewHeight / cMaxHeight;
                yOffset = yOffset * viewHeight / cMaxHeight;
                g.setColor(7105644);
                g.fillRect(x, y + yOffset, 5, thumbHeight);
            }

            if (clipping)
                Geometry.restoreClip(g);
        }
    }// end func


    /**
     * The font is set before every row. With fillSelection, the selected row uses drawWhiteText on
     * top of the fill that paintItems has already drawn.
     */
    public void paintItem(Label item, Graphics g) {
        g.setFont(itemFont);

        if (fillSelection) {
            if (selectedItem == item)
                item.drawWhiteText(g);
            else
                item.drawText(g);
        } else {
            if (selectedItem == item)
                item.drawLabel(g);
            else
                item.drawColored(g);
        }
    }// end func

    //addItem

    public final void addItem(Label item) {
        if (items.size() > 0) {
            totalHeight = totalHeight;
        }
        //totalHeight the base is y axis.
        item.textY = totalHeight;
        // The new row's top is the running totalHeight, and totalHeight then grows by the row's
        // height. Example: heights 16 and 20 give textY values of 0 and 16 and a totalHeight of
        // 36.
        items.addElement(item);
        //textY the base is height axis.
        totalHeight += item.height;
    }// end func

    /**
     * Adds a row without changing textY or totalHeight. Callers place the row on an existing line
     * first.
     */
    private void appendItem(Label item) {
        items.addElement(item);
    }
    
    
    //addLabel
    public final Label addLabel(String text) {
        Label item = createItem(text);
        addItem(item);
        return item;
    }
    // end func

    public final Label addLabelColored(String text, int color) {
        Label item = addLabel(text);
        item.color = color;
        return item;
    }
    // end func

    public final Label addLabelWithFont(String text, Font font) {
        Label item = addLabel(text);
        item.color = 0;
        item.font = font;
        return item;
    }
    // end func

    public final Label addSameLine(String text) {
        Label item = createItem(text);
        Label lastItem;
        item.color = 16729344;
        // The label joins the last row if that row's right edge plus the new width fits in
        // contentWidth; otherwise it starts a new row. Example: contentWidth 93, last textX 0 and
        // width 50, new width 40: 90 <= 93, so it is right-aligned at textX 53.
        if (items.size() > 0) {
            lastItem = (Label) items.lastElement();
            if (lastItem.textX + lastItem.width + item.width <= contentWidth)
                alignRight(item);
            else
                addItem(item);
        } else
            addItem(item);
        return item;
    }// end func

    /**
     * Always goes onto the last row, flush right, whether or not it overlaps what is already
     * there.
     */
    public final Label addRightAligned(String text) {
        Label item = createItem(text);
        item.color = 5876190;
        alignRight(item);
        return item;
    }// end func

    private Label alignRight(Label item) {
        Label itemBase;
        if (items.size() > 0) {
            itemBase = (Label) items.lastElement();
            // Uses contentWidth as it is at this moment, so setWidth has to run before
            // right-aligned rows are added. On an empty list the label becomes an ordinary stacked
            // row.
            item.textX = contentWidth - item.width;
            item.textY = itemBase.textY;
            appendItem(item);
        } else {
            addItem(item);
        }
        return item;
    }// end func

    /**
     * Places the label directly after the right edge of the last label on the same row. No width
     * check is made, so a run of adjacent labels can go past contentWidth.
     */
    public final Label addAdjacent(String text) {
        Label item = createItem(text);
        item.color = 5876190;
        Label itemBase;
        if (items.size() > 0) {
            itemBase = (Label) items.lastElement();
            // Example: a last label at textX 10 with width 30 puts the new label at textX 40.
            item.textX = itemBase.textX + itemBase.width;
            item.textY = itemBase.textY;
            appendItem(item);
        } else
            addItem(item);
        return item;
    }

    //update
    public void update() {
        // Clearing selectedItem first means updateSelection does not pass the call on to the
        // previous item. Resetting the index means only a fresh hit counts.
        selectedItem = null;
        selectedIndex = -1;
        updateSelection();
        System.out.println("::::::::::CM_list selIdx:"+selectedIndex);
        if (selectedIndex == -1)
            return;

          Label item;
        // For button and link rows, the global pointer is rewritten in place into list-local
        // coordinates, and pendingTapY is set in content coordinates before the row handles the
        // event. Example: originY 40, paddingTop 2, pointerY 100 and scrollY 30 give pointerY 58
        // and pendingTapY 88. These globals stay changed after the call.
        if ((item = getSelectedItem()) instanceof ButtonItem
                || item instanceof LinkItem) {
            //换算成控件中的坐标
            GameCanvas.pointerX -= originX;
            GameCanvas.pointerY -= originY + paddingTop;
            //点在控件中的坐标
            GameCanvas.pendingTapY = GameCanvas.pointerY + scrollY;
            System.out.println(".............item pointerPressed");
            item.update();
        } else   
        {       
            System.out.println("baseItem pressed...");
        }

    }// end func

    //onInput
    public void onInput() {
        // Follows the same hit-test path as update, but calls onInput on button and link rows and
        // then notifies the listener.
        selectedItem = null;
        selectedIndex =    - 1;
        updateSelection();
        if (selectedIndex == -1) {
            return;
        }
        Label item = null;
        if ((item = getSelectedItem()) instanceof ButtonItem
                || item instanceof LinkItem) {
            //换算成控件中的坐标
            GameCanvas.pointerX -= originX;
            GameCanvas.pointerY -= originY + paddingTop;
            //点在控件中的坐标
            GameCanvas.pendingTapY = GameCanvas.pointerY + scrollY;
            System.out.println(".............item pointerReleased");
            item.onInput();
        }
        
      //关闭了,直接返回
        if (this.selectedIndex == -1)
        {
        	return;
        }
        //按下以后都会有
        if (listener != null) {
            System.out.println("...menuAction...");
            listener.onAction(this, 1);
        }

    }// end func

    /**
     * Tests the untranslated pointer against originX/originY and contentWidth by viewHeight.
     * updateSelection, by contrast, first subtracts the current Graphics translation. Misses are
     * logged.
     */
    public final boolean isPointerOver() {
        if (Geometry.isPointInRect(GameCanvas.pointerX, GameCanvas.pointerY, originX, 
        		originY, contentWidth, viewHeight)) {
            return true;
        }

        System.out.println("FFFFFFFFFFFFFF: GameCanvas.pointerX:"+GameCanvas.pointerX+" GameCanvas.pointerY:"+GameCanvas.pointerY+
        		" rectX:"+originX+" rectY:"+originY+" viewW:"+contentWidth+" viewH:"+viewHeight);
        
        System.out.println("yOff:"+scrollY+" GameCanvas.currentGraphics.getTranslateY():"+GameCanvas.currentGraphics.getTranslateY());
        return false;
    }// end func

    /**
     * Finds the tapped row. It first sends update to the row that was last painted as selected,
     * then converts the pointer into list-local coordinates by removing the Graphics translation
     * and the list origin. A pointer outside the row area leaves the selection unchanged.
     */
    public void updateSelection() {
        System.out.println("++++++++++++++++++++++++++++++current selIdx:"+selectedIndex);
        if (selectedItem != null) {
        	Geometry.logLine(new StringBuffer().append("  ").append(selectedItem).
                    toString());
            selectedItem.update();
        }
        
        //获得列表在窗口中的坐标GameCanvas.currentGraphics.getTranslateX()
        int pX = GameCanvas.pointerX - GameCanvas.currentGraphics.getTranslateX() - originX;
        // baseY is measured from originY; paddingTop is not taken off here.
        int baseY = GameCanvas.pointerY - GameCanvas.currentGraphics.getTranslateY() - originY;
        //检查点在列表中,需要利用窗口中的坐标
        if (!Geometry.isPointInRect(pX, baseY, 0, 0, contentWidth, viewHeight))
            return;

        //这里的要获取坐标要加上滚动的距离
        int pY = baseY + scrollY;

        
        // Adding scrollY turns the view y into content y, so it can be compared directly with
        // item.textY.
        short selIdx = (short)-1;
        boolean selected = false;
        // The first row that matches wins. fillSelection tests the full row width, while the other
        // mode uses the label's own bounds.
        for (short idx = 0; idx < visibleItems.size(); idx++) {
            Label item = (Label) visibleItems.elementAt(idx);
            if (fillSelection) {
                if (Geometry.isPointInRect(pX, pY, 0, item.textY, contentWidth, item.height)) {
                    selected = true;
                    selIdx = idx;
                    break;
                }
            } else if (item.contains(pX, pY)) {
                selected = true;
                selIdx = idx;
                break;
            }
        }
        System.out.println("********************************************pIdx:"+selIdx+"      selIdx:"+selectedIndex);
      
        // setSelectedIndex scrolls the tapped row into view. Both branches fire, so a tap fires
        // the selection even when the index did not change.
        if (selected) {
            boolean update_list = (selectedIndex != selIdx);
          
            setSelectedIndex(selIdx);

            if (update_list)
                fireSelected(true);
            else
                fireSelected(true);
        }
    }//end func

    public final void fireCurrent() {
        fireSelected(true);
    }// end func

    public final void fireSelected(boolean longTap) {
        fire(longTap, selectedIndex);
    }// end func

    /**
     * An id of -2 is redirected to the current selection. Any other id, including -1, goes
     * straight to the superclass fire.
     */
    public final void fire(boolean longTap, int id) {
        if (id == -2) {
            fireSelected(longTap);
        } else {
            super.fire(longTap, id);
        }
    }// end func


    //moveSelection
    private void moveSelection(int keyCode) {
        // Only action codes 1 (up) and 6 (down) do anything. The raw step can go to -1 or past the
        // end, and scrollIntoView clamps it. Example: pressing up on row 0 with selectFirst true
        // and allowNone false selects the last row.
        switch (keyCode) {
            case 1: // 上
            case 6: // 下
            	if (keyCode == 1) {
                    selectedIndex--;
                } else {
                    selectedIndex++;
                }
            	scrollIntoView();
                break;
        }
    }// end func

    public final void setSelectedIndex(int index) {
        // For -1, the index is set to 0 for a moment so that the first row is scrolled into view,
        // and is then cleared. Any other value is cast to short and clamped by scrollIntoView.
        if (index == -1) {
        	selectedIndex = 0;
            scrollIntoView();
            selectedIndex = -1;
        } else {
        	selectedIndex = (short) index;
            scrollIntoView();
        }
    }// end func

    //paint
    public final void paint(Graphics g) {
        // A drag only scrolls while the pointer is over the row area. A press before dragging
        // saves scrollY, and each frame of a drag sets scrollY from the saved value shifted by
        // dragStartY - lastDragY.
        boolean isTouching;
        isTouching = Geometry.isPointInRect(GameCanvas.pointerX, GameCanvas.pointerY,
                originX, originY, contentWidth, viewHeight);
        //　first touch
        if (isTouching) {
            if (GameCanvas.pointerDown) {
                if (!GameCanvas.dragging)
                    savedScrollY = scrollY;
            }
            //① drag
            if (GameCanvas.dragging) {
                int dY;
                if (needsScroll) {
                    dY = GameCanvas.dragStartY - GameCanvas.lastDragY;
                    int yOffset = savedScrollY; 
                    int cMaxHeight = totalHeight;//各个条目的累计高度
                    // When the content is shorter than the view, the saved offset is kept.
                    // Otherwise Popup.clampScroll bounds the result against viewHeight and
                    // totalHeight.
                    scrollY = cMaxHeight == 0 || cMaxHeight < viewHeight 
                    				?yOffset : Popup.clampScroll(false, yOffset, dY, viewHeight, cMaxHeight);
                    System.out.println("################"+scrollY+"  PointY:"+GameCanvas.pointerY+" ###startY:"+GameCanvas.dragStartY+" ###LastY:"+GameCanvas.lastDragY);
                }
            }
        }

        paintScrollbar(g);
    }// end func

    /**
     * Returns null for -1 or any index outside items, so it is safe to call before anything is
     * selected.
     */
    public final Label getSelectedItem() {
        if (selectedIndex >= 0 && selectedIndex < items.size()) {
            return (Label) items.elementAt(selectedIndex);
        }
        return null;
    }// end func

    public final void selectFirstItem() {
        if (items.size() > 0)
            setSelectedIndex(0);
    }// end func

    ///scrollIntoView

    public final void scrollIntoView() {
        // Clamps the index first, so the elementAt below always gets a valid index when the list
        // is not empty.
        clampSelection();
        if( active &&selectedIndex != -1 && visibleItems.size() > 0)
        {
            Label item = (Label) visibleItems.elementAt(selectedIndex);

            //① get curItem's position
            int yTop = item.textY - scrollY;
            // yTop and yBottom are the row's edges relative to the top of the view.
            int yBottom = item.textY + item.height - scrollY;
            boolean needMoveDown;
            boolean needMoveUp = needMoveDown = false;

            
            // Checks whether each edge lies within the view height, according to
            // Geometry.isInRange.
            boolean isVisibleOnTop = Geometry.isInRange(yTop, viewHeight);
            boolean isVisibleOnBottom = Geometry.isInRange(yBottom, viewHeight);
            
            //② judge whether in view or not
            if (isVisibleOnTop || isVisibleOnBottom) {
                // A partly visible row scrolls just enough to show its hidden edge. A row wholly
                // above the view aligns its top edge, and a row wholly below aligns its bottom
                // edge.
                needMoveUp = !isVisibleOnTop;
                needMoveDown = !isVisibleOnBottom;
                
            } else if (yBottom < 0) {
            	
            //③do adjust
            	needMoveUp = true;
            } else if (viewHeight < yTop){
            	
            	 needMoveDown = true;
            }
            
            // Moving up makes scrollY equal textY. Moving down makes it textY + height -
            // viewHeight; for example, textY 150, height 20 and viewHeight 100 give 70.
            if (needMoveUp)  
            	scrollY = yTop + scrollY;
            if (needMoveDown)
            	scrollY = yBottom + scrollY - viewHeight;
        }
    }// end func

 	 /**
 	  * Per-frame input. Key dispatch runs first, then the selected row ticks. pressAction, or
 	  * repeatAction when primaryKeys is set, moves the selection up or down. Once a key has been
 	  * held for more than 6 frames, heldAction (or gameAction when primaryKeys is set) is passed
 	  * to moveSelection instead.
 	  */
 	 public void tick() {
         if (!active)
             return;
         dispatchKey();
         
         if (selectedItem != null) {
        	 selectedItem.tick();
         }      

         int keyCode = 0;
         keyCode =  GameCanvas.pressAction;

         if ( primaryKeys ) {
        	 keyCode = GameCanvas.repeatAction;
         }        
         switch (keyCode) {
             case 1: // 上
             case 6: // 下
            	 moveSelection(keyCode);
                 break;

             default:
            	 if (GameCanvas.keyHoldFrames > 6) {
            		 keyCode = GameCanvas.heldAction;
            		 if ( primaryKeys ) 
                 		keyCode = GameCanvas.gameAction;
            		 moveSelection(keyCode);
            	 }
                 break;
         }// end switch
         
         // 左右键触发对应的事件
         if( fireSideKeys ) {
             // keyCode here may be the held action read in the default branch. Code 2 fires
             // leftKey and code 5 fires rightKey, both with longTap false.
             switch (keyCode) {
                 case 2: // 左
                     fire(false, leftKey);
                     break;

                 case 5: // 右
                     fire(false, rightKey);
                     return;
             }
         }        
       
     }// end func

}// end class
