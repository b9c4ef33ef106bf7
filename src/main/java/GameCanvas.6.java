import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Image;

class GameCanvas extends GameScreen {
    /**
     * Read at motionIndex for the y step and at motionIndex + 2 for the x step. Example:
     * motionIndex 0 moves y by -2 and x by 0; motionIndex 2 moves y by 0 and x by +2.
     */
    static final byte[] deltaTable = {-2, -2, 0, 2, 2, 2, 0, -2, -2, -2};
    /**
     * Indexed by gameState[226] - 3, so its nine entries serve values 3 to 11.
     */
    static final byte[] gravityTable = {100, 110, 100, 100, 95, 95, 90, 80, 70};
    static final byte[] indexTable = {3, 4, 6, 8, 9, 0, 3, 5, 7, 8, 9, 0, 4, 5, 6, 7, 8, 0, 3, 4, 5, 6, 7, 8, 11, 11, 11, 11, 11, 11};
    /**
     * capTable and gaugeSteps are indexed by difficultyIdx, so gameState[221] must stay 0 to 5.
     */
    static final byte[] capTable = {50, 60, 66, 66, 75, 100};
    static final byte[] gaugeSteps = {18, 20, 24, 24, 28, 32};
    /**
     * Indexed as gameState[216] * 9 + gameState[217]: four rows of nine, so gameState[216] is 0 to
     * 3 and gameState[217] is 0 to 8.
     */
    static final byte[] depthTable2 = {30, 35, 35, 40, 40, 40, 50, 30, 60, 45, 50, 50, 35, 35, 55, 30, 70, 30, 70, 30, 35, 40, 30, 65, 45, 40, 50, 55, 55, 70, 55, 70, 65, 40, 70, 70};
    static int bodyFontHeight = bodyFont.getHeight();
    static Command[] menuCommands;
    static Command[] altCommands;
    static int[] gameState = new int[252];
    static boolean[] flags = new boolean[6];
    /**
     * Indexed by tick, which must be 0 to 223. Bit 0x80 is a flag and the low seven bits are a
     * counter.
     */
    static int[] cellFlags = new int[224];
    static IntRingBuffer musicPlayer = new IntRingBuffer();
    /**
     * Thirty slots used as a ring through gameState[239], which wraps at 30.
     */
    static Animation[] actors = new Animation[30];
    static Animation actor = new Animation();
    static ColoredLabel[] firstMenu = {menuLabels[0], menuLabels[5], menuLabels[6], menuLabels[7], menuLabels[9]};
    static ColoredLabel[] allSpots = {menuLabels[1], menuLabels[2], menuLabels[3], menuLabels[4], menuLabels[5], menuLabels[6], menuLabels[7], menuLabels[8], menuLabels[9]};
    static ColoredLabel[] frameSetC = {menuLabels[1], menuLabels[2], menuLabels[3], menuLabels[5], menuLabels[6], menuLabels[7], menuLabels[8], menuLabels[9]};
    static ColoredLabel[] confirmMenu = {menuLabels[10], menuLabels[11], menuLabels[12], menuLabels[13]};
    static ColoredLabel[] boatMenuItems = {menuLabels[16], menuLabels[17], menuLabels[18], menuLabels[19], menuLabels[20]};
    static ColoredLabel[] activeFrames;
    static Image[] images = new Image[18];
    static Object[] labels = new Object[5];
    static final short[][] buttonRects2 = {
        {0, 3, 18, 18},
        {18, 3, 18, 18},
        {36, 0, 6, 10},
        {36, 10, 6, 10}
    };

    static final short[][] iconRects = {
        {17, 0, 6, 6},
        {0, 2, 9, 9},
        {23, 3, 13, 8},
        {18, 11, 18, 7},
        {12, 18, 24, 9},
        {9, 6, 9, 5},
        {0, 11, 17, 7},
        {12, 27, 24, 10}
    };

    static final short[][] fishPositions = {
        {0, 0},
        {0, 0},
        {145, 203},
        {93, 212},
        {117, 198},
        {133, 200},
        {119, 194},
        {106, 190}
    };

    static final byte[][] idleMotion = {{0, -3, -4}};

    static final byte[][] bobberOffsetsAlt =
        {{17, 22, -2}, {12, 0, 0}, {13, -3, 17}, {11, 1, 45}};

    static final byte[][] fallMotion = {{19, 21, 18}, {20, 24, -2},
    {18, -2, 17}, {12, 0, 0}, {11, 1, 45}};

    static final byte[][] hookFrames = {{25, 0, 0}, {26, 10, -14}, {11, 1, 45}};

    static final Frame[] runAnimations = {
        new Frame(idleMotion, 1),
        new Frame(runRiseMotion, 1),
        new Frame(runPeakMotion, 1),
        new Frame(runFallMotion, 1),
        new Frame(runLandMotion, 1),
        new Frame((byte[][]) null, -2)
    };

    static final Frame[] jumpAnimations = {
        new Frame(jumpMotion, 1),
        new Frame(jumpMotion, 1),
        new Frame(jumpEndMotion, 1),
        new Frame((byte[][]) null, -2)};

    /**
     * Indexed by anim, as fishPositions is, so the row orders of both must match and anim must
     * stay 0 to 7.
     */
    static final Frame[][] allSequences = {
        smallFishSequences, mediumFishSequences, largeFishSequences,
        rodSequences, reelSpeedSequences, lineSequences,
        bonusSequences, hookSequences
    };

    /**
     * Runs the fishing screen until done is set, driven by gameState[0]: 1 and 2 set up, 3 selects
     * a spot, 4 runs the power gauge, 5 casts, 6 waits for a bite, 7 hooks, 10 reels, 11 lands, 14
     * shows the result, 15 and 16 fade, 12 and 13 break the line, and 17 ends at the limit. On
     * exit it frees actors and images and hands nextState to setNextState.
     */
    void runGame() throws Exception {
        int anim = 0;
        int power = 0;
        int powerStep = 0;
        int spare = 0;
        int count = 0;
        int difficultyIdx = gameState[221];
        int tick = gameState[220];
        int pendingA = 0;
        int pendingB = 0;
        int pendingC = 0;
        int lineX = 0;
        int lineY = 0;
        int lineDepth = 0;
        int bite = 0;
        int weight = 0;
        int score = 0;
        int motionIndex = 0;
        int pullForce = 0;
        int pullLimit = 0;
        int motionTimer = 0;
        int tension = 0;
        int spareB = 0;
        int spareC = 0;
        int bonusFlag = 0;
        int spareD = 0;
        int spareE = 0;
        int lastDepthBand = -1;
        int insertedRow = -1;
        int nextState = 0;
        int done = 0;
        int rodTier;

        if (3 == gameState[216]) {
            rodTier = 3;
        } else if (gameState[226] == 3) {
            rodTier = 0;
        } else if (gameState[226] < 8) {
            rodTier = 1;
        } else {
            rodTier = 2;
        }

        // Example: tick 9 gives cycle 2, so depthBand is 1 and depthStep is 0, and holding the
        // sink keys lowers lineDepth by 1 per frame. depthBand * 12 is the resting depth of 0, 12
        // or 24.
        int cycle = tick % 7;
        int depthBand;
        int depthStep;
        if (cycle < 2) {
            depthBand = 0;
            depthStep = cycle + 1;
        } else if (cycle < 5) {
            depthBand = 1;
            depthStep = cycle - 2;
        } else {
            depthBand = 2;
            depthStep = cycle - 5;
        }

        setMode(8);
        // -1 never equals anim, so the first frame always loads actor frames and positions.
        gameState[238] = -1;
        gameState[236] = 2;
        flags[5] = false;
        frameDelay = 100;

        while (0 == done) {
            int stateA = 0;
            int argA = 0;
            int argB = 0;
            int argC = 0;

            int depthBandNow;
            if (0 == gameState[222]) {
                // bonusFlag is never reset in this loop. Once gameState[226] has been 5 to 7, the
                // thresholds stay shifted: band 0 below 8 and band 1 below 17.
                if (5 <= gameState[226]) {
                    if (gameState[226] < 8) {
                        bonusFlag = 1;
                    }
                }
                if (gameState[227] < 9 - bonusFlag) {
                    depthBandNow = 0;
                } else if (gameState[227] < 16 + bonusFlag) {
                    depthBandNow = 1;
                } else {
                    depthBandNow = 2;
                }
            } else if (gameState[227] < 16) {
                depthBandNow = 3;
            } else {
                depthBandNow = 4;
            }

            // lastDepthBand starts at -1, so the first frame always loads tiles; afterwards only a
            // band change reloads them.
            if (lastDepthBand != depthBandNow) {
                loadTiles(rodTier, depthBandNow);
                lastDepthBand = depthBandNow;
            }

            beginFrame();
            // Labeled blocks route each state. "break frame" skips to the debug and drawing code,
            // "break reeling" runs the reeling code below the switch, "break menuSetup" runs the
            // spot-selection setup and then the spot selection, and "break menuSelect" runs only
            // the spot selection. A plain "break" out of the switch, as in states 11 and 14, lands
            // on the result-screen code.
            frame: {
                menuSelect: {
                    menuSetup: {
                        reeling: {
                            switch (gameState[0]) {
                                case 0:
                                    // gameState[224] holds the state to resume. The exits on key
                                    // 18 store 1 there.
                                    gameState[0] = gameState[224];
                                    break frame;

                                case 1:
                                    playSound(labels[2], true);
                                    break menuSetup;

                                case 2:
                                    break menuSetup;

                                case 3:
                                    break menuSelect;

                                case 4:
                                    switch (keyCode) {
                                        case 19:
                                        case 13:
                                        case 6: {
                                            flushKeys();
                                            // count restarts at 0 for state 5, and powerStep 0
                                            // stops the gauge.
                                            powerStep = 0;
                                            count = 0;
                                            anim = 2;
                                            int fillTarget;
                                            // fillTarget is at least 12, so the cast line always
                                            // rises.
                                            if (power < 12) {
                                                fillTarget = 12;
                                            } else {
                                                fillTarget = power;
                                            }
                                            // Slots 0 to 3 take x 142, 139, 136 and 133, and slots
                                            // 4 to 7 take 124 to 127. y drops by fillTarget / 6
                                            // per slot: with power 160, slot 7 gets 198 - 1120 / 6
                                            // = 12.
                                            for (int slot = 7; 0 <= slot; slot--) {
                                                if (slot < 4) {
                                                    gameState[197 + slot] = 142 - (slot * 3);
                                                } else {
                                                    gameState[197 + slot] = 120 + slot;
                                                }
                                                gameState[205 + slot] = 198 - ((fillTarget * slot) / 6);
                                            }
                                            gameState[0] = 5;
                                            break;
                                        }

                                        case 18:
                                            // Key 18 leaves with nextState 2. The same block
                                            // appears in states 3 and 6 and while reeling.
                                            gameState[224] = 1;
                                            if (0 == gameState[214]) {
                                                activeFrames = allSpots;
                                            } else {
                                                activeFrames = frameSetC;
                                            }
                                            gameState[196] = 0;
                                            musicPlayer.push(gameState[4]);
                                            nextState = 2;
                                            done = 1;
                                            break;

                                        default:
                                            // From power 1 with step 10: 11, 21 up to 151, then
                                            // 161 clamps to 160 with step -20. The power falls to
                                            // 0, clamps to 1, and the step becomes 10 again.
                                            power += powerStep;

                                            if (160 <= power) {
                                                power = 160;
                                                powerStep = -20;
                                            } else if (power < 1) {
                                                power = 1;
                                                powerStep = 10;
                                            }
                                            break;
                                    }

                                    argA = power;
                                    break frame;

                                case 5:
                                    // State 5 advances only on frames where actor.getState()
                                    // returns -1.
                                    if (-1 == actor.getState()) {
                                        count++;
                                        if (count < 7) {
                                            gameState[196] = count;
                                        } else if (count < 11) {
                                            // count 7 to 10 start at step 5 down to 2, so each
                                            // frame moves one more point, shifting slots step to 6
                                            // by -2 in x and +2 in y.
                                            int step = 12 - count;
                                            do {
                                                gameState[197 + step] -= 2;
                                                gameState[205 + step] += 2;
                                            } while (++step < 7);
                                        } else {
                                            bite = -1;
                                            int miss = -1;
                                            lineX = 120;
                                            // The line starts at x 120 from the y of slot 6.
                                            lineY = gameState[211];
                                            lineDepth = 0;

                                            setScrollTarget(lineX, lineY, lineDepth);

                                            // A new actor is made only in an empty slot.
                                            // gameState[239] advances only then and wraps from 30
                                            // to 0, so no actor is added while that slot is taken.
                                            // Coordinates scale 240 and 260 down to 208: lineX 120
                                            // gives (114 * 208) / 240 = 98.
                                            if (null == actors[gameState[239]]) {
                                                actors[gameState[239]] = new Animation(
                                                    images[15], iconRects, runAnimations,
                                                    ((lineX - 6) * 208) / 240,
                                                    (lineY * 208) / 260);
                                                gameState[239]++;
                                                if (30 == gameState[239]) {
                                                    gameState[239] = 0;
                                                }
                                            }

                                            anim = 4;
                                            setSoftkeys(menuCommands[3], altCommands[4], true);
                                            gameState[0] = 6;
                                        }
                                    }

                                    argA = power;
                                    break frame;

                                case 6: {
                                    updateTimers();
                                    int choice = -1;

                                    // Once gameState[227] reaches gameState[228] the screen goes
                                    // to state 17, checked before any key.
                                    if (gameState[228] <= gameState[227]) {
                                        setSoftkeys(menuCommands[5], altCommands[0], true);
                                        gameState[0] = 17;
                                        break frame;
                                    }
                                    if (0 != (keyStates & 0x2010)) {
                                        anim = 3;
                                    } else if (0 != (keyStates & 0x4040)) {
                                        anim = 5;
                                    } else {
                                        anim = 4;
                                    }

                                    if (18 == keyCode) {
                                        gameState[224] = 1;
                                        if (0 == gameState[214]) {
                                            activeFrames = allSpots;
                                        } else {
                                            activeFrames = frameSetC;
                                        }
                                        gameState[196] = 0;
                                        musicPlayer.push(gameState[4]);
                                        nextState = 2;
                                        done = 1;
                                        break frame;
                                    }

                                    if (5 == keyCode || 14 == keyCode || 7 == keyCode || 15 == keyCode) {
                                        if (lineY < 200) {
                                            lineY += 2;
                                        }
                                        // gameState[231] is 0 while no bite is pending; with a
                                        // bite pending these keys go to hooking in state 7.
                                        if (0 == gameState[231]) {
                                            choice = chooseAction(4, lineX, lineY, lineDepth, tick);
                                        } else if (-1 != bite) {
                                            gameState[0] = 7;
                                            break frame;
                                        }

                                        if (null == actors[gameState[239]]) {
                                            actors[gameState[239]] = new Animation(
                                                images[15], iconRects, jumpAnimations,
                                                (gameState[198] * 208) / 240,
                                                (gameState[206] * 208) / 260);
                                            gameState[239]++;
                                            if (30 == gameState[239]) {
                                                gameState[239] = 0;
                                            }
                                        }
                                    } else if (17 == keyCode || 9 == keyCode || 0 != (keyStates & 0x10020)) {
                                        if (lineY < 200) {
                                            lineY += 2;
                                        }
                                        // depthStep of 0, 1 or 2 makes this -1, 0 or +1 per frame,
                                        // clamped to 0 to 24.
                                        lineDepth = lineDepth + depthStep - 1;
                                        if (lineDepth < 0) {
                                            lineDepth = 0;
                                        } else if (24 < lineDepth) {
                                            lineDepth = 24;
                                        }
                                        if (0 == gameState[231]) {
                                            choice = chooseAction(8, lineX, lineY, lineDepth, tick);
                                        } else if (-1 != bite && keyCode == 17 || keyCode == 13) {
                                            gameState[0] = 7;
                                            break frame;
                                        }
                                    } else {
                                        // Without input the depth moves one step per frame toward
                                        // depthBand * 12, and chooseAction is asked only on frames
                                        // where it moved.
                                        if (depthBand * 12 < lineDepth) {
                                            lineDepth--;
                                            choice = chooseAction(5, lineX, lineY, lineDepth, tick);
                                        } else if (lineDepth < depthBand * 12) {
                                            lineDepth++;
                                            choice = chooseAction(5, lineX, lineY, lineDepth, tick);
                                        }
                                    }

                                    if (true == debugKeys) {
                                        switch (keyCode) {
                                            case 2: choice = 0; break;
                                            case 4: choice = 4; break;
                                        }
                                    }

                                    if (-1 != choice) {
                                        weight = pickDelay();

                                        if (capTable[difficultyIdx] < weight) {
                                            weight = capTable[difficultyIdx];
                                        }

                                        if (0 == choice) {
                                            int groundRow;
                                            int zone = 0;
                                            // zone is 0 up to depth 8, 1 up to 16 and 2 above.
                                            // Example: gameState[227] 7 and zone 1 read
                                            // gameState[49]. gameState[227] must be at least 6 to
                                            // keep the index at 45 or more.
                                            if (8 < lineDepth) {
                                                zone++;
                                            }
                                            if (16 < lineDepth) {
                                                zone++;
                                            }
                                            groundRow = gameState[45 + ((gameState[227] - 6) * 3 + zone)];

                                            if (difficultyTable[groundRow] < weight) {
                                                weight = difficultyTable[groundRow];
                                            }
                                            if (depthTable2[(gameState[216] * 9) + gameState[217]] < weight) {
                                                weight = depthTable2[(gameState[216] * 9) + gameState[217]];
                                            }
                                        }

                                        // A bite needs the capped weight to reach
                                        // gaugeSteps[difficultyIdx]. Choice 4 then splits on the
                                        // scaled weight: above 780 gives 1 (or 3 when
                                        // gameState[216] is 3), above 330 gives 1 plus 70, and
                                        // otherwise 2, less 80 above 250. Example: 320 becomes
                                        // choice 2 with weight 240.
                                        if (gaugeSteps[difficultyIdx] <= weight) {
                                            weight = (weight * 10) + random(100 + gameState[213]);
                                            if (4 == choice) {
                                                choice = 1;
                                                if (780 < weight) {
                                                    if (3 == gameState[216]) {
                                                        choice = 3;
                                                    }
                                                } else if (330 < weight) {
                                                    weight += 70;
                                                } else {
                                                    choice = 2;
                                                    if (250 < weight) {
                                                        weight -= 80;
                                                    }
                                                }
                                            }
                                            // The first bite sets gameState[231] to random(10) + 3
                                            // and each further bite adds 3. A weight below the
                                            // gauge resets it to 0.
                                            if (0 == gameState[231]) {
                                                gameState[231] = random(10) + 3;
                                            } else {
                                                gameState[231] += 3;
                                            }
                                            bite = choice;
                                        } else {
                                            bite = -1;
                                            int noBite = -1;
                                            gameState[231] = 0;
                                        }
                                    }

                                    // Key 19 or the line reaching y 200 returns to setup in state
                                    // 2.
                                    if (19 == keyCode || 200 <= lineY) {
                                        gameState[0] = 2;
                                    }

                                    setScrollTarget(lineX, lineY, lineDepth);
                                    break frame;
                                }

                                case 7:
                                    // The division by 64000 comes before the multiply, so the cube
                                    // itself must fit in an int, which holds for weight up to
                                    // 1290. Example: weight 400 gives 1000, and a gravity of 100
                                    // plus a roll of 5 gives 1050. gameState[226] must be 3 to 11
                                    // to index gravityTable.
                                    score = weight * weight * weight / 64000
                                            * (gravityTable[gameState[226] - 3] + random(10)) / 100;
                                    motionIndex = 0;
                                    motionTimer = 5;
                                    // Example: score 1050 gives a limit of 1155, and bite 2
                                    // quadruples it to 4620.
                                    pullLimit = score * 110 / 100;

                                    if (2 == bite) {
                                        pullLimit *= 4;
                                    }

                                    pullForce = pullLimit;
                                    tension = 20;
                                    gameState[231] = -5;

                                    setSoftkeys(menuCommands[3], altCommands[5], true);
                                    gameState[0] = 10;
                                    playSound(labels[3], true);
                                    // Reaches the reeling code in this frame, so the first reel
                                    // step runs at once.
                                    break reeling;

                                case 10:
                                    break reeling;

                                case 11:
                                    updateTimers();
                                    // count was reset to 0 on landing. After 13 frames the state
                                    // becomes 14, and the plain break reaches the result code in
                                    // this same frame.
                                    if (13 <= count) {
                                        gameState[196] = 0;
                                        setSoftkeys(menuCommands[5], altCommands[0], true);
                                        gameState[0] = 14;
                                        break;
                                    }
                                    argA = lineX;
                                    argB = lineY;
                                    count++;
                                    break frame;

                                case 12: {
                                    // Slot 7 takes slot 2's x and a y seven eighths of the way
                                    // from slot 0 to slot 2: y 198 and 190 give 198 + (-8 * 7) / 8
                                    // = 191.
                                    gameState[204] = gameState[199];
                                    gameState[212] = ((gameState[207] - gameState[205]) * 7) / 8
                                            + gameState[205];

                                    int step = 1;
                                    do {
                                        // Slots 1 to 6 interpolate between slots 0 and 7 in
                                        // sevenths, then get offsets of random(42 / step) + 5 on
                                        // alternating sides, so the spread narrows as step grows.
                                        gameState[197 + step] = ((gameState[204] - gameState[197]) * step) / 7
                                                + gameState[197];
                                        gameState[205 + step] = ((gameState[212] - gameState[205]) * step) / 7
                                                + gameState[205];

                                        if (1 == (step & 1)) {
                                            if (gameState[197] < gameState[204]) {
                                                gameState[197 + step] = gameState[197 + step]
                                                        - random(42 / step) - 5;
                                            } else {
                                                gameState[197 + step] = gameState[197 + step]
                                                        + random(42 / step) + 5;
                                            }
                                        } else if (gameState[197] < gameState[204]) {
                                            gameState[197 + step] = gameState[197 + step]
                                                    + random(42 / step) + 5;
                                        } else {
                                            gameState[197 + step] = gameState[197 + step]
                                                    - random(42 / step) - 5;
                                        }
                                    } while (++step < 7);

                                    // Falls into state 13 in this frame, so its first count runs
                                    // now.
                                    gameState[196] = 7;
                                    count = 0;
                                    gameState[0] = 13;
                                }
                                // fall through

                                case 13:
                                    updateTimers();
                                    count++;

                                    // Ends after 11 frames with nextState 9. On the first frame
                                    // the cellFlags bit is set when gameState[214] is 0.
                                    if (10 < count) {
                                        gameState[196] = 0;
                                        musicPlayer.push(gameState[4]);
                                        nextState = 9;
                                        int endStep = 1;
                                        stopSounds();
                                        done = 1;
                                    } else if (1 == count) {
                                        if (0 == gameState[214]) {
                                            // Sets bit 0x80 and keeps the seven-bit counter that
                                            // the result screen increments.
                                            cellFlags[tick] = 0x80 | cellFlags[tick] & 0x7F;
                                        }
                                        playSoundRepeat(labels[0], 1, true);
                                    }
                                    argA = tension;
                                    break frame;

                                case 14:
                                    break;

                                case 15:
                                    // setMode(9) runs once; state 16 then repeats until a key.
                                    setMode(9);
                                    gameState[0] = 16;

                                    // fall through
                                case 16:
                                    switch (keyCode) {
                                        case 18:
                                        case 13:
                                        case 6:
                                            setSoftkeys(menuCommands[4], altCommands[0], true);
                                            setMode(8);
                                            gameState[0] = 1;
                                            break;
                                    }

                                    stateA = gameState[216];
                                    argA = 0;
                                    argB = insertedRow;
                                    stepFade();
                                    break frame;

                                case 17:
                                    switch (keyCode) {
                                        case 18:
                                        case 13:
                                        case 6:
                                            gameState[196] = 0;
                                            flags[4] = false;
                                            flags[5] = true;
                                            // gameState[214] 0 leads to nextState 12; otherwise
                                            // the first menu is shown through nextState 2.
                                            if (0 == gameState[214]) {
                                                nextState = 12;
                                            } else {
                                                musicPlayer.push(1);
                                                activeFrames = firstMenu;
                                                nextState = 2;
                                            }
                                            done = 1;
                                            stopSounds();
                                            break;
                                    }
                                    break frame;

                                default:
                                    break frame;
                            }

                            // result screen: wait for the answer, then record the catch
                            if (1 == dialogResult) {
                                gameState[0] = 1;
                                // + binds tighter than &, and & tighter than |, so this keeps bit
                                // 0x80 and adds one to the low seven bits with wrap-around: 0x85
                                // becomes 0x86 and 0xFF becomes 0x80.
                                cellFlags[tick] =
                                    cellFlags[tick] & 0x80
                                    | cellFlags[tick] + 1 & 0x7F;
                                if (0 == bite) {
                                    insertedRow = insertRecord(bite, weight, score, gameState[217]);
                                    if (-1 != insertedRow) {
                                        gameState[0] = 15;
                                        startFade(0xFFFF00, 0xFF0000, 6);
                                    }
                                }
                                if (0 == gameState[214]) {
                                    if (0 == bite) {
                                        insertBackupRecord(bite, weight, score, gameState[217]);
                                    }
                                }
                            }

                            argA = bite;
                            argB = weight;
                            argC = score;
                            break frame;
                        }

                        // fish on the line: reeling in
                        updateTimers();

                        if (18 == keyCode) {
                            gameState[224] = 1;
                            if (0 == gameState[214]) {
                                activeFrames = allSpots;
                            } else {
                                activeFrames = frameSetC;
                            }
                            gameState[196] = 0;
                            musicPlayer.push(gameState[4]);
                            nextState = 2;
                            done = 1;
                        } else {
                            gameState[238] = -1;

                            if ((keyStates & 0x2010) != 0) {
                                anim = 3;
                            } else if ((keyStates & 0x4040) != 0) {
                                anim = 5;
                            } else {
                                anim = 4;
                            }

                            // Above 160 the line rises only on some frames; between 49 and 160 it
                            // follows deltaTable. lineX moves only strictly inside 0 to 240, so at
                            // either edge only the reel keys move it.
                            if (160 < lineY) {
                                if (3 == random(4)) {
                                    lineY -= 2;
                                }
                            } else if (48 < lineY) {
                                lineY += deltaTable[motionIndex];
                            }

                            if (0 < lineX) {
                                if (lineX < 240) {
                                    lineX += deltaTable[motionIndex + 2];
                                }
                            }

                            if (7 == random(10)) {
                                if (3 == random(4)) {
                                    if (0 < lineDepth) {
                                        lineDepth--;
                                    }
                                } else if (lineDepth < 24) {
                                    lineDepth++;
                                }
                            }

                            motionTimer--;
                            if (motionTimer <= 0) {
                                int pick;
                                // The more often pullForce beats random(10000), the more often the
                                // last branch is taken; otherwise the pick range is set by
                                // pullForce bands.
                                if (pullForce <= random(10000)) {
                                    if (pullForce < 180) {
                                        pick = random(3) + 3;
                                    } else if (pullForce < 350) {
                                        pick = random(5) + 2;
                                    } else if (pullForce <= random(8000)) {
                                        pick = random(5) + 6;
                                    } else {
                                        pick = random(8);
                                    }
                                } else {
                                    pick = random(3) + 7;
                                }

                                // & 7 keeps motionIndex at 0 to 7 for any non-negative pick.
                                // deltaTable is also read at motionIndex + 2, and its ten entries
                                // cover that.
                                motionIndex = pick & 7;
                                motionTimer = random(20) + 5;

                                // Once lineY is 80 or more the motion is replaced: motionIndex 4
                                // for 40 frames when pullForce loses the draw, else motionIndex 0
                                // for 10 frames.
                                if (80 <= lineY) {
                                    if (pullForce <= random(10000)) {
                                        motionIndex = 4;
                                        motionTimer = 40;
                                    } else {
                                        motionIndex = 0;
                                        motionTimer = 10;
                                    }
                                }

                                if (null == actors[gameState[239]]) {
                                    actors[gameState[239]] = new Animation(
                                        images[15], iconRects, jumpAnimations,
                                        (gameState[198] * 208) / 240,
                                        (gameState[206] * 208) / 260);
                                    gameState[239]++;
                                    if (30 == gameState[239]) {
                                        gameState[239] = 0;
                                    }
                                }
                            }

                            // From difficulty 3 upward lineY gains 4 per frame instead of 2, and
                            // lineX moves toward gameState[197]. The depth rises while it exceeds
                            // 100 - lineY: lineY 90 with lineDepth 12 rises.
                            if (17 == keyCode || 9 == keyCode || 0 != (keyStates & 0x10020)) {
                                if (lineY < 200) {
                                    lineY += 2;
                                }
                                if (3 <= difficultyIdx) {
                                    if (lineY < 200) {
                                        lineY += 2;
                                    }
                                }
                                if (gameState[197] < lineX) {
                                    lineX -= 2;
                                }
                                if (lineX < gameState[197]) {
                                    lineX += 2;
                                }
                                if (100 - lineY < lineDepth) {
                                    if (0 < lineDepth) {
                                        lineDepth--;
                                    }
                                }

                                // Example drift: score 1050, pullForce 1155 and difficulty 1 give
                                // 2405 / 1000 + 1 = 3. Tension then rises by 3, and pullForce
                                // drops by 3 plus tension / 20.
                                if (2 == motionIndex || 6 == motionIndex) {
                                    tension++;
                                    pullForce--;
                                } else {
                                    int drift;
                                    if (3 <= difficultyIdx) {
                                        drift = ((score + pullForce + 200) / 800) + 2;
                                    } else {
                                        drift = ((score + pullForce + 200) / 1000) + 1;
                                    }
                                    pullForce = pullForce - drift - tension / 20;
                                    tension += drift;
                                }
                            } else {
                                tension--;
                                pullForce -= (tension / 20);
                            }

                            // motionIndex 3 to 5 each frame ease tension by 1 and give 1 back to
                            // pullForce.
                            if (2 < motionIndex && motionIndex < 6) {
                                tension--;
                                pullForce++;
                            }

                            // anim 3 switches to 6 once lineX passes 138 (93 + 45), and anim 5
                            // switches to 7 below 88 (133 - 45); each switch costs a tension
                            // point.
                            if (3 == anim && 45 < lineX - fishPositions[3][0]) {
                                anim = 6;
                                lineX -= 2;
                                tension++;
                                pullForce--;
                            }

                            if (5 == anim && 45 < fishPositions[5][0] - lineX) {
                                anim = 7;
                                lineX += 2;
                                tension++;
                                pullForce--;
                            }

                            // Order matters. The floor at 0 comes before the low-tension bonus and
                            // the cap at pullLimit after it, so pullForce never exceeds pullLimit.
                            // Tension is floored last, so a negative tension still counts as below
                            // 10.
                            if (pullForce < 0) {
                                pullForce = 0;
                            }
                            if (tension < 20) {
                                pullForce++;
                            }
                            if (tension < 10) {
                                pullForce++;
                            }
                            if (pullLimit < pullForce) {
                                pullForce = pullLimit;
                            }
                            if (tension < 0) {
                                tension = 0;
                            }

                            // Landing needs lineX within 2 of gameState[197] and lineY at least
                            // 200. The depth drops by one per frame while above 4, then snaps to 0
                            // and the state moves to 11.
                            if (lineX - gameState[197] <= 2 && gameState[197] - lineX <= 2
                                    && 200 <= lineY) {
                                if (4 < lineDepth) {
                                    lineDepth--;
                                } else {
                                    lineDepth = 0;
                                    count = 0;
                                    anim = 4;
                                    gameState[196] = 0;
                                    setSoftkeys(menuCommands[0], altCommands[0], true);
                                    stopSounds();
                                    argA = lineX;
                                    argB = lineY;
                                    gameState[0] = 11;
                                    break frame;
                                }
                            }

                            if (true == debugKeys) {
                                if (4 == keyCode) {
                                    gameState[0] = 11;
                                }
                            }

                            // Tension of 100 or key 19 breaks the line in state 12, with tension
                            // pinned at 100.
                            if (11 != gameState[0]) {
                                if (100 <= tension || 19 == keyCode) {
                                    tension = 100;
                                    gameState[0] = 12;
                                } else if (80 > tension && 3 != gameState[8]) {
                                    playSound(labels[3], false);
                                }
                            }
                        }

                        setScrollTarget(lineX, lineY, lineDepth);
                        argA = tension;
                        argB = bite;
                        argC = weight;
                        break frame;
                    }

                    // entering the spot selection
                    setSoftkeys(menuCommands[3], altCommands[2], true);
                    powerStep = 1;
                    anim = 0;
                    gameState[196] = 0;
                    gameState[231] = 0;
                    gameState[0] = 3;
                }

                // spot selection: scroll along the shore
                updateTimers();
                if (gameState[228] <= gameState[227]) {
                    setSoftkeys(menuCommands[5], altCommands[0], true);
                    gameState[0] = 17;
                } else {
                    switch (keyCode) {
                        case 19:
                        case 13:
                        case 6:
                            powerStep = 10;
                            power = 1;
                            anim = 1;
                            gameState[196] = 0;
                            gameState[0] = 4;
                            break;

                        case 18:
                            gameState[224] = 1;
                            if (0 == gameState[214]) {
                                activeFrames = allSpots;
                            } else {
                                activeFrames = frameSetC;
                            }
                            gameState[196] = 0;
                            musicPlayer.push(gameState[4]);
                            nextState = 2;
                            done = 1;
                            break;

                        default:
                            if (0 != (keyStates & 0x2010)) {
                                // The step grows by 4 per held frame while below 32: 1, 5 up to
                                // 29, then 33. gameState[237] is gameState[223] times 1.5 modulo
                                // 240: 200 gives 300 % 240 = 60.
                                if (0 < gameState[223]) {
                                    gameState[223] -= powerStep;
                                    gameState[237] = gameState[223];
                                    gameState[237] += gameState[237] / 2;
                                    gameState[237] = gameState[237] % 240;
                                }
                                if (gameState[223] < 0) {
                                    gameState[223] = 0;
                                }
                                if (powerStep < 32) {
                                    powerStep += 4;
                                }
                            } else if (0 != (keyStates & 0x4040)) {
                                if (gameState[223] < scrollLimit()) {
                                    gameState[223] += powerStep;
                                    gameState[237] = gameState[223];
                                    gameState[237] += gameState[237] / 2;
                                    gameState[237] = gameState[237] % 240;
                                }
                                if (scrollLimit() < gameState[223]) {
                                    gameState[223] = scrollLimit();
                                }
                                if (powerStep < 32) {
                                    powerStep += 4;
                                }
                            } else {
                                powerStep = 1;
                            }
                            if (0 == gameState[237]) {
                                gameState[232] = 0;
                                break;
                            }
                            gameState[232] = 1;
                            break;
                    }
                }
            }

            if (true == debugKeys) {
                switch (keyCode) {
                    case 8: gameState[225] = 30; break;
                    case 10: gameState[225] = 1; break;
                }
            }

            // Frames reload only when anim changes. This also resets slot 0 of the line to
            // fishPositions[anim], whose rows 0 and 1 are 0, 0.
            if (gameState[238] != anim) {
                actor.setFrames(images[7], actorRects, allSequences[anim]);

                gameState[197] = fishPositions[anim][0];
                gameState[205] = fishPositions[anim][1];
                gameState[238] = anim;

                if (0 != gameState[196]) {
                    setScrollTarget(lineX, lineY, lineDepth);
                }
            }

            // gameState[232] is recomputed here every frame before drawing.
            if (3 == gameState[0] && 1 != powerStep) {
                gameState[232] = 1;
            } else if (1 < gameState[222]) {
                gameState[232] = 1;
            } else {
                gameState[232] = 0;
            }

            drawFrame(stateA, argA, argB, argC);
            updateInput();
        }

        // Clears all 30 actor slots and drops images 15 and 16 before System.gc(); frameDelay goes
        // back to 50 from the 100 used while fishing.
        for (int slot = 29; 0 <= slot; slot--) {
            actors[slot] = null;
        }

        frameDelay = 50;
        images[16] = null;
        images[15] = null;
        System.gc();

        setNextState(nextState);
    }
}
