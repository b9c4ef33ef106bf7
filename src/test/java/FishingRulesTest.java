import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Random;

import org.junit.BeforeClass;
import org.junit.Test;

public class FishingRulesTest {
  static GameCanvas game;
  static int[] s;

  @BeforeClass
  public static void idleOnTheTitle() throws Exception {
    game = Harness.start();
    s = GameCanvas.gameState;
    // Paused, the game thread paints only the pause screen: it neither draws the scene that
    // loadTiles rebuilds nor takes the rolls scripted below.
    game.setPaused(true);
    Thread.sleep(500);
  }

  /** The next calls of random(n) return these values in turn. */
  static void rolls(final int... r) {
    GameScreen.random = new Random() {
      int i;

      public int nextInt() {
        return r[i++ % r.length] << 1;
      }
    };
  }

  static int choose(int baseOdds, int distance, int age, int hits, int... r) {
    GameCanvas.lureFlags[0] = hits;
    rolls(r);
    return game.chooseAction(baseOdds, 120, distance, age, 0);
  }

  @Test
  public void chooseActionPassesItsOddsThenBothPercentGatesThenPicksTheKind() {
    s[227] = 10;
    s[216] = 1;
    s[217] = 2;
    // Gate one reads gameState[57 + zone] at hour 10, gate two gameState[94]; otherSpeciesOdds[11] is 30.
    s[57] = 51;
    s[58] = 0;
    s[59] = 0;
    s[94] = 51;
    assertEquals(-1, choose(4, 140, 0, 0, 1));
    assertEquals(-1, choose(4, 139, 0, 0, 0));
    assertEquals(4, choose(4, 139, 0, 0, 1, 0, 50, 50, 29));
    assertEquals(0, choose(4, 139, 0, 0, 1, 0, 50, 50, 30));
    // 45 hits take 3 from the odds (the lost-lure bit 0x80 aside); they never go below 3.
    assertEquals(0, choose(10, 139, 0, 0x80 | 45, 8, 0, 50, 50, 99));
    assertEquals(0, choose(4, 139, 0, 127, 4, 0, 50, 50, 99));
    s[94] = 50;
    assertEquals(-1, choose(4, 139, 0, 0, 1, 0, 50, 50, 99));
    // A second pass of the odds adds 10 to both gates.
    s[57] = 41;
    s[94] = 41;
    assertEquals(-1, choose(4, 139, 0, 0, 1, 0, 50, 50, 99));
    assertEquals(0, choose(4, 139, 0, 0, 1, 1, 50, 50, 99));
    // The line's depth picks the zone: below 6, 6 to 17, 18 and deeper.
    int[] depths = {5, 6, 17, 18};
    int[] zones = {0, 1, 1, 2};
    s[94] = 51;
    for (int i = 0; i < depths.length; ++i) {
      for (int zone = 0; zone < 3; ++zone) {
        s[57 + zone] = zone == zones[i] ? 51 : 50;
      }
      assertEquals("depth " + depths[i], 0, choose(4, 139, depths[i], 0, 1, 0, 50, 50, 99));
    }
  }

  @Test
  public void pickSizeFollowsItsSizeTable() {
    int[] from = {0, 1, 2, 10, 30, 60, 100, 140, 220, 300, 400, 500, 600, 710, 830, 950, 990, 1000};
    int[] size = {85, 75, 65, 55, 50, 46, 42, 38, 35, 32, 30, 28, 26, 24, 22, 20, 18};
    for (int i = 0; i < size.length; ++i) {
      rolls(from[i], from[i + 1] - 1);
      assertEquals("roll " + from[i], size[i], game.pickSize());
      assertEquals("roll " + (from[i + 1] - 1), size[i], game.pickSize());
    }
  }

  @Test
  public void updateTimersRunsTheClockUntilTheEndAndEasesTheBiteCounter() {
    s[225] = 3;
    s[227] = 10;
    s[228] = 11;
    s[229] = 59;
    s[230] = 0;
    s[231] = 2;
    game.updateTimers();
    game.updateTimers();
    assertArrayEquals(new int[] {10, 11, 59, 2, 0}, Arrays.copyOfRange(s, 227, 232));
    // The third tick of speed 3 ends the minute and the 60th minute the hour.
    game.updateTimers();
    assertArrayEquals(new int[] {11, 11, 0, 0, 0}, Arrays.copyOfRange(s, 227, 232));
    // At the end hour the clock stops; a negative counter also moves toward 0.
    s[231] = -2;
    game.updateTimers();
    assertArrayEquals(new int[] {11, 11, 0, 0, -1}, Arrays.copyOfRange(s, 227, 232));
  }

  @Test
  public void recordsRankByWeightThenLengthAndShiftDown() {
    s[216] = 2;
    for (int table = 0; table < 2; ++table) {
      boolean weighIn = 1 == table;
      // Lake 2's rows of length, weight and species/spot, or the single weigh-in table.
      int len = weighIn ? 187 : 157;
      int gap = weighIn ? 3 : 12;
      Arrays.fill(s, 151, 196, -7);
      int[] rows = {400, 300, 200, 900, 500, 100, 1, 2, 3};
      for (int i = 0; i < 9; ++i) {
        s[len + i / 3 * gap + i % 3] = rows[i];
      }
      int[] want = Arrays.copyOfRange(s, 151, 196);
      int[][] catches = {{0, 350, 500, 4, 1}, {0, 300, 500, 5, -1}, {1, 100, 1000, 6, 0}, {0, 1, 600, 7, 2}};
      for (int[] c : catches) {
        int rank = weighIn ? game.insertWeighInCatch(c[0], c[1], c[2], c[3]) : game.insertRecord(c[0], c[1], c[2], c[3]);
        assertEquals("table " + table + " weight " + c[2], c[4], rank);
      }
      int[] kept = {100, 400, 1, 1000, 900, 600, 0x106, 1, 7};
      for (int i = 0; i < 9; ++i) {
        want[len - 151 + i / 3 * gap + i % 3] = kept[i];
      }
      assertArrayEquals("table " + table, want, Arrays.copyOfRange(s, 151, 196));
    }
  }

  @Test
  public void everyLakeMonthAndHourKeepsTheDifficultyRowInTheTable() {
    for (int lake = 0; lake < 4; ++lake) {
      for (int month = 3 == lake ? 10 : 3; month <= (3 == lake ? 11 : 9); ++month) {
        // Rolls of 0 raise the intensity to its top (lowest levels), rolls of 99 keep it at 0.
        for (int roll = 0; roll < 100; roll += 99) {
          s[216] = lake;
          s[226] = month;
          s[227] = 7;
          rolls(roll);
          game.setupBoard();
          for (int segment = 0; segment < 16; ++segment) {
            int level = s[29 + segment];
            assertTrue("lake " + lake + " month " + month + " level " + level,
                0 <= level && level * 3 + 2 < GameCanvas.difficultyTable.length);
          }
        }
      }
    }
  }

  @Test(timeout = 20000)
  public void loadTilesDecodesEveryRebuiltPaletteAndRestoresThem() {
    byte[][] palettes = {GameCanvas.dataA, GameCanvas.dataB, GameCanvas.dataC, GameCanvas.dataD, GameCanvas.dataE,
        GameCanvas.dataG};
    byte[][] before = new byte[6][];
    for (int i = 0; i < 6; ++i) {
      before[i] = palettes[i].clone();
    }
    for (int mode = 0; mode < 4; ++mode) {
      for (int key = 0; key < 5; ++key) {
        game.loadTiles(mode, key);
        // A PNG whose palette CRC is wrong never finishes decoding: reading its size hangs.
        assertEquals(52, GameCanvas.images[15].getWidth());
        assertEquals(180, GameCanvas.images[16].getWidth());
        assertEquals(GameCanvas.lightTints[key], s[233]);
      }
    }
    for (int i = 0; i < 6; ++i) {
      assertArrayEquals("palette " + i, before[i], palettes[i]);
    }
  }
}
