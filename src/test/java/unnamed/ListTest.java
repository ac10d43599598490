package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Jobs 11 and 15: the game center's list of recommended games, its pages and its empty state. */
public class ListTest {

    @Test(timeout = 120000)
    public void listShowsPagesOfGamesAndNoDataWithoutServer() throws Exception {
        Phone.start("unnamed.MainMidlet");
        assertTrue(Phone.waitFor(() -> GameApp.session != null && GameApp.screens[0] == GameApp.session, 5000));
        ItemList list = GameApp.session.listView;

        // page 1: 10 game rows and the page bar
        assertEquals(11, list.items.size());
        assertTrue(list.items.elementAt(0) instanceof LinkItem);
        for (int i = 1; i < 10; i++) {
            assertTrue(list.items.elementAt(i) instanceof ButtonItem);
        }
        assertEquals(1, ((Label) list.items.elementAt(10)).mode);

        // row 0's icon is the 40x40 thumbnail of the fetched g1.png (all red 0xDC3C32), not the grey blank logo
        LinkItem first = (LinkItem) list.items.elementAt(0);
        assertEquals(40, first.icon.getWidth());
        assertEquals(40, first.icon.getHeight());
        int[] pixels = new int[40 * 40];
        first.icon.getRGB(pixels, 0, 40, 0, 0, 40, 40);
        for (int pixel : pixels) {
            assertEquals(0xDC3C32, pixel & 0xFFFFFF);
        }

        // the first button row shows games.txt line 2: name, players and 下载
        assertEquals("深海钓王有9632人在玩下载", texts(((ButtonItem) list.items.elementAt(1)).content));

        // 下一页 loads page 2, 上一页 goes back to page 1
        Phone.firePageBar();
        assertTrue(Phone.waitFor(() -> GameApp.currentPage == 2 && !waiting(), 5000));
        assertTrue(Phone.waitFor(() -> GameApp.session.listView != list, 2000));
        assertEquals("忍者快跑", firstLabel(GameApp.session.listView));
        Phone.firePageBar();
        assertTrue(Phone.waitFor(() -> GameApp.currentPage == 1 && !waiting()
                && "疯狂赛车".equals(firstLabel(GameApp.session.listView)), 5000));

        // no server, no games: the list holds only the 暂无数据 bar
        Phone.server.stop();
        Phone.firePageBar();
        assertTrue(Phone.waitFor(() -> GameApp.session.listView.items.size() == 1 && !waiting(), 8000));
        ButtonItem bar = (ButtonItem) GameApp.session.listView.items.elementAt(0);
        assertEquals(2, bar.mode);
        assertEquals("暂无数据", texts(bar.content));
        assertFalse(waiting());

        // text wrapped to a width narrower than one character: a character a line
        assertArrayEquals(new String[] { "暂", "无", "数", "据" }, Geometry.wrapText("暂无数据", Fonts.smallFont, 5));
    }

    private static boolean waiting() throws Exception {
        return (Boolean) Phone.get(GameApp.class, "waiting");
    }

    /** The first label of row 0's menu: the first game's name. */
    private static String firstLabel(ItemList list) {
        return ((LinkItem) list.items.elementAt(0)).content.items.isEmpty() ? null
                : ((Label) ((LinkItem) list.items.elementAt(0)).content.items.elementAt(0)).text;
    }

    private static String texts(ItemList menu) {
        StringBuilder text = new StringBuilder();
        for (Object item : menu.items) {
            text.append(((Label) item).text);
        }
        return text.toString();
    }
}
