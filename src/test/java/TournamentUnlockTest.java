import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TournamentUnlockTest {
  static GameCanvas g;
  static int[] s;

  static void step(int key, int stage) throws Exception {
    Harness.press(key);
    Harness.waitStage(stage);
  }

  /** The day's total that leaves the player at this rank, worked out by the game's own standings. */
  static int totalFor(int region, int cup, int rank) {
    int slot = 121 + region * 6 + cup;
    for (int t = 0; t < 10000; t += 10) {
      s[slot] = t;
      g.recomputeScores(region, cup);
      if (rank == g.sortRanking() + 1) {
        s[slot] = 0;
        return t;
      }
    }
    throw new AssertionError("no total gives rank " + rank);
  }

  /** From Select Game: the highest open cup, one catch of this weight, time up, weigh-in. */
  static void day(int total) throws Exception {
    step(Harness.FIRE, 6);
    step(Harness.FIRE, 9);
    step(Harness.FIRE, 10);
    step(Harness.FIRE, 11);
    s[190] = total;
    s[227] = s[228];
    for (int i = 0; 17 != s[0] && i < 400; ++i) {
      Thread.sleep(25);
    }
    step(Harness.FIRE, 12);
    Harness.press(Harness.FIRE);
  }

  @Test
  public void rankFiveOpensGrandMasterAndRankThreeThereTheExtraStage() throws Exception {
    g = Harness.start();
    s = GameCanvas.gameState;
    s[101] = 4; // Eastern cups 0..3 played
    s[116] = 37;
    for (int c = 0; c < 4; ++c) {
      s[121 + c] = 3000;
    }
    int sixth = totalFor(0, 4, 6);
    int fifth = totalFor(0, 4, 5);
    step(Harness.FIRE, 2);
    step(Harness.FIRE, 3);
    day(sixth);
    assertEquals(6, s[111]);
    assertEquals(1, s[251] & 1); // cleared
    assertEquals(0, s[215]);
    step(Harness.FIRE, 1);
    step(Harness.FIRE, 2);
    step(Harness.FIRE, 3);
    day(fifth); // the last cup again
    assertEquals(5, s[111]);
    assertEquals(1, s[215]);
    Harness.press(Harness.FIRE);
    assertEquals(6, s[240]); // "Qualified to enter Grand Master!"
    step(Harness.LEFT_SOFT, 6);
    assertEquals(3, s[218]);
    Harness.press(Harness.RIGHT);
    assertEquals(3, s[218]); // no Extra Stage yet

    s[104] = 5; // Grand Master cups 0..4 played
    s[119] = 11;
    for (int c = 0; c < 5; ++c) {
      s[139 + c] = 3900;
    }
    int fourth = totalFor(3, 5, 4);
    int third = totalFor(3, 5, 3);
    step(Harness.RIGHT_SOFT, 3);
    day(fourth);
    assertEquals(4, s[114]);
    assertEquals(1, s[215]);
    step(Harness.FIRE, 1);
    step(Harness.FIRE, 2);
    step(Harness.FIRE, 3);
    day(third);
    assertEquals(3, s[114]);
    assertEquals(2, s[215]);
    Harness.press(Harness.FIRE);
    assertEquals(7, s[240]); // "Qualified to enter Extra Stage!"
    step(Harness.LEFT_SOFT, 6);
    assertEquals(4, s[218]);
  }
}
