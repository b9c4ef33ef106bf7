import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Each pause of the host holds the game, however the last one ended; the key that ends one does nothing else,
 * and the soft keys come back as they were.
 */
public class ResumeTest {
  static void pause() throws Exception {
    GameScreen.midlet.pauseApp();
    Harness.waitPaused(true);
  }

  @Test
  public void everyHostPauseHoldsAndTheResumingKeyOnlyResumes() throws Exception {
    Harness.start();
    Harness.go(2, Harness.FIRE);
    Harness.go(5, Harness.DOWN, Harness.DOWN, Harness.FIRE);
    pause();
    GameScreen.midlet.startApp();
    Harness.waitPaused(false);
    pause();
    Harness.press(Harness.FIRE);
    Harness.waitPaused(false);
    assertEquals("still on Records", 5, GameCanvas.gameState[5]);
    Harness.go(2, Harness.RIGHT_SOFT);
    GameCanvas.gameState[151] = 480;
    Harness.go(4, Harness.DOWN, Harness.FIRE);
    Harness.press(Harness.UP);
    Harness.press(Harness.FIRE);
    pause();
    Harness.press(Harness.LEFT_SOFT);
    Harness.waitPaused(false);
    assertEquals("Reset all records? still asked", 4, GameCanvas.gameState[240]);
    assertEquals("Yes", Harness.game.leftCommand.getLabel());
    assertEquals("No", Harness.game.rightCommand.getLabel());
    assertEquals(480, GameCanvas.gameState[151]);
  }
}
