/*
 * Paged list of games. loadItems logs in if needed and fetches one page of GameInfo entries plus
 * the first entry's image. buildList turns each entry into a row with a nested menu and adds a
 * page bar. onAction either opens an entry's URL or moves to another page. A page change reloads
 * on a LobbyRefreshThread while GameApp shows a wait indicator. Paging state is static, so it
 * carries across LobbyScreen instances.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class LobbyScreen extends MenuScreen {

   /**
    * Requested page: after each fetch it is replaced by the page the server reports, and page-bar
    * actions move it by one.
    */
   private static int page = 1;
    private static int pageSize = 10;
    private static int pageCount;
    private static int selectedPage;
    /**
     * Icon for the first row: the first entry's downloaded image, or a bundled blank logo if that
     * is unavailable.
     */
    private Image logo = null;
    public ItemList listView;
    public Vector items;

    public LobbyScreen() {
        super();


        // Only the right soft key gets a label.
        softKeys[0] = "";
        softKeys[1] = "返回游戏";
        mode = 2;
        // Items must be loaded before buildList, which reads both items and logo.
        loadItems();

        buildList();
        addItem(listView);
        listView.active = true;
        listView.setSelectedIndex(0);

    }




    ///创建列表

    private void buildList() {

        // Each build makes a new listView; LobbyRefreshThread removes the old one from children
        // before it rebuilds.
        listView = new ItemListScreen();
        listView.setWidth(innerWidth);
        listView.allowNone = true;
        listView.setBounds(innerX, innerY, innerWidth, innerHeight);

        final int size = items.size();
        for (int i = 0; i < size; i++) {


            GameInfo _info = (GameInfo) items.elementAt(i);
            ListMenu _menu;
            // The first entry gets a LinkItem with a thumbnail of the logo as its icon; the rest
            // get ButtonItems with text only and more vertical menu padding.
            if (i == 0) {




                LinkItem _item = new LinkItem();
                _item.verticalPadding = 6;
                _item.paddingLeft = 0;
                _item.paddingRight = 0;
                _item.gap = 0 ;
                Image _titleImage = Geometry.makeThumbnail(logo);
                _item.icon = (_titleImage);
                _item.computeHeight();
                _item.width = listView.contentWidth;
                _menu  = new ListMenu();
                _menu.paddingLeft = 2;
                _menu.paddingBottom = 2;
                _menu.paddingTop = 2;
                _menu.itemFont = Fonts.smallFont;
                _menu.clipping = false;
                // The menu is attached before it is filled so it has bounds and contentWidth for
                // wrapping. It is attached again afterwards so the row height follows the menu's
                // final totalHeight.
                _item.attachContent(_menu);
                // The name is wrapped to the menu width, followed by a player-count label and a
                // download label on the same line.
                Geometry.drawWrappedText(_menu,  _info.name, _menu.contentWidth, 5876190);
                _menu.addLabelWithFont("有" + _info.userCount + "人在玩", Fonts.smallFont);
                _menu.addSameLine("下载");
                // The download label is added to visibleItems, the list that
                // ListMenu.updateSelection hit-tests, which makes it tappable.
                _menu.visibleItems.addElement( _menu.items.lastElement());

                // Nested menus start inactive with index 0 selected.
                _menu.active = false;
                _menu.setSelectedIndex(0);
                _item.attachContent(_menu);
                listView.addItem(_item);

                _item.attachContent(_menu);
            } else {


                ButtonItem _item = new ButtonItem();
                _item.verticalPadding = 6;
                _item.leftPadding  = 0;
                _item.width = listView.contentWidth;
                _menu  = new ListMenu();
                _menu.paddingLeft = 2;
                _menu.paddingBottom = 6;
                _menu.paddingTop = 6;
                _menu.itemFont = Fonts.smallFont;
                _menu.clipping = false;

                _item.attachContent(_menu);
                Geometry.drawWrappedText(_menu,  _info.name, _menu.contentWidth, 5876190);
                _menu.addLabelWithFont("有" + _info.userCount + "人在玩", Fonts.smallFont);
                _menu.addSameLine("下载");
                _menu.visibleItems.addElement( _menu.items.lastElement());
                _menu.active = false;
                _menu.setSelectedIndex(0);
                _item.attachContent(_menu);
                listView.addItem(_item);
                _item.textX = innerX;
                _item.attachContent(_menu);
            }


        }

// 页码
        if (items.size() == 0) {
            listView.addItem(Geometry.createNoDataRow(listView.contentWidth, (byte) (width / 40)));
        } else {
            System.out.println("+++++++++++++" + pageCount + "_______" + selectedPage);

            Geometry.addPageBar(this.listView, this.width, pageCount, selectedPage);
        }
    }

    /**
     * Shows the wait indicator, then reloads on a separate thread, which hides the indicator when
     * it finishes.
     */
    private void reloadInBackground() {
        GameApp.showWait();
        new LobbyRefreshThread(this).start();
    }

    /**
     * These static helpers let LobbyRefreshThread call the private loadItems and buildList.
     */
    static void loadItemsOf(LobbyScreen lobby) {
        lobby.loadItems();
    }

    static void buildListOf(LobbyScreen lobby) {
        lobby.buildList();
    }


    ///获取条目列表及首项图片

    private  void loadItems(){
        // Login runs first when no user is set.
        if (GameApp.currentUser == null) {

            GameApp.loginWithRetry();
        }
        // Fetching happens only while items is null, so a reload needs items set to null first, as
        // LobbyRefreshThread does.
        if(items==null){


            items = GameApp.getMoreGames(page,pageSize);
            pageCount = GameApp.pageCount;
            selectedPage = GameApp.currentPage;
            // page takes the page the server reports, so the later plus-one and minus-one steps
            // start from it.
            page = selectedPage;


            // Only the first entry's image is fetched; an exception or a null result falls back to
            // the bundled blank logo. With no entries, logo is left as it was.
            if (items.size() > 0) {


                GameInfo _it = (GameInfo) items.elementAt(0);
                String _photoUrl = _it.imageUrl;


                System.out.println(_photoUrl);
                Image _photo;
                try {


                   _photo = GameApp.loadImage(_photoUrl);

                } catch (Exception ex) {
                   _photo = null;

                }
                if (_photo != null) {

                    logo = _photo;
                    return;
                }
                logo = Geometry.loadImage("/res/blankLogo.png");

            }

        }
    }

    public void tick() {
        super.tick();
        // listView is made active again every tick before it handles input.
        listView.active=true;
        listView.tick();

    }

    public void onAction(Object item, int action) {
        super.onAction(item, action);

        if(item==listView){


            Label _listItem = listView.getSelectedItem();

            // Rows with mode 0 are game entries; rows with mode 1 are handled as page-bar
            // buttons.
            switch(_listItem.mode){


                case 0:

                    // Row 0 is the LinkItem and the other rows are ButtonItems. Rows were added in
                    // items order, so listView.selectedIndex also indexes items, and menu index 0
                    // opens that entry's URL.
                    if(listView.selectedIndex==0){



                        ListMenu _menu = ((LinkItem) listView.getSelectedItem()).content;
                        if (_menu.selectedIndex == 0) {

                            String _keyUrl = ((GameInfo) items.elementAt(listView.selectedIndex)).detailsUrl;

                            Geometry.openUrl(GameApp.midlet,_keyUrl);

                        }

                    }else {

                        ListMenu _menu  = ((ButtonItem) listView.getSelectedItem()).content;
                        if (_menu.selectedIndex == 0) {

                            String _keyUrl = ((GameInfo) items.elementAt(listView.selectedIndex)).detailsUrl;

                            Geometry.openUrl(GameApp.midlet,_keyUrl);

                        }

                    }

                    break;


                case 1:
                ///   上下页操作
                    System.out.println("1111111111111111 ");

                    // The selected label's text sets the direction: the previous-page label lowers
                    // page, any other label raises it, and the list then reloads in the
                    // background.
                    ButtonItem _pageBar = (ButtonItem)_listItem;
                    Label _label = (Label)_pageBar.content.visibleItems.elementAt( _pageBar.content.selectedIndex);

                    if (_label.text.equals("上一页")) {

                        page -= 1;
                        reloadInBackground();

                    } else {
                        System.out.println("22222222222222222222");
                        page += 1;
                        reloadInBackground();

                    }




                    break;

            }



        }

    }


}
