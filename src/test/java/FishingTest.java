import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Random;

import org.junit.Test;

public class FishingTest {
  @Test(timeout = 200000)
  public void aPracticeDayCastsHooksLandsRecordsAndEndsAtTimeUp() throws Exception {
    GameCanvas game = Harness.start();
    int[] s = GameCanvas.gameState;
    Harness.press(Harness.FIRE);
    Harness.waitStage(2);
    Harness.press(Harness.FIRE);
    Harness.waitStage(3);
    Harness.press(Harness.DOWN);
    Harness.press(Harness.FIRE);
    // Lake, hour and month, gear, spot: each takes the left soft key.
    for (int stage = 7; stage < 11;) {
      Harness.waitStage(stage);
      Harness.press(Harness.LEFT_SOFT);
      Harness.waitStage(++stage);
    }
    Harness.waitStage(11);
    // Scroll the shore to either end, where it stops.
    for (int key : new int[] {Harness.RIGHT, Harness.LEFT}) {
      int edge = Harness.RIGHT == key ? game.scrollLimit() : 0;
      game.keyPressed(key);
      for (int i = 0; edge != s[223] && i < 100; ++i) {
        Thread.sleep(50);
      }
      Thread.sleep(3 * game.frameInterval);
      game.keyReleased(key);
      assertEquals(edge, s[223]);
    }
    GameScreen.random = new Random(6);
    int lake = s[216];
    int lure = s[220];
    int hits = GameCanvas.lureFlags[lure] & 127;
    int[] records = Arrays.copyOfRange(s, 151, 187);
    boolean held = false;
    long end = System.currentTimeMillis() + 150000;
    while (14 != s[0]) {
      assertTrue("no fish landed in state " + s[0], System.currentTimeMillis() < end);
      if (9 == s[4]) {
        // The line broke: take the same gear again.
        Harness.waitStage(9);
        Harness.press(Harness.LEFT_SOFT);
        Harness.waitStage(11);
      } else if (3 == s[0] || 4 == s[0] && 130 <= game.paintB) {
        // Cast, then throw at a high power (runGame hands the gauge to the painter as paintB).
        Harness.press(Harness.RIGHT_SOFT);
      } else if (6 == s[0]) {
        // Twitch every frame; DOWN hooks a pending bite.
        int key = 0 < s[231] ? Harness.DOWN : Harness.LEFT;
        game.keyPressed(key);
        game.keyReleased(key);
        while (game.inputPending) {
          Thread.sleep(5);
        }
      } else if (10 == s[0] && held != game.paintB < (held ? 70 : 50)) {
        // Reel while the tension (paintB) is low, let the line go while it is high.
        held = !held;
        if (held) {
          game.keyPressed(Harness.DOWN);
        } else {
          game.keyReleased(Harness.DOWN);
        }
      } else if (10 != s[0] && held) {
        game.keyReleased(Harness.DOWN);
        held = false;
      }
      Thread.sleep(20);
    }
    Thread.sleep(3 * game.frameInterval);
    int bite = game.paintB;
    int length = game.paintC;
    int score = game.paintD;
    assertTrue(0 < length && 0 < score);
    int third = 12 + lake * 3 + 2;
    boolean best = 0 == bite && (records[third] < score || records[third] == score && records[third - 12] < length);
    Harness.press(Harness.LEFT_SOFT);
    assertEquals(hits + 1, GameCanvas.lureFlags[lure] & 127);
    if (best) {
      // The records screen marks the row the catch took.
      assertEquals(16, s[0]);
      assertEquals(9, s[6]);
      int row = lake * 3 + game.paintC;
      assertEquals(length, s[151 + row]);
      assertEquals(score, s[163 + row]);
      assertEquals(s[217], s[175 + row]);
      Harness.press(Harness.LEFT_SOFT);
    } else {
      assertArrayEquals(records, Arrays.copyOfRange(s, 151, 187));
    }
    // Back on the shore, the last minute of the day runs at the quick clock.
    assertEquals(3, s[0]);
    s[225] = 1;
    s[227] = s[228] - 1;
    s[229] = 59;
    for (int i = 0; 17 != s[0] && i < 300; ++i) {
      Thread.sleep(50);
    }
    assertEquals(17, s[0]);
    Harness.press(Harness.LEFT_SOFT);
    Harness.waitStage(2);
    assertSame(GameCanvas.titleMenu, GameCanvas.entries);
  }
}
