import javax.microedition.lcdui.Display;

import org.microemu.app.Headless;

/**
 * Starts Fishing in MicroEmulator's headless mode, as the host runs it, and feeds keys to its canvas.
 * Each test class runs in a JVM of its own (see the surefire settings), so each starts a fresh game
 * with an empty record store.
 */
class Harness {
  static final int LEFT_SOFT = -6;
  static final int RIGHT_SOFT = -7;
  static final int FIRE = -5;
  static final int UP = -1;
  static final int DOWN = -2;
  static final int LEFT = -3;
  static final int RIGHT = -4;

  static GameCanvas game;

  /** Starts the MIDlet once and waits for the title (stage 1). */
  static GameCanvas start() throws Exception {
    if (null == game) {
      // --rms memory: the default file store is shared by every run and keeps what tests save.
      Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "--resizableDevice", "240", "320",
          "--propertiesjad", "src/main/resources/Fishing.jad", "Fishing"});
      for (int i = 0; null == game && i < 200; ++i) {
        Thread.sleep(50);
        if (null != GameScreen.midlet) {
          game = (GameCanvas) Display.getDisplay(GameScreen.midlet).getCurrent();
        }
      }
      waitStage(1);
    }
    return game;
  }

  /** Presses and releases a key, then waits until a frame has taken it. */
  static void press(int key) throws Exception {
    game.keyPressed(key);
    game.keyReleased(key);
    for (int i = 0; game.inputPending && i < 100; ++i) {
      Thread.sleep(10);
    }
    Thread.sleep(3 * game.frameInterval);
  }

  static void press(int key, int times) throws Exception {
    for (int i = 0; i < times; ++i) {
      press(key);
    }
  }

  static void waitStage(int stage) throws Exception {
    for (int i = 0; i < 400; ++i) {
      if (stage == GameCanvas.gameState[4] && stage == GameCanvas.gameState[5]) {
        Thread.sleep(150);
        return;
      }
      Thread.sleep(25);
    }
    throw new AssertionError("stage " + GameCanvas.gameState[4] + " instead of " + stage);
  }

  /** Presses the keys in turn, then waits for the stage they lead to. */
  static void go(int stage, int... keys) throws Exception {
    for (int key : keys) {
      press(key);
    }
    waitStage(stage);
  }

  /** Record 1 of the record store "Fishing", the save. */
  static byte[] saved() throws Exception {
    javax.microedition.rms.RecordStore store = javax.microedition.rms.RecordStore.openRecordStore("Fishing", false);
    try {
      return store.getRecord(1);
    } finally {
      store.closeRecordStore();
    }
  }

  /** Waits until the game is paused or running, as asked, then a few frames more. */
  static void waitPaused(boolean paused) throws Exception {
    for (int i = 0; paused != game.isPaused() && i < 100; ++i) {
      Thread.sleep(20);
    }
    if (paused != game.isPaused()) {
      throw new AssertionError(paused ? "not paused" : "still paused");
    }
    Thread.sleep(200);
  }
}
