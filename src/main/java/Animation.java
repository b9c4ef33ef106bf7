/*
 * Plays a frame-by-frame sprite animation cut from one shared image. Each frame lists parts that
 * point at source rectangles in clipRects. advanceFrame steps through the frames by tick count,
 * and paint draws the current frame at the offset. State is -1 before playing or after finishing,
 * 0 while playing, and -2 at a -2 marker frame.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class Animation
{
  int offsetX;
  int offsetY;
  int frameIndex;
  int frameTicks;
  int state;
  Image image;
  short[][] clipRects;
  Frame[] frames;

  Animation()
  {
    image = null;
    clipRects = null;
    frames = null;
    offsetX = 0;
    offsetY = 0;
    frameIndex = 0;
    frameTicks = 0;
    state = -1;
  }


  Animation(Image image, short[][] rects, Frame[] frames, int offsetX, int offsetY)
  {
    this.image = image;
    clipRects = rects;
    this.frames = frames;
    this.offsetX = offsetX;
    this.offsetY = offsetY;
    frameIndex = 0;
    frameTicks = 0;
    state = -1;
  }


  int getState()
  {
    return state;
  }


  void setFrames(Image image, short[][] rects, Frame[] frames)
  {
    this.image = image;
    clipRects = rects;
    this.frames = frames;
    frameIndex = 0;
    frameTicks = 0;
    state = -1;
  }


  void setOffset(int offsetX, int offsetY)
  {
    this.offsetX = offsetX;
    this.offsetY = offsetY;
  }


  /**
   * Call once per tick; it returns 0 normally. For example, a frame with duration 3 is left on the
   * third call. On a -1 frame it steps back to the last real frame and returns -1. On a -2 frame
   * it stays there, since no tick count reaches a negative duration.
   */
  int advanceFrame()
  {
    int ret = 0;
    frameTicks = frameTicks + 1;
    state = 0;
    if (frames[frameIndex].duration == frameTicks) {
      frameTicks = 0;
      frameIndex += 1;
      // a duration of -1 or -2 marks a terminating frame
      if (-1 == frames[frameIndex].duration) {
        frameIndex -= 1;
        ret = -1;
        state = -1;
      } else if (-2 == frames[frameIndex].duration) {
        ret = -2;
        state = -2;
      }
    }
    return ret;
  }


  void paint(Graphics g)
  {
    // each part holds {clip rect index, x, y}
    for (int i = frames[frameIndex].parts.length - 1; 0 <= i; i--) {
      int startX = offsetX + frames[frameIndex].parts[i][1];
      int startY = offsetY + frames[frameIndex].parts[i][2];
      byte part = frames[frameIndex].parts[i][0];
      g.setClip(startX, startY, clipRects[part][2], clipRects[part][3]);
      // Shifting the whole image back by the rectangle's source corner puts that rectangle at
      // startX, startY inside the clip; anchor 20 is TOP|LEFT.
      g.drawImage(image, startX - clipRects[part][0], startY - clipRects[part][1], 20);
    }
  }
}
