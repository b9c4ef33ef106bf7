/*
 * Drives the Options screen by keys: toggling sound and stepping volume update the row label, the
 * game's getters and the saved record together, Default settings brings back sound on at volume
 * 60, and Reset Game zeroes progress, a record and a lure's hits in memory and in the save.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class OptionsTest {
  @Test
  public void soundVolumeDefaultsAndResetAreSavedAndApplied() throws Exception {
    GameCanvas game = Harness.start();
    Harness.go(2, Harness.FIRE);
    Harness.go(4, Harness.DOWN, Harness.FIRE);
    Harness.press(Harness.RIGHT);
    assertFalse(game.isSoundOn());
    assertEquals("Sound Off", GameCanvas.menuLabels[10].text);
    assertEquals(0, Harness.saved()[4]);
    Harness.press(Harness.DOWN);
    Harness.press(Harness.RIGHT, 3);
    assertEquals("60 + 20 + 20 wraps past 100 to 0", 0, game.getVolume());
    // LEFT from 0 wraps the other way, to 100.
    Harness.press(Harness.LEFT);
    assertEquals(100, game.getVolume());
    assertEquals("Volume 100%", GameCanvas.menuLabels[11].text);
    assertEquals(100, Harness.saved()[5]);
    Harness.press(Harness.DOWN);
    Harness.press(Harness.FIRE);
    assertEquals("Default settings?", 2, GameCanvas.gameState[240]);
    Harness.go(2, Harness.LEFT_SOFT);
    assertTrue(game.isSoundOn() && 60 == game.getVolume());
    // Byte 4 read 0 with sound off and byte 5 holds the volume, so a sum of 61 means sound on at
    // 60.
    assertEquals(1 + 60, Harness.saved()[4] + Harness.saved()[5]);
    // Progress, a record and a lure's hits, then Reset Game (the last row, up from the top).
    GameCanvas.gameState[215] = 2;
    GameCanvas.gameState[151] = 480;
    GameCanvas.lureFlags[3] = 5;
    Harness.go(4, Harness.DOWN, Harness.FIRE);
    Harness.press(Harness.UP);
    Harness.press(Harness.FIRE);
    assertEquals("Reset all records?", 4, GameCanvas.gameState[240]);
    Harness.go(1, Harness.LEFT_SOFT);
    byte[] save = Harness.saved();
    assertEquals(0, GameCanvas.gameState[215] | GameCanvas.gameState[151] | GameCanvas.lureFlags[3]);
    assertEquals(0, save[6] | save[256] | save[257] | save[335]);
  }
}
