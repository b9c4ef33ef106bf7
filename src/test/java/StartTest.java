import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class StartTest {
  @Test
  public void startLoadsAndAnyKeyOpensTheTitleMenu() throws Exception {
    Harness.start();
    // /g.jah was read: the images, the palettes and the scenery table.
    assertNotNull(GameCanvas.images[14]);
    assertEquals(1728, GameCanvas.dataH.length);
    Harness.press(Harness.FIRE);
    Harness.waitStage(2);
    assertSame(GameCanvas.titleMenu, GameCanvas.entries);
  }
}
