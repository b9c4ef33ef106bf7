/**
 * Holds label text and id, keeping each colour both as given and as mapped by GameScreen.mapColor,
 * with 0x000 or 0x606060 passed as the second argument.
 */
class ColoredLabel
{
  String text;
  int id;
  int rawForeground;
  int foreground;
  int rawBackground;
  int background;


  ColoredLabel(String text, int id, int rawForeground, int rawBackground)
  {
    this.text = text;
    this.id = id;
    this.rawForeground = rawForeground;
    foreground = GameScreen.mapColor(rawForeground, 0x000);
    this.rawBackground = rawBackground;
    background = GameScreen.mapColor(rawBackground, 0x606060);
  }
}
