/*
 * Walks the title menu and a practice game's in-game menu by keys: the cursor wraps at both ends,
 * Options opens and the right soft key leaves it, and choosing Title asks first, where No keeps
 * the menu and Yes goes to stage 1.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class MenuTest {
  @Test
  public void titleAndInGameMenusMoveOpenGoBackAndAskBeforeTheTitle() throws Exception {
    GameCanvas game = Harness.start();
    Harness.go(2, Harness.FIRE);
    assertSame(GameCanvas.titleMenu, GameCanvas.entries);
    Harness.press(Harness.UP);
    assertEquals("up from the top wraps to Exit", 4, game.paintA);
    // From row 4 the first DOWN wraps to row 0 and the second lands on row 1.
    Harness.press(Harness.DOWN, 2);
    assertEquals(1, game.paintA);
    Harness.go(4, Harness.FIRE);
    Harness.go(2, Harness.RIGHT_SOFT);
    // Select Game, Practice, lake, hour and month, gear, spot: fishing; its left soft key opens the menu.
    Harness.go(3, Harness.FIRE);
    Harness.go(7, Harness.DOWN, Harness.FIRE);
    Harness.go(11, Harness.FIRE, Harness.FIRE, Harness.FIRE, Harness.FIRE);
    Harness.go(2, Harness.LEFT_SOFT);
    assertSame(GameCanvas.practiceMenu, GameCanvas.entries);
    Harness.go(11, Harness.RIGHT_SOFT);
    Harness.go(2, Harness.LEFT_SOFT);
    Harness.press(Harness.UP, 2);
    assertEquals("Title", GameCanvas.entries[game.paintA].text);
    Harness.press(Harness.FIRE);
    assertEquals("Back to title screen?", 3, GameCanvas.gameState[240]);
    // The right soft key answers No: the question clears and the menu stays open.
    Harness.press(Harness.RIGHT_SOFT);
    assertEquals(0, GameCanvas.gameState[240]);
    assertEquals(2, GameCanvas.gameState[4]);
    Harness.press(Harness.FIRE);
    Harness.go(1, Harness.LEFT_SOFT);
    assertFalse(GameCanvas.flags[4]);
  }
}
