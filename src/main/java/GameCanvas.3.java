import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class GameCanvas extends GameScreen {
  private int pageSize;
  /**
   * These arrays hold the same ColoredLabel objects as GameScreen.menuItems, so setting
   * menuItems[10].text also changes the sound menu. The superclass is initialized first, so
   * menuItems already exists here.
   */
  static ColoredLabel[] titleMenuItems = {GameCanvas.menuItems[0], GameCanvas.menuItems[5], GameCanvas.menuItems[6], GameCanvas.menuItems[7], GameCanvas.menuItems[9]};
  static ColoredLabel[] fullMenuItems = {GameCanvas.menuItems[1], GameCanvas.menuItems[2], GameCanvas.menuItems[3], GameCanvas.menuItems[4], GameCanvas.menuItems[5],
      GameCanvas.menuItems[6], GameCanvas.menuItems[7], GameCanvas.menuItems[8], GameCanvas.menuItems[9]};
  static ColoredLabel[] gameMenuItems = {GameCanvas.menuItems[1], GameCanvas.menuItems[2], GameCanvas.menuItems[3], GameCanvas.menuItems[5], GameCanvas.menuItems[6],
      GameCanvas.menuItems[7], GameCanvas.menuItems[8], GameCanvas.menuItems[9]};
  static ColoredLabel[] soundMenuItems = {GameCanvas.menuItems[10], GameCanvas.menuItems[11], GameCanvas.menuItems[12], GameCanvas.menuItems[13]};
  static ColoredLabel[] confirmMenuItems = {GameCanvas.menuItems[14], GameCanvas.menuItems[15]};
  static ColoredLabel[] courseMenuItems = {GameCanvas.menuItems[16], GameCanvas.menuItems[17], GameCanvas.menuItems[18], GameCanvas.menuItems[19], GameCanvas.menuItems[20]};
  static final short[][] cursorRects = {{0, 3, 18, 18}, {18, 3, 18, 18}, {36, 0, 6, 10}, {36, 10, 6, 10}};
  static final short[][] iconRects = {{17, 0, 6, 6}, {0, 2, 9, 9}, {23, 3, 13, 8}, {18, 11, 18, 7}, {12, 18, 24, 9},
      {9, 6, 9, 5}, {0, 11, 17, 7}, {12, 27, 24, 10}};
  static final byte[][] anchorOffsets = {{15, 24, -7}, {12, 0, 0}, {13, -3, 17}, {11, 1, 45}};
  static final byte[][] altAnchorOffsets = {{17, 22, -2}, {12, 0, 0}, {13, -3, 17}, {11, 1, 45}};
  static final String[] cupNames = {"Junior Cup", "Senior Cup", "Lunker Cup", "Leading Cup", "Master Cup"};
  static final String[] lakeNames = {"East Lake", "West Lake", "South Lake", "North Lake"};
  static final String[] regionNames = {"Eastern", "Western", "Southern", "Grand Master", "Extra Stage"};
  static final String[] seasonNames = {" Spring", " Spring", " Summer", " Summer", " Summer", " Autumn", " Winter"};
  static final String[] monthNames = {"April", "May", "June", "July", "August", "September", "October", "November",
      "December"};
  static final byte[] stageValues = {3, 4, 6, 8, 9, 0, 3, 5, 7, 8, 9, 0, 4, 5, 6, 7, 8, 0, 3, 4, 5, 6, 7, 8, 11, 11, 11, 11, 11,
      11};
  /**
   * 64, 0 and 8 are the MIDP constants for a proportional, plain, small font. fontHeight is read
   * once and sets every row pitch.
   */
  static Font font = Font.getFont(64, 0, 8);
  static int fontHeight = font.getHeight();
  static Command[] leftCommands;
  static Command[] rightCommands;
  static int[] gameState = new int[252];
  static boolean[] flags = new boolean[6];
  static IntStack screenStack = new IntStack();
  static IntStack cursorStack = new IntStack();
  static String headerText;
  static ColoredLabel[] entries;
  static Image[] images = new Image[18];
  static Object[] sounds = new Object[5];
  static byte[] recordData;
  private int savedCursor;
  private boolean frameDrawn;

  boolean runMenu(String title, ColoredLabel[] items) throws Exception {
    int selected = 0;
    int scroll = 0;
    int previousSelected = 0;
    int nextScreen = 0;
    int redraw = 0;
    int done = 0;
    setScreen(title, items);
    switch(gameState[4]) {
      case 4:
        menuItems[10].text = new StringBuffer().append("Sound ").append(isSoundOn() ? "On" : "Off").toString();
        menuItems[11].text = new StringBuffer().append("Volume ").append(getVolume()).append("%").toString();
        break;
      case 13:
        clearKeys();
        selected = savedCursor;
        break;
      default:
        break;
    }
    setCommands(leftCommands[2], rightCommands[3], true);
    setPaintMode(2);
    playMusic(sounds[4], false);
    beginScreen();
    while(0 == done) {
      pollInput();
      switch(GameScreen.keyAction) {
        case 1:
          {
            // handleMenuInput works on the cursor through cursorStack, so scroll and selected are
            // pushed before the call and popped after it in reverse order: selected first, then
            // scroll.
            cursorStack.push(scroll);
            cursorStack.push(selected);
            int choice = handleMenuInput(1);
            selected = cursorStack.pop();
            scroll = cursorStack.pop();
            switch(choice) {
              case -25:
              case -24:
              case -23:
              case -22:
              case -21:
                savedCursor = selected;
                // This maps choices -21..-25 to indexes 0..4, for example -23 becomes 2. The index
                // is left on cursorStack for screen 14, and savedCursor lets screen 13 restore the
                // row on return.
                cursorStack.push(-choice - 21);
                nextScreen = 14;
                done = 1;
                break;
              case -16:
                gameState[214] = 1;
                gameState[216] = 0;
                // These become "7:00-20:00" and monthNames[6 - 3], which is "July", on the
                // tournament screen.
                gameState[227] = 7;
                gameState[228] = 20;
                gameState[226] = 6;
                nextScreen = 7;
                done = 1;
                break;
              case -15:
                gameState[214] = 0;
                nextScreen = 6;
                // Starts the cup at gameState[101 + region], the highest cup the tournament screen
                // allows for that region.
                gameState[219] = gameState[101 + gameState[218]];
                done = 1;
                break;
              case -14:
                if(18 == showConfirm(4)) {
                  newGame();
                  screenStack.clear();
                  nextScreen = 1;
                  done = 1;
                  break;
                }
                redraw = 1;
                break;
              case -13:
                if(18 == showConfirm(2)) {
                  setSoundOn(true);
                  // Resets sound to the defaults: on, at 60%.
                  setVolume(60);
                  saveSettings();
                  playMusic(sounds[4], true);
                  menuItems[10].text = new StringBuffer().append("Sound ")
                      .append(isSoundOn() ? "On" : "Off").toString();
                  menuItems[11].text = new StringBuffer().append("Volume ").append(getVolume()).append("%")
                      .toString();
                  nextScreen = screenStack.pop();
                  done = 1;
                  break;
                }
                redraw = 1;
                break;
              case -10:
                if(18 == showConfirm(1)) {
                  // Only an answer of 18 from showConfirm leaves the menu loop with false. Any
                  // other answer just repaints the row.
                  return false;
                }
                redraw = 1;
                break;
              case -9:
                if(18 == showConfirm(3)) {
                  screenStack.clear();
                  flags[4] = false;
                  nextScreen = 1;
                  done = 1;
                  break;
                }
                redraw = 1;
                break;
              case -8:
                savedCursor = 0;
                // The current screen is pushed so that a back action, which pops screenStack,
                // returns here.
                screenStack.push(gameState[4]);
                nextScreen = 13;
                done = 1;
                break;
              case -7:
                nextScreen = 5;
                done = 1;
                break;
              case -6:
                screenStack.push(gameState[4]);
                nextScreen = 4;
                done = 1;
                break;
              case -5:
                if(true == GameScreen.testMode && 0 != (GameScreen.testFlags & 1)) {
                  gameState[190] = 5700;
                  gameState[191] = 5600;
                  gameState[192] = 5500;
                  gameState[187] = 4700;
                  gameState[188] = 4600;
                  gameState[189] = 4500;
                }
                nextScreen = 12;
                done = 1;
                break;
              case -4:
                screenStack.push(gameState[4]);
                nextScreen = 10;
                done = 1;
                break;
              case -3:
                screenStack.push(gameState[4]);
                nextScreen = 9;
                done = 1;
                break;
              case -2:
                // gameState[196] is cleared before going back to the screen that pushed itself.
                gameState[196] = 0;
                nextScreen = screenStack.pop();
                done = 1;
                break;
              case -1:
                screenStack.push(gameState[4]);
                nextScreen = 3;
                done = 1;
                break;
              default:
                break;
            }
            break;
          }
        case 2:
          nextScreen = screenStack.pop();
          done = 1;
          break;
        case 3:
        case 4:
          // Left and right only change values on screen 4. Other screens ignore them.
          if(4 == gameState[4]) {
            cursorStack.push(scroll);
            cursorStack.push(selected);
            int choice = handleMenuInput(1);
            selected = cursorStack.pop();
            scroll = cursorStack.pop();
            switch(choice) {
              case -12:
                {
                  // volume steps by 20 and wraps around at both ends
                  int volume = getVolume() + (3 == GameScreen.keyAction ? -20 : 20);
                  if(0 > volume) {
                    volume = 100;
                  } else if(100 < volume) {
                    volume = 0;
                  }
                  setVolume(volume);
                  menuItems[11].text = new StringBuffer().append("Volume ").append(getVolume()).append("%")
                      .toString();
                  saveSettings();
                  redraw = 1;
                  // Zeroing gameState[3] restarts the cursor blink, so frame 0 shows right after a
                  // change.
                  gameState[3] = 0;
                  break;
                }
              case -11:
                setSoundOn(!isSoundOn());
                menuItems[10].text = new StringBuffer().append("Sound ").append(isSoundOn() ? "On" : "Off")
                    .toString();
                saveSettings();
                if(isSoundOn()) {
                  playMusic(sounds[4], true);
                } else {
                  stopMusic();
                }
                redraw = 1;
                gameState[3] = 0;
                break;
              default:
                break;
            }
          }
          break;
        case 7:
          refreshScreen();
          menuItems[10].text = new StringBuffer().append("Sound ").append(isSoundOn() ? "On" : "Off").toString();
          // gameState[2] = 0 makes drawList repaint the full screen, not just the changed rows.
          gameState[2] = 0;
          gameState[3] = 0;
          break;
        default:
          switch(GameScreen.direction) {
            case 5:
              {
                cursorStack.push(scroll);
                cursorStack.push(selected);
                handleMenuInput(2);
                // peek(1) is the entry under the top, the scroll value after input. If it differs
                // from the local scroll, the page moved and the whole list must be repainted.
                if(scroll != cursorStack.peek(1)) {
                  requestFullRepaint();
                }
                selected = cursorStack.pop();
                scroll = cursorStack.pop();
                break;
              }
            case 6:
              {
                cursorStack.push(scroll);
                cursorStack.push(selected);
                handleMenuInput(3);
                if(scroll != cursorStack.peek(1)) {
                  requestFullRepaint();
                }
                selected = cursorStack.pop();
                scroll = cursorStack.pop();
                break;
              }
            default:
              break;
          }
          break;
      }
      // the previous selection is no longer on the visible page
      if(previousSelected < scroll || scroll + pageSize <= previousSelected) {
        // Setting previousSelected to selected stops drawList from erasing an "old" row at an
        // offset outside the visible page.
        previousSelected = selected;
        redraw = 1;
      }
      frameDrawn = false;
      // This busy-waits until the paint callback sets frameDrawn. drawList sets it on every path,
      // even for an unknown gameState[2], so the loop cannot hang there.
      while(!frameDrawn) {
        requestPaint(selected, scroll, previousSelected, redraw);
      }
      frameDelay();
      previousSelected = selected;
      redraw = 0;
    }
    changeScreen(nextScreen);
    return true;
  }

  void drawList(Graphics graphics, int selected, int scroll, int previousSelected, int redraw) {
    switch(gameState[2]) {
      // Case 0 falls through into case 1 on purpose. After the full repaint, the per-frame row and
      // cursor drawing still runs.
      case 0:
        {
          drawTitledBar(graphics, headerText, 16771136, 0, 17357);
          graphics.setColor(0);
          graphics.fillRect(0, fontHeight + 3, screenWidth(), screenHeight() - (fontHeight + 3));
          int y = fontHeight + 5;
          int end = scroll + pageSize < entries.length ? scroll + pageSize : entries.length;
          int index = scroll;
          // The do-while always draws at least one row. entries must be non-empty, and scroll must
          // be below entries.length.
          do {
            // The 6-pixel bar is centred on the text line. Each row's pitch is fontHeight + 5,
            // below the title bar of height fontHeight + 3.
            int barY = y + fontHeight / 2 - 3;
            if(index == selected) {
              graphics.setColor(entries[index].selectedColor);
              graphics.fillRect(0, barY, screenWidth(), 6);
              GameScreen.drawText(graphics, entries[index].text, 28, y, entries[index].selectedTextColor, 0);
            } else {
              graphics.setColor(entries[index].color);
              graphics.fillRect(0, barY, screenWidth(), 6);
              GameScreen.drawText(graphics, entries[index].text, 28, y, entries[index].textColor, 8421504);
            }
            y += fontHeight + 5;
          } while(++index < end);
          if(pageSize < entries.length) {
            int barX = screenWidth() - 8;
            int trackTop = fontHeight + 5;
            int trackHeight = (fontHeight + 5) * pageSize;
            // The thumb's size and position are proportional. With fontHeight 12, pageSize 5 and 8
            // entries, the track is 85, the thumb is 85*5/8 = 53, and at scroll 3 the offset is
            // 32*3/3 = 32, touching the bottom. The pageSize < entries.length test keeps the
            // divisor above zero.
            int thumbHeight = trackHeight * pageSize / entries.length;
            int thumbOffset = (trackHeight - thumbHeight) * scroll / (entries.length - pageSize);
            graphics.setColor(0);
            graphics.fillRect(barX - 2, trackTop - 2, 8, trackHeight + 4);
            graphics.setColor(16777215);
            graphics.drawRect(barX - 1, trackTop - 1, 6, trackHeight + 2);
            graphics.fillRect(barX + 1, trackTop + thumbOffset + 1, 3, thumbHeight - 1);
          }
          gameState[2]++;
        }
      case 1:
        {
          if(previousSelected != selected) {
            redraw = 1;
          }
          if(0 != redraw) {
            int rowY = fontHeight + 5 + (fontHeight + 5) * (selected - scroll);
            int barY = rowY + fontHeight / 2 - 3;
            graphics.setColor(0);
            graphics.fillRect(0, rowY, screenWidth(), fontHeight);
            graphics.setColor(entries[selected].selectedColor);
            graphics.fillRect(0, barY, screenWidth(), 6);
            GameScreen.drawText(graphics, entries[selected].text, 28, rowY, entries[selected].selectedTextColor, 0);
            if(previousSelected != selected) {
              int oldRowY = fontHeight + 5 + (fontHeight + 5) * (previousSelected - scroll);
              int oldBarY = oldRowY + fontHeight / 2 - 3;
              graphics.setColor(0);
              graphics.fillRect(0, oldRowY, screenWidth(), fontHeight);
              graphics.setColor(0);
              // This clears the cursor cell on the old row so the sprite does not stay behind.
              graphics.fillRect(2, oldRowY + 0, 23, 24);
              graphics.setColor(entries[previousSelected].color);
              graphics.fillRect(0, oldBarY, screenWidth(), 6);
              GameScreen.drawText(graphics, entries[previousSelected].text, 28, oldRowY, entries[previousSelected].textColor, 8421504);
            }
            if(pageSize < entries.length) {
              int barX = screenWidth() - 8;
              int trackTop = fontHeight + 5;
              int trackHeight = (fontHeight + 5) * pageSize;
              int thumbHeight = trackHeight * pageSize / entries.length;
              int thumbOffset = (trackHeight - thumbHeight) * scroll / (entries.length - pageSize);
              graphics.setColor(0);
              graphics.fillRect(barX - 2, trackTop - 2, 8, trackHeight + 4);
              graphics.setColor(16777215);
              graphics.drawRect(barX - 1, trackTop - 1, 6, trackHeight + 2);
              graphics.fillRect(barX + 1, trackTop + thumbOffset + 1, 3, thumbHeight - 1);
            }
          }
          // cursor sprite blinks between two frames
          int blink = gameState[3] / 6 & 1;
          // The blink switches every 6 counts of gameState[3]: counts 0-5 show frame 0 and 6-11
          // show frame 1.
          int cursorY = fontHeight + 5 + (fontHeight + 5) * (selected - scroll);
          int cursorBarY = cursorY + fontHeight / 2 - 3;
          // The cursor cell and its bar piece are redrawn every frame before the sprite, so the
          // other blink frame leaves no pixels.
          graphics.setColor(0);
          graphics.fillRect(2, cursorY + 0, 23, 24);
          graphics.setColor(entries[selected].selectedColor);
          graphics.fillRect(2, cursorBarY, 24, 6);
          GameScreen.drawSprite(graphics, 2, cursorY + 0, images[14], cursorRects, 0 + blink);
          drawFooter(graphics);
          break;
        }
      default:
        break;
    }
    frameDrawn = true;
  }

  void runTournamentSelect() throws Exception {
    // gameState[215] must be 0..2. This table has to match the one in drawTournamentSelect, or the
    // arrows will not agree with the limits.
    int[] maxRegions = {2, 3, 4};
    int region = gameState[218];
    int cup = gameState[219];
    int row = 0;
    int maxRegion = maxRegions[gameState[215]];
    int redraw = 0;
    int nextScreen = 0;
    int done = 0;
    setCommands(leftCommands[5], rightCommands[3], true);
    setPaintMode(3);
    loadTournamentInfo(region, cup);
    playMusic(sounds[4], false);
    while(0 == done) {
      pollInput();
      switch(GameScreen.keyAction) {
        case 1:
          setupTournament(region, cup);
          initStage();
          // Clears gameState[187..195] in three groups of three. The test-mode path in runMenu
          // seeds the first six of these.
          for(int k = 2; 0 <= k; k--) {
            gameState[187 + k] = 0;
            gameState[190 + k] = 0;
            gameState[193 + k] = 0;
          }
          nextScreen = 9;
          screenStack.push(gameState[4]);
          done = 1;
          break;
        case 2:
          nextScreen = 3;
          done = 1;
          break;
        default:
          switch(GameScreen.direction) {
            case 3:
              if(0 == row) {
                if(0 < region) {
                  region--;
                  // A region change resets the cup to that region's highest allowed cup,
                  // gameState[101 + region].
                  cup = gameState[101 + region];
                }
              } else if(0 < cup) {
                cup--;
              }
              loadTournamentInfo(region, cup);
              redraw = 1;
              break;
            case 4:
              if(0 == row) {
                if(region < maxRegion) {
                  region++;
                  cup = gameState[101 + region];
                }
              } else if(cup < gameState[101 + region]) {
                cup++;
              }
              loadTournamentInfo(region, cup);
              redraw = 1;
              break;
            case 5:
            case 6:
              row = 0 == row ? 1 : 0;
              // The && binds first, so region 4 forces row 0 no matter what. Region and cup checks
              // here read the stored gameState[218], not the local region.
              if(1 == row && 0 == gameState[101 + gameState[218]] || 4 == gameState[218]) {
                row = 0;
              }
              break;
            default:
              break;
          }
          break;
      }
      requestPaint(row, redraw, 0, 0);
      refreshScreen();
      redraw = 0;
    }
    changeScreen(nextScreen);
  }

  void drawTournamentSelect(Graphics graphics, int row, int redraw, int previous, int force) {
    int maxRegion = (new int[]{2, 3, 4})[gameState[215]];
    int top = fontHeight + 3;
    int bottomMargin = fontHeight + 2;
    int areaHeight = screenHeight() - top - bottomMargin;
    String target = "";
    int regionIndex = gameState[216];
    int stage = gameState[218];
    int cup = gameState[219];
    switch(gameState[2]) {
      case 0:
        drawTitledBox(graphics, "Tournament", 16771136, 0, 14680064);
        redraw = 1;
        gameState[2]++;
      // Falls through from case 0 with redraw forced, so the first frame draws the text.
      case 1:
        {
          if(0 != redraw) {
            graphics.setColor(0);
            graphics.fillRect(0, fontHeight + 3, screenWidth(), screenHeight() - (fontHeight + 3));
            switch(stage) {
              case 0:
              case 1:
              case 2:
                drawCenteredText(graphics, regionNames[regionIndex], top + GameScreen.scale(areaHeight, 90), 16777215, 8421504);
                drawCenteredText(graphics,
                    new StringBuffer().append(cup + 1).append(".").append(cupNames[cup]).toString(),
                    top + GameScreen.scale(areaHeight, 230), 16777215, 8421504);
                target = "Target: 3400g+";
                break;
              case 3:
                drawCenteredText(graphics, "Grand Master", top + GameScreen.scale(areaHeight, 20), 16777215, 8421504);
                drawCenteredText(graphics,
                    new StringBuffer().append(cup + 1).append(".").append(lakeNames[regionIndex]).toString(),
                    top + GameScreen.scale(areaHeight, 160), 16777215, 8421504);
                // seasonNames entries start with a space so they can be appended straight after a
                // lake name, as in the extra stage.
                drawCenteredText(graphics, seasonNames[cup], top + GameScreen.scale(areaHeight, 300), 16777215, 8421504);
                target = "Target: 4000g+";
                break;
              case 4:
                drawCenteredText(graphics, "Extra Stage", top + GameScreen.scale(areaHeight, 90), 16777215, 4210752);
                drawCenteredText(graphics, new StringBuffer().append(lakeNames[regionIndex]).append(seasonNames[6]).toString(),
                    top + GameScreen.scale(areaHeight, 230), 16777215, 4210752);
                target = "Target: 4000g+";
                break;
              default:
                break;
            }
            int boxY = top + GameScreen.scale(areaHeight, 500);
            drawBox(graphics, 2, boxY, screenWidth() - 4, (fontHeight + 1) * 3 + 1, 16777215, 6710886);
            graphics.setFont(font);
            int lineY = boxY + 2;
            drawCenteredLine(graphics,
                new StringBuffer().append(gameState[227]).append(":00").append("-").append(gameState[228])
                .append(":00").toString(), lineY, 16777215);
            int nextLineY = lineY + (fontHeight + 1);
            // gameState[226] must be 3..11 to index monthNames. For example, 6 gives "July".
            drawCenteredLine(graphics, monthNames[gameState[226] - 3], nextLineY, 16777215);
            drawCenteredLine(graphics, target, nextLineY + (fontHeight + 1), 16777215);
            graphics.setColor(16777215);
            graphics.fillRect(2, screenHeight() - bottomMargin, screenWidth() - 4, 1);
            // Points and rank are read per stage 0..4 from gameState[106..110] and
            // gameState[111..115].
            GameScreen.drawText(graphics, new StringBuffer().append(gameState[106 + stage]).append("pt").toString(), 4,
                screenHeight() - bottomMargin + 2, 16777215, 0);
            String rankText;
            // Single-digit ranks get an extra space, so "Rank  5" and "Rank 12" line up closer
            // against the right edge.
            if(gameState[111 + stage] < 10) {
              rankText = new StringBuffer().append("Rank  ").append(gameState[111 + stage]).toString();
            } else {
              rankText = new StringBuffer().append("Rank ").append(gameState[111 + stage]).toString();
            }
            GameScreen.drawText(graphics, rankText, screenWidth() - font.stringWidth(rankText) - 3, screenHeight() - bottomMargin + 2, 16777215,
                0);
          }
          // The subtraction binds tighter than >>, so this centres the 10-pixel arrow frame on a
          // text line. With fontHeight 14 it is (14 - 10) >> 1 = 2.
          int arrowY = top + (fontHeight - cursorRects[2][3] >> 1);
          switch(gameState[218]) {
            case 0:
            case 1:
            case 2:
              // The arrow rows use the same scale values as the text (90 and 230). An arrow is lit
              // only on the active row and only while the bound checked in runTournamentSelect is
              // not reached.
              drawLeftArrow(graphics, 60, arrowY + GameScreen.scale(areaHeight, 90), 0 == row && 0 < gameState[218], 0);
              drawRightArrow(graphics, 60, arrowY + GameScreen.scale(areaHeight, 90), 0 == row && gameState[218] < maxRegion, 0);
              drawLeftArrow(graphics, 60, arrowY + GameScreen.scale(areaHeight, 230), 1 == row && 0 < gameState[219], 0);
              drawRightArrow(graphics, 60, arrowY + GameScreen.scale(areaHeight, 230), 1 == row && gameState[219] < gameState[101 + gameState[218]], 0);
              break;
            case 3:
              drawLeftArrow(graphics, 70, arrowY + GameScreen.scale(areaHeight, 90), 0 == row && 0 < gameState[218], 0);
              drawRightArrow(graphics, 70, arrowY + GameScreen.scale(areaHeight, 90), 0 == row && gameState[218] < maxRegion, 0);
              drawLeftArrow(graphics, 70, arrowY + GameScreen.scale(areaHeight, 230), 1 == row && 0 < gameState[219], 0);
              drawRightArrow(graphics, 70, arrowY + GameScreen.scale(areaHeight, 230), 1 == row && gameState[219] < gameState[101 + gameState[218]], 0);
              break;
            case 4:
              drawLeftArrow(graphics, 96, 52, true, 0);
              break;
            default:
              break;
          }
          break;
        }
      default:
        break;
    }
  }
}
