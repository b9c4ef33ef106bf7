import static org.junit.Assert.assertEquals;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** One tournament through the keys, job by job; each test goes on where the one before left the game. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TournamentTest {
  static GameCanvas g;
  static int[] s;

  static void step(int key, int stage) throws Exception {
    Harness.press(key);
    Harness.waitStage(stage);
  }

  static void waitSub(int sub) throws Exception {
    for (int i = 0; sub != s[0] && i < 400; ++i) {
      Thread.sleep(25);
    }
    assertEquals(sub, s[0]);
  }

  @Test
  public void a_cupSelectPicksRegionAndOpenCup() throws Exception {
    g = Harness.start();
    s = GameCanvas.gameState;
    s[102] = 2; // as saved: the Western cups 0..2 are open
    step(Harness.FIRE, 2);
    step(Harness.FIRE, 3);
    step(Harness.FIRE, 6);
    Harness.press(Harness.DOWN); // no cup open yet: the cup row stays shut
    Harness.press(Harness.RIGHT);
    assertEquals(1, s[218]);
    assertEquals(2, s[219]); // a region shows its highest open cup
    Harness.press(Harness.RIGHT, 2);
    assertEquals(2, s[218]); // Grand Master is not open
    Harness.press(Harness.LEFT);
    Harness.press(Harness.DOWN);
    Harness.press(Harness.RIGHT);
    assertEquals(2, s[219]);
    Harness.press(Harness.LEFT, 3);
    assertEquals(0, s[219]);
    Harness.press(Harness.UP);
    Harness.press(Harness.LEFT);
    s[190] = 99;
    step(Harness.FIRE, 9);
    assertEquals(0, s[218]);
    assertEquals(0, s[219]);
    assertEquals(0, s[190]); // the day starts with no catch
  }

  @Test
  public void b_brokenLineLocksTheLureAndWeighInAsks() throws Exception {
    step(Harness.FIRE, 10);
    step(Harness.FIRE, 11);
    waitSub(3);
    Harness.press(Harness.FIRE);
    Harness.press(Harness.FIRE);
    waitSub(6);
    GameScreen.debugKeys = true; // the game's own key '1' brings a bite at once
    g.keyPressed('1');
    g.keyReleased('1');
    for (int i = 0; g.inputPending && i < 100; ++i) {
      Thread.sleep(5);
    }
    Harness.press(Harness.LEFT); // strike before the bite is gone
    GameScreen.debugKeys = false;
    waitSub(10);
    step(Harness.RIGHT_SOFT, 9); // cut the line
    assertEquals(0x80, GameCanvas.lureFlags[0] & 0x80);
    Harness.press(Harness.FIRE);
    assertEquals(9, s[4]); // the lost lure is not for today
    Harness.press(Harness.RIGHT);
    step(Harness.FIRE, 11);
    step(Harness.LEFT_SOFT, 2);
    Harness.press(Harness.DOWN, 3);
    step(Harness.FIRE, 12);
    Harness.press(Harness.FIRE);
    assertEquals(5, s[240]); // "Apply with this weight?"
    Harness.press(Harness.RIGHT_SOFT);
    assertEquals(0, s[240]);
    assertEquals(0, s[0]); // No: the weigh-in page stays
    step(Harness.RIGHT_SOFT, 2); // and the day goes on
    assertEquals(0, s[101]);
  }

  @Test
  public void c_weighInRanksTheCatchesAmongFifty() throws Exception {
    g.insertWeighInCatch(0, 420, 3000, 0);
    g.insertWeighInCatch(0, 450, 3400, 1);
    g.insertWeighInCatch(0, 400, 2700, 2);
    Harness.press(Harness.DOWN, 3);
    step(Harness.FIRE, 12);
    Harness.press(Harness.FIRE);
    Harness.press(Harness.LEFT_SOFT);
    assertEquals(1, s[0]); // round ranking
    assertEquals(9100, s[121] & 0xffff); // TOTAL of the three
    assertEquals(0, GameCanvas.lureFlags[0]); // the lure is back
    assertEquals(0, GameCanvas.roundOrder[0]); // YOU on top
    assertEquals(9100, GameCanvas.roundWeights[0]);
    for (int i = 0; i < 50; ++i) {
      assertEquals(50 - i, GameCanvas.rankPoints[1][GameCanvas.roundOrder[i]]);
    }
    assertEquals(0, g.paintB);
    Harness.press(Harness.UP);
    assertEquals(0, g.paintB);
    Harness.press(Harness.DOWN);
    assertEquals(1, g.paintB);
    Harness.press(Harness.RIGHT);
    assertEquals(2, s[0]); // total ranking, its own scroll
    assertEquals(0, g.paintB);
    Harness.press(Harness.LEFT);
    assertEquals(1, s[0]);
    assertEquals(1, g.paintB);
  }

  @Test
  public void d_nextCupOpensAndIsSaved() throws Exception {
    assertEquals(1, s[101]);
    assertEquals(50, s[106]);
    assertEquals(1, s[111]);
    step(Harness.FIRE, 6);
    assertEquals(1, s[219]);
    s[101] = 0;
    s[106] = 0;
    s[121] = 0;
    g.loadGame();
    assertEquals(1, s[101]);
    assertEquals(50, s[106]);
    assertEquals(9100 | 50 << 16, s[121]);
  }

  @Test
  public void e_replayTakesTheOldResultOut() throws Exception {
    Harness.press(Harness.DOWN);
    Harness.press(Harness.LEFT);
    assertEquals(0, s[219]);
    step(Harness.FIRE, 9);
    step(Harness.FIRE, 10);
    step(Harness.FIRE, 11);
    s[227] = s[228]; // time up, with no catch
    waitSub(17);
    step(Harness.FIRE, 12);
    Harness.press(Harness.FIRE); // no question after time up
    assertEquals(1, s[0]);
    assertEquals(1, s[106]); // last place's point, not 50 + 1
    assertEquals(0, GameCanvas.totalWeights[0]);
    assertEquals(1, s[101]);
    step(Harness.FIRE, 6);
    assertEquals(1, s[219]);
  }
}
