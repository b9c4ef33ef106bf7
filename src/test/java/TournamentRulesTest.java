/*
 * Calls the standings rules directly: rollScore rebuilds the same fifty rival weights and order
 * from a region's seed even after another region is rolled, a tie puts the player first, and
 * sortRanking sorts by points, then weight, then entry.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The standings rules, called while the game idles on the title. */
public class TournamentRulesTest {
  @Test
  public void rivalsFollowTheRegionSeedAndTiesKeepThePlayerAhead() throws Exception {
    GameCanvas g = Harness.start();
    GameCanvas.gameState[116] = 200;
    GameCanvas.gameState[117] = 5;
    int rank = g.rollScore(0, 2, 3000);
    short[] rivals = GameCanvas.roundWeights.clone();
    byte[] order = GameCanvas.roundOrder.clone();
    g.rollScore(1, 2, 3000);
    assertEquals(rank, g.rollScore(0, 2, 3000));
    assertArrayEquals(rivals, GameCanvas.roundWeights);
    assertArrayEquals(order, GameCanvas.roundOrder);
    // tie is the eleventh-placed weight; the number of rivals 1..49 strictly heavier is the rank
    // expected when the player scores exactly that.
    int tie = rivals[order[10]];
    int above = 0;
    for (int i = 1; i < 50; ++i) {
      above += tie < rivals[i] ? 1 : 0;
    }
    assertEquals(above, g.rollScore(0, 2, tie));
    assertEquals(0, GameCanvas.roundOrder[above]);
    for (int i = 1; i < 50; ++i) {
      short[] v = GameCanvas.roundWeights;
      assertTrue(v[GameCanvas.roundOrder[i - 1]] >= v[GameCanvas.roundOrder[i]]);
    }
  }

  @Test
  public void sortRankingGoesByPointsThenWeightThenEntry() throws Exception {
    GameCanvas g = Harness.start();
    for (int i = 0; i < 50; ++i) {
      GameCanvas.rankPoints[0][i] = 100;
      GameCanvas.totalWeights[i] = 0;
    }
    GameCanvas.rankPoints[0][7] = 120;
    GameCanvas.rankPoints[0][9] = 120;
    GameCanvas.totalWeights[9] = 10;
    GameCanvas.totalWeights[3] = 500;
    // 7 and 9 lead on 120 points with 9 heavier, 3 tops the 100s on weight 500, the rest keep
    // entry order, so entry 0 lands fourth, at index 3.
    assertEquals(3, g.sortRanking());
    byte[] top = new byte[6];
    System.arraycopy(GameCanvas.totalOrder, 0, top, 0, 6);
    assertArrayEquals(new byte[] {9, 7, 3, 0, 1, 2}, top);
  }

}
