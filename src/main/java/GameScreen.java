import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/**
 * The full-screen canvas under GameCanvas: frame clock and key latching, soft keys, the synchronous
 * repaint into a kept off-screen frame, pause and resume, drawing and colour helpers, sound, the
 * /g.jah readers and the small number helpers the game shares.
 */
abstract class GameScreen extends Canvas implements Runnable {
  // The play area is 208x208; a 20-pixel bar below it holds the soft-key labels.
  static final int AREA = 208;
  static final int BAR = 20;

  static Fishing midlet;

  /**
   * The input of this frame, latched by pollInput: keyAction is 1 select (left soft key, FIRE, 5),
   * 2 back (right soft key), 3 left, 4 right, 5 up, 6 down, 7 the pause/resume event; keyCode is
   * the raw code 1..19 (1..10 the digits 0..9, 11 '*', 12 '#', 13 FIRE, 14 LEFT, 15 RIGHT, 16 UP,
   * 17 DOWN, 18 left soft key, 19 right soft key). keyStates has bit (code - 1) set while that key
   * is held.
   */
  static int keyAction;
  static int keyCode;
  static int keyStates;

  static Random random = new Random();
  // One period of a sine, amplitude 127; index 64 is a quarter period.
  static final byte[] sineTable = new byte[256];

  // Debug switches; all start off.
  static boolean testMode;
  static int testFlags;
  static boolean debugKeys;
  static boolean debug;
  static boolean bonusStage;

  boolean ready;
  boolean fullRedraw;
  boolean inputPending;
  boolean loadingData;
  boolean suspended = true;
  int frameInterval = 50;

  private int pendingAction;
  private int pendingCode;
  private long frameStart;
  private boolean paused;
  private boolean interrupted;
  private boolean closing;

  private Image frame;
  private boolean framePending;
  int paintA;
  int paintB;
  int paintC;
  int paintD;

  Command leftCommand;
  Command rightCommand;
  private Command screenLeft;
  private Command screenRight;
  private Command pausedLeft;
  private Command pausedRight;

  private boolean soundOn = true;
  private int volume = 60;
  private Player music;
  private final Vector players = new Vector();

  private String[] textLines = new String[0];
  private Font textFont;
  private int textMargin;
  private int textRows;
  int textTop;

  private static final int[] crcTable = new int[256];

  static {
    for (int i = 0; i < 256; ++i) {
      sineTable[i] = (byte) Math.floor(127 * Math.sin(Math.PI * i / 128) + 0.5);
      int c = i;
      for (int k = 8; 0 < k; --k) {
        c = 0 != (c & 1) ? 0xedb88320 ^ c >>> 1 : c >>> 1;
      }
      crcTable[i] = c;
    }
  }

  GameScreen(Fishing fishing) {
    midlet = fishing;
    setFullScreenMode(true);
  }

  public abstract void runLoop() throws Exception;

  public abstract void paintScreen(Graphics g, int a, int b, int c, int d);

  public void run() {
    try {
      runLoop();
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }

  // ---- geometry

  int screenWidth() {
    return Math.min(getWidth(), AREA);
  }

  int screenHeight() {
    return Math.min(getHeight(), AREA);
  }

  int offsetX() {
    return getWidth() - AREA >> 1;
  }

  int offsetY() {
    return getHeight() - AREA - BAR >> 1;
  }

  /**
   * The right end of the shore scroll: images[16] is tiled at 0, 180 and 360, so a 208-wide view
   * stays covered up to 540 - 208.
   */
  int scrollLimit() {
    return 332;
  }

  static int scale(int value, int perMille) {
    return value * perMille / 1000;
  }

  void resetClip(Graphics g) {
    g.setClip(0, 0, screenWidth(), screenHeight());
  }

  // ---- frame clock and input

  void initDisplay() {
    setFullScreenMode(true);
    ready = true;
    fullRedraw = true;
  }

  void resetScreen() {
    clearInput();
    fullRedraw = true;
    resetFrameTimer();
  }

  void resetFrameTimer() {
    frameStart = System.currentTimeMillis();
  }

  /**
   * Waits out frameInterval since the last frame, then latches this frame's input. While paused it
   * waits for the resume event, showing the pause screen.
   */
  void pollInput() {
    endFrame();
    while (paused && 7 != pendingAction) {
      requestRepaint(paintA, paintB, paintC, paintD);
      sleep(100);
    }
    frameStart = System.currentTimeMillis();
    synchronized (this) {
      keyAction = pendingAction;
      keyCode = pendingCode;
      pendingAction = 0;
      pendingCode = 0;
      inputPending = false;
    }
  }

  void endFrame() {
    long wait = frameStart + frameInterval - System.currentTimeMillis();
    sleep(0 < wait ? wait : 1);
  }

  private static void sleep(long ms) {
    try {
      Thread.sleep(ms);
    } catch (InterruptedException e) {
    }
  }

  synchronized void clearInput() {
    keyAction = 0;
    keyCode = 0;
    keyStates = 0;
    pendingAction = 0;
    pendingCode = 0;
    inputPending = false;
    interrupted = false;
  }

  private int rawCode(int key) {
    if ('0' <= key && key <= '9') {
      return key - '0' + 1;
    }
    switch (key) {
    case '*':
      return 11;
    case '#':
      return 12;
    case -6:
      return 18;
    case -7:
      return 19;
    default:
      break;
    }
    try {
      switch (getGameAction(key)) {
      case FIRE:
        return 13;
      case LEFT:
        return 14;
      case RIGHT:
        return 15;
      case UP:
        return 16;
      case DOWN:
        return 17;
      default:
        break;
      }
    } catch (IllegalArgumentException e) {
    }
    return 0;
  }

  private static int action(int code) {
    switch (code) {
    case 6:
    case 13:
    case 18:
      return 1;
    case 19:
      return 2;
    case 5:
    case 14:
      return 3;
    case 7:
    case 15:
      return 4;
    case 3:
    case 16:
      return 5;
    case 9:
    case 17:
      return 6;
    default:
      return 0;
    }
  }

  private synchronized void queue(int action, int code) {
    pendingAction = action;
    pendingCode = code;
    inputPending = true;
  }

  protected void keyPressed(int key) {
    int code = rawCode(key);
    if (0 == code) {
      return;
    }
    keyStates |= 1 << code - 1;
    // While paused any key is the resume event and nothing else.
    queue(paused ? 7 : action(code), paused ? 0 : code);
  }

  protected void keyReleased(int key) {
    int code = rawCode(key);
    if (0 != code) {
      keyStates &= ~(1 << code - 1);
    }
  }

  boolean scrollTextByKeys(int heldKeys) {
    // '2' or UP scrolls the text up, '8' or DOWN down.
    int top = textTop;
    if (0 != (heldKeys & 0x8004)) {
      setTextTop(textTop - 1);
    } else if (0 != (heldKeys & 0x10100)) {
      setTextTop(textTop + 1);
    }
    return top != textTop;
  }

  // ---- pause and resume

  boolean isPaused() {
    return paused;
  }

  void setPaused(boolean paused) {
    this.paused = paused;
  }

  boolean wasInterrupted() {
    boolean was = interrupted;
    interrupted = false;
    return was;
  }

  void pause() {
    if (!suspended) {
      suspended = true;
      stopMusic();
      interrupted = true;
      if (!paused) {
        queue(7, 0);
      }
    }
  }

  void resume() {
    suspended = false;
    fullRedraw = true;
    synchronized (this) {
      if (paused) {
        queue(7, 0);
      } else if (7 == pendingAction) {
        // The pause event was not taken yet: drop it.
        pendingAction = 0;
        inputPending = false;
      }
    }
    repaint();
  }

  boolean isClosing() {
    return closing;
  }

  void onPause() {
    stopMusic();
  }

  void onResume() {
    suspended = false;
    interrupted = true;
    fullRedraw = true;
    if (null != music) {
      playMusic(music, true);
    }
  }

  boolean drawInterruption(Graphics g) {
    if (!paused) {
      return false;
    }
    g.setClip(0, 0, getWidth(), getHeight());
    g.setColor(0);
    g.fillRect(0, 0, getWidth(), getHeight());
    g.setFont(Font.getDefaultFont());
    g.setColor(0xffffff);
    g.drawString("PAUSE", getWidth() >> 1, getHeight() / 2 - g.getFont().getHeight(), Graphics.TOP | Graphics.HCENTER);
    g.drawString("Press any key", getWidth() >> 1, getHeight() / 2 + 2, Graphics.TOP | Graphics.HCENTER);
    return true;
  }

  void setLoading(boolean loading) {
    loadingData = loading;
  }

  void release() {
    closing = true;
    stopMusic();
    for (int i = players.size() - 1; 0 <= i; --i) {
      ((Player) players.elementAt(i)).close();
    }
    players.removeAllElements();
  }

  // ---- repaint

  /**
   * Keeps the four painter arguments and paints the frame at once. The frame is drawn into a kept
   * off-screen image, since the painters draw only what changed after a screen's first frame.
   */
  void requestRepaint(int a, int b, int c, int d) {
    synchronized (this) {
      paintA = a;
      paintB = b;
      paintC = c;
      paintD = d;
      framePending = true;
    }
    if (isShown()) {
      repaint();
      serviceRepaints();
    }
    // A hidden canvas is not painted by the host, yet the loops wait for their frame.
    renderFrame();
  }

  void repaintAgain() {
    requestRepaint(paintA, paintB, paintC, paintD);
  }

  private synchronized void renderFrame() {
    if (!framePending) {
      return;
    }
    framePending = false;
    if (null == frame || frame.getWidth() != getWidth() || frame.getHeight() != getHeight()) {
      frame = Image.createImage(getWidth(), getHeight());
      fullRedraw = true;
    }
    paintScreen(frame.getGraphics(), paintA, paintB, paintC, paintD);
  }

  protected void paint(Graphics g) {
    renderFrame();
    if (null != frame) {
      g.drawImage(frame, 0, 0, Graphics.TOP | Graphics.LEFT);
    }
  }

  // ---- soft keys

  static Command[] createCommands(String[] labels, int side) {
    Command[] commands = new Command[labels.length];
    // Entry 0 stays null: no key on that side.
    for (int i = labels.length - 1; 0 < i; --i) {
      commands[i] = new Command(labels[i], 0 == side ? Command.SCREEN : Command.BACK, 1);
    }
    return commands;
  }

  void setCommands(Command left, Command right) {
    setCommands(left, right, true);
  }

  /**
   * keep marks the pair as the screen's own, which restoreCommands puts back; a
   * Yes/No dialog shows its pair without keeping it.
   */
  void setCommands(Command left, Command right, boolean keep) {
    leftCommand = left;
    rightCommand = right;
    if (keep) {
      screenLeft = left;
      screenRight = right;
    }
  }

  void restoreCommands() {
    leftCommand = screenLeft;
    rightCommand = screenRight;
  }

  void updateCommands() {
    // A pause hides the bar; its end shows the pair that was there before.
    if (paused) {
      pausedLeft = leftCommand;
      pausedRight = rightCommand;
      leftCommand = null;
      rightCommand = null;
    } else {
      leftCommand = pausedLeft;
      rightCommand = pausedRight;
    }
  }

  void paintSoftKeys(Graphics g) {
    int x = g.getTranslateX();
    int y = g.getTranslateY();
    g.translate(-x, -y);
    Font f = GameCanvas.font;
    int h = f.getHeight() + 2;
    g.setClip(0, getHeight() - h, getWidth(), h);
    g.setColor(0);
    g.fillRect(0, getHeight() - h, getWidth(), h);
    g.setFont(f);
    g.setColor(0xffffff);
    if (null != leftCommand) {
      g.drawString(leftCommand.getLabel(), 2, getHeight() - 1, Graphics.BOTTOM | Graphics.LEFT);
    }
    if (null != rightCommand) {
      g.drawString(rightCommand.getLabel(), getWidth() - 2, getHeight() - 1, Graphics.BOTTOM | Graphics.RIGHT);
    }
    g.setClip(0, 0, getWidth(), getHeight());
    g.translate(x, y);
  }

  // ---- drawing

  static void drawSprite(Graphics g, int x, int y, Image image, short[][] rects, int i) {
    g.setClip(x, y, rects[i][2], rects[i][3]);
    g.drawImage(image, x - rects[i][0], y - rects[i][1], Graphics.TOP | Graphics.LEFT);
  }

  static void drawBox(Graphics g, int x, int y, int w, int h, int border, int fill) {
    g.setColor(fill);
    g.fillRect(x, y, w, h);
    g.setColor(border);
    g.drawRect(x, y, w - 1, h - 1);
  }

  /**
   * Fills the rect with colours running from fromColor at the left to toColor at the right.
   */
  static void drawGradient(Graphics g, int x, int y, int w, int h, int fromColor, int toColor, int mode) {
    for (int i = 0; i < w; ++i) {
      int color = 0;
      for (int shift = 16; 0 <= shift; shift -= 8) {
        int from = fromColor >> shift & 0xff;
        int to = toColor >> shift & 0xff;
        color |= from + (to - from) * i / w << shift;
      }
      g.setColor(color);
      g.drawLine(x + i, y, x + i, y + h - 1);
    }
  }

  static void drawText(Graphics g, String s, int x, int y, int color) {
    g.setColor(color);
    g.drawString(s, x, y, Graphics.TOP | Graphics.LEFT);
  }

  static void drawText(Graphics g, String s, int x, int y, int color, int shadow) {
    drawText(g, s, x + 1, y + 1, shadow);
    drawText(g, s, x, y, color);
  }

  void drawCenteredText(Graphics g, String s, int y, int color) {
    g.setColor(color);
    g.drawString(s, screenWidth() >> 1, y, Graphics.TOP | Graphics.HCENTER);
  }

  void drawCenteredShadowText(Graphics g, String s, int y, int color, int shadow) {
    drawCenteredText(g, s, y + 1, shadow);
    drawCenteredText(g, s, y, color);
  }

  void drawCenteredOutlined(Graphics g, String s, int y, int color, int outline) {
    g.setColor(outline);
    int x = screenWidth() >> 1;
    g.drawString(s, x - 1, y, Graphics.TOP | Graphics.HCENTER);
    g.drawString(s, x + 1, y, Graphics.TOP | Graphics.HCENTER);
    g.drawString(s, x, y - 1, Graphics.TOP | Graphics.HCENTER);
    g.drawString(s, x, y + 1, Graphics.TOP | Graphics.HCENTER);
    drawCenteredText(g, s, y, color);
  }

  // ---- colours

  // Adds the channels of delta to color, each capped at 255.
  static int lightColor(int color, int delta) {
    int result = 0;
    for (int shift = 16; 0 <= shift; shift -= 8) {
      result |= Math.min(255, (color >> shift & 0xff) + (delta >> shift & 0xff)) << shift;
    }
    return result;
  }

  // Takes the channels of delta from color, each floored at 0.
  static int darkColor(int color, int delta) {
    int result = 0;
    for (int shift = 16; 0 <= shift; shift -= 8) {
      result |= Math.max(0, (color >> shift & 0xff) - (delta >> shift & 0xff)) << shift;
    }
    return result;
  }

  static int mapColor(int color, int delta) {
    return lightColor(color, delta);
  }

  // Tints a palette colour with the light of the hour: each channel is the mean of the two.
  static int tintColor(int rgb, int light) {
    return (rgb >> 1 & 0x7f7f7f) + (light >> 1 & 0x7f7f7f);
  }

  // ---- help text

  /**
   * Reads the application property key and wraps it to width less two margins; a page holds as
   * many lines of font as fit in height.
   */
  void wrapText(String key, Font font, int width, int height, int margin) {
    String text = midlet.getAppProperty(key);
    Vector lines = new Vector();
    if (null != text) {
      int start = 0;
      int end = 0;
      int room = width - 2 * margin;
      while (start < text.length()) {
        int next = text.indexOf(' ', end + 1);
        int newline = text.indexOf('\n', start);
        if (0 > next) {
          next = text.length();
        }
        if (0 <= newline && newline < next) {
          lines.addElement(text.substring(start, newline));
          start = end = newline + 1;
        } else if (end > start && room < font.stringWidth(text.substring(start, next))) {
          lines.addElement(text.substring(start, end));
          start = end + 1;
          end = start;
        } else if (next == text.length()) {
          lines.addElement(text.substring(start));
          start = next;
        } else {
          end = next;
        }
      }
    }
    textLines = new String[lines.size()];
    lines.copyInto(textLines);
    textFont = font;
    textMargin = margin;
    textRows = height / font.getHeight();
  }

  void setTextTop(int top) {
    textTop = Math.max(0, Math.min(top, textLines.length - textRows));
  }

  void drawTextPage(Graphics g, int x, int y) {
    g.setColor(0);
    g.fillRect(x, y, screenWidth() - x, screenHeight() - y);
    g.setFont(textFont);
    g.setColor(0xffffff);
    for (int i = 0; i < textRows && textTop + i < textLines.length; ++i) {
      g.drawString(textLines[textTop + i], x + textMargin, y + i * textFont.getHeight(), Graphics.TOP | Graphics.LEFT);
    }
  }

  // ---- sound

  Object loadSound(String name) {
    try {
      InputStream in = getClass().getResourceAsStream(name);
      if (null == in) {
        return null;
      }
      Player player = Manager.createPlayer(in, "audio/x-wav");
      player.realize();
      players.addElement(player);
      return player;
    } catch (Exception e) {
      // No sound device: the game goes on silent.
      return null;
    }
  }

  boolean isSoundOn() {
    return soundOn;
  }

  void setSoundOn(boolean on) {
    soundOn = on;
  }

  int getVolume() {
    return volume;
  }

  void setVolume(int volume) {
    this.volume = volume;
    if (null != music) {
      setLevel(music);
    }
  }

  private void setLevel(Player player) {
    VolumeControl control = (VolumeControl) player.getControl("VolumeControl");
    if (null != control) {
      control.setLevel(volume);
    }
  }

  /**
   * Loops player as the music. Without restart a track that is already playing goes on.
   */
  void playMusic(Object player, boolean restart) {
    if (!restart && player == music && null != music && Player.STARTED == music.getState()) {
      return;
    }
    stopMusic();
    music = (Player) player;
    if (soundOn && null != music) {
      start(music, -1);
    }
  }

  /**
   * Plays player count times; stop first ends the music that is playing.
   */
  void playSound(Object player, int count, boolean stop) {
    if (stop) {
      stopMusic();
    }
    if (soundOn && null != player) {
      start((Player) player, count);
    }
  }

  private void start(Player player, int count) {
    try {
      player.stop();
      player.setMediaTime(0);
      player.setLoopCount(count);
      setLevel(player);
      player.start();
    } catch (Exception e) {
    }
  }

  void stopMusic() {
    if (null != music) {
      try {
        music.stop();
      } catch (Exception e) {
      }
    }
  }

  // ---- the packed resource /g.jah: each entry is a big-endian int length, then its bytes

  private static void readFully(InputStream in, byte[] buf, int length) throws IOException {
    for (int done = 0; done < length;) {
      int n = in.read(buf, done, length - done);
      if (0 > n) {
        throw new IOException("/g.jah ends early");
      }
      done += n;
    }
  }

  static Image readImage(InputStream in, byte[] buf) throws IOException {
    readFully(in, buf, 4);
    int length = readInt(buf, 0);
    readFully(in, buf, length);
    return Image.createImage(buf, 0, length);
  }

  static byte[] readBytes(InputStream in, byte[] buf) throws IOException {
    readFully(in, buf, 4);
    byte[] data = new byte[readInt(buf, 0)];
    readFully(in, data, data.length);
    return data;
  }

  // ---- numbers

  static int readInt(byte[] data, int offset) {
    return (data[offset] & 0xff) << 24 | (data[offset + 1] & 0xff) << 16 | (data[offset + 2] & 0xff) << 8
        | data[offset + 3] & 0xff;
  }

  static int readShort(byte[] data, int offset) {
    return (short) ((data[offset] & 0xff) << 8 | data[offset + 1] & 0xff);
  }

  static void writeInt(int value, byte[] data, int offset) {
    writeShort(value >> 16, data, offset);
    writeShort(value, data, offset + 2);
  }

  static void writeShort(int value, byte[] data, int offset) {
    data[offset] = (byte) (value >> 8);
    data[offset + 1] = (byte) value;
  }

  // The CRC-32 of PNG chunks.
  static long checksum(byte[] data, int offset, int length) {
    int c = -1;
    for (int i = offset; i < offset + length; ++i) {
      c = crcTable[(c ^ data[i]) & 0xff] ^ c >>> 8;
    }
    return ~c & 0xffffffffL;
  }

  // Fixed point with 16 fraction bits.
  static int toFixed(int value) {
    return value << 16;
  }

  static int fromFixed(int value) {
    return value >> 16;
  }

  // 0 to n - 1.
  static int random(int n) {
    return (random.nextInt() >>> 1) % n;
  }
}
