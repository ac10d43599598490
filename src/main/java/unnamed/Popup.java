package unnamed;

public class Popup {
    
    int posX;
    int posY;
    int offsetX;
    int offsetY;
    int extentX;
    int extentY;

    public Popup(int x, int y, int offx, int offy, int exx, int exy) {
        this.posX = 0;
        this.posY = 0;
        this.offsetX = 0;
        this.offsetY = 0;
        this.extentX = 0;
        this.extentY = 0;
        this.posX = x;
        this.posY = y;
        this.offsetX = offx;
        this.offsetY = offy;
        this.extentX = exx;
        this.extentY = exy;
    }

    public Popup() {
    }

    // Moves the first visible item by offset; with flag set it wraps around at either end
    public static int clampScroll(boolean flag, int firstItems,
            int offset, int extentItems, int totalItems) {
         if (offset > 0)
          {
            if ((firstItems == (totalItems - extentItems)) && (flag)) {
              return 0;
            }
          }
          else {
            if (offset >= 0) {
              return firstItems;
            }
            if ((firstItems == 0) && flag)
              return totalItems - extentItems;
          }
          firstItems += offset;
          if (firstItems + extentItems >= totalItems) {
            firstItems = totalItems - extentItems;
          }
          if (firstItems < 0)
            firstItems = 0;
          return firstItems;
    }
}
