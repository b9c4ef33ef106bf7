/*
 * Walks by keys from the title menu to the help list (stage 13) and into a topic's page (stage
 * 14), then checks that a held direction scrolls textTop, that scrolling stops on release, and
 * that FIRE returns to the list.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class HelpTest {
  @Test
  public void aTopicOpensItsPageScrollsWhileHeldAndReturnsToItsRow() throws Exception {
    GameCanvas game = Harness.start();
    Harness.go(2, Harness.FIRE);
    Harness.go(13, Harness.DOWN, Harness.DOWN, Harness.DOWN, Harness.FIRE);
    Harness.go(14, Harness.DOWN, Harness.DOWN, Harness.FIRE);
    assertEquals("Game Modes", GameCanvas.helpMenu[game.paintB].text);
    assertEquals(0, game.textTop);
    game.keyPressed(Harness.DOWN);
    Thread.sleep(1500);
    game.keyReleased(Harness.DOWN);
    int bottom = game.textTop;
    assertTrue("held down scrolls", 0 < bottom);
    Thread.sleep(300);
    assertEquals("it stops when let go", bottom, game.textTop);
    game.keyPressed(Harness.UP);
    Thread.sleep(1500);
    game.keyReleased(Harness.UP);
    assertEquals(0, game.textTop);
    Harness.go(13, Harness.FIRE);
    // Two DOWNs from row 0 picked the topic, so the list comes back on row 2.
    assertEquals(2, game.paintA);
  }
}
