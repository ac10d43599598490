/*
 * Runs the game's top-level canvas. start gives the display to a new GameCanvas running on its own
 * thread and makes this object its current screen. update and paint then drive a two-slot screens
 * array: slot 0 holds the main screen and slot 1 a message dialog. Network calls go through
 * fetchBytes, which builds a signed HTTP GET and is retried once by requestBytes, and the login
 * and game-list replies are parsed with XmlParser. State 100 waits for the canvas size and logs in
 * on LoginThread; once session is set, state 111 runs SessionThread to install it.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import engine.base.BaseCanvas;
import engine.base.GameCanvas;

public final class GameApp extends BaseCanvas
  implements ActionHandler
{
  /**
   * Created by start and run on its own thread; the display shows it until stop puts
   * savedDisplayable back.
   */
  private static GameCanvas gameEngine;
  public static MIDlet midlet;
  /**
   * Whatever the display showed before start, so stop can return to it.
   */
  private static Displayable savedDisplayable;
  /**
   * Set by start and cleared by stop; showMessage does nothing while it is false.
   */
  public static boolean running = false;
  /**
   * Set by LoginThread after a successful login; update watches it to move from state 100 to 111,
   * and SessionThread installs it as the main screen.
   */
  public static LobbyScreen session = null;
  public static boolean paused = false;
  private static boolean useGateway = true;
  // the WAP gateway; the system property gmc.gateway (host:port) points it elsewhere
  private static String gateway = System.getProperty("gmc.gateway") != null ? System.getProperty("gmc.gateway") : "10.0.0.172:80";
  public static GameApp instance;
  /**
   * Index 0 is the main screen and index 1 the dialog filled by showMessage; paint draws from low
   * to high, and update feeds only the highest visible slot.
   */
  public static Widget[] screens;
  /**
   * Position 0 to 4 of the wait indicator's square, advanced by paint.
   */
  private int waitIndex;
  private int waitTick;
  /**
   * While true, paint draws the wait indicator and update skips all screen ticks and pointer
   * handling.
   */
  private static boolean waiting;
  /**
   * Sent as the X-OF-Key header and placed in the score SMS; secret is the signing key used by
   * signRequest. setGame sets both.
   */
  private static String key = "";
  private static String secret = "";
  /**
   * Filled by login; its token and userId go out as UB and UID headers on every later request.
   */
  public static UserInfo currentUser;
  private static int gameId = 0;

  public static String callingLine = "";

  /**
   * extractMessage swaps a server message that equals one of these entries for the clientMessages
   * entry at the same index.
   */
  private static String[] serverErrors = { "用户未使用正确的接入点", "有用户使用非正常方式进行登陆", "用户发起的请求尚未开发", "用户使用外挂等非合法手段，上传成绩等", "系统在调用应用接口参数出错", "服务端会话过期", "由于网络、接口出错，或是社区数据库出现问题" };

  /**
   * Login shows index 0 when no reply arrived and index 2 when a reply arrived but could not be
   * handled.
   */
  private static String[] clientMessages = { "连接失败，请修改网络设置，采用CMWAP连接", "登陆失败，请使用正确方式进行登陆！", "应用系统维护中，请稍后尝试！", "请求被拒绝，请使用正确的方式，重新发送！", "应用出错，请联系客服！", "链接超时，请重新登陆！", "应用出错，请联系客服！", "社区系统正在维护中！" };

  /**
   * Overwritten by parseGames from the pagecount and currentPage attributes of list elements.
   */
  public static int pageCount = 1;
  public static int currentPage = 1;

  /**
   * Resets the canvas statics left over from any earlier run, then creates the canvas and this
   * object. Setting pendingState to 100 overrides the 111 set by the constructor, so the run
   * begins by waiting for the canvas size and logging in.
   */
  public static void start(MIDlet owner)
  {
    gameEngine = null;

    savedDisplayable = null;

    frameDelay = 0;
    itemSpacing = 10;
    GameCanvas.hidden = false;
    GameCanvas.stopped = false;
    GameCanvas.currentGraphics = null;
    GameCanvas.frameStartTime = 0L;
    GameCanvas.frameElapsed = 0L;
    GameCanvas.loopCount = 0;
    running = true;
    midlet = owner;
    gameEngine = new GameCanvas();
    instance = new GameApp();
    instance.pendingState = 100;

    new Thread(gameEngine).start();
    GameCanvas.setCurrentScreen(instance);
    // Read before setCurrent replaces it, so stop can restore the screen that launched the game.
    savedDisplayable = Display.getDisplay(midlet).getCurrent();
    Display.getDisplay(midlet).setCurrent(gameEngine);
  }

  /**
   * Clears running so later showMessage calls are ignored, restores the earlier displayable and
   * marks the canvas as stopped.
   */
  public static void stop()
  {
    running = false;
    instance.pendingState = -1;
    Display.getDisplay(midlet).setCurrent(savedDisplayable);
    GameCanvas.stopped = true;

  }

  /**
   * Registers itself as the shared instance and allocates a fresh screens array, which drops any
   * screens from an earlier run.
   */
  public GameApp() {
    instance = this;
    screens = new Widget[2];
    pendingState = 111;
  }

  public static void showWait() {
    waiting = true;
  }

  public static void hideWait() {
    waiting = false;
  }

  public static void setGame(int id, String gameKey, String gameSecret) {
    gameId = id;
    key = gameKey;
    secret = gameSecret;
  }

  public static void setSoftKeys(int softRight, int softLeft) {
    GameCanvas.keySoftRight = softRight;
    GameCanvas.keySoftLeft = softLeft;
  }

  /**
   * Tries to log in up to three times, one second apart, and stops early once NetworkCheck.check
   * returns true. currentUser keeps the result of the last attempt, which is null if that attempt
   * failed.
   */
  public static void loginWithRetry()
  {
    for (int i = 0; i < 3; i++) {
      if (i != 0) {
        try {
          Thread.sleep(1000L);
        } catch (InterruptedException ex) {
        }
      }
      currentUser = login();
      if (NetworkCheck.check()) {
        break;
      }
    }

    System.out.println(currentUser);
  }

  /**
   * Calls auto_reg and returns the parsed user only when the reply's status is "0"; otherwise it
   * shows a dialog and returns null. If no reply arrived, new String on a null array throws before
   * reached is set, so clientMessages[0] is shown; a failure after that shows clientMessages[2].
   */
  private static UserInfo login() {
    UserInfo localUserInfo = null;
    boolean reached = false;
    try {
      byte[] reply = requestBytes("/op/games/" + gameId + "/auto_reg", null);
      String text = new String(reply, "UTF-8");
      reached = true;
      System.out.println(text);
      InputStream input = new ByteArrayInputStream(reply);

      XmlParser localXmlParser = new XmlParser(new InputStreamReader(input, "UTF-8"));
      // parseUser reads events until the first closing user or highScore tag, or the end of the
      // document.
      localUserInfo = parseUser(localXmlParser);

      input.close();
      System.out.println("...Login over...");
      // The status is taken from the raw text, independently of the parser's position.
      if (extractStatus(text).equals("0"))
        return localUserInfo;
      showMessage(extractMessage(text));
    }
    catch (Exception ex)
    {
      if (!reached)
        showMessage(clientMessages[0]);
      else {
        showMessage(clientMessages[2]);
      }
      GameCanvas.statusText = ("getLoginInfo:" + ex.getMessage());
      ex.printStackTrace();
    }
    return null;
  }

  /**
   * Builds "#key#score#" and sends it by SMS, returning Geometry.sendSms's result. For example,
   * key "ab" and score 120 give "#ab#120#".
   */
  public static boolean submitScore(int score)
  {
    String smsNumber = "1065000000";

    String separator = "#";
    StringBuffer text = new StringBuffer();
    text.append(separator).append(key).append(separator).append(score).append(separator);
    return Geometry.sendSms(smsNumber,text.toString());
  }

  /**
   * Takes the text between the first message tags. If it equals an entry of serverErrors, the
   * clientMessages entry at the same index is returned instead. A reply without these tags makes
   * substring throw.
   */
  private static String extractMessage(String response)
  {
    String tag = "<message>";
    String message = response.substring(response.indexOf(tag) + tag.length(), response.indexOf("</message>"));
    for (int i = 0; i < serverErrors.length; i++) {
      if (message.equals(serverErrors[i])) {
        message = clientMessages[i];
        break;
      }
    }
    return message;
  }

  /**
   * Same extraction for the status tags; a reply without them makes substring throw.
   */
  private static String extractStatus(String response)
  {
    String tag = "<status>";
    return response.substring(response.indexOf(tag) + tag.length(), response.indexOf("</status>"));
  }

  /**
   * Requests one page of recommended games. Any failure, including a null reply, is recorded in
   * statusText and yields an empty Vector, so the result is never null.
   */
  public static Vector getMoreGames(int pageNo, int pageSize) {
    Vector games = null;
    try {
      byte[] reply = requestBytes("/op/games/" + gameId + "/gameStore/recommended_game_list", "pageNo=" + pageNo + "&pageSize=" + pageSize);
      System.out.println(new StringBuffer().append("getMoreGame").append(new String(reply, "UTF-8")).toString());
      games = parseGames(new ByteArrayInputStream(reply));
    } catch (Exception ex) {
      GameCanvas.statusText = new StringBuffer().append("getMoreGame").append(ex.getMessage()).toString();
      ex.printStackTrace();
      games = new Vector();
    }
    return games;
  }

  /**
   * Walks the whole document until next returns 1. It collects a UserInfo for each user or
   * highScore element and a GameInfo for each gameInfo element into one Vector, and updates the
   * shared page counters from list wrapper elements.
   */
  private static Vector parseGames(InputStream paramInputStream)
    throws IOException
  {
    XmlParser localXmlParser = new XmlParser(new InputStreamReader(paramInputStream, "UTF-8"));
    Vector localVector = new Vector();
    boolean ok = true;

    while (localXmlParser.next() != 1) {
      switch (localXmlParser.eventType())
      {
      case 2:
        if ((localXmlParser.name().equals("user")) || (localXmlParser.name().equals("highScore")))
        {
          localVector.addElement(parseUser(localXmlParser));
        } else if (localXmlParser.name().equals("status")) {
          // Steps onto the status text; any value other than "0" marks the reply as failed.
          localXmlParser.next();
          if (!localXmlParser.text().equals("0")) {
            ok = false;
          }
        } else if (localXmlParser.name().equals("message")) {
          localXmlParser.next();
          // This works only because status comes before message in the reply: a failed reply shows
          // its message as a dialog and returns the items gathered so far.
          if (!ok) {
            showMessage(localXmlParser.text());
            return localVector;
          }
        }
        else if (localXmlParser.name().equals("gameInfo")) {
          // A broken gameInfo is logged in statusText and skipped, and the rest of the list is
          // still parsed.
          try {
            GameInfo game = parseGameInfo(localXmlParser);
            localVector.addElement(game);
          } catch (Exception ex) {
            GameCanvas.statusText = new StringBuffer().append("parseGameNesting: ").append(ex.getMessage()).toString();
            ex.printStackTrace();
          }
        }
        else if (((localXmlParser.name().equals("users")) || (localXmlParser.name().equals("highScores")) || (localXmlParser.name().equals("applyList")) || (localXmlParser.name().equals("comments")) || (localXmlParser.name().equals("challengers")) || (localXmlParser.name().equals("movements")) || (localXmlParser.name().equals("gameList"))) && (localXmlParser.depth() >= 2))
        {
          // Integer.parseInt throws on non-numeric text, which ends parsing and reaches
          // getMoreGames's catch.
          pageCount = Integer.parseInt(localXmlParser.attribute("pagecount"));
          currentPage = Integer.parseInt(localXmlParser.attribute("currentPage"));
        }
        break;
      case 3:
        if ((localXmlParser.name().equals("users")) || (localXmlParser.name().equals("highScores")) || (localXmlParser.name().equals("gameList")))
        {
          break;
        }
      }
    }
    return localVector;
  }

  /**
   * Fills one UserInfo from child tags until the closing user or highScore tag; each matched tag
   * steps once to read its text. name and nickName both feed nickname, gamerScore and score both
   * feed score, and gameFeint and feint both feed gameFeint, so the later tag wins.
   */
  private static UserInfo parseUser(XmlParser paramXmlParser)
    throws IOException
  {
    UserInfo localUserInfo = new UserInfo();
    while (paramXmlParser.next() != 1) {
      switch (paramXmlParser.eventType())
      {
      case 2:
        if (paramXmlParser.name().equals("uid")) {
          paramXmlParser.next();
          localUserInfo.userId = paramXmlParser.text();
        } else if (paramXmlParser.name().equals("ub")) {
          paramXmlParser.next();
          localUserInfo.token = paramXmlParser.text();
        } else if (paramXmlParser.name().equals("gameFeint")) {
          paramXmlParser.next();
          localUserInfo.gameFeint = paramXmlParser.text();
        }
        else if (paramXmlParser.name().equals("rank")) {
          paramXmlParser.next();
          // Non-numeric text throws NumberFormatException out of this method; login's catch
          // handles it.
          localUserInfo.rank = Integer.parseInt(paramXmlParser.text());
        }
        else if ((paramXmlParser.name().equals("name")) || (paramXmlParser.name().equals("nickName")))
        {
          paramXmlParser.next();
          localUserInfo.nickname = paramXmlParser.text();
        } else if ((paramXmlParser.name().equals("gamerScore")) || (paramXmlParser.name().equals("score")))
        {
          paramXmlParser.next();
          localUserInfo.score = Integer.parseInt(paramXmlParser.text());
        } else if (paramXmlParser.name().equals("profilePictureUrl"))
        {
          paramXmlParser.next();

          localUserInfo.avatarUrl = paramXmlParser.text();
        } else if (paramXmlParser.name().equals("province")) {
          paramXmlParser.next();
          localUserInfo.province = paramXmlParser.text();
        } else if (paramXmlParser.name().equals("city")) {
          paramXmlParser.next();
          localUserInfo.city = paramXmlParser.text();
        } else if (paramXmlParser.name().equals("mood")) {
          paramXmlParser.next();
          localUserInfo.signature = paramXmlParser.text();
        } else if (paramXmlParser.name().equals("feint")) {
          paramXmlParser.next();
          localUserInfo.gameFeint = paramXmlParser.text();
        } break;
      case 3:
        if ((paramXmlParser.name().equals("user")) || (paramXmlParser.name().equals("highScore")))
        {
          return localUserInfo;
        }
        break;
      }
    }
    return localUserInfo;
  }

  /**
   * Uses the same tag walk for one gameInfo. Only productName, userNum, gameImgUrl and
   * gameDetailsUrl are kept; the other listed tags have their text read and dropped.
   */
  private static GameInfo parseGameInfo(XmlParser paramXmlParser)
    throws IOException
  {
    GameInfo localGameInfo = new GameInfo();

    while (paramXmlParser.next() != 1) {
      switch (paramXmlParser.eventType())
      {
      case 2:
        if (paramXmlParser.name().equals("productName"))
        {
          paramXmlParser.next();
          localGameInfo.name = paramXmlParser.text();
        }
        else if (paramXmlParser.name().equals("billFlag")) {
          paramXmlParser.next();
          paramXmlParser.text();
        }
        else if (paramXmlParser.name().equals("fee")) {
          paramXmlParser.next();
          paramXmlParser.text();
        }
        else if (paramXmlParser.name().equals("typeName")) {
          paramXmlParser.next();
          paramXmlParser.text();
        }
        else if (paramXmlParser.name().equals("operatorCode")) {
          paramXmlParser.next();
          paramXmlParser.text();
        }
        else if (paramXmlParser.name().equals("gameDesc")) {
          paramXmlParser.next();
          paramXmlParser.text();
        }
        else if (paramXmlParser.name().equals("userNum")) {
          paramXmlParser.next();
          localGameInfo.userCount = paramXmlParser.text();
        }
        else if (paramXmlParser.name().equals("gameImgUrl")) {
          paramXmlParser.next();
          localGameInfo.imageUrl = paramXmlParser.text();
        }
        else if (paramXmlParser.name().equals("gameBroadImgUrl")) {
          paramXmlParser.next();
          paramXmlParser.text();
        }
        else if (paramXmlParser.name().equals("gameDetailsUrl")) {
          paramXmlParser.next();
          localGameInfo.detailsUrl = paramXmlParser.text();
        }
        break;
      case 3:
        if (paramXmlParser.name().equals("gameInfo")) {
          return localGameInfo;
        }
        break;
      }
    }
    return localGameInfo;
  }

  /**
   * Retries once after a one-second pause if the first fetch returns null; a second null is passed
   * on to the caller.
   */
  private static byte[] requestBytes(String uri, String params) {
    byte[] reply = fetchBytes(uri, params);
    if (reply == null)
    {
      try {
        Thread.sleep(1000L);
      } catch (InterruptedException ex) {
        ex.printStackTrace();
      }

      reply = fetchBytes(uri, params);
    }
    return reply;
  }

  /**
   * Returns the body only when Content-Type contains application/octet-stream. Any other type, a
   * missing header or any exception gives null. statusText records steps 0, 1 and 2, so it shows
   * how far the last request got.
   */
  private static byte[] fetchBytes(String uri, String params)
  {
    HttpConnection connection = null;
    InputStream input = null;
    GameCanvas.statusText = "getHttpBytes_data:0";
    try
    {
      String url = "http://gmc.example/cmgcenter" + uri;

      if (params != null) {
        // This encoded URL is used only on the direct path; the gateway branch builds its own URL.
        url = url + "?" + encodeParams(params);
      }
      HttpConnection openedConnection;
      // go through the WAP gateway and name the real host in a header
      if (useGateway) {
        if (params == null) {
          System.out.println("http://" + gateway + "/" + "cmgcenter" + uri);
          openedConnection = (HttpConnection)Connector.open("http://" + gateway + "/" + "cmgcenter" + uri);
        }
        else
        {
          openedConnection = (HttpConnection)Connector.open("http://" + gateway + "/" + "cmgcenter" + uri + "?" + encodeParams(params));
        }
        openedConnection.setRequestProperty("X-Online-Host", "gmc.example");
      }
      else {
        System.out.println(url);
        openedConnection = (HttpConnection)Connector.open(url);
      }
      // The signature covers the raw, unencoded params, while the URL carries the encoded form.
      openedConnection.setRequestProperty("X-OF-Signature", signRequest(uri, params == null ? "" : params));
      System.out.println(" sig  " + signRequest(uri, params));
      openedConnection.setRequestProperty("X-OF-Key", key);
      openedConnection.setRequestProperty("Response-Type", "xml");

      if ((callingLine != null) && (!callingLine.equals(""))) {
        openedConnection.setRequestProperty("x-up-calling-line-id", callingLine);
      }

      openedConnection.setRequestProperty("OS_TYPE", "2");

      // These headers go out only once login has filled currentUser, so the auto_reg call itself
      // is sent without them.
      if ((currentUser != null) && (currentUser.token != null)) {
        openedConnection.setRequestProperty("UB", currentUser.token);
      }
      if ((currentUser != null) && (currentUser.userId != null)) {
        openedConnection.setRequestProperty("UID", currentUser.userId);
      }
      connection = openedConnection;

      GameCanvas.statusText = "getHttpBytes_data:1";
      input = connection.openInputStream();
      if (connection.getHeaderField("Content-Type").indexOf("application/octet-stream") != -1)
      {
        GameCanvas.statusText = "getHttpBytes_data:2";
        byte[] reply = readAll(input);
        // status 1003: log in again before handing back the response
        if ("1003".equals(extractStatus(new String(reply, "UTF-8")))) {
          loginWithRetry();
        }
        return reply;
      }
    } catch (Exception ex) {
    }
    finally {
      // input is opened only after connection is set, so checking connection first covers both.
      if (connection != null) {
        try {
          if (input != null) {
            input.close();
          }
          connection.close();
        } catch (IOException ex) {
          ex.printStackTrace();
        }
      }
    }
    return null;
  }

  /**
   * Splits on "&", passes each part whole through UrlEncoder, and joins the parts again with "&".
   * The final substring removes the trailing "&" added after the last part.
   */
  private static String encodeParams(String params)
  {
    if ((params == null) || ("".equals(params))) {
      return "";
    }
    String encoded = "";
    String[] parts = Geometry.splitString(params, "&");
    for (int i = 0; i < parts.length; i++) {
      encoded = encoded + UrlEncoder.encode(parts[i], "UTF-8") + "&";
    }

    return encoded.substring(0, encoded.length() - 1);
  }

  public static Image loadImage(String imageUrl)
  {
    return fetchImage(imageUrl);
  }

  /**
   * Always sends the request through the gateway, whatever useGateway holds. Geometry.splitUrl
   * gives the host at index 0 and the path at index 1, and the host goes in X-Online-Host. Returns
   * null when the URL cannot be split or the request fails.
   */
  private static Image fetchImage(String imageUrl)
  {
    Image image = null;
    String[] hostAndPath = Geometry.splitUrl(imageUrl);
    if (hostAndPath == null) {
      return null;
    }

    HttpConnection connection = null;
    InputStream inputStream = null;
    try {
      System.out.println("get img " + imageUrl);
      System.out.println("http://" + gateway + hostAndPath[1]);
      System.out.println(hostAndPath[0]);
      connection = (HttpConnection)Connector.open("http://" + gateway + hostAndPath[1]);
      connection.setRequestProperty("X-Online-Host", hostAndPath[0]);
      connection.setRequestProperty("Accept", "*/*");
      inputStream = connection.openInputStream();
      byte[] imageBytes = readAll(inputStream);
      image = Image.createImage(imageBytes, 0, imageBytes.length);
    }
    catch (Exception ex) {
      GameCanvas.statusText = (imageUrl + ex.getMessage());
      ex.printStackTrace();
    } finally {
      if (inputStream != null) {
        try {
          inputStream.close();
        } catch (IOException ex) {
          ex.printStackTrace();
        }
      }

      if (connection != null)
        try {
          connection.close();
        } catch (IOException ex) {
          ex.printStackTrace();
        }
    }
    return image;
  }

  /**
   * Reads in 256-byte chunks until read returns -1. The stream is left open; callers close it.
   */
  static byte[] readAll(InputStream inputStream) throws IOException {
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    byte[] buffer = new byte[256];
    int bytesRead = 0;
    while ((bytesRead = inputStream.read(buffer)) != -1) {
      baos.write(buffer, 0, bytesRead);
    }
    return baos.toByteArray();
  }

  /**
   * Builds "uri+secret+GET+params", ending in "+GET+" when params is null. It signs this with
   * XmlParser.hmacSign keyed by the secret followed by "&", then passes the result through
   * HashUtil.digest. For example, uri "/op/x", secret "s" and params "a=1" sign "/op/x+s+GET+a=1"
   * with key "s&".
   */
  private static String signRequest(String uri, String params)
  {
    StringBuffer text = new StringBuffer();
    text.append(uri);
    text.append("+");
    text.append(secret);
    if (params != null) {
      text.append("+" + "GET" + "+");
      text.append(params);
    } else {
      text.append("+" + "GET" + "+");
    }

    return HashUtil.digest(XmlParser.hmacSign(text.toString(), secret + "&"));
  }

  /**
   * Replaces only the main slot; a dialog in slot 1 stays on top.
   */
  public static void setScreen(Widget screen)
  {
    screens[0] = screen;
  }

  /**
   * State 111 shows the wait indicator and starts SessionThread, and 99 installs MenuScreen. State
   * 100 polls every 100 ms until canvasHeight differs from initialHeight, then installs
   * ButtonScreen.
   */
  public final void onState(int state) {
    switch (state)
    {
    case 111:
      System.out.println(".............state mg index...........");
      waiting = true;
      new SessionThread(this).start();
      break;
    case 99:
      screens[0] = new MenuScreen();
      break;
    case 100:
      // Blocks the calling thread until the canvas height changes.
      do
        try
        {
          Thread.sleep(100L);
        } catch (InterruptedException ex) {
          ex.printStackTrace();
        }
      while (GameCanvas.initialHeight == GameCanvas.canvasHeight);

      screens[0] = new ButtonScreen();
    }

  }

  public final void onAction(Object sender, int actionType)
  {
  }

  /**
   * Draws the slots in order, so a dialog in slot 1 covers the main screen. The clip is reset
   * before each widget because a widget may narrow it.
   */
  public final void paint(Graphics g)
  {
    g.setClip(0, 0, screenWidth, screenHeight);
    for (int i = 0; i < screens.length; i++) {
      Widget widget = screens[i];
      if ((widget != null) && (widget.visible)) {
        g.setClip(0, 0, screenWidth, screenHeight);
        widget.paint(g);
      }
    }
    if (waiting)
    {
      g.setClip(0, 0, screenWidth, screenHeight);
      // Restored afterwards, so the indicator leaves the Graphics colour as it found it.
      int colour = g.getColor();
      g.setColor(13303664);
      // The square sits at one of five offsets from the centre (-20, -10, 0, 10, 20) and is 5 +
      // waitIndex pixels wide.
      int x = screenWidth >> 1;
      if (waitIndex == 0) {
        x -= 20;
      } else if (waitIndex == 1) {
        x -= 10;
      } else if (waitIndex == 2) {
        x += 0;
      } else if (waitIndex == 3) {
        x += 10;
      } else if (waitIndex == 4) {
        x += 20;
      }
      int y = screenHeight >> 1;
      g.fillRect(x, y, 5 + waitIndex, 5 + waitIndex);
      g.setColor(colour);
      // The index advances on even ticks only, so after the first frame each position lasts two
      // frames; 5 wraps back to 0.
      if (waitTick % 2 == 0) {
        waitIndex += 1;
      }
      waitTick += 1;
      if (waitIndex >= 5)
        waitIndex = 0;
    }
  }

  /**
   * Wraps the message in the small font to the dialog width minus 11. If the lines fit the inner
   * height, the default layout is kept; otherwise the dialog grows to the text height plus a
   * 25-pixel header and is centred, with y clamped at 0. For example, canvas height 320 and text
   * height 200 give height 225, y 47 and innerY 72. The dialog replaces any earlier one in slot 1.
   */
  private static void showMessage(String message)
  {
    if (!running) {
      return;
    }
    HeaderScreen dialog = new HeaderScreen();
    int textWidth = dialog.width - 5 - 6;
    // Line count times the font height plus one pixel.
    int textHeight = Geometry.wrapText(message, Fonts.smallFont, textWidth).length * (Fonts.smallFont.getHeight() + 1);
    ItemList content = buildTextContent(message, textWidth);
    dialog.addItem(content);
    if (textHeight < dialog.innerHeight) {
      content.setBounds(dialog.innerX, dialog.innerY, dialog.width, dialog.innerHeight);
    } else {
      // grow the dialog to fit the text and centre it vertically
      dialog.height = textHeight + 25;
      dialog.innerHeight = textHeight;
      dialog.y = (GameCanvas.canvasHeight - dialog.height) / 2 > 0 ? (GameCanvas.canvasHeight - dialog.height) / 2 : 0;
      dialog.innerY = dialog.y + 25;
      content.setBounds(dialog.innerX, dialog.innerY, dialog.width, textHeight);
    }

    screens[1] = dialog;
  }

  /**
   * One label per wrapped line, each in the small font.
   */
  private static ItemList buildTextContent(String message, int width) {
    Font font = Fonts.smallFont;
    ListMenu content = new ListMenu();
    content.itemFont = font;
    String[] lines = Geometry.wrapText(message, font, width);
    if (lines.length > 0)
      for (int i = 0; i < lines.length; i++)
        content.addLabel(lines[i]).font = font;
    return content;
  }

  /**
   * In state 100, update starts LoginThread when idleFrames is 0 and switches to 111 once session
   * is set. Unless waiting is set, it ticks only the topmost visible screen. A pointer press goes
   * to that screen's update and a release to its onInput.
   */
  public final void update() {
    if (currentState == 100) {
      if (idleFrames == 0) {
        waiting = true;
        new LoginThread(this).start();
      }
      if (session != null) {
        waiting = false;
        pendingState = 111;
      }
    }
    if (!waiting) {
      Widget screen;
      // Scans from the top slot down, so an open dialog takes ticks and input instead of the main
      // screen.
      for (int i = screens.length - 1; i >= 0; i--) {
        screen = screens[i];
        if ((screen != null) && (screen.visible))
        {
          screen.tick();
          break;
        }
      }

      if ((GameCanvas.pointerPressedFlag) || (GameCanvas.pointerReleasedFlag)) {
        for (int i = screens.length - 1; i >= 0; i--) {
          screen = screens[i];
          if ((screen != null) && (screen.visible)) {
            if (GameCanvas.pointerPressedFlag) {
              System.out.println("+++++++++++++RuoLianWang pointerPressed");
              screen.update();
            } else if (GameCanvas.pointerReleasedFlag) {
              System.out.println("+++++++++++++RuoLianWang pointerReleased");
              screen.onInput();
            }

            // Only the first visible screen from the top handles the pointer.
            return;
          }
        }
      }
    }
  }
}
