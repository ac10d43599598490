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
  private static GameCanvas gameEngine;
  public static MIDlet midlet;
  private static Displayable savedDisplayable;
  public static boolean running = false;
  public static LobbyScreen session = null;
  public static boolean paused = false;
  private static boolean useLocalServer = true;
  // the WAP gateway; the system property gmc.gateway (host:port) points it elsewhere
  private static String gateway = System.getProperty("gmc.gateway") != null ? System.getProperty("gmc.gateway") : "10.0.0.172:80";
  public static GameApp instance;
  public static Widget[] screens;
  private int waitIndex;
  private int waitTick;
  private static boolean waiting;
  private static String key = "";
  private static String secret = "";
  public static UserInfo currentUser;
  private static int gameId = 0;

  public static String callingLine = "";

  private static String[] serverErrors = { "用户未使用正确的接入点", "有用户使用非正常方式进行登陆", "用户发起的请求尚未开发", "用户使用外挂等非合法手段，上传成绩等", "系统在调用应用接口参数出错", "服务端会话过期", "由于网络、接口出错，或是社区数据库出现问题" };

  private static String[] clientMessages = { "连接失败，请修改网络设置，采用CMWAP连接", "登陆失败，请使用正确方式进行登陆！", "应用系统维护中，请稍后尝试！", "请求被拒绝，请使用正确的方式，重新发送！", "应用出错，请联系客服！", "链接超时，请重新登陆！", "应用出错，请联系客服！", "社区系统正在维护中！" };

  public static int pageCount = 1;
  public static int currentPage = 1;

  public static void start2(MIDlet paramMIDlet)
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
    midlet = paramMIDlet;
    gameEngine = new GameCanvas();
    instance = new GameApp();
    instance.pendingState = 100;

    new Thread(gameEngine).start();
    GameCanvas.setCurrentScreen(instance);
    savedDisplayable = Display.getDisplay(midlet).getCurrent();
    Display.getDisplay(midlet).setCurrent(gameEngine);
  }

  public static void stop()
  {
    running = false;
    instance.pendingState = -1;
    Display.getDisplay(midlet).setCurrent(savedDisplayable);
    GameCanvas.stopped = true;

  }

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

  public static void setGame(int paramInt, String paramString1, String paramString2) {
    gameId = paramInt;
    key = paramString1;
    secret = paramString2;
  }

  public static void setScreenSize(int paramInt1, int paramInt2) {
    GameCanvas.keySoftRight = paramInt1;
    GameCanvas.keySoftLeft = paramInt2;
  }

  public static void loginWithRetry()
  {
    for (int i = 0; i < 3; i++) {
      if (i != 0) {
        try {
          Thread.sleep(1000L);
        } catch (InterruptedException localInterruptedException) {
        }
      }
      currentUser = login();
      if (NetworkCheck.check()) {
        break;
      }
    }

    System.out.println(currentUser);
  }

  private static UserInfo login() {
    UserInfo localUserInfo = null;
    int i = 0;
    try {
      byte[] arrayOfByte = requestBytes("/op/games/" + gameId + "/auto_reg", null);
      String localObject1 = new String(arrayOfByte, "UTF-8");
      i = 1;
      System.out.println((String)localObject1);
      Object localObject2 = new ByteArrayInputStream(arrayOfByte);

      XmlParser localXmlParser = new XmlParser(new InputStreamReader((InputStream)localObject2, "UTF-8"));
      localUserInfo = parseUser(localXmlParser);

      ((InputStream)localObject2).close();
      System.out.println("...Login over...");
      if (extractStatus((String)localObject1).equals("0"))
        return localUserInfo;
      showMessage(extractMessage((String)localObject1));
    }
    catch (Exception localException)
    {
      if (i == 0)
        showMessage(clientMessages[0]);
      else {
        showMessage(clientMessages[2]);
      }
      GameCanvas.statusText = ("getLoginInfo:" + localException.getMessage());
      localException.printStackTrace();
    }
    return null;
  }

  public static boolean verifyGame(int gameId)
  {
    String contentString = "1065000000";

    String str = "#";
    StringBuffer localStringBuffer = new StringBuffer();
    localStringBuffer.append(str).append(key).append(str).append(gameId).append(str);
    return Geometry.sendSms(contentString,localStringBuffer.toString());
  }

  private static String extractMessage(String paramString)
  {
    String str1 = "<message>";
    String str2 = paramString.substring(paramString.indexOf(str1) + str1.length(), paramString.indexOf("</message>"));
    for (int i = 0; i < serverErrors.length; i++) {
      if (str2.equals(serverErrors[i])) {
        str2 = clientMessages[i];
        break;
      }
    }
    return str2;
  }

  private static String extractStatus(String paramString)
  {
    String str1 = "<status>";
    return paramString.substring(paramString.indexOf(str1) + str1.length(), paramString.indexOf("</status>"));
  }

  public static Vector getMoreGames(int paramInt1, int paramInt2) {
    Vector localVector = null;
    try {
      byte[] arrayOfByte = requestBytes("/op/games/" + gameId + "/gameStore/recommended_game_list", "pageNo=" + paramInt1 + "&pageSize=" + paramInt2);
      System.out.println(new StringBuffer().append("getMoreGame").append(new String(arrayOfByte, "UTF-8")).toString());
      ByteArrayInputStream localByteArrayInputStream = new ByteArrayInputStream(arrayOfByte);
      localVector = parseGames(localByteArrayInputStream);
    } catch (Exception localException) {
      GameCanvas.statusText = new StringBuffer().append("getMoreGame").append(localException.getMessage()).toString();
      localException.printStackTrace();
      localVector = new Vector();
    }
    return localVector;
  }

  private static Vector parseGames(InputStream paramInputStream)
    throws IOException
  {
    XmlParser localXmlParser = new XmlParser(new InputStreamReader(paramInputStream, "UTF-8"));
    Vector localVector = new Vector();
    boolean bool = true;

    while (localXmlParser.next() != 1) {
      switch (localXmlParser.eventType())
      {
      case 2:
        if ((localXmlParser.name().equals("user")) || (localXmlParser.name().equals("highScore")))
        {
          localVector.addElement(parseUser(localXmlParser));
        } else if (localXmlParser.name().equals("status")) {
          localXmlParser.next();
          if (!localXmlParser.text().equals("0")) {
            bool = false;
          }
        } else if (localXmlParser.name().equals("message")) {
          localXmlParser.next();
          if (!bool) {
            showMessage(localXmlParser.text());
            return localVector;
          }
        }
        else if (localXmlParser.name().equals("gameInfo")) {
          try {
            GameInfo localObject = parseGameInfo(localXmlParser);
            localVector.addElement(localObject);
          } catch (Exception localException2) {
            GameCanvas.statusText = new StringBuffer().append("parseGameNesting: ").append(localException2.getMessage()).toString();
            localException2.printStackTrace();
          }
        }
        else if (((localXmlParser.name().equals("users")) || (localXmlParser.name().equals("highScores")) || (localXmlParser.name().equals("applyList")) || (localXmlParser.name().equals("comments")) || (localXmlParser.name().equals("challengers")) || (localXmlParser.name().equals("movements")) || (localXmlParser.name().equals("gameList"))) && (localXmlParser.depth() >= 2))
        {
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

  private static byte[] requestBytes(String paramString1, String paramString2) {
    byte[] arrayOfByte = fetchBytes(paramString1, paramString2);
    if (arrayOfByte == null)
    {
      try {
        Thread.sleep(1000L);
      } catch (InterruptedException localInterruptedException) {
        localInterruptedException.printStackTrace();
      }

      arrayOfByte = fetchBytes(paramString1, paramString2);
    }
    return arrayOfByte;
  }

  private static byte[] fetchBytes(String uri, String params)
  {
    HttpConnection localHttpConnection = null;
    InputStream localInputStream = null;
    GameCanvas.statusText = "getHttpBytes_data:0";
    try
    {
      String url = "http://gmc.example/cmgcenter" + uri;

      if (params != null) {
        url = url + "?" + encodeParams(params);
      }
      HttpConnection openedConnection;
      // go through the WAP gateway and name the real host in a header
      if (useLocalServer) {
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
      openedConnection.setRequestProperty("X-OF-Signature", signRequest(uri, params == null ? "" : params));
      System.out.println(" sig  " + signRequest(uri, params));
      openedConnection.setRequestProperty("X-OF-Key", key);
      openedConnection.setRequestProperty("Response-Type", "xml");

      if ((callingLine != null) && (!callingLine.equals(""))) {
        openedConnection.setRequestProperty("x-up-calling-line-id", callingLine);
      }

      openedConnection.setRequestProperty("OS_TYPE", "2");

      if ((currentUser != null) && (currentUser.token != null)) {
        openedConnection.setRequestProperty("UB", currentUser.token);
      }
      if ((currentUser != null) && (currentUser.userId != null)) {
        openedConnection.setRequestProperty("UID", currentUser.userId);
      }
      localHttpConnection = openedConnection;

      GameCanvas.statusText = "getHttpBytes_data:1";
      localInputStream = localHttpConnection.openInputStream();
      boolean bool; if (localHttpConnection.getHeaderField("Content-Type").indexOf("application/octet-stream") != -1)
      {
        GameCanvas.statusText = "getHttpBytes_data:2";
        byte[] arrayOfByte = readAll(localInputStream);
        bool = "1003".equals(extractStatus(new String(arrayOfByte, "UTF-8")));
        // status 1003: log in again before handing back the response
        if (bool) {
          loginWithRetry();
        }
        return arrayOfByte;
      }
    } catch (Exception localException) {
    }
    finally {
      if (localHttpConnection != null) {
        try {
          if (localInputStream != null) {
            localInputStream.close();
          }
          localHttpConnection.close();
        } catch (IOException localIOException4) {
          localIOException4.printStackTrace();
        }
      }
    }
    return null;
  }

  private static String encodeParams(String params)
  {
    if ((params == null) || ("".equals(params))) {
      return "";
    }
    String localObject1 = "";
    String[] parts = Geometry.splitString(params, "&");
    int length = parts.length;
    for (int i = 0; i < length; i++) {
      localObject1 = localObject1 + UrlEncoder.encode(parts[i], "UTF-8") + "&";
    }

    return localObject1.substring(0, localObject1.length() - 1);
  }

  public static Image loadImage(String paramString)
  {
    return fetchImage(paramString);
  }

  private static Image fetchImage(String imageUrl)
  {
    Image localObject = null;
    String[] arrayOfString = Geometry.splitUrl(imageUrl);
    if (arrayOfString == null) {
      return null;
    }

    HttpConnection connection = null;
    InputStream inputStream = null;
    try {
      System.out.println("get img " + imageUrl);
      System.out.println("http://" + gateway + arrayOfString[1]);
      System.out.println(arrayOfString[0]);
      connection = (HttpConnection)Connector.open("http://" + gateway + arrayOfString[1]);
      connection.setRequestProperty("X-Online-Host", arrayOfString[0]);
      connection.setRequestProperty("Accept", "*/*");
      inputStream = connection.openInputStream();
      byte[] imageBytes = readAll(inputStream);
      localObject = Image.createImage(imageBytes, 0, imageBytes.length);
    }
    catch (Exception localException) {
      GameCanvas.statusText = (imageUrl + localException.getMessage());
      localException.printStackTrace();
    } finally {
      if (inputStream != null) {
        try {
          inputStream.close();
        } catch (IOException localException3) {
          localException3.printStackTrace();
        }
      }

      if (connection != null)
        try {
          connection.close();
        } catch (IOException localException4) {
          localException4.printStackTrace();
        }
    }
    return localObject;
  }

  static byte[] readAll(InputStream inputStream) throws IOException {
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    byte[] buffer = new byte[256];
    int bytesRead = 0;
    while ((bytesRead = inputStream.read(buffer)) != -1) {
      baos.write(buffer, 0, bytesRead);
    }
    byte[] result = baos.toByteArray();
    return result;
  }

  private static String signRequest(String paramString1, String paramString2)
  {
    StringBuffer localStringBuffer = new StringBuffer();
    localStringBuffer.append(paramString1);
    localStringBuffer.append("+");
    localStringBuffer.append(secret);
    if (paramString2 != null) {
      localStringBuffer.append("+" + "GET" + "+");
      localStringBuffer.append(paramString2);
    } else {
      localStringBuffer.append("+" + "GET" + "+");
    }

    String str = HashUtil.digest(XmlParser.hmacSign(localStringBuffer.toString(), secret + "&"));
    return str;
  }

  public static void setScreen(Widget screen)
  {
    screens[0] = screen;
  }

  public final void onState(int state) {
    switch (state)
    {
    case 111:
      System.out.println(".............state mg index...........");
      waiting = true;
      new SessionThread(this).start();
      break;
    case 99:
      MenuScreen menuScreen = new MenuScreen();
      screens[0] = menuScreen;
      break;
    case 100:
      do
        try
        {
          Thread.sleep(100L);
        } catch (InterruptedException actionHandler) {
          actionHandler.printStackTrace();
        }
      while (GameCanvas.initialHeight == GameCanvas.canvasHeight);

      ButtonScreen gameScreen = new ButtonScreen();
      screens[0] = gameScreen;
    }

  }

  public final void onAction(Object sender, int actionType)
  {
  }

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
      int colour = g.getColor();
      g.setColor(13303664);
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
      if (waitTick % 2 == 0) {
        waitIndex += 1;
      }
      waitTick += 1;
      if (waitIndex >= 5)
        waitIndex = 0;
    }
  }

  private static void showMessage(String message)
  {
    if (!running) {
      return;
    }
    HeaderScreen dialog = new HeaderScreen();
    int textWidth = dialog.width - 5 - 6;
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

  private static ItemList buildTextContent(String paramString, int paramInt) {
    Font localFont = Fonts.smallFont;
    ListMenu localTextBlock = new ListMenu();
    localTextBlock.font2 = localFont;
    String[] arrayOfString = Geometry.wrapText(paramString, localFont, paramInt);
    if (arrayOfString.length > 0)
      for (int i = 0; i < arrayOfString.length; i++)
        localTextBlock.addLabel(arrayOfString[i]).font = localFont;
    return localTextBlock;
  }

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
      Object localObject;
      for (int i = screens.length - 1; i >= 0; i--) {
        localObject = screens[i];
        if ((localObject != null) && (((Widget)localObject).visible))
        {
          ((Widget)localObject).tick();
          break;
        }
      }

      if ((GameCanvas.pointerPressedFlag) || (GameCanvas.pointerReleasedFlag)) {
        for (int i = screens.length - 1; i >= 0; i--) {
          localObject = screens[i];
          if ((localObject != null) && (((Widget)localObject).visible)) {
            if (GameCanvas.pointerPressedFlag) {
              System.out.println("+++++++++++++RuoLianWang pointerPressed");
              ((Widget)localObject).update();
            } else if (GameCanvas.pointerReleasedFlag) {
              System.out.println("+++++++++++++RuoLianWang pointerReleased");
              ((Widget)localObject).onInput();
            }

            return;
          }
        }
      }
    }
  }
}
