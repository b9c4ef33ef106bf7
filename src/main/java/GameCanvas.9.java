import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class GameCanvas extends GameScreen {
   private int pendingCount;
   static ColoredLabel[] firstMenu = new ColoredLabel[]{
      GameCanvas.menuLabels[0], GameCanvas.menuLabels[5], GameCanvas.menuLabels[6], GameCanvas.menuLabels[7], GameCanvas.menuLabels[9]
   };
   static ColoredLabel[] frameSetC = new ColoredLabel[]{
      GameCanvas.menuLabels[1], GameCanvas.menuLabels[2], GameCanvas.menuLabels[3], GameCanvas.menuLabels[5], GameCanvas.menuLabels[6], GameCanvas.menuLabels[7], GameCanvas.menuLabels[8], GameCanvas.menuLabels[9]
   };
   static ColoredLabel[] confirmMenu = new ColoredLabel[]{
      GameCanvas.menuLabels[10], GameCanvas.menuLabels[11], GameCanvas.menuLabels[12], GameCanvas.menuLabels[13]
   };
   static ColoredLabel[] menuEntriesD = new ColoredLabel[]{GameCanvas.menuLabels[14], GameCanvas.menuLabels[15]};
   static ColoredLabel[] boatMenuItems = new ColoredLabel[]{GameCanvas.menuLabels[16], GameCanvas.menuLabels[17], GameCanvas.menuLabels[18], GameCanvas.menuLabels[19], GameCanvas.menuLabels[20]};
   static final short[][] buttonRects2 = new short[][]{{0, 3, 18, 18}, {18, 3, 18, 18}, {36, 0, 6, 10}, {36, 10, 6, 10}};
   static final short[][] iconRects = new short[][]{
      {17, 0, 6, 6}, {0, 2, 9, 9}, {23, 3, 13, 8}, {18, 11, 18, 7}, {12, 18, 24, 9}, {9, 6, 9, 5}, {0, 11, 17, 7}, {12, 27, 24, 10}
   };
   static final byte[][] offsets = new byte[][]{{1, -5, -6}};
   static final String[][] dialogMessages = new String[][]{
      {"", ""},
      {"Exit application?", ""},
      {"Default settings?", ""},
      {"Back to title screen?", ""},
      {"Reset all records?", ""},
      {"Apply with this weight?", ""},
      {"Qualified to enter", "Grand Master!"},
      {"Qualified to enter", "Extra Stage!"}
   };
   static final byte[] stageTable = new byte[]{1, 2, 0, 1, 2, 0, 1};
   static final byte[] levelBias = new byte[]{2, 0, 1, -1};
   static final byte[] rankTable = new byte[]{
      25, 35, 45, 55, 60, 50, 30, 20, 65, 40, 45, 40, 75, 70, 25, 15, 30, 25, 65, 20, 25, 25, 65, 35, 45, 35, 25, 25, 15, 15, 80, 35, 25, 10, 35, 45
   };
   static final byte[] chanceTable = new byte[]{
      10, 10, 10, 20, 20, 10, 20, 5, 40, 15, 30, 30, 30, 20, 5, 10, 5, 10, 35, 15, 5, 5, 30, 45, 15, 10, 5, 35, 40, 33, 30, 30, 25, 50, 33, 50
   };
   static final byte[] indexTable = new byte[]{
      3, 4, 6, 8, 9, 0, 3, 5, 7, 8, 9, 0, 4, 5, 6, 7, 8, 0, 3, 4, 5, 6, 7, 8, 11, 11, 11, 11, 11, 11
   };
   static final byte[] flagTable = new byte[]{0, 1, 0, 2, 1, 2};
   static final int[] angleTable = new int[]{
      32,
      33,
      35,
      37,
      39,
      41,
      42,
      44,
      46,
      48,
      50,
      51,
      53,
      55,
      57,
      59,
      60,
      62,
      64,
      66,
      68,
      69,
      71,
      73,
      75,
      77,
      78,
      80,
      82,
      84
   };
   static final String[] helpKeys = new String[]{
      "txt_GameBrief", "txt_HowToPlay", "txt_GameModes", "txt_ConrrolsGuide", "txt_Tips"
   };
   /**
    * Font.getFont(FACE_PROPORTIONAL, STYLE_PLAIN, SIZE_SMALL).
    */
   static Font font = Font.getFont(64, 0, 8);
   static int fontHeight = font.getHeight();
   static Command[] menuCommands;
   static Command[] altCommands;
   /**
    * Index 251 holds one bit per series.
    */
   static int[] gameState = new int[252];
   static int[] cellFlags = new int[224];
   static IntRingBuffer cursor = new IntRingBuffer();
   static byte[] bufferA = new byte[50];
   static byte[] bufferB = new byte[50];
   static short[][] roundScores = new short[7][50];
   static short[] scoreValues = new short[50];
   static int[] intValues = new int[50];
   static Image[] images = new Image[18];
   static byte[] buffer;

   void runHelpLoop() throws Exception {
      int offsetX = 0;
      int offsetY = 0;
      int done = 0;
      int topic = cursor.pop();
      this.drawCentered(helpKeys[topic], font, this.getWidth(), this.getHeight() - (fontHeight + 3), 4);
      this.setMenuIndex(0);
      this.setCommands(menuCommands[0], altCommands[3]);
      setMode(11);
      this.setMenuIndex(0);
      int redraw = 1;

      while (0 == done) {
         this.pollKeys();
         switch (event) {
            case 6:
            case 13:
            case 19:
               done = 1;
               break;
            default:
               // Only a held key asks for a redraw; other frames pass 0.
               if (true == this.isHeld(keys)) {
                  redraw = 1;
               }
         }

         this.showCursor(redraw, topic, offsetX, offsetY);
         this.updateInput();
         redraw = 0;
      }

      setNextState(13);
   }

   void drawMenuItem(Graphics graphics, int redraw, int index, int x, int y) {
      switch (gameState[2]) {
         case 0:
            this.drawTitledBar(graphics, boatMenuItems[index].text, 16771136, 0, 17357);
            redraw = 1;
            gameState[2]++;
         // There is no break: the first call draws the bar, then falls through to draw the top
         // with redraw forced on.
         case 1:
            if (0 != redraw) {
               this.drawTop(graphics, 0, fontHeight + 3);
            }
         default:
      }
   }

   int waitForChoice(int dialog) throws Exception {
      gameState[240] = dialog;
      switch (dialog) {
         case 6:
         case 7:
            this.setCommands(menuCommands[5], altCommands[0]);
            break;
         default:
            this.setCommands(menuCommands[7], altCommands[7], false);
      }

      while (true) {
         this.pollKeys();
         switch (event) {
            case 18:
               // gameState[240] is cleared on every return path.
               gameState[240] = 0;
               flagRepaint();
               this.clearMenu();
               return 18;
            case 19:
               // Dialogs 6 and 7 ignore event 19, so only event 18 closes them.
               switch (dialog) {
                  case 6:
                  case 7:
                     break;
                  default:
                     gameState[240] = 0;
                     flagRepaint();
                     this.clearMenu();
                     return 19;
               }
         }

         this.moveSelection();
         this.updateInput();
      }
   }

   void drawDialogText(Graphics graphics, int dialog) {
      int boxTop = clamp(this.getHeight(), 350);
      this.drawBox(graphics, 2, boxTop, this.getWidth() - 6, 90, 16777215, 6710886);
      String[] lines = dialogMessages[dialog];
      int lineCount = 0;

      for (int i = 0; i < lines.length; i++) {
         if (0 < lines[i].length()) {
            lineCount++;
         }
      }

      graphics.setFont(font);
      // Center the non-empty lines vertically inside the box
      int lineY = boxTop + 37 - (30 * (lineCount - 1) >> 1);

      // Only the first lineCount entries are drawn, so non-empty lines must come first. One line
      // sits at boxTop + 37; two lines sit at boxTop + 22 and boxTop + 52.
      for (int i = 0; i < lineCount; i++) {
         this.drawString(graphics, lines[i], lineY, 16777215);
         lineY += 30;
      }
   }

   void updateTimers() {
      // gameState[231] moves one step toward zero per call, from either sign.
      if (0 < gameState[231]) {
         gameState[231]--;
      }

      if (gameState[231] < 0) {
         gameState[231]++;
      }

      // The clock only runs while gameState[227] is below the end value set by setStage.
      if (gameState[227] < gameState[228]) {
         gameState[230]++;
         // Every gameState[225] ticks make one step of gameState[229], and 60 of those advance
         // gameState[227] by one.
         if (gameState[225] <= gameState[230]) {
            gameState[230] = 0;
            gameState[229]++;
            if (60 == gameState[229]) {
               gameState[229] = 0;
               gameState[227]++;
            }
         }
      }
   }

   // Insertion-sorts the entries by total points, then by summed score;
   // returns how many entries end up ahead of entry 0.
   int sortRanking() {
      int playerRank = 0;
      bufferB[0] = 0;

      for (int i = 1; i < 50; i++) {
         bufferB[i] = (byte)i;

         for (int j = i; 0 < j; j--) {
            // Needs roundScores[0] and intValues filled by recomputeScores. When both points and
            // sums are equal, the lower index stays ahead.
            if (
               roundScores[0][bufferB[j]] > roundScores[0][bufferB[j - 1]]
                  || roundScores[0][bufferB[j]] == roundScores[0][bufferB[j - 1]] && intValues[bufferB[j]] > intValues[bufferB[j - 1]]
            ) {
               byte swapped = bufferB[j - 1];
               bufferB[j - 1] = bufferB[j];
               bufferB[j] = swapped;
               if (0 == swapped) {
                  playerRank++;
               }
            } else {
               j = 0;
            }
         }
      }

      return playerRank;
   }

   int rollScore(int series, int round, int playerScore) {
      // Entry 0 is the given score. computeRank expects scoreValues[0] and bufferA[0] to be set
      // before it runs.
      scoreValues[0] = (short)playerScore;
      bufferA[0] = 0;
      // The seed depends only on the per-series value set in clearAllState and on the round, so a
      // round's opponent scores come out the same every time. Example: value 4 and round 0 give 5
      // * 1 * 327 = 1635.
      int seed = (gameState[116 + series] + 1) * (round + 1) * 327 & 32767;
      return series < 3 ? computeRank(3000, 5, 600, seed) : computeRank(3800, 3, 500, seed);
   }

   // Generates pseudo-random scores for entries 1..49, sorts them descending
   // and returns how many entries end up ahead of entry 0.
   int computeRank(int base, int rolls, int step, int seed) {
      int playerRank = 0;

      for (int i = 1; i < 50; i++) {
         bufferA[i] = (byte)i;
         // With base 3000 and 5 rolls, entries 1..9 land in 2500..3500. Base drops by step after
         // entries 9, 19, 29 and 39, so later entries score lower on average.
         int score = base;

         for (int k = rolls - 1; 0 <= k; k--) {
            // Fifteen-bit linear congruential step. The mask keeps seed in 0..32767, so (seed *
            // 201 >> 15) is 0..200 and each roll moves the score by -100..+100.
            seed = seed * 257 + 1 & 32767;
            score += (seed * 201 >> 15) - 100;
         }

         scoreValues[i] = (short)score;

         for (int j = i; 0 < j; j--) {
            // The comparison is strict, so on a tie the entry already ahead stays ahead and entry
            // 0 is never passed by an equal score.
            if (scoreValues[bufferA[j - 1]] < scoreValues[bufferA[j]]) {
               byte swapped = bufferA[j - 1];
               bufferA[j - 1] = bufferA[j];
               bufferA[j] = swapped;
               if (0 == swapped) {
                  playerRank++;
               }
            } else {
               j = 0;
            }
         }

         if (9 == i % 10) {
            base -= step;
         }
      }

      return playerRank;
   }

   void setScrollTarget(int x, int y, int offset) {
      // Offset 0 snaps current and target to the same point. Otherwise the target leads by offset
      // / 3.
      if (0 == offset) {
         gameState[198] = x - 6;
         gameState[206] = y;
         gameState[199] = gameState[198];
         gameState[207] = y;
         gameState[196] = 1;
      } else {
         gameState[199] = x - 6 - offset / 3;
         gameState[207] = y;
         // Blends toward the new target, keeping offset / (30 + offset) of the gap from
         // gameState[197]. Offset 30 lands halfway.
         gameState[198] = (gameState[197] - gameState[199]) * offset / (30 + offset) + gameState[199];
         gameState[206] = (gameState[205] - y) * offset / (30 + offset) + y;
         gameState[196] = -2;
      }
   }

   void clearAllState() {
      int i = 0;

      // Five series, each with values at 101, 106 and 111 (set to 50), a seed at 116, and six race
      // scores from 121.
      for (i = 4; 0 <= i; i--) {
         gameState[101 + i] = 0;
         gameState[106 + i] = 0;
         gameState[111 + i] = 50;
         // Per-series seed 0..255 for rollScore, drawn anew on each reset.
         gameState[116 + i] = rng.nextInt() & 255;

         for (int j = 5; 0 <= j; j--) {
            gameState[121 + i * 6 + j] = 0;
         }
      }

      // Four modes with three-place tables at 151, 163 and 175, plus the backup table at 187..195.
      for (i = 3; 0 <= i; i--) {
         gameState[187 + i] = 0;
         gameState[190 + i] = 0;
         gameState[193 + i] = 0;

         for (int j = 2; 0 <= j; j--) {
            gameState[151 + i * 3 + j] = 0;
            gameState[163 + i * 3 + j] = 0;
            gameState[175 + i * 3 + j] = 0;
         }
      }

      for (i = 223; 0 <= i; i--) {
         cellFlags[i] = 0;
      }

      gameState[215] = 0;
      gameState[218] = 0;
      gameState[219] = 0;
      gameState[220] = 0;
      gameState[221] = 0;
      gameState[251] = 0;

      for (i = 49; 0 <= i; i--) {
         bufferA[i] = 0;
         bufferB[i] = 0;
         scoreValues[i] = 0;
         intValues[i] = 0;

         for (int row = 6; 0 <= row; row--) {
            roundScores[row][i] = 0;
         }
      }

      // Persists the reset state.
      saveGame();
   }

   void recomputeScores(int series, int currentRace) {
      for (int i = 49; 0 <= i; i--) {
         bufferB[i] = 0;
         intValues[i] = 0;

         for (int row = 6; 0 <= row; row--) {
            roundScores[row][i] = 0;
         }
      }

      for (int race = 0;
         race <= gameState[101 + series] - (currentRace < gameState[101 + series] && (gameState[251] & 1 << gameState[218]) == 0 ? 1 : 0);
         race++
      ) {
         this.rollScore(series, race, gameState[121 + (series * 6 + race)]);

         for (int i = 49; 0 <= i; i--) {
            // Raw scores add up by entry index and act as the tiebreak in sortRanking.
            intValues[i] += scoreValues[i];
            // Placing points: position 0 earns 50 and position 49 earns 1. Row race + 1 must stay
            // within the 7 rows, so race is at most 5.
            roundScores[race + 1][bufferA[i]] = (short)(50 - i);
            roundScores[0][bufferA[i]] += (short)(50 - i);
         }
      }
   }

   void setStage(int series, int stage) {
      int previousMode = gameState[216];
      gameState[218] = series;
      gameState[219] = stage;
      // indexTable holds six stages for each of five series, so stage is 0..5 and series is 0..4.
      gameState[226] = indexTable[gameState[218] * 6 + gameState[219]];
      if (4 == gameState[218]) {
         gameState[227] = 8;
         gameState[228] = 16;
         gameState[216] = 3;
      } else if (3 == gameState[218]) {
         gameState[227] = 8;
         gameState[228] = 15;
         gameState[216] = flagTable[gameState[219]];
      } else {
         gameState[227] = 7;
         gameState[228] = 17;
         gameState[216] = gameState[218];
      }

      // A change of mode resets gameState[217], which indexes that mode's nine-entry rows in
      // rankTable and chanceTable.
      if (previousMode != gameState[216]) {
         gameState[217] = 0;
      }
   }

   void setupBoard() {
      int intensity = 0;
      gameState[223] = 60;
      gameState[229] = 0;
      gameState[230] = 0;
      int segment = 0;
      // The walk starts at 1 or 0 from segment 0's odds. Each segment then steps it up, capped at
      // 6, or down, floored at 0. gameState[226] must be at least 3 for these table offsets.
      if (random(100) < depthTable[(gameState[226] - 3) * 16]) {
         intensity = 1;
      } else {
         intensity = 0;
      }

      do {
         if (random(100) < depthTable[(gameState[226] - 3) * 16 + segment]) {
            if (intensity < 6) {
               intensity++;
            }
         } else if (0 < intensity) {
            intensity--;
         }

         gameState[13 + segment] = intensity;
         gameState[29 + segment] = (byte)(curveTable[(gameState[226] - 3) * 16 + segment] + levelBias[gameState[216]]);
         // An intensity above 0 lowers the segment value by one, and one above 1 lowers it by one
         // more, so by two at most.
         if (0 < intensity) {
            gameState[29 + segment]--;
         }

         if (1 < intensity) {
            gameState[29 + segment]--;
         }

         int speedIndex = gameState[29 + segment] - 4;
         // Values below 4 are clamped to the first column of each 22-wide row of speedTable.
         if (speedIndex < 0) {
            speedIndex = 0;
         }

         // Three values per segment, one per phase, which chooseAction reads at 45 + segment * 3 +
         // phase.
         gameState[45 + 3 * segment] = (byte)(speedTable[speedIndex] + timingTable[segment]);
         gameState[45 + 3 * segment + 1] = (byte)(speedTable[22 + speedIndex] + timingTable[16 + segment]);
         gameState[45 + 3 * segment + 2] = (byte)(speedTable[44 + speedIndex] + timingTable[32 + segment]);
         if (1 < intensity) {
            gameState[45 + 3 * segment] += 15;
            gameState[45 + 3 * segment + 1] += 5;
         }
      } while (++segment < 16);

      // This is the intensity of the segment where the clock starts, since the segment index is
      // gameState[227] - 6.
      gameState[222] = gameState[13 + gameState[227] - 6];

      for (int i = 8; 0 <= i; i--) {
         // Nine values per mode; rankTable holds four modes of nine.
         gameState[92 + i] = rankTable[gameState[216] * 9 + i];
      }
   }

   int chooseAction(int baseOdds, int lane, int distance, int age, int cell) {
      int phase = 0;
      int bonus = 0;
      int action = -1;
      int odds;
      if (distance < 140) {
         // Each 15 in the low seven bits of the cell flag lowers the odds by one. Example: base 10
         // and flag 45 give odds 7, and the result never goes below 3.
         odds = baseOdds - (cellFlags[cell] & 127) / 15;
         if (odds < 3) {
            odds = 3;
         }

         // Both tests pass with chance 1 in odds. Passing the second one as well adds 10 to both
         // percentage gates below.
         if (1 == random(odds)) {
            if (1 == random(odds)) {
               bonus = 10;
            }

            // Age below 6 gives phase 0, 6..17 gives 1, and 18 or more gives 2.
            if (6 <= age) {
               phase++;
            }

            if (18 <= age) {
               phase++;
            }

            if (
               random(100) < gameState[45 + ((gameState[227] - 6) * 3 + phase)] + bonus
                  && random(100) < gameState[92 + gameState[217]] + bonus
            ) {
               // Once both gates pass, the result is 4 or 0. It stays -1 when no action is taken.
               if (random(100) < chanceTable[gameState[216] * 9 + gameState[217]]) {
                  action = 4;
               } else {
                  action = 0;
               }
            }
         }
      }

      return action;
   }

   int pickDelay() {
      // Thresholds are cumulative per thousand: 85 at 0.1%, 75 at 0.1%, 65 at 0.8%, down to 18 at
      // 1%.
      int roll = random(1000);
      int delay = 0;
      if (roll < 1) {
         delay = 85;
      } else if (roll < 2) {
         delay = 75;
      } else if (roll < 10) {
         delay = 65;
      } else if (roll < 30) {
         delay = 55;
      } else if (roll < 60) {
         delay = 50;
      } else if (roll < 100) {
         delay = 46;
      } else if (roll < 140) {
         delay = 42;
      } else if (roll < 220) {
         delay = 38;
      } else if (roll < 300) {
         delay = 35;
      } else if (roll < 400) {
         delay = 32;
      } else if (roll < 500) {
         delay = 30;
      } else if (roll < 600) {
         delay = 28;
      } else if (roll < 710) {
         delay = 26;
      } else if (roll < 830) {
         delay = 24;
      } else if (roll < 950) {
         delay = 22;
      } else if (roll < 990) {
         delay = 20;
      } else {
         delay = 18;
      }

      // In a bonus stage in mode 3 the delay is always 75, whatever the roll.
      if (true == bonusStage && 3 == gameState[216]) {
         delay = 75;
      }

      return delay;
   }

   // Inserts a result into the top-three table of the current mode; returns its rank or -1.
   int insertRecord(int series, int tiebreak, int score, int stage) {
      int rank = 0;

      while (rank < 3) {
         // A higher score ranks first and the tiebreak decides equal scores. On a full tie the new
         // result goes below the existing one.
         if (gameState[163 + gameState[216] * 3 + rank] < score || gameState[163 + gameState[216] * 3 + rank] == score && gameState[151 + gameState[216] * 3 + rank] < tiebreak) {
            int slot = 2;

            // Moves entries from rank on down one slot; the old third place is dropped.
            do {
               gameState[151 + gameState[216] * 3 + slot] = gameState[151 + gameState[216] * 3 + (slot - 1)];
               gameState[163 + gameState[216] * 3 + slot] = gameState[163 + gameState[216] * 3 + (slot - 1)];
               gameState[175 + gameState[216] * 3 + slot] = gameState[175 + gameState[216] * 3 + (slot - 1)];
            } while (rank < --slot);

            gameState[151 + gameState[216] * 3 + rank] = tiebreak;
            gameState[163 + gameState[216] * 3 + rank] = score;
            // Series sits in the high bits and stage in the low eight, so stage must be 0..255.
            gameState[175 + gameState[216] * 3 + rank] = series << 8 | stage;
            saveGame();
            return rank;
         }

         rank++;
      }

      return -1;
   }

   /**
    * Same ordering and shifting as insertRecord, but on the single table at gameState[187..195]
    * and without saving.
    */
   int insertBackupRecord(int series, int tiebreak, int score, int stage) {
      int rank = 0;

      while (rank < 3) {
         if (gameState[190 + rank] < score || gameState[190 + rank] == score && gameState[187 + rank] < tiebreak) {
            int slot = 2;

            do {
               gameState[187 + slot] = gameState[187 + (slot - 1)];
               gameState[190 + slot] = gameState[190 + (slot - 1)];
               gameState[193 + slot] = gameState[193 + (slot - 1)];
            } while (rank < --slot);

            gameState[187 + rank] = tiebreak;
            gameState[190 + rank] = score;
            gameState[193 + rank] = series << 8 | stage;
            return rank;
         }

         rank++;
      }

      return -1;
   }

   void drawTitledBar(Graphics graphics, String title, int textColor, int shadowColor, int barColor) {
      int light = lightColor(barColor, 2105376);
      int dark = darkColor(barColor, 3158064);
      fillRect(graphics, 0, 0, this.getWidth(), fontHeight + 2, light, dark, 0);
      drawText(graphics, title, 2, 1, textColor, shadowColor);
      graphics.setColor(light);
      graphics.drawLine(0, fontHeight + 2, this.getWidth(), fontHeight + 2);
   }

   void drawTitledBox(Graphics graphics, String title, int textColor, int shadowColor, int barColor) {
      int light = lightColor(barColor, 2105376);
      int dark = darkColor(barColor, 3158064);
      fillRect(graphics, 0, 0, this.getWidth(), fontHeight + 2, light, dark, 0);
      this.drawLabel(graphics, title, 1, textColor, shadowColor);
      graphics.setColor(light);
      graphics.drawLine(0, fontHeight + 2, this.getWidth(), fontHeight + 2);
   }

   void drawScoreDigits(Graphics graphics, int centerX, int centerY) {
      int left = centerX - (buttonRects[0][2] >> 1);
      int top = centerY - (buttonRects[0][3] >> 1);
      graphics.setClip(left, top, buttonRects[0][2], buttonRects[0][3]);
      // Anchor 20 is TOP | LEFT. Shifting the sheet by the frame origin inside the clip shows only
      // that frame.
      graphics.drawImage(images[12], left - buttonRects[0][0], top - buttonRects[0][1], 20);
      top += 3;
      // Digit frames are 13 + digit. gameState[227] is drawn as two digits here and gameState[229]
      // as two more below.
      int tensIndex = 13 + gameState[227] / 10;
      int onesIndex = 13 + gameState[227] % 10;
      // A zero tens digit draws frames 13 and 12 at offsets 5 and 10 instead of a single tens
      // frame.
      if (13 == tensIndex) {
         graphics.setClip(left + 5, top, buttonRects[13][2], buttonRects[13][3]);
         graphics.drawImage(images[12], left + 5 - buttonRects[13][0], top - buttonRects[13][1], 20);
         graphics.setClip(left + 10, top, buttonRects[12][2], buttonRects[12][3]);
         graphics.drawImage(images[12], left + 10 - buttonRects[12][0], top - buttonRects[12][1], 20);
      } else {
         graphics.setClip(left + 5, top, buttonRects[tensIndex][2], buttonRects[tensIndex][3]);
         graphics.drawImage(images[12], left + 5 - buttonRects[tensIndex][0], top - buttonRects[tensIndex][1], 20);
      }

      graphics.setClip(left + 14, top, buttonRects[onesIndex][2], buttonRects[onesIndex][3]);
      graphics.drawImage(images[12], left + 14 - buttonRects[onesIndex][0], top - buttonRects[onesIndex][1], 20);
      graphics.setClip(left + 27, top, buttonRects[13 + gameState[229] / 10][2], buttonRects[13 + gameState[229] / 10][3]);
      graphics.drawImage(images[12], left + 27 - buttonRects[13 + gameState[229] / 10][0], top - buttonRects[13 + gameState[229] / 10][1], 20);
      graphics.setClip(left + 36, top, buttonRects[13 + gameState[229] % 10][2], buttonRects[13 + gameState[229] % 10][3]);
      graphics.drawImage(images[12], left + 36 - buttonRects[13 + gameState[229] % 10][0], top - buttonRects[13 + gameState[229] % 10][1], 20);
   }

   void drawLevelDigits(Graphics graphics, int centerX, int centerY) {
      int left = centerX - (buttonRects[1][2] >> 1);
      int top = centerY - (buttonRects[1][3] >> 1);
      int level = gameState[29 + (gameState[227] - 6)];
      // The segment value from setupBoard must be 0..29 to index angleTable.
      int value = angleTable[level];
      int onesIndex;
      int tensIndex = 13 + value / 10;
      onesIndex = 13 + value % 10;
      graphics.setClip(left, top, buttonRects[1][2], buttonRects[1][3]);
      graphics.drawImage(images[12], left - buttonRects[1][0], top - buttonRects[1][1], 20);
      top += 4;
      if (0 != tensIndex) {
         graphics.setClip(left + 12, top, buttonRects[tensIndex][2], buttonRects[tensIndex][3]);
         graphics.drawImage(images[12], left + 12 - buttonRects[tensIndex][0], top - buttonRects[tensIndex][1], 20);
      }

      graphics.setClip(left + 21, top, buttonRects[onesIndex][2], buttonRects[onesIndex][3]);
      graphics.drawImage(images[12], left + 21 - buttonRects[onesIndex][0], top - buttonRects[onesIndex][1], 20);
   }

   void drawAnimatedIcon(Graphics graphics, int centerX, int centerY, int tick) {
      int left = centerX - (buttonRects[23][2] >> 1);
      int top = centerY - (buttonRects[23][3] >> 1);
      int baseFrame;
      // Intensity 0, 1, and 2 or more pick the frame pairs starting at 23, 25 and 27.
      switch (gameState[222]) {
         case 0:
            baseFrame = 23;
            break;
         case 1:
            baseFrame = 25;
            break;
         default:
            baseFrame = 27;
      }

      // Alternate between two frames every 6 ticks
      int frame = baseFrame + (tick / 6 & 1);
      graphics.setClip(left, top, buttonRects[frame][2], buttonRects[frame][3]);
      graphics.drawImage(images[12], left - buttonRects[frame][0], top - buttonRects[frame][1], 20);
   }
}
