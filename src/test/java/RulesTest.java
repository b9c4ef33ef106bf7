/*
 * Calls GameCanvas rules directly while the game idles on the title: cursor moves with the paged
 * scroll bar, save and load of progress, records, lure hits and sound, and the defaults given when
 * the store is missing or foreign.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Arrays;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

/** Rules under the menus, help and save, called while the game thread idles on the title. */
public class RulesTest {
  /**
   * Reads a field declared on c, by name, from Harness.game; setAccessible opens private fields,
   * and for a static field the object passed is ignored.
   */
  static Object field(Class<?> c, String name) throws Exception {
    Field f = c.getDeclaredField(name);
    f.setAccessible(true);
    return f.get(Harness.game);
  }

  /**
   * Renders the current list with gameState[2] set to 0, passing scroll as each of drawList's
   * first three numbers, and returns the RGB of the pixel 6 in from the screen width at row y.
   */
  static int barPixel(int scroll, int y) {
    Image image = Image.createImage(240, 320);
    GameCanvas.gameState[2] = 0;
    Harness.game.drawList(image.getGraphics(), scroll, scroll, scroll, 1);
    int[] rgb = new int[1];
    image.getRGB(rgb, 0, 1, Harness.game.screenWidth() - 6, y, 1, 1);
    return rgb[0] & 0xffffff;
  }

  @Test
  public void moveCursorWrapsAndPagesAndTheScrollBarFollows() throws Exception {
    GameCanvas game = Harness.start();
    IntRingBuffer C = GameCanvas.cursorStack;
    int page = (Integer) field(GameCanvas.class, "pageSize");
    int n = GameCanvas.menuLabels.length;
    game.setScreen("t", GameCanvas.menuLabels);
    // After these two pushes, peek(0) is read as the cursor row and peek(1) as the first shown
    // row.
    C.push(0);
    C.push(0);
    // With a page of 5, row 7 shows rows from 7 - 5 + 1 = 3, so the cursor sits on the page's last
    // line; the nth DOWN wraps to 0.
    for (int i = 1; i <= n; ++i) {
      game.moveCursor(3);
      assertEquals(i % n, C.peek(0));
      assertEquals("the bar stays on the page", Math.max(0, i % n - page + 1), C.peek(1));
    }
    game.moveCursor(2);
    assertEquals(n - 1, C.peek(0));
    assertEquals("up from the top shows the last full page", n - page, C.peek(1));
    // page more ups take the cursor from n - 1 to n - 1 - page, one above the shown page, so the
    // page's top follows it there.
    for (int i = page; 0 < i; --i) {
      game.moveCursor(2);
    }
    assertEquals(n - 1 - page, C.peek(1));
    assertEquals(GameCanvas.menuLabels[n - 1 - page].id, game.moveCursor(1));
    C.clear();
    // The thumb sits at the track's top on the first page and at its bottom on the last.
    int top = GameCanvas.fontHeight + 6;
    int bottom = top - 3 + (GameCanvas.fontHeight + 5) * page;
    // ANDing with the other end's complement gives 0xffffff only when this end is white and the
    // other end is black.
    assertEquals(0xffffff, barPixel(0, top) & ~barPixel(0, bottom));
    assertEquals(0xffffff, barPixel(n - page, bottom) & ~barPixel(n - page, top));
  }

  @Test
  public void saveAndLoadKeepProgressRecordsLureHitsAndSound() throws Exception {
    GameCanvas game = Harness.start();
    int[] S = GameCanvas.gameState;
    int[] slots = {213, 215, 218, 219, 220, 221, 251};
    int[] values = {70000, 2, 4, 5, 223, 5, 31};
    for (int i = 0; i < 7; ++i) {
      S[slots[i]] = values[i];
    }
    for (int i = 101; i < 187; ++i) {
      // Cups, points, ranks, seeds 0..255 (clearAllState's range), round scores 121-150, records.
      S[i] = i < 106 ? 5 : i < 116 ? i : i < 121 ? 130 + i : i < 151 ? 40000 * i : 500 + i;
    }
    for (int i = 0; i < 224; ++i) {
      GameCanvas.lureFlags[i] = 0x80 | i;
    }
    game.setVolume(40);
    game.saveGame();
    int[] kept = S.clone();
    int[] hits = GameCanvas.lureFlags.clone();
    // Every saved slot is overwritten with -1, hits are cleared and sound is turned off, so each
    // value must come back from the store.
    Arrays.fill(S, 101, 187, -1);
    for (int slot : slots) {
      S[slot] = -1;
    }
    Arrays.fill(GameCanvas.lureFlags, 0);
    game.setSoundOn(false);
    game.loadGame();
    for (int i = 0; i < 7; ++i) {
      assertEquals("slot " + slots[i], values[i], S[slots[i]]);
    }
    for (int i = 101; i < 187; ++i) {
      assertEquals("slot " + i, kept[i], S[i]);
    }
    for (int i = 0; i < 224; ++i) {
      assertEquals("hits of lure " + i, hits[i] & 0xff, GameCanvas.lureFlags[i] & 0xff);
    }
    assertTrue(game.isSoundOn());
    assertEquals(40, game.getVolume());
    assertEquals(1 + 40, Harness.saved()[4] + Harness.saved()[5]);
  }

  @Test
  public void aMissingOrForeignSaveGivesFreshDefaultsRegionFourIncluded() throws Exception {
    GameCanvas game = Harness.start();
    int[] S = GameCanvas.gameState;
    RecordStore.deleteRecordStore("Fishing");
    for (int pass = 0; pass < 2; ++pass) {
      Arrays.fill(S, 101, 151, 7);
      game.setSoundOn(false);
      game.loadGame();
      for (int i = 101; i < 151; ++i) {
        // Ranks 50 for all five regions, random seeds, zeros elsewhere.
        assertEquals("slot " + i, 111 <= i && i < 116 ? 50 : 116 <= i && i < 121 ? S[i] : 0, S[i]);
      }
      assertTrue(game.isSoundOn());
      assertEquals(60, game.getVolume());
      // The second pass finds the store that the first made, its record without the save's mark.
    }
    game.saveGame();
    // saveGame then writes its own record over the one the loads left, with 106 at byte 1.
    assertEquals(106, Harness.saved()[1]);
  }
}
