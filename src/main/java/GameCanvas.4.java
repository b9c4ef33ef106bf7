import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class GameCanvas extends GameScreen
{
	static ColoredLabel firstMenu[] = {
		GameCanvas.menuLabels[0],
		GameCanvas.menuLabels[5],
		GameCanvas.menuLabels[6],
		GameCanvas.menuLabels[7],
		GameCanvas.menuLabels[9]
	};
	static ColoredLabel allSpots[] = {
		GameCanvas.menuLabels[1],
		GameCanvas.menuLabels[2],
		GameCanvas.menuLabels[3],
		GameCanvas.menuLabels[4],
		GameCanvas.menuLabels[5],
		GameCanvas.menuLabels[6],
		GameCanvas.menuLabels[7],
		GameCanvas.menuLabels[8],
		GameCanvas.menuLabels[9]
	};
	static ColoredLabel frameSetC[] = {
		GameCanvas.menuLabels[1],
		GameCanvas.menuLabels[2],
		GameCanvas.menuLabels[3],
		GameCanvas.menuLabels[5],
		GameCanvas.menuLabels[6],
		GameCanvas.menuLabels[7],
		GameCanvas.menuLabels[8],
		GameCanvas.menuLabels[9]
	};
	static ColoredLabel confirmMenu[] = {
		GameCanvas.menuLabels[10],
		GameCanvas.menuLabels[11],
		GameCanvas.menuLabels[12],
		GameCanvas.menuLabels[13]
	};
	static ColoredLabel menuEntriesD[] = {
		GameCanvas.menuLabels[14],
		GameCanvas.menuLabels[15]
	};
	static ColoredLabel boatMenuItems[] = {
		GameCanvas.menuLabels[16],
		GameCanvas.menuLabels[17],
		GameCanvas.menuLabels[18],
		GameCanvas.menuLabels[19],
		GameCanvas.menuLabels[20]
	};
	static final short buttonRects2[][] = {
		{0, 3, 18, 18},
		{18, 3, 18, 18},
		{36, 0, 6, 10},
		{36, 10, 6, 10}
	};
	static final byte markOffsets[][] = {
		{4, -14, -6}
	};
	static final byte pointOffsets[][] = {
		{19, 21, 18},
		{21, 16, -5},
		{18, -2, 17},
		{12, 0, 0},
		{11, 1, 45}
	};
	static final String bobberStates[] = {
		"FLOAT",
		"SUSPEND",
		"SINKING"
	};
	static final String lakeNames[] = {
		"East Lake",
		"West Lake",
		"South Lake",
		"North Lake"
	};
	static final String monthNames[] = {
		"April",
		"May",
		"June",
		"July",
		"August",
		"September",
		"October",
		"November",
		"December"
	};
	static final String rodModels[] = {
		"S-ROD-1",
		"S-ROD-2",
		"S-ROD-3",
		"B-ROD-1",
		"B-ROD-2",
		"B-ROD-3"
	};
	/**
	 * Parallel to rodModels and read with the same rodIndex.
	 */
	static final String powerLabels[] = {
		"ML",
		"M",
		"MH",
		"M",
		"MH",
		"H"
	};
	/**
	 * Indexed by lureIndex / 7 (0..31). Each value from 0 to 2 picks how drawLureScreen assembles
	 * the lure sprite.
	 */
	static final byte fish_depth_table[] = {
		1, 1, 1, 1, 0, 0, 0, 0, 2, 2, 2, 2, 1, 1, 1, 1,
		2, 2, 0, 0, 1, 1, 2, 2, 0, 0, 1, 1, 0, 0, 2, 2
	};
	/**
	 * Indexed by lureIndex % 7. The value picks one of the three line shapes drawn beside the
	 * lure.
	 */
	static final byte lureTypeSequence[] = {
		1,
		2,
		0,
		1,
		2,
		0,
		1
	};
	static final byte indexOrder[] = {
		2,
		0,
		1,
		-1
	};
	static final byte levelTable[] = {
		3, 4, 6, 8, 9, 0, 3, 5, 7, 8, 9, 0, 4, 5, 6, 7, 8, 0,
		3, 4, 5, 6, 7, 8, 11, 11, 11, 11, 11, 11
	};
	static final byte chanceTable[] = {
		30, 35, 35, 40, 40, 40, 50, 30, 60, 45, 50, 50, 35, 35, 55, 30, 70, 30,
		70, 30, 35, 40, 30, 65, 45, 40, 50, 55, 55, 70, 55, 70, 65, 40, 70, 70
	};
	static Font font = Font.getFont(64, 0, 8);
	static Font bodyFont = Font.getFont(64, 0, 0);
	/**
	 * Static initializers run in textual order, so font must stay declared above fontHeight.
	 */
	static int fontHeight = font.getHeight();
	static int hintFontHeight = GameCanvas.hintFont.getHeight();
	static Command[] menuCommands;
	static Command[] altCommands;
	static int[] gameState = new int[252];
	static boolean[] flags = new boolean[6];
	/**
	 * One entry per lure index 0..223: the low 7 bits are the hit count and bit 0x80 marks the
	 * lure as unselectable.
	 */
	static int[] cellFlags = new int[224];
	static IntRingBuffer musicPlayer = new IntRingBuffer();
	static Image[] images = new Image[18];
	static Object[] labels = new Object[5];

	void runLakeSelect() throws Exception {
		// gameState[215] picks the highest lake index the cursor may reach. Only the value 2
		// unlocks index 3 (North Lake).
		int lakeLimits[] = {2, 2, 3};
		int cursor = 0;
		int maxLake = lakeLimits[gameState[215]];
		int redrawHeader = 0;
		int redrawBody = 0;
		int returnState = 0;
		int transition = 0;
		setCommands(menuCommands[5], altCommands[3], true);
		setMode(4);
		setHint(labels[4], false);
		while(0 == transition) {
			pollInput();
			switch(commandKey) {
				case 1:
					returnState = 8;
					// musicPlayer works as a stack of return states: moving forward pushes
					// gameState[4] and going back pops it. This screen's cancel goes to fixed
					// state 3 and pops nothing.
					musicPlayer.push(gameState[4]);
					transition = 1;
					break;
				case 2:
					returnState = 3;
					transition = 1;
					break;
				default:
					switch(keyAction) {
						case 3:
							if(0 < gameState[216]) {
								gameState[216]--;
								// Changing the lake also resets the item saved by runCastMenu.
								gameState[217] = 0;
								// a new lake starts at its first month and 7:00
								if(3 == gameState[216]) {
									// gameState[226] - 3 indexes monthNames, so 10 shows November
									// and 6 shows July.
									gameState[226] = 10;
								} else {
									gameState[226] = 6;
								}
								gameState[227] = 7;
								redrawBody = 1;
							}
							// The header is repainted on every left or right press, even at a
							// bound.
							redrawHeader = 1;
							break;
						case 4:
							if(gameState[216] < maxLake) {
								gameState[216]++;
								gameState[217] = 0;
								if(3 == gameState[216]) {
									gameState[226] = 10;
								} else {
									gameState[226] = 6;
								}
								gameState[227] = 7;
								redrawBody = 1;
							}
							redrawHeader = 1;
							break;
						default:
							break;
					}
					break;
			}
			setDrawParams(cursor, redrawHeader, redrawBody, 0);
			updateInput();
			redrawHeader = 0;
			redrawBody = 0;
		}
		setNextState(returnState);
	}

	void runLureSelect() throws Exception {
		int row = 0;
		int redrawRegion = 0;
		int redrawAll = 0;
		int returnState = 0;
		int transition = 0;
		setCommands(menuCommands[5], altCommands[3], true);
		setMode(5);
		setHint(labels[4], false);
		while(0 == transition) {
			pollInput();
			switch(commandKey) {
				case 1:
					setupBoard();
					returnState = 9;
					musicPlayer.push(gameState[4]);
					transition = 1;
					break;
				case 2:
					returnState = musicPlayer.pop();
					transition = 1;
					break;
				default:
					switch(keyAction) {
						case 3:
							// row 0 is the hour, row 1 the month
							if(0 == row) {
								// Hours stay within 6..19. drawLakeMap draws an arrow only where a
								// step is allowed, so both places must change together.
								if(6 < gameState[227]) {
									gameState[227]--;
								}
							} else if(1 == row) {
								// On lake 3 the month only toggles between 10 and 11. Other lakes
								// stay within 3..9 (April to October).
								if(3 == gameState[216]) {
									if(11 == gameState[226]) {
										gameState[226] = 10;
									}
								} else if(3 < gameState[226]) {
									gameState[226]--;
								}
							}
							redrawRegion = 1;
							break;
						case 4:
							if(0 == row) {
								if(gameState[227] < 19) {
									gameState[227]++;
								}
							} else if(1 == row) {
								if(3 == gameState[216]) {
									if(10 == gameState[226]) {
										gameState[226] = 11;
									}
								} else if(gameState[226] < 9) {
									gameState[226]++;
								}
							}
							redrawRegion = 1;
							break;
						case 5:
							if(row <= 0) {
								row = 1;
							} else {
								row--;
							}
							redrawRegion = 1;
							break;
						case 6:
							if(row < 1) {
								row++;
							} else {
								row = 0;
							}
							redrawRegion = 1;
							break;
						default:
							break;
					}
					break;
			}
			setDrawParams(row, redrawRegion, redrawAll, 0);
			updateInput();
			redrawRegion = 0;
			redrawAll = 0;
		}
		setNextState(returnState);
	}

	void drawLakeScreen(Graphics g, int cursor, int redrawHeader, int redrawRegion, int unused) {
		// This must match the limit table in runLakeSelect, or the arrows will offer lakes that
		// cannot be reached.
		int maxLake = (new int[]{2, 2, 3})[gameState[215]];
		int headerHeight = fontHeight + 3;
		int innerH = screenHeight() - headerHeight;
		// gameState[2] is the draw phase. Phase 0 paints the whole screen, forces both redraw
		// flags and falls through into phase 1 on purpose. Later frames repaint only what the
		// flags request.
		switch(gameState[2]) {
			case 0:
				drawTitledBox(g, "Practice", 16771136, 0, 17357);
				g.setColor(0);
				g.fillRect(0, headerHeight, screenWidth(), screenHeight() - headerHeight);
				redrawHeader = 1;
				redrawRegion = 1;
				gameState[2]++;
			case 1:
				{
					int descY = headerHeight + perMille(innerH, 200);
					if(0 != redrawHeader) {
						g.setColor(0);
						g.fillRect(0, headerHeight, screenWidth(), descY - 2 - headerHeight);
						drawCenteredShadowText(g, lakeNames[gameState[216]], headerHeight + perMille(innerH, 20), 16777215, 8421504);
					}
					if(0 != redrawRegion) {
						drawFrame(g, 1, descY, screenWidth() - 2, screenHeight() - descY - 4, 16777215, 6710886);
						int lineIdx = 4;
						int descLineY = descY + 2;
						g.setFont(bodyFont);
						// Draws five description lines per lake, indices 4 down to 0, each
						// hintFontHeight + 1 apart.
						for(; 0 <= lineIdx; lineIdx--) {
							drawShadowText(g, lakeDescriptions[gameState[216]][lineIdx], 4, descLineY + (hintFontHeight + 1) * lineIdx, 16777215, 0);
						}
					}
					break;
				}
			default:
				break;
		}
		// Because - binds before >>, this is (fontHeight - 10) >> 1, which centers the 10-px arrow
		// in the header line; a fontHeight of 16 gives 3.
		int arrowY = headerHeight + (fontHeight - buttonRects2[2][3] >> 1);
		drawLeftArrow(g, perMille(screenWidth() >> 1, 750), arrowY + perMille(innerH, 20), 0 == cursor && 0 < gameState[216], 0);
		drawRightArrow(g, perMille(screenWidth() >> 1, 750), arrowY + perMille(innerH, 20), 0 == cursor && gameState[216] < maxLake, 0);
	}

	void drawLakeMap(Graphics g, int row, int redrawFooter, int redrawRegion, int unused) {
		int headerHeight = fontHeight + 3;
		int innerH = screenHeight() - headerHeight;
		// Centers the 150-px-wide map; a 176-px screen gives 13.
		int mapX = screenWidth() - 150 >> 1;
		int mapY = headerHeight + perMille(innerH, 50);
		// Same phases as drawLakeScreen. Phase 0 also draws the map and name, which are never
		// repainted after that.
		switch(gameState[2]) {
			case 0:
				{
					drawTitledBox(g, "Practice", 16771136, 0, 17357);
					g.setColor(0);
					g.fillRect(0, headerHeight, screenWidth(), screenHeight() - headerHeight);
					// each lake map is 15x13 tiles of 10x10 pixels; a tile byte holds the source column and row
					int mapIdx = gameState[216] * 195;
					for(int y = 12; 0 <= y; y--) {
						for(int x = 14; 0 <= x; x--) {
							byte tile = lake_maps[mapIdx + y * 15 + x];
							g.setClip(mapX + x * 10, mapY + y * 10, 10, 10);
							// Worked example for the tile byte: 0x23 means column 3 and row 2, so
							// the sheet is drawn 30 px left and 20 px up, and the clip leaves only
							// that 10x10 cell visible.
							g.drawImage(images[13], mapX + x * 10 - (tile & 0xf) * 10,
								mapY + y * 10 - ((tile & 0xf0) >> 4) * 10, Graphics.TOP | Graphics.LEFT);
						}
					}
					resetClip(g);
					g.setFont(font);
					int nameX = mapX + 150 - 4;
					// Keeps the name's baseline above the 40-px footer band that phase 1 clears
					// for the hour and month.
					int nameY = mapY + 130 > screenHeight() - 40 ? screenHeight() - 40 - 4 : mapY + 130 - 4;
					g.setColor(0);
					// Four black copies offset by one pixel form an outline under the white text.
					g.drawString(lakeNames[gameState[216]], nameX - 1, nameY, Graphics.BOTTOM | Graphics.RIGHT);
					g.drawString(lakeNames[gameState[216]], nameX + 1, nameY, Graphics.BOTTOM | Graphics.RIGHT);
					g.drawString(lakeNames[gameState[216]], nameX, nameY - 1, Graphics.BOTTOM | Graphics.RIGHT);
					g.drawString(lakeNames[gameState[216]], nameX, nameY + 1, Graphics.BOTTOM | Graphics.RIGHT);
					g.setColor(16777215);
					g.drawString(lakeNames[gameState[216]], nameX, nameY, Graphics.BOTTOM | Graphics.RIGHT);
					redrawFooter = 1;
					int redrawAll = 1;
					gameState[2]++;
				}
			case 1:
				{
					int panelY = headerHeight + perMille(innerH, 400);
					if(0 != redrawFooter) {
						g.setClip(0, 0, screenWidth(), screenHeight());
						g.setColor(0);
						g.fillRect(0, screenHeight() - 40, screenWidth(), 40);
						g.setFont(font);
						drawCenteredShadowText(g, new StringBuffer().append(gameState[227]).append(":00").toString(),
							screenHeight() - 40, 16777215, 8421504);
						// monthNames starts at April, so gameState[226] must stay within 3..11.
						drawCenteredShadowText(g, monthNames[gameState[226] - 3], screenHeight() - 20, 16777215, 4210752);
					}
					break;
				}
			default:
				break;
		}
		int arrowOffset = fontHeight - buttonRects2[2][3] >> 1;
		if(0 == row && 6 < gameState[227]) {
			drawLeftArrow(g, perMille(screenWidth() >> 1, 600), screenHeight() - 40 + arrowOffset, true, 0);
		}
		if(0 == row && gameState[227] < 19) {
			drawRightArrow(g, perMille(screenWidth() >> 1, 600), screenHeight() - 40 + arrowOffset, true, 0);
		}
		if(3 == gameState[216]) {
			if(1 == row && 11 == gameState[226]) {
				drawLeftArrow(g, perMille(screenWidth() >> 1, 600), screenHeight() - 20 + arrowOffset, true, 0);
			}
			if(1 == row && 10 == gameState[226]) {
				drawRightArrow(g, perMille(screenWidth() >> 1, 600), screenHeight() - 20 + arrowOffset, true, 0);
			}
		} else {
			if(1 == row && 3 < gameState[226]) {
				drawLeftArrow(g, perMille(screenWidth() >> 1, 600), screenHeight() - 20 + arrowOffset, true, 0);
			}
			if(1 == row && gameState[226] < 9) {
				drawRightArrow(g, perMille(screenWidth() >> 1, 600), screenHeight() - 20 + arrowOffset, true, 0);
			}
		}
	}

	void runFishSelect() throws Exception {
		int column = 0;
		int redrawAll = 0;
		int lureIndex = gameState[220];
		int rodIndex = gameState[221];
		int returnState = 0;
		int transition = 0;
		setCommands(menuCommands[2], flags[4] ? altCommands[0] : altCommands[3], true);
		setMode(6);
		setHint(labels[4], false);
		while(0 == transition) {
			pollInput();
			switch(commandKey) {
				case 1:
					// bit 0x80 marks a lure that cannot be chosen
					if(0 == (cellFlags[lureIndex] & 0x80)) {
						gameState[220] = lureIndex;
						gameState[221] = rodIndex;
						// Once runCastMenu has set flags[4], confirming returns by popping and
						// cancel (case 2) does nothing.
						if(true == flags[4]) {
							returnState = musicPlayer.pop();
							int handled = 1;
						} else {
							returnState = 10;
							musicPlayer.push(gameState[4]);
						}
						transition = 1;
					}
					break;
				case 2:
					if(!flags[4]) {
						returnState = musicPlayer.pop();
						transition = 1;
					}
					break;
				default:
					switch(keyAction) {
						case 3:
							if(0 == column) {
								if(0 < lureIndex) {
									lureIndex--;
								} else {
									// Lure indices wrap over 0..223, one per cellFlags entry. Rod
									// indices wrap over 0..5, one per rodModels entry.
									lureIndex = 223;
								}
							} else if(0 < rodIndex) {
								rodIndex--;
							} else {
								rodIndex = 5;
							}
							redrawAll = 1;
							break;
						case 4:
							if(0 == column) {
								if(lureIndex < 223) {
									lureIndex++;
								} else {
									lureIndex = 0;
								}
							} else if(rodIndex < 5) {
								rodIndex++;
							} else {
								rodIndex = 0;
							}
							redrawAll = 1;
							break;
						case 5:
						case 6:
							// No redraw flag is needed here, because drawLureScreen repaints the
							// row arrows on every frame.
							column = 0 == column ? 1 : 0;
							break;
						default:
							break;
					}
					break;
			}
			setDrawParams(column, redrawAll, lureIndex, rodIndex);
			updateInput();
			redrawAll = 0;
		}
		setNextState(returnState);
	}

	void drawLureScreen(Graphics g, int row, int redrawRegion, int lureIndex, int rodIndex) {
		int headerHeight = fontHeight + 3;
		int innerH = screenHeight() - headerHeight;
		switch(gameState[2]) {
			case 0:
				drawTitledBox(g, "Fishing Gear", 16777215, 0, 13463040);
				redrawRegion = 1;
				gameState[2]++;
			case 1:
				{
					if(0 != redrawRegion) {
						g.setColor(0);
						g.fillRect(0, headerHeight, screenWidth(), screenHeight() - headerHeight);
						g.setFont(font);
						// Padding and then keeping the last three characters gives a three-digit
						// number: index 4 becomes "0005" and then "LURE-005", and index 223
						// becomes "LURE-224". This holds only while lureIndex + 1 stays below
						// 1000.
						String lureID = new StringBuffer().append("000").append(lureIndex + 1).toString();
						int nameColor;
						int shadowColor;
						if(0 == (cellFlags[lureIndex] & 0x80)) {
							nameColor = 16777215;
							shadowColor = 8421504;
						} else {
							nameColor = 8421504;
							shadowColor = 4210752;
						}
						drawCenteredShadowText(g,
							new StringBuffer().append("LURE-").append(lureID.substring(lureID.length() - 3)).toString(),
							headerHeight + perMille(innerH, 20), nameColor, shadowColor);
						drawCenteredShadowText(g, rodModels[rodIndex], headerHeight + perMille(innerH, 160), 16777215, 8421504);
						int panelX = 2;
						int panelY = headerHeight + perMille(innerH, 320);
						int panelW = screenWidth() - 4;
						drawFrame(g, panelX, panelY, panelW, 95, 16777215, 6710886);
						// The lure kinds repeat every 7 indices. Types 0 and 1 float, 2 to 4
						// suspend, and 5 and 6 sink.
						int lureType = lureIndex % 7;
						int bobberState;
						if(lureType < 2) {
							bobberState = 0;
							int subType = lureType + 1;
						} else if(lureType < 5) {
							bobberState = 1;
							int subType = lureType - 2;
						} else {
							bobberState = 2;
							int subType = lureType - 5;
						}
						int lureX = panelX + perMille(panelW, 100);
						int lureY = panelY + 10;
						// lureIndex / 7 runs from 0 to 31 over indices 0..223, which matches the
						// 32 entries of fish_depth_table. The color uses only the low 3 bits, so
						// body frames span 0..15 (two per color) and frames 16..23.
						byte lureShape = fish_depth_table[lureIndex / 7 & 0x1f];
						int colorIndex = lureIndex / 7 & 7;
						switch(lureShape) {
							case 0:
								drawSprite(g, lureX, lureY, images[6], spriteFrames, 0 + colorIndex * 2);
								drawSprite(g, lureX, lureY + 5, images[6], spriteFrames, 25);
								break;
							case 1:
								drawSprite(g, lureX + 19, lureY, images[6], spriteFrames, 0 + colorIndex * 2 + 1);
								drawSprite(g, lureX, lureY, images[6], spriteFrames, 24);
								break;
							case 2:
								drawSprite(g, lureX, lureY, images[6], spriteFrames, 0 + colorIndex * 2);
								drawSprite(g, lureX, lureY + 5, images[6], spriteFrames, 16 + colorIndex);
								break;
							default:
								break;
						}
						drawSprite(g, lureX + 28, lureY + 5, images[6], spriteFrames, 26);
						drawSprite(g, lureX, lureY + 5, images[6], spriteFrames, 27);
						drawSprite(g, lureX + 12, lureY + 8, images[6], spriteFrames, 28);
						int lineX = panelX + perMille(panelW, 700);
						switch(lureTypeSequence[lureType]) {
							case 0:
								drawSprite(g, lineX + 0, lureY + 3, images[6], spriteFrames, 29);
								drawSprite(g, lineX + 8, lureY + 2, images[6], spriteFrames, 29);
								drawSprite(g, lineX + 16, lureY + 1, images[6], spriteFrames, 29);
								drawSprite(g, lineX + 24, lureY, images[6], spriteFrames, 29);
								drawSprite(g, lineX + 32, lureY - 4, images[6], spriteFrames, 30);
								break;
							case 1:
								drawSprite(g, lineX + 0, lureY + 3, images[6], spriteFrames, 29);
								drawSprite(g, lineX + 8, lureY + 3, images[6], spriteFrames, 29);
								drawSprite(g, lineX + 16, lureY + 3, images[6], spriteFrames, 29);
								drawSprite(g, lineX + 24, lureY + 3, images[6], spriteFrames, 29);
								drawSprite(g, lineX + 32, lureY + 0, images[6], spriteFrames, 30);
								break;
							case 2:
								drawSprite(g, lineX + 0, lureY + 3, images[6], spriteFrames, 29);
								drawSprite(g, lineX + 8, lureY + 4, images[6], spriteFrames, 29);
								drawSprite(g, lineX + 16, lureY + 5, images[6], spriteFrames, 29);
								drawSprite(g, lineX + 24, lureY + 6, images[6], spriteFrames, 29);
								drawSprite(g, lineX + 32, lureY + 4, images[6], spriteFrames, 30);
								break;
							default:
								break;
						}
						resetClip(g);
						g.setFont(font);
						g.setColor(16777215);
						// The low 7 bits of the entry hold the hit count (0..127); bit 0x80 only
						// greys the name.
						g.drawString(new StringBuffer().append("HIT : ").append(cellFlags[lureIndex] & 0x7f).toString(),
							screenWidth() >> 1, panelY + 28, Graphics.TOP | Graphics.HCENTER);
						// Rods 0..2 are the S-ROD models and use frame 31; rods 3..5 use frame 32.
						if(rodIndex < 3) {
							drawSprite(g, screenWidth() - spriteFrames[31][2] >> 1, panelY + 58, images[6], spriteFrames, 31);
						} else {
							drawSprite(g, screenWidth() - spriteFrames[32][2] >> 1, panelY + 58, images[6], spriteFrames, 32);
						}
						resetClip(g);
						drawCenteredText(g, bobberStates[bobberState], panelY + 8, 16777215);
						drawCenteredText(g, new StringBuffer().append("POWER ").append(powerLabels[rodIndex]).toString(), panelY + 73,
							16777215);
					}
					int arrowY = headerHeight + (fontHeight - buttonRects2[2][3] >> 1);
					drawLeftArrow(g, 60, arrowY + perMille(innerH, 20), 0 == row, 0);
					drawRightArrow(g, 60, arrowY + perMille(innerH, 20), 0 == row, 0);
					drawLeftArrow(g, 62, arrowY + perMille(innerH, 160), 1 == row, 0);
					drawRightArrow(g, 62, arrowY + perMille(innerH, 160), 1 == row, 0);
					break;
				}
			default:
				break;
		}
	}

	void runCastMenu() throws Exception {
		// While flags[4] is set, the menu reopens at the saved item; otherwise it starts at 0.
		int itemIndex = flags[4] ? gameState[217] : 0;
		int redrawAll = 0;
		int returnState = 0;
		int transition = 0;
		setCommands(menuCommands[2], altCommands[3], true);
		setMode(7);
		setFade(16776960, 16711680, 6);
		setHint(labels[4], false);
		while(0 == transition) {
			pollInput();
			switch(commandKey) {
				case 2:
					returnState = musicPlayer.pop();
					transition = 1;
					break;
				default:
					// This reads pressedKey rather than keyAction, so several raw codes map to
					// each move.
					switch(pressedKey) {
						case 3:
						case 5:
						case 14:
						case 16:
							if(0 < itemIndex) {
								itemIndex--;
							} else {
								itemIndex = 8;
							}
							setFade(16776960, 16711680, 6);
							redrawAll = 1;
							break;
						case 6:
						case 13:
						case 18:
							gameState[223] = 120;
							gameState[217] = itemIndex;
							if(true == flags[4]) {
								returnState = musicPlayer.pop();
								int handled = 1;
							} else {
								// The first confirm enters state 11 and sets flags[4], so later
								// selection screens return by popping. It also empties the return
								// stack, so no earlier menu can be popped back to.
								returnState = 11;
								gameState[224] = 1;
								flags[4] = true;
								musicPlayer.clear();
							}
							transition = 1;
							break;
						case 7:
						case 9:
						case 15:
						case 17:
							if(itemIndex < 8) {
								itemIndex++;
							} else {
								itemIndex = 0;
							}
							setFade(16776960, 16711680, 6);
							redrawAll = 1;
							break;
						default:
							break;
					}
					break;
			}
			setDrawParams(itemIndex, redrawAll, 0, 0);
			updateInput();
			stepFade();
		}
		setNextState(returnState);
	}

}
