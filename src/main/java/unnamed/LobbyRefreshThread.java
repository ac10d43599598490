/*
 * Background reload for LobbyScreen. It clears items so loadItems fetches again, replaces the old
 * listView in children with a rebuilt one, selects its first item, and hides the wait indicator
 * that reloadInBackground showed.
 */
package unnamed;

final class LobbyRefreshThread extends Thread {

    private LobbyScreen lobby;

    LobbyRefreshThread(LobbyScreen lobby) {
        this.lobby = lobby;
    }

    public final void run() {
        lobby.items =null;
        LobbyScreen.loadItemsOf(lobby);
        lobby.children.removeElement(lobby.listView);
        LobbyScreen.buildListOf(lobby);
        lobby.addItem(lobby.listView);
        lobby.listView.active = true;

        lobby.listView.selectFirstItem();

        GameApp.hideWait();
    }
}
