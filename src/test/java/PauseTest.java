/*
 * Pauses through the host's pauseApp while the Select a Spot cursor fades, checks over eight 60 ms
 * waits that the fade step in gameState[249] stays put, then resumes with startApp and checks that
 * the stage, the cursor row and its keys carry on.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PauseTest {
  @Test
  public void theHostsPauseStopsTheGameAndResumeGoesOnWhereItWas() throws Exception {
    GameCanvas game = Harness.start();
    // Select a Spot (stage 10) steps its cursor's colour fade every frame.
    Harness.go(2, Harness.FIRE);
    Harness.go(3, Harness.FIRE);
    Harness.go(7, Harness.DOWN, Harness.FIRE);
    Harness.go(10, Harness.FIRE, Harness.FIRE, Harness.FIRE);
    Harness.press(Harness.DOWN);
    GameScreen.midlet.pauseApp();
    Harness.waitPaused(true);
    int step = GameCanvas.gameState[249];
    for (int i = 0; i < 8; ++i) {
      Thread.sleep(60);
      assertEquals("no frame runs while paused", step, GameCanvas.gameState[249]);
    }
    GameScreen.midlet.startApp();
    Harness.waitPaused(false);
    assertEquals(10, GameCanvas.gameState[4]);
    assertEquals(1, game.paintA);
    Harness.press(Harness.DOWN);
    assertEquals(2, game.paintA);
  }
}
