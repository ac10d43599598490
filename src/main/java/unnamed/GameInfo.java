package unnamed;

/**
 * One entry of the recommended-games list, filled from a gameInfo element by GameApp.
 */
public final class GameInfo {
    public String name;
    public String userCount;
    public String imageUrl;
    public String detailsUrl;
}
