import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

/** The rules under Practice, called while the game idles on the title. */
public class PracticeRulesTest {
  @Test
  public void setupBoardFillsTheDayFromMonthAndLakeTables() throws Exception {
    GameCanvas game = Harness.start();
    int[] gs = GameCanvas.gameState;
    Random kept = GameScreen.random;
    // Every roll is 0, so each odds test passes where its odds are above 0.
    GameScreen.random = new Random() {
      public int nextInt() {
        return 0;
      }
    };
    try {
      gs[226] = 6; // July
      gs[216] = 2; // South Lake
      gs[227] = 16;
      game.setupBoard();
    } finally {
      GameScreen.random = kept;
    }
    // July's odds are 0 from 7:00 to 14:00: the walk falls to 0, then climbs and stops at 6.
    assertArrayEquals(new int[] {2, 1, 0, 0, 0, 0, 0, 0, 0, 1, 2, 3, 4, 5, 6, 6}, Arrays.copyOfRange(gs, 13, 29));
    assertArrayEquals(new int[] {14, 16, 17, 18, 18, 19, 20, 21, 22, 20, 18, 18, 17, 16, 16, 15},
        Arrays.copyOfRange(gs, 29, 45));
    assertArrayEquals(new int[] {65, 65, 45, 45, 70, 40, 40, 75, 35, 30, 60, 25, 25, 60, 25, 35, 45, 35, 30, 40,
        45, 20, 30, 40, 35, 20, 35, 40, 45, 40, 50, 65, 35, 55, 65, 35, 60, 80, 40, 50, 75, 50, 45, 75, 55, 40, 65},
        Arrays.copyOfRange(gs, 45, 92));
    // South Lake's spot odds come last, over the unread third value of the last hour.
    assertArrayEquals(new int[] {65, 20, 25, 25, 65, 35, 45, 35, 25}, Arrays.copyOfRange(gs, 92, 101));
    assertEquals(2, gs[222]);
    assertEquals(60, gs[223]);
  }

  @Test
  public void hourAndMonthArrowsShowOnlyWhereAStepIsAllowed() throws Exception {
    GameCanvas game = Harness.start();
    int[] gs = GameCanvas.gameState;
    GameCanvas.images[14] = Image.createImage(42, 20);
    // lake, hour, month, row; then the arrows: hour left and right, month left and right.
    int[][] cases = {{0, 6, 3, 0}, {0, 19, 9, 0}, {0, 12, 3, 1}, {0, 12, 9, 1}, {3, 12, 10, 1}, {3, 12, 11, 1}};
    String[] arrows = {"0100", "1000", "0001", "0010", "0001", "0010"};
    for (int i = 0; i < cases.length; ++i) {
      gs[216] = cases[i][0];
      gs[227] = cases[i][1];
      gs[226] = cases[i][2];
      Image im = Image.createImage(208, 208);
      Graphics g = im.getGraphics();
      g.setColor(0);
      g.fillRect(0, 0, 208, 208);
      game.drawLakeMap(g, cases[i][3], 0, 0, 0);
      String seen = "";
      for (int k = 0; k < 4; ++k) {
        int[] p = new int[4 * 20];
        im.getRGB(p, 0, 4, 0 == k % 2 ? 36 : 168, 0 == k / 2 ? 168 : 188, 4, 20);
        Arrays.sort(p);
        seen += 0xffffff == (p[p.length - 1] & 0xffffff) ? "1" : "0";
      }
      assertEquals("case " + i, arrows[i], seen);
    }
  }
}
