import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * One practice game walked by keys, in name order: lake, hour and month, gear, spot, and back from
 * the in-game menu. Each test starts on the stage the one before it left.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PracticeTest {
  static int gs(int i) {
    return GameCanvas.gameState[i];
  }

  /** White pixels of the shown frame in a play-area rect; the arrow art is made white to be seen. */
  static int white(int x, int y, int w, int h) {
    GameCanvas g = Harness.game;
    Image im = Image.createImage(g.getWidth(), g.getHeight());
    synchronized (g) {
      g.paint(im.getGraphics());
    }
    int[] p = new int[w * h];
    im.getRGB(p, 0, w, g.offsetX() + x, g.offsetY() + y, w, h);
    int n = 0;
    for (int i = p.length - 1; 0 <= i; --i) {
      n += 0xffffff == (p[i] & 0xffffff) ? 1 : 0;
    }
    return n;
  }

  /** "10": left arrow shown, right not, beside the lake name. */
  static String lakeArrows() {
    return (0 < white(20, 16, 4, 34) ? "1" : "0") + (0 < white(184, 16, 4, 34) ? "1" : "0");
  }

  static void practice() throws Exception {
    Harness.press(Harness.DOWN);
    Harness.press(Harness.FIRE);
    Harness.waitStage(7);
  }

  @Test
  public void s1LakeStepsWithinTheUnlockedLakes() throws Exception {
    Harness.start();
    // The arrow art is a blank placeholder; a white image makes the arrows visible.
    GameCanvas.images[14] = Image.createImage(42, 20);
    Harness.press(Harness.FIRE);
    Harness.waitStage(2);
    Harness.press(Harness.FIRE);
    Harness.waitStage(3);
    practice();
    assertEquals("01", lakeArrows());
    Harness.press(Harness.LEFT);
    assertEquals(0, gs(216));
    Harness.press(Harness.RIGHT, 3);
    assertEquals(2, gs(216));
    assertEquals("10", lakeArrows());
    Harness.press(Harness.RIGHT_SOFT);
    Harness.waitStage(3);
    // Qualified for the Extra Stage: North Lake opens (read on entering the lake screen).
    GameCanvas.gameState[215] = 2;
    practice();
    assertEquals(0, gs(216));
    Harness.press(Harness.RIGHT, 2);
    assertEquals("11", lakeArrows());
    Harness.press(Harness.RIGHT, 2);
    assertEquals(3, gs(216));
    assertEquals(10, gs(226));
    assertEquals("10", lakeArrows());
    Harness.press(Harness.FIRE);
    Harness.waitStage(8);
  }

  @Test
  public void s2HourAndMonthHoldTheirBounds() throws Exception {
    // North Lake: November and December only; then South Lake: 6:00..19:00, April..October.
    Harness.press(Harness.DOWN);
    assertEquals(1, Harness.game.paintA);
    Harness.press(Harness.LEFT);
    assertEquals(10, gs(226));
    Harness.press(Harness.RIGHT, 2);
    assertEquals(11, gs(226));
    Harness.press(Harness.RIGHT_SOFT);
    Harness.waitStage(7);
    Harness.press(Harness.LEFT);
    assertEquals(6, gs(226));
    Harness.press(Harness.FIRE);
    Harness.waitStage(8);
    Harness.press(Harness.LEFT, 2);
    assertEquals(6, gs(227));
    Harness.press(Harness.RIGHT, 14);
    assertEquals(19, gs(227));
    Harness.press(Harness.UP);
    assertEquals(1, Harness.game.paintA);
    Harness.press(Harness.LEFT, 4);
    assertEquals(3, gs(226));
    Harness.press(Harness.RIGHT, 7);
    assertEquals(9, gs(226));
    Harness.press(Harness.FIRE);
    Harness.waitStage(9);
  }

  @Test
  public void s3aLockedLureIsGreyAndRefused() throws Exception {
    GameCanvas.lureFlags[1] = 0x80;
    try {
      Harness.press(Harness.RIGHT);
      assertEquals(0, white(50, 19, 108, 15));
      Harness.press(Harness.FIRE);
      assertEquals(9, gs(4));
      assertEquals(0, gs(220));
      Harness.press(Harness.LEFT);
      assertTrue(0 < white(50, 19, 108, 15));
    } finally {
      GameCanvas.lureFlags[1] = 0;
    }
  }

  @Test
  public void s3bGearWrapsAndIsKept() throws Exception {
    Harness.press(Harness.LEFT);
    assertEquals(223, Harness.game.paintC);
    Harness.press(Harness.RIGHT, 3);
    Harness.press(Harness.DOWN);
    Harness.press(Harness.LEFT);
    assertEquals(5, Harness.game.paintD);
    Harness.press(Harness.FIRE);
    Harness.waitStage(10);
    assertEquals(2, gs(220));
    assertEquals(5, gs(221));
  }

  @Test
  public void s4SpotGoesFishing() throws Exception {
    Harness.press(Harness.RIGHT);
    assertEquals(1, Harness.game.paintA);
    Harness.press(Harness.LEFT, 2);
    Harness.press(Harness.FIRE);
    Harness.waitStage(11);
    assertEquals(8, gs(217));
  }

  @Test
  public void s5InGameGearAndSpotReturnToTheMenu() throws Exception {
    // Waits for the shore walk (state 3), where the left soft key opens the in-game menu.
    for (int i = 0; 3 != gs(0) && i < 400; ++i) {
      Thread.sleep(25);
    }
    Harness.press(Harness.LEFT_SOFT);
    Harness.waitStage(2);
    Harness.press(Harness.DOWN);
    Harness.press(Harness.FIRE);
    Harness.waitStage(9);
    Harness.press(Harness.RIGHT_SOFT); // no Back in a game
    Harness.press(Harness.RIGHT);
    Harness.press(Harness.FIRE);
    Harness.waitStage(2);
    assertEquals(3, gs(220));
    Harness.press(Harness.DOWN, 2);
    Harness.press(Harness.FIRE);
    Harness.waitStage(10);
    assertEquals(8, Harness.game.paintA);
    Harness.press(Harness.RIGHT);
    Harness.press(Harness.FIRE);
    Harness.waitStage(2);
    assertEquals(0, gs(217));
    Harness.press(Harness.FIRE);
    Harness.waitStage(11);
  }
}
