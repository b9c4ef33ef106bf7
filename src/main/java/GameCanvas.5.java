import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class GameCanvas extends GameScreen {
    static ColoredLabel[] firstMenu = {allLabels[0], allLabels[5], allLabels[6], allLabels[7], allLabels[9]};

    static ColoredLabel[] allSpots = {allLabels[1], allLabels[2], allLabels[3], allLabels[4], allLabels[5],
            allLabels[6], allLabels[7], allLabels[8], allLabels[9]};

    static ColoredLabel[] frameSetC = {allLabels[1], allLabels[2], allLabels[3], allLabels[5], allLabels[6],
            allLabels[7], allLabels[8], allLabels[9]};

    static ColoredLabel[] confirmMenu = {allLabels[10], allLabels[11], allLabels[12], allLabels[13]};

    static ColoredLabel[] menuOptionsShort = {allLabels[10], allLabels[11], allLabels[12]};

    static ColoredLabel[] menuEntriesD = {allLabels[14], allLabels[15]};

    static ColoredLabel[] boatMenuItems = {allLabels[16], allLabels[17], allLabels[18], allLabels[19], allLabels[20]};

    static final String[] lakeNames = {"East Lake", "West Lake", "South Lake", "North Lake"};
    static Font font = Font.getFont(64, 0, 8);
    static int fontHeight = font.getHeight();
    static int[] gameState = new int[252];
    static Image[] images = new Image[18];
    /**
     * Paints the spot picker in two phases kept in gameState[2].
     */
    void paintSpotSelect(Graphics graphics, int selected, int redraw, int unusedA, int unusedB) {
        int titleHeight = fontHeight + 3;
        int availHeight = screenHeight() - titleHeight;
        // Centres the 150 px wide map (15 columns of 10 px).
        int originX = (screenWidth() - 150) >> 1;
        int originY = titleHeight + GameScreen.scale(availHeight, 50);

        switch(gameState[2]) {
            case 0:
                drawTitledBox(graphics, "Select a Spot", 16777215, 0, 13473792);
                
                graphics.setColor(0);
                graphics.fillRect(0, titleHeight, screenWidth(), screenHeight() - titleHeight);

                // Draw the lake map, one 10x10 tile per cell
                int spotBase = gameState[216] * 195;
                for (int row = 12; 0 <= row; row--) {
                    for (int col = 14; 0 <= col; col--) {
                        // Low nibble is the tile's column in the images[13] sheet and high nibble
                        // its row; cell 0x23 shifts the sheet 30 px left and 20 px up so that tile
                        // shows through the 10x10 clip.
                        byte cell = fishIndex[spotBase + row * 15 + col];

                        graphics.setClip(originX + col * 10, originY + row * 10, 10, 10);
                        // Anchor 20 is TOP|LEFT; 17 below is TOP|HCENTER.
                        graphics.drawImage(
                            images[13],
                            originX + col * 10 - (cell & 15) * 10,
                            originY + row * 10 - ((cell & 240) >> 4) * 10,
                            20
                        );
                    }
                }

                drawLevelDigits(graphics, GameScreen.scale(screenWidth(), 100) + 30, titleHeight + GameScreen.scale(availHeight, 650));
                drawScoreDigits(graphics, GameScreen.scale(screenWidth(), 100) + 20, titleHeight + GameScreen.scale(availHeight, 650) + 22);
                resetClip(graphics);
                
                graphics.setFont(font);
                graphics.setColor(16777215);
                graphics.drawString(lakeNames[gameState[216]], gameState[7], screenHeight() - 20, 17);
                // Forces every marker to be drawn over the freshly painted map.
                redraw = 1;
                // Advancing the phase means the map is painted once; later calls run only case 1.
                gameState[2]++;
                // falls through to draw the spot markers

            case 1:
                if (0 != redraw) {
                    resetClip(graphics);

                    for (int slot = 8; 0 <= slot; slot--) {
                        // Eighteen entries per lake: an x,y pair for each of the nine spots.
                        int x = originX + coordinateTable[gameState[216] * 18 + slot * 2];
                        int y = originY + coordinateTable[gameState[216] * 18 + slot * 2 + 1];

                        graphics.setColor(1977926);
                        graphics.fillRect(x, y, 11, 14);
                        GameScreen.drawFrame(graphics, x + 3, y + 2, images[12], buttonRects, 2 + slot + 1);
                        resetClip(graphics);

                        if (slot == selected) {
                            graphics.setColor(gameState[250]);
                        } else {
                            graphics.setColor(16711680);
                        }

                        graphics.drawRect(x, y, 11, 14);
                        graphics.drawRect(x + 1, y - 1, 9, 16);
                    }
                } else {
                    int x = originX + coordinateTable[gameState[216] * 18 + selected * 2];
                    int y = originY + coordinateTable[gameState[216] * 18 + selected * 2 + 1];

                    graphics.setColor(gameState[250]);
                    graphics.drawRect(x, y, 11, 14);
                    graphics.drawRect(x + 1, y - 1, 9, 16);
                }

                drawAnimatedIcon(graphics, GameScreen.scale(screenWidth(), 100), titleHeight + GameScreen.scale(availHeight, 650), gameState[3]);
                break;
            default:
                break;
        }
    }

}
