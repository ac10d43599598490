package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 14: the game center driven by touch: select a row, tap 下载, drag the list twice, tap 返回游戏. */
public class TouchTest {

    private static final String URL_LOG = "MIDlet requests that the device handle the following URL: ";

    @Test
    public void tapsSelectAndDownloadDragScrollsAndTapReturns() throws Exception {
        Phone.openGameCenter();
        ItemList list = GameApp.session.listView;
        ButtonItem row = (ButtonItem) list.items.elementAt(2);

        // a tap on the row's name selects the row, and opens nothing
        Phone.tap(30, list.originY + row.textY + row.height / 2 - list.scrollY);
        assertEquals(2, list.selectedIndex);
        assertFalse(Phone.printed().contains(URL_LOG));

        // a tap on its 下载 opens the game's link
        Label download = (Label) row.content.items.lastElement();
        assertEquals("下载", download.text);
        Phone.tap(list.originX + row.content.originX + download.textX + download.width / 2,
                list.originY + row.content.originY + row.content.paddingTop + download.textY + download.height / 2
                        - list.scrollY);
        assertTrue(Phone.waitFor(() -> Phone.printed().contains(URL_LOG + "http://gmc.example/cmgcenter/games/3/detail"), 3000));

        // dragging upwards scrolls the list, and a second drag goes on from where the first left it
        assertEquals(0, list.scrollY);
        Phone.drag(60, 250, 190);
        assertEquals(60, list.scrollY);
        Phone.drag(60, 250, 190);
        assertEquals(120, list.scrollY);

        // a tap on 返回游戏 (bottom right) goes back to the fishing game
        Phone.tap(210, 310);
        assertTrue(Phone.waitFor(() -> Phone.current() instanceof FishingGame, 3000));
        assertFalse(GameApp.running);
    }
}
