/*
 * MIDlet entry point that builds the GameCanvas and starts its thread at construction. On start it
 * shows and resumes the canvas unless it is closing, and on pause it pauses it.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class Fishing
  extends MIDlet
{
  private GameCanvas game;


  public Fishing()
  {
    game = new GameCanvas(this);
    new Thread(game).start();
  }


  public void startApp()
  {
    if ((null != game) && (!game.isClosing())) {
      Display.getDisplay(this).setCurrent(game);
      game.resume();
    }
  }


  public void pauseApp()
  {
    if (null != game) {
      game.pause();
    }
  }


  public void destroyApp(boolean unconditional) {}


  /**
   * Ends the MIDlet.
   */
  public void quit()
  {
    destroyApp(false);
    notifyDestroyed();
  }
}
