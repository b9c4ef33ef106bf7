/**
 * Parts to draw and how many ticks to show them; negative durations are end markers.
 */
class Frame
{
  byte[][] parts;
  int duration;


  Frame(byte[][] parts, int duration)
  {
    this.parts = parts;
    this.duration = duration;
  }
}
