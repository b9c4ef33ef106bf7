import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class GameCanvas extends GameScreen {
    static ColoredLabel[] firstMenu = { GameCanvas.menuLabels[0], GameCanvas.menuLabels[5], GameCanvas.menuLabels[6], GameCanvas.menuLabels[7], GameCanvas.menuLabels[9]};
    static ColoredLabel[] allSpots = { GameCanvas.menuLabels[1], GameCanvas.menuLabels[2], GameCanvas.menuLabels[3], GameCanvas.menuLabels[4], GameCanvas.menuLabels[5], GameCanvas.menuLabels[6], GameCanvas.menuLabels[7], GameCanvas.menuLabels[8], GameCanvas.menuLabels[9]};
    static ColoredLabel[] menuOptionsShort = { GameCanvas.menuLabels[1], GameCanvas.menuLabels[2], GameCanvas.menuLabels[3], GameCanvas.menuLabels[5], GameCanvas.menuLabels[6], GameCanvas.menuLabels[7], GameCanvas.menuLabels[8], GameCanvas.menuLabels[9]};
    static ColoredLabel[] confirmMenu = { GameCanvas.menuLabels[10], GameCanvas.menuLabels[11], GameCanvas.menuLabels[12], GameCanvas.menuLabels[13]};
    static ColoredLabel[] menuEntriesD = { GameCanvas.menuLabels[14], GameCanvas.menuLabels[15]};
    static ColoredLabel[] boatMenuItems = { GameCanvas.menuLabels[16], GameCanvas.menuLabels[17], GameCanvas.menuLabels[18], GameCanvas.menuLabels[19], GameCanvas.menuLabels[20]};

    final static short[][] buttonRects2 = { { 0, 3, 18, 18 }, { 18, 3, 18, 18 }, { 36, 0, 6, 10 }, { 36, 10, 6, 10 } };

    final static short[][] iconRects = { { 17, 0, 6, 6 }, { 0, 2, 9, 9 }, { 23, 3, 13, 8 }, { 18, 11, 18, 7 }, { 12, 18, 24, 9 }, { 9, 6, 9, 5 }, { 0, 11, 17, 7 }, { 12, 27, 24, 10 } };

    static final Frame[] selectSequences = { new Frame(GameCanvas.selectFrames, 1), new Frame(GameCanvas.fishFrames, 1), new Frame((byte[][]) null, -2) };
    static final Frame[] castSequences = { new Frame(GameCanvas.selectFrames, 1), new Frame(GameCanvas.fishFrames, 1), new Frame(GameCanvas.castFrames, 1), new Frame((byte[][]) null, -2) };

    static final String[] lakeNames = {"East Lake","West Lake","South Lake","North Lake"};
    static final byte[] gaugeSteps = { (byte)18, (byte)20, (byte)24, (byte)24, (byte)28, (byte)32 };
    /**
     * One phase per item of the 16 read from dataH, so the length must stay at 16.
     */
    static final short[] phaseOffsets = {10, 20, 30, 40, 50, 60, 70, 80, 90, 100, 110, 120, 130, 140, 150, 160 };
    static Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    static Font hintFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_LARGE);
    static int fontHeight = font.getHeight();
    static int hintFontHeight = hintFont.getHeight();
    static Command[] menuCommands;
    static Command[] altCommands;
    static int[] gs = new int[252];
    static Animation[] actors = new Animation[30];
    static Animation actor = new Animation();
    static Image[] images = new Image[18];
    static Object[] labels = new Object[5];

    static byte[] dataH;
    int[] slotsA = new int[8];
    int[] slotsB = new int[8];

    void drawFishingScreen(Graphics g, int arg1, int arg2, int arg3, int arg4) {
        int scrollX = gs[223];
        // center the 208x208 play field on the screen
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        // Subtracting another 20 from the height lifts the field 10 pixels above true centre.
        g.translate((getWidth() - 208) >> 1, (getHeight() - 208 - 20) >> 1);
        g.setClip(0, 0, 208, 208);

        // scale the line points from 240x260 to the play field
        for (int slot = 0; slot < 8; ++slot) {
            // For example, a point at (120, 130) lands at (104, 104).
            this.slotsA[slot] = gs[197 + slot] * 208 / 240;
            this.slotsB[slot] = gs[205 + slot] * 208 / 260;
        }

        drawBackground(g, scrollX, gs[232]);
        if (gs[196] < 0) {
            // A negative gs[196] selects one segment, so -1 draws slots 0 to 1; it must stay
            // within -7..-1 or slot segment+1 runs past the 8-slot arrays.
            int segment = -1 - gs[196];
            g.setClip(0, 0, 208, 208);
            g.setColor(4210808);
            g.drawLine(this.slotsA[segment], this.slotsB[segment], this.slotsA[segment + 1], this.slotsB[segment + 1]);
        }

        if (1 < gs[222]) {
            int dropCount = gs[222] * 4;

            for (int drop = 0; drop < dropCount; ++drop) {
                // nextInt() may be negative and Java's % keeps the sign, so masking first keeps
                // dropX within 0..239.
                int dropX = (random.nextInt() & 0xffffff) % 240;
                int dropY = (random.nextInt() & 0xffffff) % 200;
                if (4 <= gs[222]) {
                    g.setClip(dropX, dropY, 1, 49);
                    // The 1-pixel clip with the image shifted by 48 shows only column 48 of
                    // images[15] as a streak, and the streak length grows with gs[222].
                    g.drawImage(images[15], dropX - 48, dropY, 20);
                    dropY += 49;
                } else if (3 == gs[222]) {
                    g.setClip(dropX, dropY, 1, 30);
                    g.drawImage(images[15], dropX - 48, dropY, 20);
                    dropY += 30;
                } else if (2 == gs[222]) {
                    g.setClip(dropX, dropY, 1, 22);
                    g.drawImage(images[15], dropX - 48, dropY, 20);
                    dropY += 22;
                }

                // every second drop leaves a splash in the ring buffer
                if (1 == drop % 2) {
                    // An occupied slot is left alone, but the index still advances, so busy slots
                    // are skipped rather than overwritten.
                    if (null == actors[gs[239]]) {
                        if (dropY < 120) {
                            // Splashes above y 120 use the short sequence, and lower ones add the
                            // cast frames; the coordinates are scaled from 240x260 like the line
                            // points.
                            actors[gs[239]] = new Animation(images[15], iconRects, selectSequences, dropX * 208 / 240, dropY * 208 / 260);
                        } else {
                            actors[gs[239]] = new Animation(images[15], iconRects, castSequences, dropX * 208 / 240, dropY * 208 / 260);
                        }
                    }

                    ++gs[239];
                    // Wraps at the length of actors.
                    if (30 == gs[239]) {
                        gs[239] = 0;
                    }
                }
            }
        }

        // Each level record is 48 bytes, 16 items of 3 bytes (type, x/2, y), with 9 records per
        // gs[216] value; e.g. gs[216]=1, gs[217]=2 starts at (9+2)*48 = 528.
        int dataOffset = (gs[216] * 9 + gs[217]) * 48;
        for (int item = 15; 0 <= item; --item) {
            byte itemType = dataH[dataOffset++];
            // The stored x is unsigned and halved, so byte 200 means 400 before scrolling.
            int itemX = (0xff & dataH[dataOffset++]) * 2 - scrollX;
            int itemY = (0xff & dataH[dataOffset++]) * 2;
            if (2 == itemType) {
                // The index is masked to 0..255, so adding 64 shifts the sway by a quarter of the
                // table; phaseOffsets keeps the 16 items out of step.
                itemX += sineTable[(gs[235] + phaseOffsets[item] & 0xff) + 64 & 0xff] >> 7;
            }

            // Type -1 marks an empty item slot; items are also culled unless -54 < x < 240.
            if (-1 != itemType && -54 < itemX && itemX < 240) {
                int frame = 1 + itemType;
                g.setClip(itemX, itemY, iconRects2[frame][2], iconRects2[frame][3]);
                g.drawImage(images[7], itemX - iconRects2[frame][0], itemY - iconRects2[frame][1], 20);
            }
        }

        // boat bobbing offsets
        int bobX = sineTable[gs[235] + 64 & 0xff] / 64;
        int bobY = sineTable[gs[235] & 0xff] / 16;

        if (0 != gs[196]) {
            g.setClip(0, 0, 208, 208);
            g.setColor(10526816);

            // The first segment starts at the bobbing boat, so slot 0 gets the bob offset;
            // gs[198]/gs[206] are slot 1 scaled the same way as slotsA[1]/slotsB[1].
            g.drawLine(this.slotsA[0] + bobX, this.slotsB[0] + bobY, gs[198] * 208 / 240, gs[206] * 208 / 260);
            // Draws the remaining segments from slot 1 upward while segment < gs[196], so the last
            // point used is slot gs[196].
            if (0 < gs[196]) {
                int segment = 1;
                do {
                    g.drawLine(this.slotsA[segment], this.slotsB[segment], this.slotsA[segment + 1], this.slotsB[segment + 1]);
                    segment++;
                } while (segment < gs[196]);
            }
        }

        if (11 == gs[0]) {
            drawSprite(g, (arg2 - 26) * 208 / 240,
                  (arg3 - 4) * 208 / 260,
                  images[7],
                  iconRects2,
                  9 + (gs[3] & 1));
        }
        // The boat is built from a left piece at x -4, middle pieces every 12 pixels from 84 to
        // 168, and a right piece at 180, all moving with the bob.
        g.setClip(-4 + bobX, 190 + bobY, iconRects2[6][2], iconRects2[6][3]);
        g.drawImage(images[7], -4 + bobX - iconRects2[6][0], 190 + bobY - iconRects2[6][1], 20);
        g.setClip(-4 + bobX + 84, 190 + bobY, iconRects2[7][2], iconRects2[7][3]);
        g.drawImage(images[7], -4 + bobX + 84 - iconRects2[7][0], 190 + bobY - iconRects2[7][1], 20);
        g.setClip(-4 + bobX + 96, 190 + bobY, iconRects2[7][2], iconRects2[7][3]);
        g.drawImage(images[7], -4 + bobX + 96 - iconRects2[7][0], 190 + bobY - iconRects2[7][1], 20);
        g.setClip(-4 + bobX + 108, 190 + bobY, iconRects2[7][2], iconRects2[7][3]);
        g.drawImage(images[7], -4 + bobX + 108 - iconRects2[7][0], 190 + bobY - iconRects2[7][1], 20);
        g.setClip(-4 + bobX + 120, 190 + bobY, iconRects2[7][2], iconRects2[7][3]);
        g.drawImage(images[7], -4 + bobX + 120 - iconRects2[7][0], 190 + bobY - iconRects2[7][1], 20);
        g.setClip(-4 + bobX + 132, 190 + bobY, iconRects2[7][2], iconRects2[7][3]);
        g.drawImage(images[7], -4 + bobX + 132 - iconRects2[7][0], 190 + bobY - iconRects2[7][1], 20);
        g.setClip(-4 + bobX + 144, 190 + bobY, iconRects2[7][2], iconRects2[7][3]);
        g.drawImage(images[7], -4 + bobX + 144 - iconRects2[7][0], 190 + bobY - iconRects2[7][1], 20);
        g.setClip(-4 + bobX + 156, 190 + bobY, iconRects2[7][2], iconRects2[7][3]);
        g.drawImage(images[7], -4 + bobX + 156 - iconRects2[7][0], 190 + bobY - iconRects2[7][1], 20);
        g.setClip(-4 + bobX + 168, 190 + bobY, iconRects2[7][2], iconRects2[7][3]);
        g.drawImage(images[7], -4 + bobX + 168 - iconRects2[7][0], 190 + bobY - iconRects2[7][1], 20);
        g.setClip(-4 + bobX + 180, 190 + bobY, iconRects2[8][2], iconRects2[8][3]);
        g.drawImage(images[7], -4 + bobX + 180 - iconRects2[8][0], 190 + bobY - iconRects2[8][1], 20);

        // The actor rides the boat 86 pixels in and 26 above it, so it bobs along.
        actor.setOffset(-4 + bobX + 86, 190 + bobY - 26);
        actor.paint(g);
        actor.advanceFrame();
        // The + binds before the &, so the phase advances by gs[236] and wraps to 0..255.
        gs[235] = gs[235] + gs[236] & 0xff;

        g.translate(-g.getTranslateX(), -g.getTranslateY());
        // Drops the play-field translation and goes back to the screen origin, clamping negative
        // offsets to 0.
        g.translate(0 < getOffsetX() ? getOffsetX() : 0, 0 < getOffsetY() ? getOffsetY() : 0);
        drawHudRight(g, scale(getScreenWidth(), 880), scale(getScreenHeight(), 70));
        drawHudLeft(g, scale(getScreenWidth(), 150), scale(getScreenHeight(), 70));
        drawHudBlink(g, scale(getScreenWidth(), 700), scale(getScreenHeight(), 70), gs[3]);
        if (gs[231] < 0) {
            drawSprite(g, (getScreenWidth() >> 1) - (iconRects2[0][2] >> 1), scale(getScreenHeight(), 400) - (iconRects2[0][3] >> 1),
                    images[7], iconRects2, 0);
        }
        resetClip(g);
        switch (gs[0]) {
            case 4:
            case 5: {
                int gaugeX = scale(getScreenWidth(), 870);
                int gaugeY = scale(getScreenHeight(), 210);
                g.setColor(16777215);
                g.drawRect(gaugeX - 1, gaugeY - 1, 13, 121);
                g.setColor(8421504);
                g.drawLine(gaugeX + 12, gaugeY - 1, gaugeX + 12, gaugeY + 120);
                g.drawLine(gaugeX - 1, gaugeY + 120, gaugeX + 12, gaugeY + 120);
                g.setColor(0);
                g.fillRect(gaugeX, gaugeY, 12, 120);
                // arg2 runs 0..160 and maps onto the 120-pixel gauge growing upward; e.g. arg2=80
                // fills 60 pixels.
                drawGradient(g, gaugeX, gaugeY + 120 - arg2 * 120 / 160, 12, arg2 * 120 / 160, 104463, 2422840, 0);
                break;
            }
            case 6:
                if (0 < gs[231]) {
                    g.setFont(hintFont);
                    drawShadowString(g, "!", scale(getScreenWidth(), 400), scale(getScreenHeight(), 780), 16777215, 0);
                }
                break;
            case 10:
            case 13: {
                int tension = arg2 * 2;
                if (debug) {
                    g.setFont(font);
                    drawText(g, "m:" + gs[216] + "t:" + arg3 + " s:" + arg4, 100, 40, 16777215);
                }
                int barX = getScreenWidth() - 150 >> 1;
                int barY = scale(getScreenHeight(), 950);
                g.setColor(16777215);
                g.drawRect(barX - 1, barY - 1, 151, 9);
                g.setColor(8421504);
                g.drawLine(barX + 150, barY - 1, barX + 150, barY + 8);
                g.drawLine(barX - 1, barY + 8, barX + 150, barY + 8);
                g.setColor(0);
                g.fillRect(barX, barY, 150, 8);
                // fill the tension bar from the right-most colour band down
                int fill = tension * 150 / 200;
                // Each band draws only its part and clamps fill, so the lower bands are drawn
                // next.
                if (120 < fill) {
                    drawGradient(g, barX + 120, barY, fill - 120, 8, 14893056, 16711680, 0);
                    fill = 120;
                }
                if (90 < fill) {
                    drawGradient(g, barX + 90, barY, fill - 90, 8, 15331593, 14893056, 0);
                    fill = 90;
                }
                if (15 < fill) {
                    drawGradient(g, barX + 15, barY, fill - 15, 8, 2881067, 15331593, 0);
                    fill = 15;
                }
                if (0 < fill) {
                    g.setColor(2881067);
                    g.fillRect(barX, barY, fill, 8);
                }
                break;
            }
            case 14: {
                int centerX = getScreenWidth() >> 1;
                int centerY = scale(getScreenHeight(), 500);
                g.setColor(0);
                g.fillRect(0, centerY - 65, getScreenWidth(), 130);
                g.setColor(16777215);
                g.fillRect(0, centerY - 66, getScreenWidth(), 1);
                g.fillRect(0, centerY + 65, getScreenWidth(), 1);
                g.setColor(16711680);
                g.fillRect(0, centerY - 68, getScreenWidth(), 1);
                g.fillRect(0, centerY + 67, getScreenWidth(), 1);
                int fishImage;
                String fishName;
                // arg2 selects the species, and for bass arg3 is the length in tenths of a cm that
                // picks the image and the LUNKER name from 500.
                if (0 == arg2) {
                    if (arg3 < 300) {
                        fishImage = 0;
                    } else if (arg3 < 450) {
                        fishImage = 1;
                    } else {
                        fishImage = 2;
                    }
                    if (500 <= arg3) {
                        fishName = "LUNKER BASS";
                    } else {
                        fishName = "BASS";
                    }
                } else if (1 == arg2) {
                    fishImage = 4;
                    fishName = "SNAKE HEAD";
                } else if (2 == arg2) {
                    fishImage = 3;
                    fishName = "BLUE GILL";
                } else {
                    fishImage = 5;
                    fishName = "BARRAMUNDI";
                }
                resetClip(g);
                // Anchor 3 centres the image on gs[7] and the given y.
                g.drawImage(images[0 + fishImage], gs[7], centerY + 10, 3);
                // right-align length and weight by padding and cutting
                String length = "    " + arg3 / 10 + "." + arg3 % 10;
                String weight = "    " + arg4;
                g.setFont(font);
                String info = length.substring(length.length() - 5) + "cm" + " " + weight.substring(weight.length() - 4) + "g";
                drawCentered(g, fishName, centerY - 59, 16777215);
                drawCentered(g, "CAUGHT!", centerY - 39, 16777215);
                drawCentered(g, info, centerY + 40, 16777215);
                break;
            }
            case 17: {
                int boxY = getScreenHeight() / 2 - fontHeight / 2 - 3;
                int boxWidth = hintFont.stringWidth("TIME UP") + 8;
                drawPanel(g, gs[7] - boxWidth / 2, boxY, boxWidth, hintFontHeight + 6, 15790335, 6710886);
                g.setFont(hintFont);
                drawCenteredOutlined(g, "TIME UP", boxY + 3, 16777215, 0);
                break;
            }
            default:
                break;
        }
    }

    void runMenuLoop() throws Exception {
        int menuIndex = 0;
        // The last index is 3 only when gs[215] is 2; both directions wrap around.
        int maxMenuIndex = 2 == gs[215] ? 3 : 2;
        int pressed = 0;
        int nextState = 0;
        int done = 0;

        setCommands(menuCommands[0], altCommands[3], true);
        this.setMode(9);
        showLabel(labels[4], false);

        while (done == 0) {
            processFrame();

            switch (gameAction) {
                case 3:
                    pressed = 1;
                    if (0 < menuIndex) {
                        --menuIndex;
                    } else {
                        menuIndex = maxMenuIndex;
                    }
                    break;
                case 4:
                    pressed = 1;
                    if (menuIndex < maxMenuIndex) {
                        ++menuIndex;
                    } else {
                        menuIndex = 0;
                    }
                    break;
                default:
                    // Keys 6, 13 or 19 end the loop and always lead to state 2.
                    switch (lastKey) {
                        case 6:
                        case 13:
                        case 19:
                            nextState = 2;
                            done = 1;
                            break;
                        default:
                            break;
                    }
                    break;
            }

            refresh(menuIndex, pressed, -1, 0);

            this.updateInput();
            // Cleared each frame, so refresh sees a press for one frame only.
            pressed = 0;
        }

        this.setNextState(nextState);
    }

    void drawRecords(Graphics g, int lakeIndex, int redraw, int selectedRow, int extra) {
        final int topHeight = fontHeight + 3;
        final int bottomHeight = fontHeight + 2;
        final int listHeight = getScreenHeight() - topHeight - bottomHeight;

        // gs[2] is a stage counter; stage 0 draws the frame once, forces a redraw and falls
        // through into stage 1.
        switch (gs[2]) {
        case 0:
            drawTitledBox(g, "Records", 16771136, 0, 28365);
            g.setColor(0);
            g.fillRect(0, topHeight, getScreenWidth(), getScreenHeight() - topHeight);
            redraw = 1;
            ++gs[2];
            // fall through to draw the contents

        case 1:
            if (0 != redraw) {
                g.setColor(0);
                g.fillRect(0, fontHeight + 3, getScreenWidth(), getScreenHeight() - (fontHeight + 3));

                // Each lake has 3 records; gs[151..162] holds the lengths, which use the same
                // thresholds as the catch screen, and the fish image is shown only when the top
                // record is above 0.
                if (0 < gs[151 + lakeIndex * 3]) {
                    int imageIndex;
                    if (gs[151 + lakeIndex * 3] < 300) {
                        imageIndex = 0;
                    } else if (gs[151 + lakeIndex * 3] < 450) {
                        imageIndex = 1;
                    } else {
                        imageIndex = 2;
                    }

                    String fishName;
                    if (500 <= gs[151 + lakeIndex * 3]) {
                        fishName = "LUNKER BASS";
                    } else {
                        fishName = "BASS";
                    }

                    resetClip(g);
                    g.drawImage(images[0 + imageIndex], gs[7], topHeight + scale(listHeight, 200), 3);
                    drawCenteredShadowed(g, "(" + fishName + ")", scale(getScreenHeight(), 410), 16777215, 8421504);
                }

                // lakeIndex must be 0..3 to stay within lakeNames and the 12 record entries.
                for (int row = 2; 0 <= row; --row) {
                    int recordIndex = lakeIndex * 3 + row;
                    int highByte = (gs[175 + recordIndex] & 0xff00) >> 8;
                    int lowByte = gs[175 + recordIndex] & 0xff;
                    // Only the low byte of gs[175+i] is passed on.
                    drawStatusBar(g, scale(getScreenHeight(), 570 + 120 * row), row + 1, gs[151 + recordIndex], gs[163 + recordIndex], lowByte);
                    resetClip(g);
                }

                // lake name at the bottom
                g.setColor(16777215);
                g.fillRect(2, getScreenHeight() - bottomHeight, getScreenWidth() - 4, 1);
                g.setFont(font);
                drawCentered(g, lakeNames[lakeIndex], getScreenHeight() - bottomHeight + 2, 16777215);
            }

            // selection frame
            if (-1 != selectedRow) {
                int rowY = scale(getScreenHeight(), 570 + 120 * selectedRow);

                g.setColor(gs[250]);

                g.drawRect(1, rowY - 8, getScreenWidth() - 2, 16);
                g.drawRect(2, rowY - 9, getScreenWidth() - 4, 18);
            }
            if (5 == gs[4]) {
                drawLeftArrow(g, scale(getScreenWidth() >> 1, 910), topHeight + scale(listHeight, 30), true, 0);
                drawRightArrow(g, scale(getScreenWidth() >> 1, 910), topHeight + scale(listHeight, 30), true, 0);
            }
            break;
        default:
            break;
        }
    }

}
