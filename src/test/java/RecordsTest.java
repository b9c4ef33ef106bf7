/*
 * On the Records screen (stage 5) LEFT from the first lake wraps to the last open one and RIGHT
 * wraps back; with gameState[215] at 2 the same LEFT reaches North Lake instead.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class RecordsTest {
  @Test
  public void leftAndRightWrapOverTheOpenLakesAndBackReturns() throws Exception {
    GameCanvas game = Harness.start();
    Harness.go(2, Harness.FIRE);
    Harness.go(5, Harness.DOWN, Harness.DOWN, Harness.FIRE);
    assertEquals(0, game.paintA);
    Harness.press(Harness.LEFT);
    assertEquals("three lakes while North Lake is shut", 2, game.paintA);
    Harness.press(Harness.RIGHT);
    assertEquals(0, game.paintA);
    Harness.go(2, Harness.RIGHT_SOFT);
    GameCanvas.gameState[215] = 2;
    Harness.go(5, Harness.DOWN, Harness.DOWN, Harness.FIRE);
    Harness.press(Harness.LEFT);
    assertEquals("North Lake", GameCanvas.lakeNames[game.paintA]);
    // The '5' key also leaves for the title menu.
    Harness.go(2, '5');
  }
}
