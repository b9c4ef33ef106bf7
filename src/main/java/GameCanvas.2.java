import java.io.InputStream;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Central loop and painter. state[4] is the running stage, state[5] the requested one and state[6]
 * picks the painter; a stage change only takes effect at the top of the next runLoop pass.
 */
class GameCanvas extends GameScreen {

    private int pageSize;

    /**
     * These arrays hold references to the shared menuLabels entries, not copies, so a change to
     * one label shows in every menu that lists it.
     */
    static ColoredLabel[] menuEntriesD = new ColoredLabel[] {
            GameCanvas.menuLabels[0], GameCanvas.menuLabels[5], GameCanvas.menuLabels[6], GameCanvas.menuLabels[7],
            GameCanvas.menuLabels[9]};
    static ColoredLabel[] mapMenuLabels = new ColoredLabel[] {
            GameCanvas.menuLabels[1], GameCanvas.menuLabels[2], GameCanvas.menuLabels[3], GameCanvas.menuLabels[4],
            GameCanvas.menuLabels[5], GameCanvas.menuLabels[6], GameCanvas.menuLabels[7], GameCanvas.menuLabels[8],
            GameCanvas.menuLabels[9]};
    static ColoredLabel[] tapeMapLabels = new ColoredLabel[] {
            GameCanvas.menuLabels[1], GameCanvas.menuLabels[2], GameCanvas.menuLabels[3], GameCanvas.menuLabels[5],
            GameCanvas.menuLabels[6], GameCanvas.menuLabels[7], GameCanvas.menuLabels[8], GameCanvas.menuLabels[9]};
    static ColoredLabel[] menuOptionsDefault = new ColoredLabel[] {
            GameCanvas.menuLabels[10], GameCanvas.menuLabels[11], GameCanvas.menuLabels[12], GameCanvas.menuLabels[13]};
    static ColoredLabel[] menuOptionsB = new ColoredLabel[] {
            GameCanvas.menuLabels[10], GameCanvas.menuLabels[11], GameCanvas.menuLabels[12]};
    static ColoredLabel[] cursor = new ColoredLabel[] {
            GameCanvas.menuLabels[14], GameCanvas.menuLabels[15]};
    static ColoredLabel[] boatMenuItems = new ColoredLabel[] {
            GameCanvas.menuLabels[16], GameCanvas.menuLabels[17], GameCanvas.menuLabels[18], GameCanvas.menuLabels[19],
            GameCanvas.menuLabels[20]};
    /**
     * Each path loads into the sounds slot with the same index, so both arrays stay at five
     * entries.
     */
    static final String[] soundFiles = new String[] {
            "/snd_se1", "/snd_se2", "/snd_bgm1", "/snd_bgm2", "/snd_menu"};
    static final short[][] buttonRects2 = new short[][] {
            {  0,  3, 18, 18 },
            { 18,  3, 18, 18 },
            { 36,  0,  6, 10 },
            { 36, 10,  6, 10 },
    };
    static final short[][] iconRects = new short[][] {
            { 17, 0,  6,  6 },
            {  0, 2,  9,  9 },
            { 23, 3, 13,  8 },
            { 18, 11, 18,  7 },
            { 12, 18, 24,  9 },
            {  9, 6,  9,  5 },
            {  0, 11, 17,  7 },
            { 12, 27, 24, 10 },
    };
    static final byte[][] bobberOffsets = {
            {  3, -11, -5, },
    };
    static final byte[][] castFrames = new byte[][] {
            {  4, -14, -6 },
    };
    static final byte[][] bobberOffsetsAlt = new byte[][] {
            { 17, 22, -2, },
            { 12,  0,  0, },
            { 13, -3, 17, },
            { 11,  1, 45, },
    };
    static final byte[][] castFrames2 = new byte[][] {
            { 19,  21,   18 },
            { 22, -1,    6  },
            { 18, -2,    17 },
            { 12,  0,    0  },
            { 11,  1,    45 },
    };
    static final byte[][] offsetTable = new byte[][] {
            { 19, 21, 18 },
            { 21, 16, -5 },
            { 18, -2, 17 },
            { 12,  0,  0 },
            { 11,  1, 45 },
    };
    static final byte[][] hookFrames = new byte[][] {
            { 25,  0,  0  },
            { 26, 10, -14 },
            { 11,  1, 45  },
    };
    /**
     * Paired by index with labelsB; entry 0 is empty in both.
     */
    static final String[] labelsA = {
            "", "Start", "Select", "Menu", "Back", "Next", "Ranking", "Yes"
    };
    static final String[] labelsB = {
            "", "Exit", "Cast", "Back", "Cansel", "Give up", "Title", "No"
    };
    static final byte[] colorCodes = new byte[] {
            1, 2, 0, 1, 2, 0, 1
    };
    static final byte[] dropOffsets = new byte[] {
            2,   0,  1, -1
    };

    static final byte[] gaugeSteps = new byte[] {
            18, 20, 24, 24, 28, 32,
    };
    static final byte[] depthTable2 = new byte[] {
            30, 35, 35, 40,
            40, 40, 50, 30,
            60, 45, 50, 50,
            35, 35, 55, 30,
            70, 30, 70, 30,
            35, 40, 30, 65,
            45, 40, 50, 55,
            55, 70, 55, 70,
            65, 40, 70, 70,
    };
    static final byte[] fishIndex = new byte[] {0, 1, 2, 3, 4, 5, 6, 3, 0, 7, 8, 3, 9, 10, 2, 11, 12, 13, 14, 15, 15, 15, 16, 17, 18, 19,
            20, 21, 22, 23, 24, 15, 15, 15, 15, 15, 15, 25, 26, 27, 28, 29, 30, 23, 31, 32, 33, 34, 15, 15, 15, 15, 15,
            35, 15, 36, 26, 23, 31, 37, 0, 1, 38, 34, 15, 15, 15, 15, 15, 15, 15, 39, 40, 37, 2, 17, 22, 41, 20, 42, 33,
            15, 15, 15, 15, 15, 43, 17, 22, 41, 30, 44, 45, 29, 30, 46, 47, 15, 15, 15, 15, 15, 30, 44, 45, 48, 30, 49,
            50, 48, 30, 32, 15, 15, 51, 33, 52, 48, 30, 49, 53, 1, 2, 3, 0, 1, 2, 54, 15, 55, 2, 3, 0, 1, 2, 56, 22, 41,
            20, 17, 22, 24, 15, 15, 57, 12, 20, 17, 22, 58, 59, 60, 45, 29, 30, 44, 61, 15, 15, 15, 15, 62, 30, 44, 7,
            59, 59, 60, 50, 48, 30, 63, 34, 15, 64, 52, 50, 48, 30, 18, 59, 59, 59, 60, 0, 1, 2, 3, 0, 1, 2, 3, 0, 1, 2,
            59, 59, 59, 60, 17, 22, 41, 18, 19, 27, 65, 66, 28, 22, 41, 59, 59, 59, 8, 30, 44, 45, 67, 68, 15, 69, 70,
            39, 71, 71, 59, 72, 73, 19, 48, 30, 49, 74, 15, 15, 15, 51, 75, 30, 49, 76, 1, 27, 77, 78, 79, 6, 63, 15,
            15, 15, 80, 0, 1, 2, 17, 81, 15, 15, 15, 15, 15, 82, 34, 15, 15, 83, 17, 22, 41, 84, 47, 15, 15, 15, 15, 15,
            85, 86, 15, 15, 25, 30, 44, 45, 48, 32, 87, 15, 52, 88, 87, 15, 15, 15, 15, 51, 48, 4, 31, 0, 1, 38, 89, 0,
            1, 61, 33, 34, 64, 51, 55, 81, 90, 2, 17, 22, 41, 20, 17, 23, 31, 20, 38, 91, 92, 93, 94, 95, 41, 30, 44,
            45, 29, 30, 96, 37, 29, 23, 97, 45, 88, 87, 39, 45, 48, 30, 49, 50, 48, 98, 28, 99, 31, 37, 49, 50, 38, 100,
            101, 0, 1, 2, 3, 0, 38, 102, 31, 37, 1, 2, 3, 103, 59, 59, 17, 22, 41, 20, 17, 23, 104, 37, 17, 22, 41, 20,
            9, 59, 59, 38, 105, 106, 29, 30, 44, 45, 29, 65, 86, 75, 107, 37, 44, 7, 48, 38, 84, 108, 109, 28, 23, 79,
            94, 25, 79, 110, 48, 30, 18, 0, 1, 2, 3, 38, 35, 68, 15, 15, 15, 51, 55, 0, 1, 2, 17, 22, 41, 65, 86, 64,
            15, 15, 15, 15, 111, 20, 17, 22, 41, 30, 65, 79, 33, 52, 24, 64, 33, 87, 15, 112, 29, 30, 44, 45, 113, 114,
            52, 50, 48, 63, 102, 26, 47, 15, 51, 50, 48, 30, 49, 96, 37, 100, 115, 53, 65, 104, 91, 61, 80, 37, 3, 58,
            60, 2, 116, 117, 59, 59, 56, 74, 75, 20, 61, 83, 100, 118, 9, 8, 41, 59, 119, 59, 59, 59, 60, 58, 60, 74,
            80, 18, 9, 8, 19, 58, 59, 120, 59, 59, 59, 59, 59, 8, 61, 80, 49, 18, 19, 30, 9, 59, 59, 59, 59, 59, 59, 8,
            19, 42, 25, 121, 16, 0, 1, 21, 59, 59, 59, 59, 59, 59, 56, 23, 11, 64, 51, 88, 108, 71, 109, 59, 59, 59, 59,
            59, 59, 8, 31, 37, 44, 45, 29, 30, 44, 45, 59, 59, 59, 8, 48, 30, 49, 27, 28, 30, 23, 11, 109, 97, 49, 59,
            72, 73, 19, 0, 1, 24, 15, 82, 28, 107, 37, 38, 37, 2, 76, 22, 41, 20, 17, 22, 61, 15, 35, 102, 110, 20, 17,
            22, 41, 30, 44, 45, 67, 6, 28, 47, 15, 15, 95, 62, 29, 30, 44, 45, 109, 28, 4, 122, 15, 85, 68, 15, 15, 43,
            93, 26, 48, 30, 49, 38, 121, 15, 15, 15, 15, 15, 15, 15, 15, 15, 43, 28, 1, 2, 17, 38, 88, 52, 54, 64, 51,
            34, 15, 15, 15, 15, 16, 22, 41, 53, 44, 45, 46, 52, 38, 89, 74, 15, 15, 15, 15, 25, 44, 45, 59, 60, 49, 50,
            48, 30, 27, 86, 15, 15, 15, 15, 51, 30, 49, 59, 59, 60, 3, 0, 1, 34, 15, 15, 15, 15, 51, 55, 1, 2, 59, 59,
            59, 60, 17, 22, 41, 88, 123, 33, 34, 16, 28, 22, 41, 59, 59, 59, 59, 60, 100, 101, 118, 100, 101, 118, 88,
            108, 109, 28, 59, 59, 59, 59, 59, 59, 59, 59, 59, 59, 59, 53, 48, 38, 91};
    /**
     * Face 64 is proportional and style 0 is plain; size 8 is small, 0 medium and 16 large.
     */
    static Font font = Font.getFont(64, 0, 8);
    static Font bodyFont = Font.getFont(64, 0, 0);
    static Font hintFont = Font.getFont(64, 0, 16);
    static int fontHeight = font.getHeight();
    static int bodyFontHeight = bodyFont.getHeight();
    static int hintFontHeight = hintFont.getHeight();
    static Command[] menuCommands;
    static Command[] altCommands;
    /**
     * Slots 0 to 3 are counters cleared by changeState and setMode, 4 to 6 the stage and paint
     * mode, 7 the horizontal screen centre and 240 the popup drawn over any painter.
     */
    static int[] state = new int[252];
    static boolean[] flags = new boolean[6];
    /**
     * cellValues, cellTimers and cellFlags are parallel and share one 224-entry index.
     */
    static int[] cellValues = new int[224];
    static int[] cellTimers = new int[224];
    static boolean[] cellFlags = new boolean[224];
    static MusicPlayer musicPlayer = new MusicPlayer();
    static MusicPlayer effectPlayer = new MusicPlayer();
    static Actor[] actors = new Actor[30];
    static Actor currentActor = new Actor();
    static String messageText;
    static ColoredLabel[] castItems;
    static ColoredLabel[] activeFrames;
    /**
     * The slot arrays are parallel over 50 entries; slotParams is indexed by parameter first, then
     * slot.
     */
    static byte[] slotTypes = new byte[50];
    static byte[] slotStates = new byte[50];
    static short[][] slotParams = new short[7][50];
    static short[] slotValues = new short[50];
    static int[] slotCounters = new int[50];
    static Image[] images = new Image[18];
    static Object[] sounds = new Object[5];
    static byte[] dataA;
    static byte[] dataB;
    static byte[] dataC;
    static byte[] dataD;
    static byte[] buffer;
    static byte[] dataF;
    static byte[] dataG;
    static byte[] dataH;
    static Fishing midlet;

    private Image logoImage;
    private int loadStep;
    private int barWidth;
    private int barHeight;
    private int savedIndex;

    private boolean done;

    int[] itemPositions = new int[8];
    int[] itemOffsets = new int[8];

    GameCanvas(Fishing fishing) {
        super(fishing);
        midlet = fishing;
        // Rows that fit below a title line of fontHeight + 2, each fontHeight + 5 tall; a
        // 208-pixel screen with a 14-pixel font gives (208 - 16) / 19 = 10.
        pageSize = (screenHeight() - (fontHeight + 2)) / (fontHeight + 5);
    }

    /**
     * Only records the request; runLoop applies it through changeState on its next pass, and
     * paintScreen skips frames until then.
     */
    void setNextState(int stage) {
        state[5] = stage;
    }

    /**
     * Resets the per-stage counters and drops buffered input so a key pressed in the old stage
     * does not act in the new one.
     */
    void changeState(int stage) {
        state[5] = stage;
        state[4] = stage;
        state[0] = 0;
        state[1] = 0;
        clearInput();
    }

    /**
     * Clearing state[2] makes phased painters such as paintLoading redraw their background;
     * state[3] is the frame count used for blinking.
     */
    void setMode(int mode) {
        state[6] = mode;
        state[2] = 0;
        state[3] = 0;
    }

    /**
     * paintScreen turns this into a reset of state[2] and state[3], so every phased painter starts
     * again from phase 0.
     */
    void requestFullRedraw() {
        flags[1] = true;
    }

    // Toggles the pause state when the pause event arrives
    void updateInput() {
        if (7 == lastEvent) {
            setPaused(!isPaused());
            // Commands are refreshed before the pause or resume handler runs.
            updateCommands();
            if (isPaused()) {
                onPause();
            } else {
                onResume();
            }
        }
    }

    public void runLoop() throws Exception {
        // Stage work must not start before the canvas is visible; this polls every 100 ms.
        while (!isShown()) {
            Thread.sleep(100);
        }
        suspended = false;
        state[7] = screenWidth() / 2;
        state[240] = 0;
        changeState(0);
        // Only stages 1 to 3 can end the loop by returning false; the other handlers' results are
        // ignored.
        for (boolean v = true; v;) {
            if (state[4] != state[5]) {
                changeState(state[5]);
            }
            switch (state[4]) {
            case 0:
                loadAssets();
                break;
            case 1:
                v = runIntro();
                break;
            case 2:
                v = runMenu("Northwind LURE FISHING", activeFrames);
                break;
            case 3:
                v = runMenu("Select Game", cursor);
                break;
            case 4:
                // The Options menu shows three entries instead of four while flags[4] is set.
                if (true == flags[4]) {
                    runMenu("Options", menuOptionsB);
                } else {
                    runMenu("Options", menuOptionsDefault);
                }
                break;
            case 5:
                runMenuLoop();
                break;
            case 6:
                runRegionSelect();
                break;
            case 7:
                runLakeSelect();
                break;
            case 8:
                runLureSelect();
                break;
            case 9:
                runFishSelect();
                break;
            case 10:
                runCastMenu();
                break;
            case 11:
                runGame();
                break;
            case 12:
                playStage();
                break;
            case 13:
                runMenu("Help", boatMenuItems);
                break;
            case 14:
                runHelpLoop();
                break;
            default:
                break;
            }
            ++state[1];
            // Keeps the tick count non-negative by wrapping after 16,777,215 back to 0.
            state[1] &= 0xffffff;
        }

        release();
        midlet.quit();
    }

    public void paintScreen(Graphics g, int x, int y, int w, int h) {
        if (false == ready) {
            return;
        }
        if (drawInterruption(g)) {
            done = true;
            return;
        }
        // Painting is skipped while a stage change is pending, so the old painter never draws with
        // the new stage's data.
        if (state[4] != state[5]) {
            return;
        }
        if (true == fullRedraw) {
            fullRedraw = false;
            requestFullRedraw();
        }
        if (true == flags[1]) {
            state[2] = 0;
            state[3] = 0;
        }
        // Positive offsets centre the 208x208 play area on larger screens; negative ones are
        // clamped to 0.
        g.translate(0 < offsetX() ? offsetX() : 0, 0 < offsetY() ? offsetY() : 0);
        if (state[4] == state[5]) {
            g.setFont(font);
            switch (state[6]) {
            case 0:
                paintLoading(g, x, y, w, h);
                break;
            case 1:
                paintIntro(g, x, y, w, h);
                break;
            case 2:
                paintMenu(g, x, y, w, h);
                break;
            case 3:
                paintListMenu(g, x, y, w, h);
                break;
            case 4:
                paintMap(g, x, y, w, h);
                break;
            case 5:
                paintLakeView(g, x, y, w, h);
                break;
            case 6:
                paintTackle(g, x, y, w, h);
                break;
            case 7:
                paintFishList(g, x, y, w, h);
                break;
            case 8:
                paintCasting(g, x, y, w, h);
                break;
            case 9:
                paintFishing(g, x, y, w, h);
                break;
            case 10:
                paintResult(g, x, y, w, h);
                break;
            case 11:
                paintRanking(g, x, y, w, h);
                break;
            default:
                break;
            }
            if (0 != state[240]) {
                paintPopup(g, state[240]);
            }
        }
        flags[1] = false;
        // The addition binds before the mask, so this is (state[3] + 1) & 0xfffffff, wrapping to 0
        // without going negative.
        state[3] = state[3] + 1 & 0xfffffff;
        if (0 != state[6]) {
            // Black borders around the 208x208 play area
            g.translate(-g.getTranslateX(), -g.getTranslateY());
            g.setClip(0, 0, getWidth(), getHeight());
            g.setColor(0);
            if (0 < offsetX()) {
                g.fillRect(0, 0, offsetX(), getHeight());
                // The extra pixel may run past the screen edge; the clip set above discards it.
                g.fillRect(208 + offsetX(), 0, offsetX() + 1, getHeight());
            }
            if (0 < offsetY()) {
                g.fillRect(0, 0, getWidth(), offsetY());
                g.fillRect(0, 208 + offsetY(), getWidth(), offsetY() + 1);
            }
            paintSoftKeys(g);
        }
    }

    void loadAssets() throws Exception {
        boolean v = false;

        // One 10 KB scratch buffer is shared by every read from the packed resource.
        final int CHUNK = 10 * 1024;
        InputStream is = null;
        byte[] buf = new byte[CHUNK];
        setMode(0);

        initDisplay();

        menuCommands = createCommands(labelsA, 0);
        altCommands = createCommands(labelsB, 1);

        frameInterval = 50;
        state[225] = 30;
        // A missing logo is tolerated; paintLoading then draws nothing.
        try {
            logoImage = Image.createImage("/logo");
        } catch (Exception e) {
        }
        loadStep = 0;
        barWidth = scale(getWidth(), 800);
        barHeight = 4;
        resetFrameTimer();
        // One loading step per frame; step 50 ends the loop
        while (!v) {
            beginFrame();

            switch (loadStep) {
            case 0:
                loadGame();
                state[213]++;
                setLoading(true);
                break;
            case 1:
                // A mutable 240x182 off-screen image.
                images[17] = Image.createImage(240, 182);
                break;

            case 2:
                loadingData = true;
                is = getClass().getResourceAsStream("/g.jah");
                for (int i = 0; i < 15; i++) {
                    images[i] = readImage(is, buf);
                }
                break;

            case 3:
                dataA = readBytes(is, buf);
                dataB = readBytes(is, buf);
                dataC = readBytes(is, buf);
                dataD = readBytes(is, buf);
                buffer = readBytes(is, buf);
                dataF = readBytes(is, buf);
                dataG = readBytes(is, buf);
                dataH = readBytes(is, buf);
                break;

            case 4:
                for (int i = 0; i < 5; ++i) {
                    sounds[i] = loadSound(soundFiles[i]);
                }
                break;

            case 50:
                v = true;
                break;

            default:
                break;
            }

            endFrame();
            requestRepaint(0, 0, 0, 0);
            updateInput();
            ++loadStep;
        }

        // Closed only after the loop, since two separate steps read from it.
        is.close();
        buf = null;
        logoImage = null;

        // The jingle plays for 1.5 s before the intro stage is requested.
        playSound(loadSound("/snd_jingle"), 1, true);
        try {
            Thread.sleep(1500);
        } catch (Exception exception1) {
        }

        System.gc();
        setNextState(1);
    }

    void paintLoading(Graphics g, int x, int y, int w, int h) {
        if (null == logoImage) {
            return;
        }

        g.translate(-g.getTranslateX(), -g.getTranslateY());
        // Phase 0 draws the static background once and falls through; later frames stay in phase 1
        // and repaint only the bar fill.
        switch (state[2]) {
        case 0:
            g.setColor(0);
            g.fillRect(0, 0, getWidth(), getHeight());
            // Anchor 3 centres the image horizontally and vertically; 1 | 32 used below means
            // horizontal centre, bottom edge.
            g.drawImage(logoImage, (getWidth() >> 1),
                    scale(getHeight(), 350), 3);
            g.setColor(0x4488aa);
            // The border colour is one pixel larger on every side than the track drawn next.
            g.fillRect((getWidth() - barWidth >> 1) - 1,
                    scale(getHeight(), 650) - 1,
                    barWidth + 2, barHeight + 2);

            g.setColor(0x664444);
            g.fillRect(getWidth() - barWidth >> 1,
                    scale(getHeight(), 650),
                    barWidth, barHeight);

            try {
                g.setFont(font);
                g.setColor(0xf0f0f0);
                // Each loading line is optional and is drawn only when the application property is
                // set.
                String loadingLabel1 = midlet.getAppProperty("GmodeLoadingText-1");
                if (null != loadingLabel1) {
                    g.drawString(loadingLabel1, (getWidth() >> 1),
                            scale(getHeight(), 810), 1 | 32);
                }
                String loadingLabel2 = midlet.getAppProperty("GmodeLoadingText-2");
                if (null != loadingLabel2) {
                    g.drawString(loadingLabel2, (getWidth() >> 1),
                            scale(getHeight(), 900), 1 | 32);
                }
                String loadingLabel3 = midlet.getAppProperty("GmodeLoadingText-3");
                if (null != loadingLabel3) {
                    g.drawString(loadingLabel3, (getWidth() >> 1),
                            scale(getHeight(), 990), 1 | 32);
                }
                loadingLabel1 = loadingLabel2 = loadingLabel3 = null;
                System.gc();
            } catch (Exception e) {
            }

            ++state[2];
            // fall through: draw the progress bar
        case 1:
            g.setColor(0x6666ff);
            g.fillRect(getWidth() - barWidth >> 1,
                    scale(getHeight(), 650),
                    scale(barWidth, 1000 * loadStep / 50), barHeight);
            break;
        default:
            break;
        }
    }

    boolean runIntro() throws Exception {
        boolean finished = false;

        resetScreen();
        setCommands(menuCommands[1], altCommands[1], true);
        setMode(1);
        loadTiles(1, 0);

        // Left edge that centres images[9] on the horizontal midpoint stored in state[7].
        int imgX = state[7] - images[9].getWidth() / 2;
        while (!finished) {

            beginFrame();
            endFrame();

            if (2 == lastEvent) {
                // Returning from an interruption forces a full redraw and discards the pending
                // input instead of treating it as a choice.
                if (wasInterrupted()) {
                    fullRedraw = true;
                    clearInput();
                    inputPending = false;
                } else {
                    // A result of 18 ends runIntro with false, which stops runLoop; the 300 ms
                    // pause comes before that.
                    if (18 == waitForChoice(1)) {
                        try {
                            Thread.sleep(300);
                        } catch (Exception e) {
                        }
                        return false;
                    }
                }
            } else {
                // Any key starts the game except the pause event.
                if (0 != pressedKey && 7 != lastEvent) {
                    finished = true;
                }
            }

            requestRepaint(imgX, 0, 0, 0);
            updateInput();
        }

        // These two images are dropped once the intro ends so the collector can reclaim them.
        images[16] = null;
        images[15] = null;

        System.gc();
        musicPlayer.push(state[4]);

        activeFrames = menuEntriesD;

        setNextState(2);

        return true;
    }

    void paintIntro(Graphics g, int x, int y, int w, int h) {

        g.translate(-g.getTranslateX(), -g.getTranslateY());

        // Centres the 208x208 scene horizontally, and vertically within the height less 20 pixels.
        g.translate((getWidth() - 208 >> 1),
                (getHeight() - 208 - 20 >> 1));
        g.setClip(0, 0, 208, 208);

        drawScene(g, 0, 0);

        g.translate(-g.getTranslateX(), -g.getTranslateY());

        // The title images use the same clamped offsets as paintScreen, not the scene's centring.
        g.translate(((0 < offsetX()) ? offsetX() : 0),
                ((0 < offsetY()) ? offsetY() : 0));
        g.drawImage(images[10], (screenWidth() >> 1), scale(screenHeight(), 250), 3);
        g.drawImage(images[9], (screenWidth() >> 1), scale(screenHeight(), 450), 3);
        g.drawImage(images[11], (screenWidth() >> 1), scale(screenHeight(), 990), 1 | 32);

        // Blink the prompt every 8 frames
        if (0 == state[3] / 8 % 2) {
            g.setFont(hintFont);
            drawOutlinedText(g, "PRESS ANY KEY", scale(screenHeight(), 700), 0xffffff, 0x404040);
        }
    }
}
