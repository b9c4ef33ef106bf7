/*
 * Runs a lure-fishing game on a MIDP canvas. runLoop calls one blocking screen loop per stage.
 * Each loop polls input and hands up to four values to requestRepaint, which paintScreen forwards
 * to the painter picked by setMode; the loop names its successor with setNextState before it
 * returns. Loops and painters share the static gameState array for sub-states, painter phases,
 * tournament progress, records, the clock, line points and fade colours, and loadGame and saveGame
 * copy part of that array to a single 557-byte record. returnStages remembers stages to go back
 * to, and cursorStack carries cursor values into moveCursor and a topic into runHelpLoop.
 */
import java.io.InputStream;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Game canvas: menu entries, text, sprite rectangles, animation sequences and tuning tables.
 *
 * Central loop and painter. gameState[4] is the running stage, gameState[5] the requested one and gameState[6]
 * picks the painter; a stage change only takes effect at the top of the next runLoop pass.
 *
 * Extends GameScreen: draws the screens, reads and writes the save, and holds the static game state
 * (gameState, lureFlags, flags, actors and so on).
 */
class GameCanvas extends GameScreen {
    private int counter;

    // All menu items: label, ID (negative), textColor, backgroundColor
    static ColoredLabel[] menuLabels = {
            new ColoredLabel("Select Game", -1, 0xffffff, 0x404040),
            new ColoredLabel("Continue", -2, 0xffffff, 0x404040),
            new ColoredLabel("Fishing Gear", -3, 0xffffff, 0x404040),
            new ColoredLabel("Select a Spot", -4, 0xffffff, 0x404040),
            new ColoredLabel("Weigh-in", -5, 0xffffff, 0x404040),
            new ColoredLabel("Options", -6, 0xffffff, 0x404040),
            new ColoredLabel("Records", -7, 0xffffff, 0x404040),
            new ColoredLabel("Help", -8, 0xffffff, 0x404040),
            new ColoredLabel("Title", -9, 0xffffff, 0x404040),
            new ColoredLabel("Exit", -10, 0xffffff, 0x404040),
            new ColoredLabel("Sound", -11, 0xffffff, 0x404040),
            new ColoredLabel("Volume", -12, 0xffffff, 0x404040),
            new ColoredLabel("Default Settings", -13, 0xffffff, 0x404040),
            new ColoredLabel("Reset Game", -14, 0xffffff, 0x404040),
            new ColoredLabel("Tournament", -15, 0xffffff, 0x404040),
            new ColoredLabel("Practice", -16, 0xffffff, 0x404040),
            new ColoredLabel("Game Brief", -21, 0xffffff, 0x404040),
            new ColoredLabel("How to Play", -22, 0xffffff, 0x404040),
            new ColoredLabel("Game Modes", -23, 0xffffff, 0x404040),
            new ColoredLabel("Controls Guide", -24, 0xffffff, 0x404040),
            new ColoredLabel("Tips", -25, 0xffffff, 0x404040),
    };

    // Pre-built menu subsets
    static ColoredLabel[] titleMenu = {
            menuLabels[0], //Select Game
            menuLabels[5], //Options
            menuLabels[6], //Records
            menuLabels[7], //Help
            menuLabels[9], //Exit

    };

    /**
     * runGame assigns this list to currentMenu when the in-game menu opens on a tournament day
     * (gameState[214] of 0), and runMenu shows it at stage 2. runMenu matches entries by id rather
     * than by position, so the order here only sets the on-screen order and can change without
     * touching the handlers.
     */
    static ColoredLabel[] tournamentMenu = {
            menuLabels[1], //Continue
            menuLabels[2], //Fishing Gear
            menuLabels[3], //Select a Spot
            menuLabels[4], //Weigh-in
            menuLabels[5], //Options
            menuLabels[6], //Records
            menuLabels[7], //Help
            menuLabels[8], //Title
            menuLabels[9], //Exit

    };

    /**
     * This is tournamentMenu without Weigh-in (menuLabels[4]), so it has eight entries instead of nine.
     */
    static ColoredLabel[] practiceMenu = {
            menuLabels[1], //Continue
            menuLabels[2], //Fishing Gear
            menuLabels[3], //Select a Spot
            menuLabels[5], //Options
            menuLabels[6], //Records
            menuLabels[7], //Help
            menuLabels[8], //Title
            menuLabels[9], //Exit

    };

    /**
     * Used for stage 4 while flags[4] is false. runMenu rewrites the text of the Sound and Volume
     * rows, and left and right keys act on them only while gameState[4] is 4, so these two rows
     * behave differently from every other menu row.
     */
    static ColoredLabel[] optionsMenu = {
            menuLabels[10], //Sound
            menuLabels[11], //Volume
            menuLabels[12], //Default Settings
            menuLabels[13], //Reset Game
    };

    /**
     * This is optionsMenu without Reset Game, so it has three entries instead of four.
     */
    static ColoredLabel[] shortOptionsMenu = {
            menuLabels[10], //Sound
            menuLabels[11], //Volume
            menuLabels[12], //Default Settings
    };

    /**
     * Choosing Tournament (-15) sets gameState[214] to 0 and goes to stage 6. Practice (-16) sets
     * gameState[214] to 1, fixes lake 0 and a 7:00 to 20:00 day, and goes to stage 7.
     */
    static ColoredLabel[] selectGameMenu = {
            menuLabels[14], //Tournament
            menuLabels[15], //Practice
    };

    /**
     * runMenu turns the ids -21..-25 into topics 0..4, runHelpLoop looks the topic up in helpKeys,
     * and drawHelpPage titles the page with helpMenu[topic].text. The order of this array and of
     * helpKeys must therefore stay in step.
     */
    static ColoredLabel[] helpMenu = {
            menuLabels[16], //Game Brief
            menuLabels[17], //How to Play
            menuLabels[18], //Game Modes
            menuLabels[19], //Controls Guide
            menuLabels[20], //Tips
    };

    // Sound resource names
    static final String[] soundFiles = {
            "/snd_se1", "/snd_se2", "/snd_bgm1", "/snd_bgm2", "/snd_menu"
    };

    // Source rects (x, y, w, h)
    static final short[][] cursorRects = {
            {0, 3, 18, 18},
            {18, 3, 18, 18},
            {36, 0, 6, 10},
            {36, 10, 6, 10},};

    /**
     * Source rects in images[6] as drawGearScreen reads them. 0..15 are read at colorIndex * 2 and
     * colorIndex * 2 + 1, 16..23 at 16 + colorIndex, 24 and 25 go with shapes 1 and 0, 26..28 are
     * drawn for every lure, 29 and 30 build the line, and 31 or 32 is the strip chosen by
     * rodIndex.
     */
    static final short[][] lureRects = {
            {0, 0, 30, 5},
            {0, 18, 10, 9},
            {30, 0, 30, 5},
            {10, 18, 10, 9},
            {0, 9, 30, 5},
            {40, 18, 10, 9},
            {30, 9, 30, 5},
            {50, 18, 10, 9},
            {60, 0, 30, 5},
            {20, 18, 10, 9},
            {90, 0, 30, 5},
            {30, 18, 10, 9},
            {60, 9, 30, 5},
            {60, 18, 10, 9},
            {90, 9, 30, 5},
            {70, 18, 10, 9},
            {0, 5, 30, 4},
            {30, 5, 30, 4},
            {0, 14, 30, 4},
            {30, 14, 30, 4},
            {60, 5, 30, 4},
            {90, 5, 30, 4},
            {60, 14, 30, 4},
            {90, 14, 30, 4},
            {84, 18, 19, 9},
            {84, 23, 30, 4},
            {119, 19, 3, 5},
            {125, 19, 4, 6},
            {130, 19, 11, 5},
            {120, 3, 8, 8},
            {127, 0, 15, 14},
            {0, 27, 144, 9},
            {0, 36, 144, 12},
    };

    /**
     * Rects in images[12]. 0 frames the clock and 1 the water temperature. 2 gives the spot marker
     * size and 3..11 are the marker sprites for spots 0..8, read as 2 + spot + 1. For hours below
     * ten drawClock draws 13 and then 12. 13..22 are read as 13 + digit, and 23..28 hold two
     * frames for each weather icon.
     */
    static final short[][] hudRects = {
            {0, 0, 48, 18},
            {0, 18, 36, 20},
            {49, 0, 5, 8},
            {55, 0, 5, 8},
            {61, 0, 5, 8},
            {67, 0, 5, 8},
            {73, 0, 5, 8},
            {49, 8, 5, 8},
            {55, 8, 5, 8},
            {61, 8, 5, 8},
            {67, 8, 5, 8},
            {73, 8, 5, 8},
            {48, 16, 4, 12},
            {52, 16, 8, 12},
            {60, 16, 8, 12},
            {68, 16, 8, 12},
            {76, 16, 8, 12},
            {36, 28, 8, 12},
            {44, 28, 8, 12},
            {52, 28, 8, 12},
            {60, 28, 8, 12},
            {68, 28, 8, 12},
            {76, 28, 8, 12},
            {84, 0, 20, 20},
            {84, 20, 20, 20},
            {104, 0, 20, 20},
            {104, 20, 20, 20},
            {124, 0, 20, 20},
            {124, 20, 20, 20},
    };

    /**
     * Rects in images[7]. 0 is drawn centred while gameState[231] is negative, and 1 + itemType
     * serves the scenery items read from dataH. 6, then eight copies of 7, then 8 form the bobbing
     * strip at y 190. 9 and 10 alternate during landing, and 11..26 are the parts named by the
     * angler pose frames.
     */
    static final short[][] anglerRects = {
            {0, 0, 53, 26},
            {0, 42, 26, 28},
            {64, 30, 23, 16},
            {0, 26, 24, 15},
            {53, 0, 40, 24},
            {27, 26, 36, 54},
            {0, 118, 84, 26},
            {84, 118, 12, 26},
            {96, 118, 36, 26},
            {126, 3, 30, 21},
            {133, 123, 28, 20},
            {93, 0, 29, 9},
            {93, 16, 30, 51},
            {50, 82, 8, 36},
            {33, 82, 17, 36},
            {68, 68, 19, 50},
            {0, 74, 27, 44},
            {123, 25, 25, 41},
            {66, 48, 7, 20},
            {74, 46, 13, 22},
            {59, 82, 9, 21},
            {65, 68, 3, 6},
            {60, 104, 7, 14},
            {125, 67, 37, 51},
            {152, 39, 10, 14},
            {87, 67, 38, 51},
            {153, 24, 9, 15},};

    /**
     * Rects in images[8]. drawCount and drawLength pick digit d by shifting the image d widths of
     * rect 0, and drawRecordRow shifts it by rank widths for the place numeral. 1 is the
     * placeholder and the column divider, 3 the separator, and 4, 5 and 6 are fixed pieces drawn
     * beside values.
     */
    static final short[][] digitRects = {
            {0, 0, 7, 13},
            {70, 0, 7, 13},
            {78, 6, 3, 3},
            {81, 0, 3, 13},
            {84, 0, 22, 13},
            {106, 0, 10, 13},
            {116, 0, 20, 13},

    };

    /**
     * This table has eight entries, and splashFrame0 through rippleFrame2 use rect indices 0–7, one
     * each and in that order.
     */
    static final short[][] splashRects = {
            {17, 0, 6, 6}, {0, 2, 9, 9}, {23, 3, 13, 8}, {18, 11, 18, 7},
            {12, 18, 24, 9}, {9, 6, 9, 5}, {0, 11, 17, 7}, {12, 27, 24, 10},
    };

    // Position pairs (x, y)
    static final short[][] rodTipPositions = {
            {0, 0}, {0, 0}, {145, 203}, {93, 212}, {117, 198}, {133, 200}, {119, 194}, {106, 190},
    };

    // Animation frame parts: {rectIndex, dx, dy}
    static final byte[][] splashFrame0 = {{0, -3, -4}};

    /**
     * lureSplash plays splashFrame0 to splashFrame4 in order, while both rain sequences start at
     * splashFrame2, so rain splashes skip the two smallest rects of splashRects.
     */
    static final byte[][] splashFrame1 = {{1, -5, -6}};

    static final byte[][] splashFrame2 = {{2, -8, -5}};

    static final byte[][] splashFrame3 = {{3, -11, -5}};

    static final byte[][] splashFrame4 = {{4, -14, -6}};

    static final byte[][] rippleFrame0 = {{5, -6, -2}};

    static final byte[][] rippleFrame1 = {{6, -11, -5}};

    static final byte[][] rippleFrame2 = {{7, -16, -6}};

    /**
     * Parts are {anglerRects index, dx, dy}. The four casting-pose frames share rects 12, 13 and
     * 11 at nearly the same offsets (13 moves from dy 18 to 17), so from pose to pose mainly the
     * first part and its offset change.
     */
    static final byte[][] anglerIdleFrame = {
            {14, 25, 18}, {12, 0, 0}, {13, -3, 18}, {11, 1, 45}
    };

    static final byte[][] anglerWindUpFrame = {
            {15, 24, -7}, {12, 0, 0}, {13, -3, 17}, {11, 1, 45}
    };

    static final byte[][] anglerCastFrame = {
            {16, 20, -7}, {12, 0, 0}, {13, -3, 17}, {11, 1, 45}
    };

    static final byte[][] anglerCastEndFrame = {
            {17, 22, -2}, {12, 0, 0}, {13, -3, 17}, {11, 1, 45}
    };

    /**
     * The two far poses have three parts instead of five: rect 23 or 25 at 0,0, then 24 or 26,
     * then 11. runGame switches to them (anim 6 and 7) when the line runs more than 45 pixels
     * beyond the matching rod tip.
     */
    static final byte[][] anglerRodLeftFarFrame = {
            {23, 0, 0}, {24, 11, -12}, {11, 1, 45}
    };

    /**
     * Left, centre and right differ only in their second part (rect 22, 21 or 20) and its offset.
     * anim 3, 4 and 5 choose among them from the direction keys held while fishing.
     */
    static final byte[][] anglerRodLeftFrame = {
            {19, 21, 18}, {22, -1, 6}, {18, -2, 17}, {12, 0, 0}, {11, 1, 45}
    };

    static final byte[][] anglerRodCentreFrame = {
            {19, 21, 18}, {21, 16, -5}, {18, -2, 17}, {12, 0, 0}, {11, 1, 45}
    };

    static final byte[][] anglerRodRightFrame = {
            {19, 21, 18}, {20, 24, -2}, {18, -2, 17}, {12, 0, 0}, {11, 1, 45}
    };

    static final byte[][] anglerRodRightFarFrame = {
            {25, 0, 0}, {26, 10, -14}, {11, 1, 45}
    };

    // Animation sequences; a null frame with a negative count ends the sequence
    static final Frame[] lureSplash = new Frame[]{
            new Frame(splashFrame0, 1),
            new Frame(splashFrame1, 1),
            new Frame(splashFrame2, 1),
            new Frame(splashFrame3, 1),
            new Frame(splashFrame4, 1),
            new Frame(null, -2),
    };

    /**
     * rippleFrame0 is listed twice, so it fills two of the three entries before the terminator.
     */
    static final Frame[] lineRipple = new Frame[]{
            new Frame(rippleFrame0, 1),
            new Frame(rippleFrame0, 1),
            new Frame(rippleFrame1, 1),
            new Frame(null, -2),
    };

    /**
     * drawFishingScreen gives this shorter sequence to a drop that ends above y 120 and
     * rainSplashLong to one that ends lower.
     */
    static final Frame[] rainSplashShort = new Frame[]{
            new Frame(splashFrame2, 1),
            new Frame(splashFrame3, 1),
            new Frame(null, -2),
    };

    static final Frame[] rainSplashLong = new Frame[]{
            new Frame(splashFrame2, 1),
            new Frame(splashFrame3, 1),
            new Frame(splashFrame4, 1),
            new Frame(null, -2),
    };

    /**
     * The pose sequences end with -1, where the splash sequences end with -2. They are played by
     * the single actor field, which drawFishingScreen paints and advances itself; the actors ring
     * that drawScene frees does not hold them.
     */
    static final Frame[] anglerIdle = new Frame[]{
            new Frame(anglerIdleFrame, 1), new Frame(null, -1),
    };

    static final Frame[] anglerWindUp = new Frame[]{
            new Frame(anglerWindUpFrame, 1), new Frame(null, -1),
    };

    /**
     * The one pose with more than one frame. It opens with anglerWindUpFrame, the picture anim 1
     * already shows, then moves on to anglerCastFrame and anglerCastEndFrame. runGame starts
     * counting cast frames once actor.getState() returns -1.
     */
    static final Frame[] anglerCast = new Frame[]{
            new Frame(anglerWindUpFrame, 2),
            new Frame(anglerCastFrame, 2),
            new Frame(anglerCastEndFrame, 1),
            new Frame(null, -1),
    };

    static final Frame[] anglerRodLeft = new Frame[]{
            new Frame(anglerRodLeftFrame, 1), new Frame(null, -1),
    };

    static final Frame[] anglerRodCentre = new Frame[]{
            new Frame(anglerRodCentreFrame, 1), new Frame(null, -1),
    };

    static final Frame[] anglerRodRight = new Frame[]{
            new Frame(anglerRodRightFrame, 1), new Frame(null, -1),
    };

    static final Frame[] anglerRodLeftFar = new Frame[]{
            new Frame(anglerRodLeftFarFrame, 1), new Frame(null, -1),
    };

    static final Frame[] anglerRodRightFar = new Frame[]{
            new Frame(anglerRodRightFarFrame, 1), new Frame(null, -1),
    };

    /**
     * The position in this array is the sequence index, from 0 (anglerIdle) to 7
     * (anglerRodRightFar). Inserting an entry shifts every later index, and every member ends with a
     * -1 terminator.
     */
    static final Frame[][] anglerPoses = new Frame[][]{
            anglerIdle, anglerWindUp, anglerCast, anglerRodLeft,
            anglerRodCentre, anglerRodRight, anglerRodLeftFar, anglerRodRightFar,
    };

    // Dialog prompt messages {line1, line2}
    static final String[][] dialogMessages = {
            {"", ""},
            {"Exit application?", ""},
            {"Default settings?", ""},
            {"Back to title screen?", ""},
            {"Reset all records?", ""},
            {"Apply with this weight?", ""},
            {"Qualified to enter", "Grand Master!"},
            {"Qualified to enter", "Extra Stage!"},
    };

    /**
     * drawGearScreen indexes this by lureIndex % 7: types 0 and 1 give entry 0, types 2..4 entry
     * 1, and types 5 and 6 entry 2. runGame splits the seven types the same way into depthBand 0,
     * 1 and 2.
     */
    static final String[] buoyancyNames = {
            "FLOAT", "SUSPEND", "SINKING",
    };

    // Cup names, lake names, region names
    static final String[] cupNames = {
            "Junior Cup", "Senior Cup", "Lunker Cup", "Leading Cup", "Master Cup",
    };

    /**
     * Indexed by gameState[216], or by lakeIndex in drawRecords. Lake and records selection reach
     * entry 3 only when gameState[215] is 2, and setStage selects lake 3 for the Extra Stage.
     */
    static final String[] lakeNames = {
            "East Lake", "West Lake", "South Lake", "North Lake",
    };

    /**
     * drawTournamentSelect reads this with gameState[216] for regions 0..2, and paintResults reads
     * it with gameState[218]. setStage sets the lake equal to the region for those three, so both
     * screens show the same name.
     */
    static final String[] regionNames = {
            "Eastern", "Western", "Southern", "Grand Master", "Extra Stage",
    };

    // Season and month names
    static final String[] seasonNames = {
            " Spring", " Spring", " Summer", " Summer", " Summer", " Autumn", " Winter",
    };

    /**
     * Read as monthNames[gameState[226] - 3], so month value 3 is entry 0. runTimeSelect keeps
     * gameState[226] within 3..9 on lakes 0..2 and at 10 or 11 on lake 3.
     */
    static final String[] monthNames = {
            "April", "May", "June", "July", "August", "September", "October", "November", "December",
    };

    // Lake description text (5 lines each)
    static final String[][] lakeDescriptions = {
            {"This lake offers steady", "fishing throughout the", "year.", "Fish here tend to be", "small."},
            {"Overall this is a", "shallow lake.", "Fish here are", "slightly difficult to", "catch."},
            {"This man-made lake lies", "in the mountains.", "Overall this is a deep", "lake. The fish here are", "large, but clever."},
            {"Only Premium Members", "are allowed to fish", "at this hidden lake.", "", ""},
    };

    // Rod model names and power names
    static final String[] rodModels = {
            "S-ROD-1", "S-ROD-2", "S-ROD-3", "B-ROD-1", "B-ROD-2", "B-ROD-3",
    };

    /**
     * There are six entries, as many as in rodModels. rodMaxSizes, rodMinSizes and grandMasterLakes also have
     * six.
     */
    static final String[] powerLabels = {
            "ML", "M", "MH", "M", "MH", "H",
    };

    // Initials list
    static String[] memberInitials = {
            "K.U", "T.K", "S.H", "N.M", "K.I", "M.E", "G.K", "K.K",
            "T.S", "N.S", "F.M", "Y.M", "F.S", "Y.I", "F.O", "S.T",
            "R.O", "D.M", "T.N", "T.T", "M.N", "J.O", "N.E", "S.M",
            "Y.K", "M.Y", "S.K", "T.M", "M.S", "M.M", "S.I", "K.N",
            "R.K", "T.A", "A.S", "R.H", "A.T", "K.A", "K.Y", "J.F",
            "H.T", "S.Y", "S.N", "A.K", "Y.T", "M.K", "H.K", "Y.E",
            "M.U",
    };

    // Button label strings
    static final String[] leftLabels = {
            "", "Start", "Select", "Menu", "Back", "Next", "Ranking", "Yes",
    };

    /**
     * This array has the same length as leftLabels, and both have an empty string at index 0. Index 7
     * is "No" here and "Yes" there.
     */
    static final String[] rightLabels = {
            "", "Exit", "Cast", "Back", "Cansel", "Give up", "Title", "No",
    };

    /**
     * loadTiles copies one of these four sets over dataF from offset 41 before building the shore
     * image images[16]. runGame chooses the set: the north-lake set whenever gameState[216] is 3,
     * otherwise spring for month 3, summer below month 8, and autumn from month 8 on.
     */
    static final byte[] shorePaletteSpring = {-1, -1, -1, 93, 64, 79, 103, 103, 46, 119, -107, 0, 56, 70, 56, -80, 96, 106, -77, 86, 96, -102, -76, 0, 113, 93, 72, 33, 53, 23, -18, 88, 96, -120, 108, 96, -1, 96, 112, -47, -74, 123, -1, 114, -128, 46, 56, 56, 76, -97, -35, 20};
    static final byte[] shorePaletteSummer = {-1, -1, -1, 58, 60, 56, 50, 95, 0, 29, 73, 28, 30, 70, 65, 85, -121, 0, 109, -98, 0, 68, 117, 61, 81, 93, 72, 33, 53, 23, -116, -74, 53, 108, 108, 79, -83, -48, 109, -128, -128, 104, -53, -35, -128, 25, 59, 53, 99, 54, -48, -96};
    static final byte[] shorePaletteAutumn = {-13, -13, -13, 48, 48, 24, 73, 50, 0, 46, 48, 44, 34, 58, 53, 104, 68, 0, -94, -94, 0, -127, 75, 0, 54, 0, 0, 21, 41, 0, -80, -86, 0, 84, 0, 0, -124, 86, 3, 104, 58, 0, 107, 61, 21, 40, 44, 38, 55, 83, 84, 104};
    static final byte[] shorePaletteNorthLake = {-1, -1, -1, 56, 56, 56, 86, 86, 109, 103, 103, -100, 30, 50, 65, -37, -41, -27, -74, -74, -54, -117, -117, -87, 80, 80, 99, 33, 33, 33, -18, -18, -8, 89, 86, 86, -41, -41, -34, -34, -34, -18, -41, -41, -18, 40, 40, 40, -23, 92, -111, -68};

    /**
     * There are 144 values, the same count as baseTemperatures.
     */
    static final byte[] weatherOdds = {10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 25, 25, 20, 20, 20, 20, 20, 20, 20, 25, 25, 25, 25, 30, 30, 30, 45, 50, 50, 50, 55, 55, 55, 60, 60, 60, 65, 65, 60, 55, 50, 45, 10, 0, 0, 0, 0, 0, 0, 0, 0, 10, 15, 20, 25, 20, 15, 10, 25, 25, 25, 25, 25, 25, 25, 30, 35, 35, 30, 25, 20, 20, 15, 10, 30, 30, 30, 30, 35, 35, 35, 35, 35, 35, 35, 35, 30, 30, 30, 30, 15, 20, 15, 15, 15, 10, 5, 5, 5, 5, 5, 10, 10, 10, 10, 10, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 10, 1, 1, 1, 1, 1, 1, 1, 1, 5, 1, 1, 1, 5, 1, 1};

    /**
     * Indexed by lureIndex / 7, so each run of seven consecutive lures shares one shape value (0,
     * 1 or 2), and drawGearScreen arranges the lure sprites differently for each shape.
     */
    static final byte[] lureShapes = {1, 1, 1, 1, 0, 0, 0, 0, 2, 2, 2, 2, 1, 1, 1, 1, 2, 2, 0, 0, 1, 1, 2, 2, 0, 0, 1, 1, 0, 0, 2, 2};

    /**
     * Indexed by lureIndex % 7. drawGearScreen draws the five line sprites level for 1, stepping
     * upward for 0, and stepping downward for 2.
     */
    static final byte[] lineSlopes = {1, 2, 0, 1, 2, 0, 1};

    /**
     * setupBoard adds lakeTemperatureOffsets[gameState[216]] to every hour's baseTemperatures
     * value, so the four lakes shift one daily curve by +2, 0, +1 and -1 levels.
     */
    static final byte[] lakeTemperatureOffsets = {2, 0, 1, -1};

    /**
     * While a fish pulls, runGame adds deltaTable[motionIndex] to lineY and deltaTable[motionIndex
     * + 2] to lineX. motionIndex is 0..7, so the ten entries cover both reads. Example:
     * motionIndex 4 gives lineY +2 and lineX 0.
     */
    static final byte[] deltaTable = {-2, -2, 0, 2, 2, 2, 0, -2, -2, -2};

    /**
     * setupBoard reads entry (gameState[226] - 3) * 16 + hourIndex: nine months of sixteen hours,
     * with hourIndex 0 at 6:00 because the other lookups use gameState[227] - 6. The result is a
     * level index, and drawWaterTemperature turns it into a displayed value through
     * temperatureTable.
     */
    static final byte[] baseTemperatures = {10, 10, 10, 11, 11, 12, 12, 12, 12, 11, 11, 11, 10, 10, 9, 9, 11, 11, 12, 12, 12, 13, 13, 14, 14, 13, 13, 12, 12, 11, 10, 10, 13, 13, 14, 14, 15, 15, 16, 17, 18, 17, 16, 16, 15, 15, 14, 13, 15, 16, 16, 17, 17, 18, 19, 20, 21, 20, 19, 19, 18, 17, 17, 16, 14, 15, 16, 16, 17, 17, 18, 19, 20, 19, 19, 18, 17, 17, 16, 16, 14, 15, 15, 16, 16, 17, 17, 18, 17, 17, 16, 16, 15, 15, 14, 14, 12, 13, 13, 14, 14, 15, 16, 16, 16, 15, 14, 14, 13, 13, 12, 12, 10, 10, 10, 10, 11, 11, 12, 12, 12, 11, 11, 11, 10, 10, 10, 10, 7, 8, 8, 9, 9, 10, 10, 11, 10, 9, 9, 8, 8, 7, 7, 7};

    /**
     * Three rows of 22 columns, one row per depth zone. setupBoard reads column level - 4 at
     * offsets 0, 22 and 44 and adds the hour's entry from hourBiteOdds. Example: level 14 reads
     * entries 10, 32 and 54.
     */
    static final byte[] temperatureBiteOdds = {15, 10, 10, 10, 10, 10, 10, 20, 20, 20, 20, 20, 20, 20, 20, 30, 30, 20, 30, 20, 20, 20, 10, 10, 15, 15, 20, 20, 25, 30, 35, 40, 45, 50, 55, 60, 50, 40, 40, 30, 20, 15, 10, 10, 25, 25, 25, 30, 35, 40, 45, 40, 35, 35, 30, 30, 35, 30, 25, 30, 35, 30, 25, 20, 15, 10};

    /**
     * Three rows of sixteen hours, one row per depth zone, read at hourIndex, 16 + hourIndex and
     * 32 + hourIndex. Row 0 belongs to the shallowest zone, since chooseAction uses zone 0 below
     * depth 6.
     */
    static final byte[] hourBiteOdds = {30, 25, 20, 10, 5, 5, 0, 0, 5, 10, 15, 20, 25, 15, 10, 5, 15, 15, 15, 10, 10, 5, 0, 0, 0, 5, 10, 10, 15, 15, 15, 10, 15, 5, 5, 0, 0, 5, 10, 10, 10, 5, 10, 10, 10, 15, 20, 25};

    /**
     * spotBiteOdds, otherSpeciesOdds and spotSizeCaps each have 36 entries, and spotPositions holds 72
     * values, which is 36 pairs when read two at a time. Changing one length breaks the match with
     * the others.
     */
    static final byte[] spotBiteOdds = {25, 35, 45, 55, 60, 50, 30, 20, 65, 40, 45, 40, 75, 70, 25, 15, 30, 25, 65, 20, 25, 25, 65, 35, 45, 35, 25, 25, 15, 15, 80, 35, 25, 10, 35, 45};

    /**
     * After a bite passes its odds, chooseAction rolls random(100) against otherSpeciesOdds[lake *
     * 9 + spot]. A roll below the value gives action 4, which runGame turns into species 1, 2 or
     * 3. Any other roll gives action 0, the only species the lake records and the weigh-in accept.
     */
    static final byte[] otherSpeciesOdds = {10, 10, 10, 20, 20, 10, 20, 5, 40, 15, 30, 30, 30, 20, 5, 10, 5, 10, 35, 15, 5, 5, 30, 45, 15, 10, 5, 35, 40, 33, 30, 30, 25, 50, 33, 50};

    /**
     * Percentage applied to the cubed length in runGame sub-state 7, indexed by gameState[226] - 3
     * and raised by random(10). Example: month 4 reads 110 and month 11 reads 70.
     */
    static final byte[] monthWeightFactors = {100, 110, 100, 100, 95, 95, 90, 80, 70};

    /**
     * setStage reads roundMonths[series * 6 + stage], which gives six stages per series. Regions
     * 0..2 end at stage 4, so their sixth value is 0. The Extra Stage (series 4) reads 11 at every
     * stage.
     */
    static final byte[] roundMonths = {3, 4, 6, 8, 9, 0, 3, 5, 7, 8, 9, 0, 4, 5, 6, 7, 8, 0, 3, 4, 5, 6, 7, 8, 11, 11, 11, 11, 11, 11};

    /**
     * setStage maps Grand Master round 0..5 to a lake through this table, so those rounds move
     * among lakes 0..2, while seasonNames[round] supplies their title.
     */
    static final byte[] grandMasterLakes = {0, 1, 0, 2, 1, 2};

    /**
     * paintSpotSelect reads x at lake * 18 + spot * 2 and y in the entry after it, both as pixel
     * offsets from the origin of the 150-pixel-wide map.
     */
    static final short[] spotPositions = {13, 26, 28, 11, 63, 11, 106, 43, 101, 101, 78, 111, 65, 100, 61, 63, 45, 48, 12, 52, 61, 35, 78, 26, 91, 8, 108, 23, 123, 86, 95, 70, 71, 66, 32, 60, 27, 42, 55, 25, 82, 8, 97, 21, 97, 47, 103, 105, 85, 107, 83, 77, 72, 37, 18, 50, 40, 37, 67, 12, 91, 40, 118, 81, 97, 100, 73, 93, 57, 66, 41, 70};

    /**
     * There are six entries, and they never decrease. The same holds for rodMinSizes.
     */
    static final byte[] rodMaxSizes = {50, 60, 66, 66, 75, 100};

    /**
     * A roll becomes a bite only when the capped length reaches rodMinSizes[rodIndex]. pickSize
     * returns at least 18, so rod 0 accepts any size it returns, while rod 5 needs 32.
     */
    static final byte[] rodMinSizes = {18, 20, 24, 24, 28, 32};

    /**
     * Rows of three values, one row per water-temperature level and one column per depth zone.
     * runGame caps the length of a species-0 bite at difficultyTable[level * 3 + zone], and the 78
     * values give rows for levels 0..25.
     */
    static final byte[] difficultyTable = {30, 30, 70, 31, 33, 70, 32, 36, 70, 33, 39, 70, 34, 42, 70, 35, 45, 70, 36, 48, 70, 37, 51, 70, 38, 54, 70, 39, 57, 70, 40, 60, 70, 45, 70, 70, 50, 70, 70, 55, 70, 60, 60, 70, 50, 65, 70, 50, 70, 60, 50, 60, 70, 50, 50, 60, 60, 45, 50, 70, 40, 40, 60, 35, 40, 50, 30, 40, 50, 30, 30, 50, 30, 30, 50, 30, 30, 50};

    /**
     * There are 30 values rising from 32 to 84, and every five steps add 9 (+1, +2, +2, +2, +2).
     * So temperatureTable[5] is 41.
     */
    static final int[] temperatureTable = {32, 33, 35, 37, 39, 41, 42, 44, 46, 48, 50, 51, 53, 55, 57, 59, 60, 62, 64, 66, 68, 69, 71, 73, 75, 77, 78, 80, 82, 84};

    /**
     * A further cap on species-0 length, read at lake * 9 + spot after the difficultyTable cap, so
     * the lower of the two limits wins.
     */
    static final byte[] spotSizeCaps = {30, 35, 35, 40, 40, 40, 50, 30, 60, 45, 50, 50, 35, 35, 55, 30, 70, 30, 70, 30, 35, 40, 30, 65, 45, 40, 50, 55, 55, 70, 55, 70, 65, 40, 70, 70};

    /**
     * Indexed by runGame's lightBand: bands 0..2 follow the hour when gameState[222] is 0, and
     * bands 3 and 4 apply otherwise. loadTiles tints the palette colours of dataA..dataE and dataG
     * with the chosen value and stores it in gameState[233], which drawScene uses to fill a band
     * at the top of the play area.
     */
    static final int[] lightTints = {285097, 1131690, 999536, 2708585, 1920333};

    /**
     * One phase for each of the sixteen scenery items read from dataH. Type-2 items sway by
     * sineTable at gameState[235] plus this offset, so neighbouring items move out of step.
     */
    static final short[] phaseOffsets = {10, 20, 30, 40, 50, 60, 70, 80, 90, 100, 110, 120, 130, 140, 150, 160};

    /**
     * loadTiles copies the first 24 values over dataA's colours to build a second, differently
     * coloured image (tilesRecolored) from the same data, and then tints those colours like the
     * rest.
     */
    static final byte[] colorTable = {67, 67, 67, 76, 76, 76, 82, 82, 82, 87, 87, 87, 93, 93, 93, 100, 100, 100, 106, 106, 106, 112, 112, 112, 49, -8, 89, 86};

    // Help section key strings
    static final String[] helpKeys = {
            "txt_GameBrief", "txt_HowToPlay", "txt_GameModes",
            "txt_ConrrolsGuide", "txt_Tips",
    };

    /**
     * Computed once in the constructor. drawList, runMenu and moveCursor all use it to keep scroll
     * such that the selected row stays on the visible page.
     */
    private int pageSize;
    /**
     * Four maps of 15 x 13 = 195 bytes, read at gameState[216] * 195 + row * 15 + col by
     * drawLakeMap and paintSpotSelect. Each byte selects one 10 x 10 cell of images[13].
     */
    static final byte[] lakeTiles = new byte[] {0, 1, 2, 3, 4, 5, 6, 3, 0, 7, 8, 3, 9, 10, 2, 11, 12, 13, 14, 15, 15, 15, 16, 17, 18, 19,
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
     * The small face is the default that paintScreen sets before each painter. bodyFont is set for
     * lake descriptions, and hintFont for the title prompt, the bite mark and the TIME UP box.
     */
    static Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    static Font bodyFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    static Font hintFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_LARGE);
    /**
     * These heights are read once at class load and set the menu geometry: title bars are
     * fontHeight + 2 high, and menu rows are fontHeight + 5 apart.
     */
    static int fontHeight = font.getHeight();
    static int bodyFontHeight = bodyFont.getHeight();
    static int hintFontHeight = hintFont.getHeight();
    /**
     * Built in loadAssets by createCommands from leftLabels and rightLabels, then picked by index
     * on each screen through setCommands.
     */
    static Command[] leftCommands;
    static Command[] rightCommands;
    /**
     * Besides the stage and painter slots, the code uses 0 for the sub-state, 1 for the loop
     * counter, 2 for the painter phase, 3 for the frame count and 7 for the centre x. 13.. hold
     * weather, 29.. temperature levels, 45.. bite odds, 92..100 spot odds, 101..195 progress and
     * records, 196..212 the line, and 213..251 the session, clock, scroll, fade and unlock values.
     */
    static int[] gameState = new int[GameCanvas.GAME_STATE_SIZE];
    /**
     * Slots in use: 1 asks paintScreen for a full redraw, and 2 is set when moveCursor wraps. 4
     * marks a practice or tournament day in progress from spot selection on. 5 marks a day ended
     * by time-up, which lets runResults skip the weigh-in question.
     */
    static boolean[] flags = new boolean[6];
    /**
     * One int per lure 0..223. The low seven bits count hits and appear as HIT on the gear screen.
     * Bit 0x80 is set in runGame sub-state 13 on a tournament day; runGearSelect then refuses the
     * lure and runResults clears it. saveGame stores each entry as one byte.
     */
    static int[] lureFlags = new int[224];
    /**
     * A stack of stages. Screens push gameState[4] before moving forward and pop it on back.
     * runMenu's Reset and Title choices, runSpotSelect starting a day, and runResults clear it.
     */
    static IntRingBuffer returnStages = new IntRingBuffer();
    /**
     * Scratch stack. runMenu pushes scroll and then selected for moveCursor, which peeks and pokes
     * both in place. For stage 14 the stack holds the help topic that runHelpLoop pops.
     */
    static IntRingBuffer cursorStack = new IntRingBuffer();
    /**
     * Ring of short-lived splash animations indexed by gameState[239], which wraps at MAX_ACTORS.
     * runGame adds an actor only into a null slot, and drawScene clears a slot when that actor's
     * advanceFrame returns -2.
     */
    static Animation[] actors = new Animation[GameCanvas.MAX_ACTORS];
    /**
     * The angler. drawFishingScreen positions, paints and advances it on each paint, and runGame
     * gives it new frames whenever anim changes.
     */
    static Animation actor = new Animation();
    /**
     * setScreen sets headerText and entries together. drawList reads both and moveCursor reads
     * entries, so a list screen must call setScreen before its first paint or cursor move.
     */
    static String headerText;
    static ColoredLabel[] entries;
    /**
     * The list that stage 2 shows. runIntro, runResults and a finished practice day set titleMenu,
     * and runGame picks tournamentMenu or practiceMenu when the in-game menu opens.
     */
    static ColoredLabel[] currentMenu;
    /**
     * The slot arrays are parallel over 50 entries; rankPoints is indexed by parameter first, then
     * slot.
     */
    static byte[] roundOrder = new byte[50];
    /**
     * The total standings order that sortRanking writes. paintResults lists it on the total page
     * and shows entry 0 as YOU.
     */
    static byte[] totalOrder = new byte[50];
    /**
     * Row 0 holds each entry's sum over rounds, and row r + 1 the points of round r. runResults
     * and recomputeScores fill the rows, and row 0 is the first sort key of sortRanking.
     */
    static short[][] rankPoints = new short[7][50];
    /**
     * Each entry's score for the round that rollScore rolled last. Entry 0 is the player's catch
     * total, cut to a short.
     */
    static short[] roundWeights = new short[50];
    /**
     * Sum of roundWeights over the tallied rounds, used by sortRanking to break ties in points.
     */
    static int[] totalWeights = new int[50];
    /**
     * Slots used here: 0..5 fish pictures, 6 gear, 7 angler and scenery, 8 digits, 9..11 intro
     * pictures, 12 HUD, 13 map cells and 14 cursor and arrows. 15 and 16 are rebuilt by loadTiles,
     * and 17 is a 240 x 182 buffer that loadTiles draws the water strips into.
     */
    static Image[] images = new Image[18];
    /**
     * Filled from soundFiles in loadAssets. 0 is played in sub-state 13, 2 as fishing music from
     * sub-state 1, 3 during the fight, and 4 on the menu screens.
     */
    static Object[] sounds = new Object[5];
    /**
     * Eight blocks read in turn from /g.jah after the fifteen images. loadTiles builds images from
     * dataA..dataG after patching their bytes from offset 41, and drawFishingScreen reads dataH as
     * 48-byte scenery records.
     */
    static byte[] dataA;
    static byte[] dataB;
    static byte[] dataC;
    static byte[] dataD;
    static byte[] dataE;
    static byte[] dataF;
    static byte[] dataG;
    static byte[] dataH;

    /**
     * Loaded from /logo for the loading screen and dropped when loading ends. paintLoading draws
     * nothing while it is null, so a failed load leaves that screen unpainted.
     */
    private Image logoImage;
    /**
     * Counts loading frames from 0 to 50. paintLoading turns it into the fill width as 1000 *
     * loadStep / 50 of barWidth, so step 50 fills the bar.
     */
    private int loadStep;
    private int barWidth;
    private int barHeight;
    /**
     * Row of the help list to restore. runMenu stores it before opening a topic and reads it back
     * when stage 13 starts again, and choosing Help from another list resets it to 0.
     */
    private int savedCursor;

    /**
     * Handshake for runMenu: runMenu clears the flag and keeps requesting repaints until drawList,
     * or an interruption draw in paintScreen, sets it again.
     */
    private boolean frameDrawn;

    /**
     * Screen positions of the eight line slots. drawFishingScreen rebuilds them on each paint from
     * gameState[197..204] and [205..212], scaled from the 240 x 260 game space to AREA.
     */
    int[] linePointX = new int[8];
    int[] linePointY = new int[8];

    GameCanvas(Fishing fishing) {
        super(fishing);
        // Example: a 208-pixel-high screen with fontHeight 12 gives (208 - 14) / 17 = 11 rows.
        pageSize = (screenHeight() - (fontHeight + 2)) / (fontHeight + 5);
    }

    void setNextState(int stage) {
        // Only records the request. gameState[4] still names the running stage, and paintScreen
        // paints nothing while the two slots differ, until runLoop applies the request with
        // changeState.
        gameState[5] = stage;
    }

    /**
     * Also resets the sub-state and loop counter and drops pending input, so the new screen starts
     * at sub-state 0 with no key carried over from the previous screen.
     */
    void changeState(int stage) {
        gameState[5] = stage;
        gameState[4] = stage;
        gameState[0] = 0;
        gameState[1] = 0;
        clearInput();
    }

    /**
     * Clearing gameState[2] makes phased painters such as paintLoading redraw their background;
     * gameState[3] is the frame count used for blinking.
     */
    void setMode(int mode) {
        // Screen loops call this once before entering their loop; runGame calls it again to switch
        // between the fishing and records painters without changing stage.
        gameState[6] = mode;
        gameState[2] = 0;
        gameState[3] = 0;
    }

    /**
     * paintScreen turns this into a reset of gameState[2] and gameState[3], so every phased painter starts
     * again from phase 0.
     */
    void requestFullRedraw() {
        flags[1] = true;
    }

    // Toggles the pause state when the pause event arrives
    void updateInput() {
        // keyAction 7 is the pause event. Most screen loops call updateInput after their repaint
        // request, while runMenu calls it only when the action is 7.
        if (7 == keyAction) {
            setPaused(!isPaused());
            updateCommands();
            if (isPaused()) {
                onPause();
            } else {
                onResume();
            }
        }
    }

    public void runLoop() throws Exception {
        // Waits in 100 ms steps until the canvas is shown before any stage runs.
        while (!isShown()) {
            Thread.sleep(100);
        }
        suspended = false;
        // Horizontal centre used by the arrows, the centred images and the lake name on the spot
        // screen.
        gameState[7] = screenWidth() / 2;
        gameState[240] = 0;
        // Makes stage 0, loadAssets, the first stage to run.
        changeState(0);
        // running turns false only when runIntro, or runMenu at stage 2 or 3, returns false, which
        // each does after a yes to the Exit dialog.
        for (boolean running = true; running;) {
            if (gameState[4] != gameState[5]) {
                changeState(gameState[5]);
            }
            switch (gameState[4]) {
            case 0:
                loadAssets();
                break;
            case 1:
                running = runIntro();
                break;
            case 2:
                running = runMenu("Northwind LURE FISHING", currentMenu);
                break;
            case 3:
                running = runMenu("Select Game", selectGameMenu);
                break;
            case 4:
                // While a day is in progress the shorter list is shown, so Reset Game cannot be
                // chosen.
                if (true == flags[4]) {
                    runMenu("Options", shortOptionsMenu);
                } else {
                    runMenu("Options", optionsMenu);
                }
                break;
            case 5:
                runRecords();
                break;
            case 6:
                runTournamentSelect();
                break;
            case 7:
                runLakeSelect();
                break;
            case 8:
                runTimeSelect();
                break;
            case 9:
                runGearSelect();
                break;
            case 10:
                runSpotSelect();
                break;
            case 11:
                runGame();
                break;
            case 12:
                runResults();
                break;
            case 13:
                runMenu("Help", helpMenu);
                break;
            case 14:
                runHelpLoop();
                break;
            default:
                break;
            }
            // Counts passes of this loop, masked to 24 bits so the value stays non-negative.
            ++gameState[1];
            gameState[1] &= 0xffffff;
        }

        release();
        midlet.quit();
    }

    /**
     * a..d are the four values the screen loop last passed to requestRepaint, forwarded unchanged
     * to the painter chosen below.
     */
    public void paintScreen(Graphics g, int a, int b, int c, int d) {
        if (false == ready) {
            return;
        }
        // An interruption draw counts as a painted frame, so runMenu's wait loop can still finish.
        if (drawInterruption(g)) {
            frameDrawn = true;
            return;
        }
        // Nothing is painted during a stage change, because the new screen may not have called
        // setMode yet.
        if (gameState[4] != gameState[5]) {
            return;
        }
        // The base class flag is turned into flags[1], which resets the phase counters just below.
        if (true == fullRedraw) {
            fullRedraw = false;
            requestFullRedraw();
        }
        if (true == flags[1]) {
            gameState[2] = 0;
            gameState[3] = 0;
        }
        // Shifts drawing into the play area when the display is larger than it.
        g.translate(0 < offsetX() ? offsetX() : 0, 0 < offsetY() ? offsetY() : 0);
        if (gameState[4] == gameState[5]) {
            g.setFont(font);
            switch (gameState[6]) {
            case 0:
                paintLoading(g, a, b, c, d);
                break;
            case 1:
                paintIntro(g, a, b, c, d);
                break;
            case 2:
                drawList(g, a, b, c, d);
                break;
            case 3:
                drawTournamentSelect(g, a, b, c, d);
                break;
            case 4:
                drawLakeScreen(g, a, b, c, d);
                break;
            case 5:
                drawLakeMap(g, a, b, c, d);
                break;
            case 6:
                drawGearScreen(g, a, b, c, d);
                break;
            case 7:
                paintSpotSelect(g, a, b, c, d);
                break;
            case 8:
                drawFishingScreen(g, a, b, c, d);
                break;
            case 9:
                drawRecords(g, a, b, c, d);
                break;
            case 10:
                paintResults(g, a, b, c, d);
                break;
            case 11:
                drawHelpPage(g, a, b, c, d);
                break;
            default:
                break;
            }
            // waitForChoice stores the open dialog here, and its box is drawn over whatever the
            // painter drew.
            if (0 != gameState[240]) {
                drawDialogText(g, gameState[240]);
            }
        }
        flags[1] = false;
        // The addition binds before the mask, so this is (gameState[3] + 1) & 0xfffffff, wrapping to 0
        // without going negative.
        gameState[3] = gameState[3] + 1 & 0xfffffff;
        // The loading painter covers the whole display itself, so borders and soft keys are drawn
        // only for the other modes.
        if (0 != gameState[6]) {
            // Black borders around the 208x208 play area
            g.translate(-g.getTranslateX(), -g.getTranslateY());
            g.setClip(0, 0, getWidth(), getHeight());
            g.setColor(0);
            if (0 < offsetX()) {
                g.fillRect(0, 0, offsetX(), getHeight());
                g.fillRect(AREA + offsetX(), 0, offsetX() + 1, getHeight());
            }
            if (0 < offsetY()) {
                g.fillRect(0, 0, getWidth(), offsetY());
                g.fillRect(0, AREA + offsetY(), getWidth(), offsetY() + 1);
            }
            paintSoftKeys(g);
        }
    }

    void loadAssets() throws Exception {
        boolean loaded = false;

        final int CHUNK = 10 * 1024;
        InputStream is = null;
        byte[] buf = new byte[CHUNK];
        setMode(0);

        initDisplay();

        leftCommands = createCommands(leftLabels, 0);
        rightCommands = createCommands(rightLabels, 1);

        frameInterval = 50;
        gameState[225] = 30;
        try {
            logoImage = Image.createImage("/logo");
        } catch (Exception e) {
        }
        loadStep = 0;
        barWidth = scale(getWidth(), 800);
        barHeight = 4;
        resetFrameTimer();
        // One loading step per frame; step 50 ends the loop
        while (!loaded) {
            pollInput();

            switch (loadStep) {
            case 0:
                loadGame();
                gameState[213]++;
                setLoading(true);
                break;
            case 1:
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
                dataE = readBytes(is, buf);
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
                loaded = true;
                break;

            default:
                break;
            }

            endFrame();
            requestRepaint(0, 0, 0, 0);
            updateInput();
            ++loadStep;
        }

        is.close();
        buf = null;
        logoImage = null;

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
        switch (gameState[2]) {
        case 0:
            g.setColor(0);
            g.fillRect(0, 0, getWidth(), getHeight());
            g.drawImage(logoImage, (getWidth() >> 1),
                    scale(getHeight(), 350), 3);
            g.setColor(0x4488aa);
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

            ++gameState[2];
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
        setCommands(leftCommands[1], rightCommands[1], true);
        setMode(1);
        loadTiles(1, 0);

        // Left edge that centres images[9] on the horizontal midpoint stored in gameState[7].
        int imgX = gameState[7] - images[9].getWidth() / 2;
        while (!finished) {

            pollInput();
            endFrame();

            if (2 == keyAction) {
                if (wasInterrupted()) {
                    fullRedraw = true;
                    clearInput();
                    inputPending = false;
                } else {
                    if (18 == waitForChoice(1)) {
                        try {
                            Thread.sleep(300);
                        } catch (Exception e) {
                        }
                        return false;
                    }
                }
            } else {
                if (0 != keyCode && 7 != keyAction) {
                    finished = true;
                }
            }

            requestRepaint(imgX, 0, 0, 0);
            updateInput();
        }

        images[16] = null;
        images[15] = null;

        System.gc();
        returnStages.push(gameState[4]);

        currentMenu = titleMenu;

        setNextState(2);

        return true;
    }

    void paintIntro(Graphics g, int x, int y, int w, int h) {

        g.translate(-g.getTranslateX(), -g.getTranslateY());

        g.translate((getWidth() - AREA >> 1),
                (getHeight() - AREA - BAR >> 1));
        g.setClip(0, 0, AREA, AREA);

        drawScene(g, 0, 0);

        g.translate(-g.getTranslateX(), -g.getTranslateY());

        g.translate(((0 < offsetX()) ? offsetX() : 0),
                ((0 < offsetY()) ? offsetY() : 0));
        g.drawImage(images[10], (screenWidth() >> 1), scale(screenHeight(), 250), 3);
        g.drawImage(images[9], (screenWidth() >> 1), scale(screenHeight(), 450), 3);
        g.drawImage(images[11], (screenWidth() >> 1), scale(screenHeight(), 990), 1 | 32);

        // Blink the prompt every 8 frames
        if (0 == gameState[3] / 8 % 2) {
            g.setFont(hintFont);
            drawCenteredOutlined(g, "PRESS ANY KEY", scale(screenHeight(), 700), 0xffffff, 0x404040);
        }
    }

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
        menuLabels[10].text = new StringBuffer().append("Sound ").append(isSoundOn() ? "On" : "Off").toString();
        menuLabels[11].text = new StringBuffer().append("Volume ").append(getVolume()).append("%").toString();
        break;
      case 13:
        clearInput();
        selected = savedCursor;
        break;
      default:
        break;
    }
    setCommands(leftCommands[2], rightCommands[3], true);
    setMode(2);
    playMusic(sounds[4], false);
    resetFrameTimer();
    while(0 == done) {
      pollInput();
      switch(GameScreen.keyAction) {
        case 1:
          {
            // moveCursor works on the cursor through cursorStack, so scroll and selected are
            // pushed before the call and popped after it in reverse order: selected first, then
            // scroll.
            cursorStack.push(scroll);
            cursorStack.push(selected);
            int choice = moveCursor(1);
            selected = cursorStack.pop();
            scroll = cursorStack.pop();
            switch(choice) {
              case -25:
              case -24:
              case -23:
              case -22:
              case -21:
                savedCursor = selected;
                cursorStack.push(-choice - 21);
                nextScreen = 14;
                done = 1;
                break;
              case -16:
                gameState[214] = 1;
                gameState[216] = 0;
                // The day starts at 7:00 and ends at 20:00, in monthNames[6 - 3], which is "July", as the
                // hour and month screen shows.
                gameState[227] = 7;
                gameState[228] = 20;
                gameState[226] = 6;
                nextScreen = 7;
                done = 1;
                break;
              case -15:
                gameState[214] = 0;
                nextScreen = 6;
                gameState[219] = gameState[101 + gameState[218]];
                done = 1;
                break;
              case -14:
                if(18 == waitForChoice(4)) {
                  clearAllState();
                  returnStages.clear();
                  nextScreen = 1;
                  done = 1;
                  break;
                }
                redraw = 1;
                break;
              case -13:
                if(18 == waitForChoice(2)) {
                  setSoundOn(true);
                  setVolume(60);
                  saveGame();
                  playMusic(sounds[4], true);
                  menuLabels[10].text = new StringBuffer().append("Sound ")
                      .append(isSoundOn() ? "On" : "Off").toString();
                  menuLabels[11].text = new StringBuffer().append("Volume ").append(getVolume()).append("%")
                      .toString();
                  nextScreen = returnStages.pop();
                  done = 1;
                  break;
                }
                redraw = 1;
                break;
              case -10:
                if(18 == waitForChoice(1)) {
                  // Only an answer of 18 from waitForChoice leaves the menu loop with false. Any
                  // other answer just repaints the row.
                  return false;
                }
                redraw = 1;
                break;
              case -9:
                if(18 == waitForChoice(3)) {
                  returnStages.clear();
                  flags[4] = false;
                  nextScreen = 1;
                  done = 1;
                  break;
                }
                redraw = 1;
                break;
              case -8:
                savedCursor = 0;
                // The current screen is pushed so that a back action, which pops returnStages,
                // returns here.
                returnStages.push(gameState[4]);
                nextScreen = 13;
                done = 1;
                break;
              case -7:
                nextScreen = 5;
                done = 1;
                break;
              case -6:
                returnStages.push(gameState[4]);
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
                returnStages.push(gameState[4]);
                nextScreen = 10;
                done = 1;
                break;
              case -3:
                returnStages.push(gameState[4]);
                nextScreen = 9;
                done = 1;
                break;
              case -2:
                gameState[196] = 0;
                nextScreen = returnStages.pop();
                done = 1;
                break;
              case -1:
                returnStages.push(gameState[4]);
                nextScreen = 3;
                done = 1;
                break;
              default:
                break;
            }
            break;
          }
        case 2:
          nextScreen = returnStages.pop();
          done = 1;
          break;
        case 3:
        case 4:
          if(4 == gameState[4]) {
            cursorStack.push(scroll);
            cursorStack.push(selected);
            int choice = moveCursor(1);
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
                  menuLabels[11].text = new StringBuffer().append("Volume ").append(getVolume()).append("%")
                      .toString();
                  saveGame();
                  redraw = 1;
                  gameState[3] = 0;
                  break;
                }
              case -11:
                setSoundOn(!isSoundOn());
                menuLabels[10].text = new StringBuffer().append("Sound ").append(isSoundOn() ? "On" : "Off")
                    .toString();
                saveGame();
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
          updateInput();
          menuLabels[10].text = new StringBuffer().append("Sound ").append(isSoundOn() ? "On" : "Off").toString();
          gameState[2] = 0;
          gameState[3] = 0;
          break;
        default:
          switch(GameScreen.keyAction) {
            case 5:
              {
                cursorStack.push(scroll);
                cursorStack.push(selected);
                moveCursor(2);
                if(scroll != cursorStack.peek(1)) {
                  requestFullRedraw();
                }
                selected = cursorStack.pop();
                scroll = cursorStack.pop();
                break;
              }
            case 6:
              {
                cursorStack.push(scroll);
                cursorStack.push(selected);
                moveCursor(3);
                if(scroll != cursorStack.peek(1)) {
                  requestFullRedraw();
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
        previousSelected = selected;
        redraw = 1;
      }
      frameDrawn = false;
      while(!frameDrawn) {
        requestRepaint(selected, scroll, previousSelected, redraw);
      }
      endFrame();
      previousSelected = selected;
      redraw = 0;
    }
    setNextState(nextScreen);
    return true;
  }

  void drawList(Graphics graphics, int selected, int scroll, int previousSelected, int redraw) {
    switch(gameState[2]) {
      case 0:
        {
          drawTitledBar(graphics, headerText, 16771136, 0, 17357);
          graphics.setColor(0);
          graphics.fillRect(0, fontHeight + 3, screenWidth(), screenHeight() - (fontHeight + 3));
          int y = fontHeight + 5;
          int end = scroll + pageSize < entries.length ? scroll + pageSize : entries.length;
          int index = scroll;
          do {
            int barY = y + fontHeight / 2 - 3;
            if(index == selected) {
              graphics.setColor(entries[index].background);
              graphics.fillRect(0, barY, screenWidth(), 6);
              GameScreen.drawText(graphics, entries[index].text, 28, y, entries[index].foreground, 0);
            } else {
              graphics.setColor(entries[index].rawBackground);
              graphics.fillRect(0, barY, screenWidth(), 6);
              GameScreen.drawText(graphics, entries[index].text, 28, y, entries[index].rawForeground, 8421504);
            }
            y += fontHeight + 5;
          } while(++index < end);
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
            graphics.setColor(entries[selected].background);
            graphics.fillRect(0, barY, screenWidth(), 6);
            GameScreen.drawText(graphics, entries[selected].text, 28, rowY, entries[selected].foreground, 0);
            if(previousSelected != selected) {
              int oldRowY = fontHeight + 5 + (fontHeight + 5) * (previousSelected - scroll);
              int oldBarY = oldRowY + fontHeight / 2 - 3;
              graphics.setColor(0);
              graphics.fillRect(0, oldRowY, screenWidth(), fontHeight);
              graphics.setColor(0);
              graphics.fillRect(2, oldRowY + 0, 23, 24);
              graphics.setColor(entries[previousSelected].rawBackground);
              graphics.fillRect(0, oldBarY, screenWidth(), 6);
              GameScreen.drawText(graphics, entries[previousSelected].text, 28, oldRowY, entries[previousSelected].rawForeground, 8421504);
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
          int cursorY = fontHeight + 5 + (fontHeight + 5) * (selected - scroll);
          int cursorBarY = cursorY + fontHeight / 2 - 3;
          graphics.setColor(0);
          graphics.fillRect(2, cursorY + 0, 23, 24);
          graphics.setColor(entries[selected].background);
          graphics.fillRect(2, cursorBarY, 24, 6);
          GameScreen.drawSprite(graphics, 2, cursorY + 0, images[14], cursorRects, 0 + blink);
          paintSoftKeys(graphics);
          break;
        }
      default:
        break;
    }
    frameDrawn = true;
  }

  void runTournamentSelect() throws Exception {
    int[] maxRegions = {2, 3, 4};
    int region = gameState[218];
    int cup = gameState[219];
    int row = 0;
    int maxRegion = maxRegions[gameState[215]];
    int redraw = 0;
    int nextScreen = 0;
    int done = 0;
    setCommands(leftCommands[5], rightCommands[3], true);
    setMode(3);
    setStage(region, cup);
    playMusic(sounds[4], false);
    while(0 == done) {
      pollInput();
      switch(GameScreen.keyAction) {
        case 1:
          recomputeScores(region, cup);
          setupBoard();
          for(int k = 2; 0 <= k; k--) {
            gameState[187 + k] = 0;
            gameState[190 + k] = 0;
            gameState[193 + k] = 0;
          }
          nextScreen = 9;
          returnStages.push(gameState[4]);
          done = 1;
          break;
        case 2:
          nextScreen = 3;
          done = 1;
          break;
        default:
          switch(GameScreen.keyAction) {
            case 3:
              if(0 == row) {
                if(0 < region) {
                  region--;
                  cup = gameState[101 + region];
                }
              } else if(0 < cup) {
                cup--;
              }
              setStage(region, cup);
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
              setStage(region, cup);
              redraw = 1;
              break;
            case 5:
            case 6:
              row = 0 == row ? 1 : 0;
              if(1 == row && 0 == gameState[101 + gameState[218]] || 4 == gameState[218]) {
                row = 0;
              }
              break;
            default:
              break;
          }
          break;
      }
      requestRepaint(row, redraw, 0, 0);
      updateInput();
      redraw = 0;
    }
    setNextState(nextScreen);
  }

  void drawTournamentSelect(Graphics graphics, int row, int redraw, int unusedA, int unusedB) {
    int maxRegion = (new int[]{2, 3, 4})[gameState[215]];
    int top = fontHeight + 3;
    int bottomMargin = fontHeight + 2;
    int areaHeight = screenHeight() - top - bottomMargin;
    String targetText = "";
    int lake = gameState[216];
    int region = gameState[218];
    int cup = gameState[219];
    switch(gameState[2]) {
      case 0:
        drawTitledBox(graphics, "Tournament", 16771136, 0, 14680064);
        redraw = 1;
        gameState[2]++;
      case 1:
        {
          if(0 != redraw) {
            graphics.setColor(0);
            graphics.fillRect(0, fontHeight + 3, screenWidth(), screenHeight() - (fontHeight + 3));
            switch(region) {
              case 0:
              case 1:
              case 2:
                drawCenteredShadowText(graphics, regionNames[lake], top + GameScreen.scale(areaHeight, 90), 16777215, 8421504);
                drawCenteredShadowText(graphics,
                    new StringBuffer().append(cup + 1).append(".").append(cupNames[cup]).toString(),
                    top + GameScreen.scale(areaHeight, 230), 16777215, 8421504);
                targetText = "Target: 3400g+";
                break;
              case 3:
                drawCenteredShadowText(graphics, "Grand Master", top + GameScreen.scale(areaHeight, 20), 16777215, 8421504);
                drawCenteredShadowText(graphics,
                    new StringBuffer().append(cup + 1).append(".").append(lakeNames[lake]).toString(),
                    top + GameScreen.scale(areaHeight, 160), 16777215, 8421504);
                drawCenteredShadowText(graphics, seasonNames[cup], top + GameScreen.scale(areaHeight, 300), 16777215, 8421504);
                targetText = "Target: 4000g+";
                break;
              case 4:
                drawCenteredShadowText(graphics, "Extra Stage", top + GameScreen.scale(areaHeight, 90), 16777215, 4210752);
                drawCenteredShadowText(graphics, new StringBuffer().append(lakeNames[lake]).append(seasonNames[6]).toString(),
                    top + GameScreen.scale(areaHeight, 230), 16777215, 4210752);
                targetText = "Target: 4000g+";
                break;
              default:
                break;
            }
            int boxY = top + GameScreen.scale(areaHeight, 500);
            drawBox(graphics, 2, boxY, screenWidth() - 4, (fontHeight + 1) * 3 + 1, 16777215, 6710886);
            graphics.setFont(font);
            int lineY = boxY + 2;
            drawCenteredText(graphics,
                new StringBuffer().append(gameState[227]).append(":00").append("-").append(gameState[228])
                .append(":00").toString(), lineY, 16777215);
            int nextLineY = lineY + (fontHeight + 1);
            drawCenteredText(graphics, monthNames[gameState[226] - 3], nextLineY, 16777215);
            drawCenteredText(graphics, targetText, nextLineY + (fontHeight + 1), 16777215);
            graphics.setColor(16777215);
            graphics.fillRect(2, screenHeight() - bottomMargin, screenWidth() - 4, 1);
            // Points and rank are read per region 0..4 from gameState[106..110] and
            // gameState[111..115].
            GameScreen.drawText(graphics, new StringBuffer().append(gameState[106 + region]).append("pt").toString(), 4,
                screenHeight() - bottomMargin + 2, 16777215, 0);
            String rankText;
            if(gameState[111 + region] < 10) {
              rankText = new StringBuffer().append("Rank  ").append(gameState[111 + region]).toString();
            } else {
              rankText = new StringBuffer().append("Rank ").append(gameState[111 + region]).toString();
            }
            GameScreen.drawText(graphics, rankText, screenWidth() - font.stringWidth(rankText) - 3, screenHeight() - bottomMargin + 2, 16777215,
                0);
          }
          int arrowY = top + (fontHeight - cursorRects[2][3] >> 1);
          switch(gameState[218]) {
            case 0:
            case 1:
            case 2:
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

	void runLakeSelect() throws Exception {
		int lakeLimits[] = {2, 2, 3};
		int row = 0;
		int maxLake = lakeLimits[gameState[215]];
		int redrawHeader = 0;
		int redrawBody = 0;
		int returnState = 0;
		int transition = 0;
		setCommands(leftCommands[5], rightCommands[3], true);
		setMode(4);
		playMusic(sounds[4], false);
		while(0 == transition) {
			pollInput();
			switch(keyAction) {
				case 1:
					returnState = 8;
					// returnStages works as a stack of return states: moving forward pushes
					// gameState[4] and going back pops it. This screen's cancel goes to fixed
					// state 3 and pops nothing.
					returnStages.push(gameState[4]);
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
								// Changing the lake also resets the spot saved by runSpotSelect.
								gameState[217] = 0;
								// a new lake starts at its first month and 7:00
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
			requestRepaint(row, redrawHeader, redrawBody, 0);
			updateInput();
			redrawHeader = 0;
			redrawBody = 0;
		}
		setNextState(returnState);
	}

	void runTimeSelect() throws Exception {
		int row = 0;
		int redrawFooter = 0;
		int returnState = 0;
		int transition = 0;
		setCommands(leftCommands[5], rightCommands[3], true);
		setMode(5);
		playMusic(sounds[4], false);
		while(0 == transition) {
			pollInput();
			switch(keyAction) {
				case 1:
					setupBoard();
					returnState = 9;
					returnStages.push(gameState[4]);
					transition = 1;
					break;
				case 2:
					returnState = returnStages.pop();
					transition = 1;
					break;
				default:
					switch(keyAction) {
						case 3:
							// row 0 is the hour, row 1 the month
							if(0 == row) {
								if(6 < gameState[227]) {
									gameState[227]--;
								}
							} else if(1 == row) {
								if(3 == gameState[216]) {
									if(11 == gameState[226]) {
										gameState[226] = 10;
									}
								} else if(3 < gameState[226]) {
									gameState[226]--;
								}
							}
							redrawFooter = 1;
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
							redrawFooter = 1;
							break;
						case 5:
							if(row <= 0) {
								row = 1;
							} else {
								row--;
							}
							redrawFooter = 1;
							break;
						case 6:
							if(row < 1) {
								row++;
							} else {
								row = 0;
							}
							redrawFooter = 1;
							break;
						default:
							break;
					}
					break;
			}
			requestRepaint(row, redrawFooter, 0, 0);
			updateInput();
			redrawFooter = 0;
		}
		setNextState(returnState);
	}

	void drawLakeScreen(Graphics g, int row, int redrawHeader, int redrawBody, int unused) {
		int maxLake = (new int[]{2, 2, 3})[gameState[215]];
		int headerHeight = fontHeight + 3;
		int innerH = screenHeight() - headerHeight;
		switch(gameState[2]) {
			case 0:
				drawTitledBox(g, "Practice", 16771136, 0, 17357);
				g.setColor(0);
				g.fillRect(0, headerHeight, screenWidth(), screenHeight() - headerHeight);
				redrawHeader = 1;
				redrawBody = 1;
				gameState[2]++;
			case 1:
				{
					int descY = headerHeight + scale(innerH, 200);
					if(0 != redrawHeader) {
						g.setColor(0);
						g.fillRect(0, headerHeight, screenWidth(), descY - 2 - headerHeight);
						drawCenteredShadowText(g, lakeNames[gameState[216]], headerHeight + scale(innerH, 20), 16777215, 8421504);
					}
					if(0 != redrawBody) {
						drawBox(g, 1, descY, screenWidth() - 2, screenHeight() - descY - 4, 16777215, 6710886);
						int lineIdx = 4;
						int descLineY = descY + 2;
						g.setFont(bodyFont);
						for(; 0 <= lineIdx; lineIdx--) {
							drawText(g, lakeDescriptions[gameState[216]][lineIdx], 4, descLineY + (hintFontHeight + 1) * lineIdx, 16777215, 0);
						}
					}
					break;
				}
			default:
				break;
		}
		int arrowY = headerHeight + (fontHeight - cursorRects[2][3] >> 1);
		drawLeftArrow(g, scale(screenWidth() >> 1, 750), arrowY + scale(innerH, 20), 0 == row && 0 < gameState[216], 0);
		drawRightArrow(g, scale(screenWidth() >> 1, 750), arrowY + scale(innerH, 20), 0 == row && gameState[216] < maxLake, 0);
	}

	void drawLakeMap(Graphics g, int row, int redrawFooter, int unusedA, int unusedB) {
		int headerHeight = fontHeight + 3;
		int innerH = screenHeight() - headerHeight;
		int mapX = screenWidth() - 150 >> 1;
		int mapY = headerHeight + scale(innerH, 50);
		switch(gameState[2]) {
			case 0:
				{
					drawTitledBox(g, "Practice", 16771136, 0, 17357);
					g.setColor(0);
					g.fillRect(0, headerHeight, screenWidth(), screenHeight() - headerHeight);
					// each lake map is 15x13 tiles of 10x10 pixels; a tile byte holds the source column and row
					int mapBase = gameState[216] * 195;
					for(int y = 12; 0 <= y; y--) {
						for(int x = 14; 0 <= x; x--) {
							byte tile = lakeTiles[mapBase + y * 15 + x];
							g.setClip(mapX + x * 10, mapY + y * 10, 10, 10);
							g.drawImage(images[13], mapX + x * 10 - (tile & 0xf) * 10,
								mapY + y * 10 - ((tile & 0xf0) >> 4) * 10, Graphics.TOP | Graphics.LEFT);
						}
					}
					resetClip(g);
					g.setFont(font);
					int nameX = mapX + 150 - 4;
					int nameY = mapY + 130 > screenHeight() - 40 ? screenHeight() - 40 - 4 : mapY + 130 - 4;
					g.setColor(0);
					g.drawString(lakeNames[gameState[216]], nameX - 1, nameY, Graphics.BOTTOM | Graphics.RIGHT);
					g.drawString(lakeNames[gameState[216]], nameX + 1, nameY, Graphics.BOTTOM | Graphics.RIGHT);
					g.drawString(lakeNames[gameState[216]], nameX, nameY - 1, Graphics.BOTTOM | Graphics.RIGHT);
					g.drawString(lakeNames[gameState[216]], nameX, nameY + 1, Graphics.BOTTOM | Graphics.RIGHT);
					g.setColor(16777215);
					g.drawString(lakeNames[gameState[216]], nameX, nameY, Graphics.BOTTOM | Graphics.RIGHT);
					redrawFooter = 1;
					gameState[2]++;
				}
			case 1:
				{
					if(0 != redrawFooter) {
						g.setClip(0, 0, screenWidth(), screenHeight());
						g.setColor(0);
						g.fillRect(0, screenHeight() - 40, screenWidth(), 40);
						g.setFont(font);
						drawCenteredShadowText(g, new StringBuffer().append(gameState[227]).append(":00").toString(),
							screenHeight() - 40, 16777215, 8421504);
						drawCenteredShadowText(g, monthNames[gameState[226] - 3], screenHeight() - 20, 16777215, 4210752);
					}
					break;
				}
			default:
				break;
		}
		int arrowOffset = fontHeight - cursorRects[2][3] >> 1;
		if(0 == row && 6 < gameState[227]) {
			drawLeftArrow(g, scale(screenWidth() >> 1, 600), screenHeight() - 40 + arrowOffset, true, 0);
		}
		if(0 == row && gameState[227] < 19) {
			drawRightArrow(g, scale(screenWidth() >> 1, 600), screenHeight() - 40 + arrowOffset, true, 0);
		}
		if(3 == gameState[216]) {
			if(1 == row && 11 == gameState[226]) {
				drawLeftArrow(g, scale(screenWidth() >> 1, 600), screenHeight() - 20 + arrowOffset, true, 0);
			}
			if(1 == row && 10 == gameState[226]) {
				drawRightArrow(g, scale(screenWidth() >> 1, 600), screenHeight() - 20 + arrowOffset, true, 0);
			}
		} else {
			if(1 == row && 3 < gameState[226]) {
				drawLeftArrow(g, scale(screenWidth() >> 1, 600), screenHeight() - 20 + arrowOffset, true, 0);
			}
			if(1 == row && gameState[226] < 9) {
				drawRightArrow(g, scale(screenWidth() >> 1, 600), screenHeight() - 20 + arrowOffset, true, 0);
			}
		}
	}

	void runGearSelect() throws Exception {
		int row = 0;
		int redrawAll = 0;
		int lureIndex = gameState[220];
		int rodIndex = gameState[221];
		int returnState = 0;
		int transition = 0;
		setCommands(leftCommands[2], flags[4] ? rightCommands[0] : rightCommands[3], true);
		setMode(6);
		playMusic(sounds[4], false);
		while(0 == transition) {
			pollInput();
			switch(keyAction) {
				case 1:
					// bit 0x80 marks a lure that cannot be chosen
					if(0 == (lureFlags[lureIndex] & 0x80)) {
						gameState[220] = lureIndex;
						gameState[221] = rodIndex;
						// Once runSpotSelect has set flags[4], confirming returns by popping and
						// cancel (case 2) does nothing.
						if(true == flags[4]) {
							returnState = returnStages.pop();
						} else {
							returnState = 10;
							returnStages.push(gameState[4]);
						}
						transition = 1;
					}
					break;
				case 2:
					if(!flags[4]) {
						returnState = returnStages.pop();
						transition = 1;
					}
					break;
				default:
					switch(keyAction) {
						case 3:
							if(0 == row) {
								if(0 < lureIndex) {
									lureIndex--;
								} else {
									// Lure indices wrap over 0..223, one per lureFlags entry. Rod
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
							if(0 == row) {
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
							// No redraw flag is needed here, because drawGearScreen repaints the
							// row arrows on every frame.
							row = 0 == row ? 1 : 0;
							break;
						default:
							break;
					}
					break;
			}
			requestRepaint(row, redrawAll, lureIndex, rodIndex);
			updateInput();
			redrawAll = 0;
		}
		setNextState(returnState);
	}

	void drawGearScreen(Graphics g, int row, int redrawRegion, int lureIndex, int rodIndex) {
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
						String lureID = new StringBuffer().append("000").append(lureIndex + 1).toString();
						int nameColor;
						int shadowColor;
						if(0 == (lureFlags[lureIndex] & 0x80)) {
							nameColor = 16777215;
							shadowColor = 8421504;
						} else {
							nameColor = 8421504;
							shadowColor = 4210752;
						}
						drawCenteredShadowText(g,
							new StringBuffer().append("LURE-").append(lureID.substring(lureID.length() - 3)).toString(),
							headerHeight + scale(innerH, 20), nameColor, shadowColor);
						drawCenteredShadowText(g, rodModels[rodIndex], headerHeight + scale(innerH, 160), 16777215, 8421504);
						int panelX = 2;
						int panelY = headerHeight + scale(innerH, 320);
						int panelW = screenWidth() - 4;
						drawBox(g, panelX, panelY, panelW, 95, 16777215, 6710886);
						int lureType = lureIndex % 7;
						int buoyancy;
						if(lureType < 2) {
							buoyancy = 0;
						} else if(lureType < 5) {
							buoyancy = 1;
						} else {
							buoyancy = 2;
						}
						int lureX = panelX + scale(panelW, 100);
						int lureY = panelY + 10;
						// lureIndex / 7 runs from 0 to 31 over indices 0..223, which matches the
						// 32 entries of lureShapes. The color uses only the low 3 bits, so
						// body frames span 0..15 (two per color) and frames 16..23.
						byte lureShape = lureShapes[lureIndex / 7 & 0x1f];
						int colorIndex = lureIndex / 7 & 7;
						switch(lureShape) {
							case 0:
								drawSprite(g, lureX, lureY, images[6], lureRects, 0 + colorIndex * 2);
								drawSprite(g, lureX, lureY + 5, images[6], lureRects, 25);
								break;
							case 1:
								drawSprite(g, lureX + 19, lureY, images[6], lureRects, 0 + colorIndex * 2 + 1);
								drawSprite(g, lureX, lureY, images[6], lureRects, 24);
								break;
							case 2:
								drawSprite(g, lureX, lureY, images[6], lureRects, 0 + colorIndex * 2);
								drawSprite(g, lureX, lureY + 5, images[6], lureRects, 16 + colorIndex);
								break;
							default:
								break;
						}
						drawSprite(g, lureX + 28, lureY + 5, images[6], lureRects, 26);
						drawSprite(g, lureX, lureY + 5, images[6], lureRects, 27);
						drawSprite(g, lureX + 12, lureY + 8, images[6], lureRects, 28);
						int lineX = panelX + scale(panelW, 700);
						switch(lineSlopes[lureType]) {
							case 0:
								drawSprite(g, lineX + 0, lureY + 3, images[6], lureRects, 29);
								drawSprite(g, lineX + 8, lureY + 2, images[6], lureRects, 29);
								drawSprite(g, lineX + 16, lureY + 1, images[6], lureRects, 29);
								drawSprite(g, lineX + 24, lureY, images[6], lureRects, 29);
								drawSprite(g, lineX + 32, lureY - 4, images[6], lureRects, 30);
								break;
							case 1:
								drawSprite(g, lineX + 0, lureY + 3, images[6], lureRects, 29);
								drawSprite(g, lineX + 8, lureY + 3, images[6], lureRects, 29);
								drawSprite(g, lineX + 16, lureY + 3, images[6], lureRects, 29);
								drawSprite(g, lineX + 24, lureY + 3, images[6], lureRects, 29);
								drawSprite(g, lineX + 32, lureY + 0, images[6], lureRects, 30);
								break;
							case 2:
								drawSprite(g, lineX + 0, lureY + 3, images[6], lureRects, 29);
								drawSprite(g, lineX + 8, lureY + 4, images[6], lureRects, 29);
								drawSprite(g, lineX + 16, lureY + 5, images[6], lureRects, 29);
								drawSprite(g, lineX + 24, lureY + 6, images[6], lureRects, 29);
								drawSprite(g, lineX + 32, lureY + 4, images[6], lureRects, 30);
								break;
							default:
								break;
						}
						resetClip(g);
						g.setFont(font);
						g.setColor(16777215);
						g.drawString(new StringBuffer().append("HIT : ").append(lureFlags[lureIndex] & 0x7f).toString(),
							screenWidth() >> 1, panelY + 28, Graphics.TOP | Graphics.HCENTER);
						if(rodIndex < 3) {
							drawSprite(g, screenWidth() - lureRects[31][2] >> 1, panelY + 58, images[6], lureRects, 31);
						} else {
							drawSprite(g, screenWidth() - lureRects[32][2] >> 1, panelY + 58, images[6], lureRects, 32);
						}
						resetClip(g);
						drawCenteredText(g, buoyancyNames[buoyancy], panelY + 8, 16777215);
						drawCenteredText(g, new StringBuffer().append("POWER ").append(powerLabels[rodIndex]).toString(), panelY + 73,
							16777215);
					}
					int arrowY = headerHeight + (fontHeight - cursorRects[2][3] >> 1);
					drawLeftArrow(g, 60, arrowY + scale(innerH, 20), 0 == row, 0);
					drawRightArrow(g, 60, arrowY + scale(innerH, 20), 0 == row, 0);
					drawLeftArrow(g, 62, arrowY + scale(innerH, 160), 1 == row, 0);
					drawRightArrow(g, 62, arrowY + scale(innerH, 160), 1 == row, 0);
					break;
				}
			default:
				break;
		}
	}

	void runSpotSelect() throws Exception {
		int spot = flags[4] ? gameState[217] : 0;
		int redrawAll = 0;
		int returnState = 0;
		int transition = 0;
		setCommands(leftCommands[2], rightCommands[3], true);
		setMode(7);
		startFade(16776960, 16711680, 6);
		playMusic(sounds[4], false);
		while(0 == transition) {
			pollInput();
			switch(keyAction) {
				case 2:
					returnState = returnStages.pop();
					transition = 1;
					break;
				default:
					// This reads keyCode rather than keyAction, so several raw codes map to
					// each move.
					switch(keyCode) {
						case 3:
						case 5:
						case 14:
						case 16:
							if(0 < spot) {
								spot--;
							} else {
								spot = 8;
							}
							startFade(16776960, 16711680, 6);
							redrawAll = 1;
							break;
						case 6:
						case 13:
						case 18:
							gameState[223] = 120;
							gameState[217] = spot;
							if(true == flags[4]) {
								returnState = returnStages.pop();
							} else {
								returnState = 11;
								gameState[224] = 1;
								flags[4] = true;
								returnStages.clear();
							}
							transition = 1;
							break;
						case 7:
						case 9:
						case 15:
						case 17:
							if(spot < 8) {
								spot++;
							} else {
								spot = 0;
							}
							startFade(16776960, 16711680, 6);
							redrawAll = 1;
							break;
						default:
							break;
					}
					break;
			}
			requestRepaint(spot, redrawAll, 0, 0);
			updateInput();
			stepFade();
		}
		setNextState(returnState);
	}
    void paintSpotSelect(Graphics graphics, int selected, int redraw, int unusedA, int unusedB) {
        int titleHeight = fontHeight + 3;
        int availHeight = screenHeight() - titleHeight;
        int originX = (screenWidth() - 150) >> 1;
        int originY = titleHeight + GameScreen.scale(availHeight, 50);

        switch(gameState[2]) {
            case 0:
                drawTitledBox(graphics, "Select a Spot", 16777215, 0, 13473792);
                
                graphics.setColor(0);
                graphics.fillRect(0, titleHeight, screenWidth(), screenHeight() - titleHeight);

                // Draw the lake map, one 10x10 tile per cell
                int mapBase = gameState[216] * 195;
                for (int row = 12; 0 <= row; row--) {
                    for (int col = 14; 0 <= col; col--) {
                        byte cell = lakeTiles[mapBase + row * 15 + col];

                        graphics.setClip(originX + col * 10, originY + row * 10, 10, 10);
                        graphics.drawImage(
                            images[13],
                            originX + col * 10 - (cell & 15) * 10,
                            originY + row * 10 - ((cell & 240) >> 4) * 10,
                            20
                        );
                    }
                }

                drawWaterTemperature(graphics, GameScreen.scale(screenWidth(), 100) + 30, titleHeight + GameScreen.scale(availHeight, 650));
                drawClock(graphics, GameScreen.scale(screenWidth(), 100) + 20, titleHeight + GameScreen.scale(availHeight, 650) + 22);
                resetClip(graphics);
                
                graphics.setFont(font);
                graphics.setColor(16777215);
                graphics.drawString(lakeNames[gameState[216]], gameState[7], screenHeight() - 20, 17);
                redraw = 1;
                gameState[2]++;
                // falls through to draw the spot markers

            case 1:
                if (0 != redraw) {
                    resetClip(graphics);

                    for (int slot = 8; 0 <= slot; slot--) {
                        int x = originX + spotPositions[gameState[216] * 18 + slot * 2];
                        int y = originY + spotPositions[gameState[216] * 18 + slot * 2 + 1];

                        graphics.setColor(1977926);
                        graphics.fillRect(x, y, 11, 14);
                        GameScreen.drawSprite(graphics, x + 3, y + 2, images[12], hudRects, 2 + slot + 1);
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
                    int x = originX + spotPositions[gameState[216] * 18 + selected * 2];
                    int y = originY + spotPositions[gameState[216] * 18 + selected * 2 + 1];

                    graphics.setColor(gameState[250]);
                    graphics.drawRect(x, y, 11, 14);
                    graphics.drawRect(x + 1, y - 1, 9, 16);
                }

                drawWeatherIcon(graphics, GameScreen.scale(screenWidth(), 100), titleHeight + GameScreen.scale(availHeight, 650), gameState[3]);
                break;
            default:
                break;
        }
    }

    void runGame() throws Exception {
        int anim = 0;
        int power = 0;
        int powerStep = 0;
        int count = 0;
        int rodIndex = gameState[221];
        int lureIndex = gameState[220];
        int lineX = 0;
        int lineY = 0;
        int lineDepth = 0;
        int species = 0;
        int fishLength = 0;
        int fishWeight = 0;
        int motionIndex = 0;
        int pullForce = 0;
        int pullLimit = 0;
        int motionTimer = 0;
        int tension = 0;
        int longDays = 0;
        int lastLightBand = -1;
        int insertedRow = -1;
        int nextState = 0;
        int done = 0;
        int shorePalette;

        if (3 == gameState[216]) {
            shorePalette = 3;
        } else if (gameState[226] == 3) {
            shorePalette = 0;
        } else if (gameState[226] < 8) {
            shorePalette = 1;
        } else {
            shorePalette = 2;
        }

        // Example: lureIndex 9 gives cycle 2, so depthBand is 1 and depthStep is 0, and holding the
        // reel keys lowers lineDepth by 1 per frame. depthBand * 12 is the resting depth of 0, 12
        // or 24.
        int cycle = lureIndex % 7;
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
        gameState[238] = -1;
        gameState[236] = 2;
        flags[5] = false;
        frameInterval = 100;

        while (0 == done) {
            int recordsLake = 0;
            int argA = 0;
            int argB = 0;
            int argC = 0;

            int lightBand;
            if (0 == gameState[222]) {
                // longDays is never reset in this loop. Once gameState[226] has been 5 to 7, the
                // thresholds stay shifted: band 0 below 8 and band 1 below 17.
                if (5 <= gameState[226]) {
                    if (gameState[226] < 8) {
                        longDays = 1;
                    }
                }
                if (gameState[227] < 9 - longDays) {
                    lightBand = 0;
                } else if (gameState[227] < 16 + longDays) {
                    lightBand = 1;
                } else {
                    lightBand = 2;
                }
            } else if (gameState[227] < 16) {
                lightBand = 3;
            } else {
                lightBand = 4;
            }

            // lastLightBand starts at -1, so the first frame always loads tiles; afterwards only a
            // band change reloads them.
            if (lastLightBand != lightBand) {
                loadTiles(shorePalette, lightBand);
                lastLightBand = lightBand;
            }

            pollInput();
            frame: {
                menuSelect: {
                    menuSetup: {
                        reeling: {
                            switch (gameState[0]) {
                                case 0:
                                    gameState[0] = gameState[224];
                                    break frame;

                                case 1:
                                    playMusic(sounds[2], true);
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
                                            clearInput();
                                            powerStep = 0;
                                            count = 0;
                                            anim = 2;
                                            int fillTarget;
                                            if (power < 12) {
                                                fillTarget = 12;
                                            } else {
                                                fillTarget = power;
                                            }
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
                                            gameState[224] = 1;
                                            if (0 == gameState[214]) {
                                                currentMenu = tournamentMenu;
                                            } else {
                                                currentMenu = practiceMenu;
                                            }
                                            gameState[196] = 0;
                                            returnStages.push(gameState[4]);
                                            nextState = 2;
                                            done = 1;
                                            break;

                                        default:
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
                                    if (-1 == actor.getState()) {
                                        count++;
                                        if (count < 7) {
                                            gameState[196] = count;
                                        } else if (count < 11) {
                                            int step = 12 - count;
                                            do {
                                                gameState[197 + step] -= 2;
                                                gameState[205 + step] += 2;
                                            } while (++step < 7);
                                        } else {
                                            species = -1;
                                            lineX = 120;
                                            lineY = gameState[211];
                                            lineDepth = 0;

                                            setScrollTarget(lineX, lineY, lineDepth);

                                            if (null == actors[gameState[239]]) {
                                                actors[gameState[239]] = new Animation(
                                                    images[15], splashRects, lureSplash,
                                                    ((lineX - 6) * AREA) / 240,
                                                    (lineY * AREA) / 260);
                                                gameState[239]++;
                                                if (MAX_ACTORS == gameState[239]) {
                                                    gameState[239] = 0;
                                                }
                                            }

                                            anim = 4;
                                            setCommands(leftCommands[3], rightCommands[4], true);
                                            gameState[0] = 6;
                                        }
                                    }

                                    argA = power;
                                    break frame;

                                case 6: {
                                    updateTimers();
                                    int choice = -1;

                                    if (gameState[228] <= gameState[227]) {
                                        setCommands(leftCommands[5], rightCommands[0], true);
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
                                            currentMenu = tournamentMenu;
                                        } else {
                                            currentMenu = practiceMenu;
                                        }
                                        gameState[196] = 0;
                                        returnStages.push(gameState[4]);
                                        nextState = 2;
                                        done = 1;
                                        break frame;
                                    }

                                    if (5 == keyCode || 14 == keyCode || 7 == keyCode || 15 == keyCode) {
                                        if (lineY < 200) {
                                            lineY += 2;
                                        }
                                        if (0 == gameState[231]) {
                                            choice = chooseAction(4, lineX, lineY, lineDepth, lureIndex);
                                        } else if (-1 != species) {
                                            gameState[0] = 7;
                                            break frame;
                                        }

                                        if (null == actors[gameState[239]]) {
                                            actors[gameState[239]] = new Animation(
                                                images[15], splashRects, lineRipple,
                                                (gameState[198] * AREA) / 240,
                                                (gameState[206] * AREA) / 260);
                                            gameState[239]++;
                                            if (MAX_ACTORS == gameState[239]) {
                                                gameState[239] = 0;
                                            }
                                        }
                                    } else if (17 == keyCode || 9 == keyCode || 0 != (keyStates & 0x10020)) {
                                        if (lineY < 200) {
                                            lineY += 2;
                                        }
                                        lineDepth = lineDepth + depthStep - 1;
                                        if (lineDepth < 0) {
                                            lineDepth = 0;
                                        } else if (24 < lineDepth) {
                                            lineDepth = 24;
                                        }
                                        if (0 == gameState[231]) {
                                            choice = chooseAction(8, lineX, lineY, lineDepth, lureIndex);
                                        } else if (-1 != species && keyCode == 17 || keyCode == 13) {
                                            gameState[0] = 7;
                                            break frame;
                                        }
                                    } else {
                                        if (depthBand * 12 < lineDepth) {
                                            lineDepth--;
                                            choice = chooseAction(5, lineX, lineY, lineDepth, lureIndex);
                                        } else if (lineDepth < depthBand * 12) {
                                            lineDepth++;
                                            choice = chooseAction(5, lineX, lineY, lineDepth, lureIndex);
                                        }
                                    }

                                    if (true == debugKeys) {
                                        switch (keyCode) {
                                            case 2: choice = 0; break;
                                            case 4: choice = 4; break;
                                        }
                                    }

                                    if (-1 != choice) {
                                        fishLength = pickSize();

                                        if (rodMaxSizes[rodIndex] < fishLength) {
                                            fishLength = rodMaxSizes[rodIndex];
                                        }

                                        if (0 == choice) {
                                            int groundRow;
                                            int zone = 0;
                                            // zone is 0 up to depth 8, 1 up to 16 and 2 above.
                                            // difficultyTable has three zones a row and one row a
                                            // water-temperature level, the level of this hour at
                                            // gameState[29 + hour - 6] (4..23). Example: level 10
                                            // and zone 1 read difficultyTable[31].
                                            if (8 < lineDepth) {
                                                zone++;
                                            }
                                            if (16 < lineDepth) {
                                                zone++;
                                            }
                                            groundRow = gameState[29 + gameState[227] - 6] * 3 + zone;

                                            if (difficultyTable[groundRow] < fishLength) {
                                                fishLength = difficultyTable[groundRow];
                                            }
                                            if (spotSizeCaps[(gameState[216] * 9) + gameState[217]] < fishLength) {
                                                fishLength = spotSizeCaps[(gameState[216] * 9) + gameState[217]];
                                            }
                                        }

                                        // A bite needs the capped fishLength to reach
                                        // rodMinSizes[rodIndex]. Choice 4 then splits on the
                                        // scaled fishLength: above 780 gives 1 (or 3 when
                                        // gameState[216] is 3), above 330 gives 1 plus 70, and
                                        // otherwise 2, less 80 above 250. Example: 320 becomes
                                        // choice 2 with fishLength 240.
                                        if (rodMinSizes[rodIndex] <= fishLength) {
                                            fishLength = (fishLength * 10) + random(100 + gameState[213]);
                                            if (4 == choice) {
                                                choice = 1;
                                                if (780 < fishLength) {
                                                    if (3 == gameState[216]) {
                                                        choice = 3;
                                                    }
                                                } else if (330 < fishLength) {
                                                    fishLength += 70;
                                                } else {
                                                    choice = 2;
                                                    if (250 < fishLength) {
                                                        fishLength -= 80;
                                                    }
                                                }
                                            }
                                            if (0 == gameState[231]) {
                                                gameState[231] = random(10) + 3;
                                            } else {
                                                gameState[231] += 3;
                                            }
                                            species = choice;
                                        } else {
                                            species = -1;
                                            gameState[231] = 0;
                                        }
                                    }

                                    if (19 == keyCode || 200 <= lineY) {
                                        gameState[0] = 2;
                                    }

                                    setScrollTarget(lineX, lineY, lineDepth);
                                    break frame;
                                }

                                case 7:
                                    // The division by 64000 comes before the multiply, so the cube
                                    // itself must fit in an int, which holds for fishLength up to
                                    // 1290. Example: fishLength 400 gives 1000, and a gravity of 100
                                    // plus a roll of 5 gives 1050. gameState[226] must be 3 to 11
                                    // to index monthWeightFactors.
                                    fishWeight = fishLength * fishLength * fishLength / 64000
                                            * (monthWeightFactors[gameState[226] - 3] + random(10)) / 100;
                                    motionIndex = 0;
                                    motionTimer = 5;
                                    // Example: fishWeight 1050 gives a limit of 1155, and species 2
                                    // quadruples it to 4620.
                                    pullLimit = fishWeight * 110 / 100;

                                    if (2 == species) {
                                        pullLimit *= 4;
                                    }

                                    pullForce = pullLimit;
                                    tension = 20;
                                    gameState[231] = -5;

                                    setCommands(leftCommands[3], rightCommands[5], true);
                                    gameState[0] = 10;
                                    playMusic(sounds[3], true);
                                    break reeling;

                                case 10:
                                    break reeling;

                                case 11:
                                    updateTimers();
                                    if (13 <= count) {
                                        gameState[196] = 0;
                                        setCommands(leftCommands[5], rightCommands[0], true);
                                        gameState[0] = 14;
                                        break;
                                    }
                                    argA = lineX;
                                    argB = lineY;
                                    count++;
                                    break frame;

                                case 12: {
                                    gameState[204] = gameState[199];
                                    gameState[212] = ((gameState[207] - gameState[205]) * 7) / 8
                                            + gameState[205];

                                    int step = 1;
                                    do {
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

                                    gameState[196] = 7;
                                    count = 0;
                                    gameState[0] = 13;
                                }
                                // fall through

                                case 13:
                                    updateTimers();
                                    count++;

                                    // Ends after 11 frames with nextState 9. On the first frame
                                    // the lureFlags bit is set when gameState[214] is 0.
                                    if (10 < count) {
                                        gameState[196] = 0;
                                        returnStages.push(gameState[4]);
                                        nextState = 9;
                                        stopMusic();
                                        done = 1;
                                    } else if (1 == count) {
                                        if (0 == gameState[214]) {
                                            lureFlags[lureIndex] = 0x80 | lureFlags[lureIndex] & 0x7F;
                                        }
                                        playSound(sounds[0], 1, true);
                                    }
                                    argA = tension;
                                    break frame;

                                case 14:
                                    break;

                                case 15:
                                    setMode(9);
                                    gameState[0] = 16;

                                    // fall through
                                case 16:
                                    switch (keyCode) {
                                        case 18:
                                        case 13:
                                        case 6:
                                            setCommands(leftCommands[4], rightCommands[0], true);
                                            setMode(8);
                                            gameState[0] = 1;
                                            break;
                                    }

                                    recordsLake = gameState[216];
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
                                            if (0 == gameState[214]) {
                                                nextState = 12;
                                            } else {
                                                returnStages.push(1);
                                                currentMenu = titleMenu;
                                                nextState = 2;
                                            }
                                            done = 1;
                                            stopMusic();
                                            break;
                                    }
                                    break frame;

                                default:
                                    break frame;
                            }

                            // result screen: wait for the answer, then record the catch
                            if (1 == keyAction) {
                                gameState[0] = 1;
                                lureFlags[lureIndex] =
                                    lureFlags[lureIndex] & 0x80
                                    | lureFlags[lureIndex] + 1 & 0x7F;
                                if (0 == species) {
                                    insertedRow = insertRecord(species, fishLength, fishWeight, gameState[217]);
                                    if (-1 != insertedRow) {
                                        gameState[0] = 15;
                                        startFade(0xFFFF00, 0xFF0000, 6);
                                    }
                                }
                                if (0 == gameState[214]) {
                                    if (0 == species) {
                                        insertWeighInCatch(species, fishLength, fishWeight, gameState[217]);
                                    }
                                }
                            }

                            argA = species;
                            argB = fishLength;
                            argC = fishWeight;
                            break frame;
                        }

                        // fish on the line: reeling in
                        updateTimers();

                        if (18 == keyCode) {
                            gameState[224] = 1;
                            if (0 == gameState[214]) {
                                currentMenu = tournamentMenu;
                            } else {
                                currentMenu = practiceMenu;
                            }
                            gameState[196] = 0;
                            returnStages.push(gameState[4]);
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

                                motionIndex = pick & 7;
                                motionTimer = random(20) + 5;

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
                                        images[15], splashRects, lineRipple,
                                        (gameState[198] * AREA) / 240,
                                        (gameState[206] * AREA) / 260);
                                    gameState[239]++;
                                    if (MAX_ACTORS == gameState[239]) {
                                        gameState[239] = 0;
                                    }
                                }
                            }

                            // From rodIndex 3 upward lineY gains 4 per frame instead of 2, and
                            // lineX moves toward gameState[197]. The depth rises while it exceeds
                            // 100 - lineY: lineY 90 with lineDepth 12 rises.
                            if (17 == keyCode || 9 == keyCode || 0 != (keyStates & 0x10020)) {
                                if (lineY < 200) {
                                    lineY += 2;
                                }
                                if (3 <= rodIndex) {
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

                                // Example drift: fishWeight 1050, pullForce 1155 and rodIndex 1 give
                                // 2405 / 1000 + 1 = 3. Tension then rises by 3, and pullForce
                                // drops by 3 plus tension / 20.
                                if (2 == motionIndex || 6 == motionIndex) {
                                    tension++;
                                    pullForce--;
                                } else {
                                    int drift;
                                    if (3 <= rodIndex) {
                                        drift = ((fishWeight + pullForce + 200) / 800) + 2;
                                    } else {
                                        drift = ((fishWeight + pullForce + 200) / 1000) + 1;
                                    }
                                    pullForce = pullForce - drift - tension / 20;
                                    tension += drift;
                                }
                            } else {
                                tension--;
                                pullForce -= (tension / 20);
                            }

                            if (2 < motionIndex && motionIndex < 6) {
                                tension--;
                                pullForce++;
                            }

                            if (3 == anim && 45 < lineX - rodTipPositions[3][0]) {
                                anim = 6;
                                lineX -= 2;
                                tension++;
                                pullForce--;
                            }

                            if (5 == anim && 45 < rodTipPositions[5][0] - lineX) {
                                anim = 7;
                                lineX += 2;
                                tension++;
                                pullForce--;
                            }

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

                            if (lineX - gameState[197] <= 2 && gameState[197] - lineX <= 2
                                    && 200 <= lineY) {
                                if (4 < lineDepth) {
                                    lineDepth--;
                                } else {
                                    lineDepth = 0;
                                    count = 0;
                                    anim = 4;
                                    gameState[196] = 0;
                                    setCommands(leftCommands[0], rightCommands[0], true);
                                    stopMusic();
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

                            if (11 != gameState[0]) {
                                if (100 <= tension || 19 == keyCode) {
                                    tension = 100;
                                    gameState[0] = 12;
                                } else if (80 > tension && 3 != gameState[8]) {
                                    playMusic(sounds[3], false);
                                }
                            }
                        }

                        setScrollTarget(lineX, lineY, lineDepth);
                        argA = tension;
                        argB = species;
                        argC = fishLength;
                        break frame;
                    }

                    // entering the spot selection
                    setCommands(leftCommands[3], rightCommands[2], true);
                    powerStep = 1;
                    anim = 0;
                    gameState[196] = 0;
                    gameState[231] = 0;
                    gameState[0] = 3;
                }

                // spot selection: scroll along the shore
                updateTimers();
                if (gameState[228] <= gameState[227]) {
                    setCommands(leftCommands[5], rightCommands[0], true);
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
                                currentMenu = tournamentMenu;
                            } else {
                                currentMenu = practiceMenu;
                            }
                            gameState[196] = 0;
                            returnStages.push(gameState[4]);
                            nextState = 2;
                            done = 1;
                            break;

                        default:
                            if (0 != (keyStates & 0x2010)) {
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
            // rodTipPositions[anim], whose rows 0 and 1 are 0, 0.
            if (gameState[238] != anim) {
                actor.setFrames(images[7], anglerRects, anglerPoses[anim]);

                gameState[197] = rodTipPositions[anim][0];
                gameState[205] = rodTipPositions[anim][1];
                gameState[238] = anim;

                if (0 != gameState[196]) {
                    setScrollTarget(lineX, lineY, lineDepth);
                }
            }

            if (3 == gameState[0] && 1 != powerStep) {
                gameState[232] = 1;
            } else if (1 < gameState[222]) {
                gameState[232] = 1;
            } else {
                gameState[232] = 0;
            }

            requestRepaint(recordsLake, argA, argB, argC);
            updateInput();
        }

        // Clears all 30 actor slots and drops images 15 and 16 before System.gc(); frameInterval goes
        // back to 50 from the 100 used while fishing.
        for (int slot = MAX_ACTORS - 1; 0 <= slot; slot--) {
            actors[slot] = null;
        }

        frameInterval = 50;
        images[16] = null;
        images[15] = null;
        System.gc();

        setNextState(nextState);
    }

    void drawFishingScreen(Graphics g, int arg1, int arg2, int arg3, int arg4) {
        int scrollX = gameState[223];
        // center the 208x208 play field on the screen
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.translate((getWidth() - AREA) >> 1, (getHeight() - AREA - BAR) >> 1);
        g.setClip(0, 0, AREA, AREA);

        // scale the line points from 240x260 to the play field
        for (int slot = 0; slot < 8; ++slot) {
            this.linePointX[slot] = gameState[197 + slot] * AREA / 240;
            this.linePointY[slot] = gameState[205 + slot] * AREA / 260;
        }

        drawScene(g, scrollX, gameState[232]);
        if (gameState[196] < 0) {
            // A negative gameState[196] selects one segment, so -1 draws slots 0 to 1; it must stay
            // within -7..-1 or slot segment+1 runs past the 8-slot arrays.
            int segment = -1 - gameState[196];
            g.setClip(0, 0, AREA, AREA);
            g.setColor(4210808);
            g.drawLine(this.linePointX[segment], this.linePointY[segment], this.linePointX[segment + 1], this.linePointY[segment + 1]);
        }

        if (1 < gameState[222]) {
            int dropCount = gameState[222] * 4;

            for (int drop = 0; drop < dropCount; ++drop) {
                int dropX = (random.nextInt() & 0xffffff) % 240;
                int dropY = (random.nextInt() & 0xffffff) % 200;
                if (4 <= gameState[222]) {
                    g.setClip(dropX, dropY, 1, 49);
                    // The 1-pixel clip with the image shifted by 48 shows only column 48 of
                    // images[15] as a streak, and the streak length grows with gameState[222].
                    g.drawImage(images[15], dropX - 48, dropY, 20);
                    dropY += 49;
                } else if (3 == gameState[222]) {
                    g.setClip(dropX, dropY, 1, 30);
                    g.drawImage(images[15], dropX - 48, dropY, 20);
                    dropY += 30;
                } else if (2 == gameState[222]) {
                    g.setClip(dropX, dropY, 1, 22);
                    g.drawImage(images[15], dropX - 48, dropY, 20);
                    dropY += 22;
                }

                // every second drop leaves a splash in the ring buffer
                if (1 == drop % 2) {
                    if (null == actors[gameState[239]]) {
                        if (dropY < 120) {
                            actors[gameState[239]] = new Animation(images[15], splashRects, rainSplashShort, dropX * AREA / 240, dropY * AREA / 260);
                        } else {
                            actors[gameState[239]] = new Animation(images[15], splashRects, rainSplashLong, dropX * AREA / 240, dropY * AREA / 260);
                        }
                    }

                    ++gameState[239];
                    if (MAX_ACTORS == gameState[239]) {
                        gameState[239] = 0;
                    }
                }
            }
        }

        // Each level record is 48 bytes, 16 items of 3 bytes (type, x/2, y), with 9 records per
        // gameState[216] value; e.g. gameState[216]=1, gameState[217]=2 starts at (9+2)*48 = 528.
        int dataOffset = (gameState[216] * 9 + gameState[217]) * 48;
        for (int item = 15; 0 <= item; --item) {
            byte itemType = dataH[dataOffset++];
            int itemX = (0xff & dataH[dataOffset++]) * 2 - scrollX;
            int itemY = (0xff & dataH[dataOffset++]) * 2;
            if (2 == itemType) {
                itemX += sineTable[(gameState[235] + phaseOffsets[item] & 0xff) + 64 & 0xff] >> 7;
            }

            if (-1 != itemType && -54 < itemX && itemX < 240) {
                int frame = 1 + itemType;
                g.setClip(itemX, itemY, anglerRects[frame][2], anglerRects[frame][3]);
                g.drawImage(images[7], itemX - anglerRects[frame][0], itemY - anglerRects[frame][1], 20);
            }
        }

        // boat bobbing offsets
        int bobX = sineTable[gameState[235] + 64 & 0xff] / 64;
        int bobY = sineTable[gameState[235] & 0xff] / 16;

        if (0 != gameState[196]) {
            g.setClip(0, 0, AREA, AREA);
            g.setColor(10526816);

            // The first segment starts at the bobbing boat, so slot 0 gets the bob offset;
            // gameState[198]/gameState[206] are slot 1 scaled the same way as linePointX[1]/linePointY[1].
            g.drawLine(this.linePointX[0] + bobX, this.linePointY[0] + bobY, gameState[198] * AREA / 240, gameState[206] * AREA / 260);
            // Draws the remaining segments from slot 1 upward while segment < gameState[196], so the last
            // point used is slot gameState[196].
            if (1 < gameState[196]) {
                int segment = 1;
                do {
                    g.drawLine(this.linePointX[segment], this.linePointY[segment], this.linePointX[segment + 1], this.linePointY[segment + 1]);
                    segment++;
                } while (segment < gameState[196]);
            }
        }

        if (11 == gameState[0]) {
            drawSprite(g, (arg2 - 26) * AREA / 240,
                  (arg3 - 4) * AREA / 260,
                  images[7],
                  anglerRects,
                  9 + (gameState[3] & 1));
        }
        g.setClip(-4 + bobX, 190 + bobY, anglerRects[6][2], anglerRects[6][3]);
        g.drawImage(images[7], -4 + bobX - anglerRects[6][0], 190 + bobY - anglerRects[6][1], 20);
        g.setClip(-4 + bobX + 84, 190 + bobY, anglerRects[7][2], anglerRects[7][3]);
        g.drawImage(images[7], -4 + bobX + 84 - anglerRects[7][0], 190 + bobY - anglerRects[7][1], 20);
        g.setClip(-4 + bobX + 96, 190 + bobY, anglerRects[7][2], anglerRects[7][3]);
        g.drawImage(images[7], -4 + bobX + 96 - anglerRects[7][0], 190 + bobY - anglerRects[7][1], 20);
        g.setClip(-4 + bobX + 108, 190 + bobY, anglerRects[7][2], anglerRects[7][3]);
        g.drawImage(images[7], -4 + bobX + 108 - anglerRects[7][0], 190 + bobY - anglerRects[7][1], 20);
        g.setClip(-4 + bobX + 120, 190 + bobY, anglerRects[7][2], anglerRects[7][3]);
        g.drawImage(images[7], -4 + bobX + 120 - anglerRects[7][0], 190 + bobY - anglerRects[7][1], 20);
        g.setClip(-4 + bobX + 132, 190 + bobY, anglerRects[7][2], anglerRects[7][3]);
        g.drawImage(images[7], -4 + bobX + 132 - anglerRects[7][0], 190 + bobY - anglerRects[7][1], 20);
        g.setClip(-4 + bobX + 144, 190 + bobY, anglerRects[7][2], anglerRects[7][3]);
        g.drawImage(images[7], -4 + bobX + 144 - anglerRects[7][0], 190 + bobY - anglerRects[7][1], 20);
        g.setClip(-4 + bobX + 156, 190 + bobY, anglerRects[7][2], anglerRects[7][3]);
        g.drawImage(images[7], -4 + bobX + 156 - anglerRects[7][0], 190 + bobY - anglerRects[7][1], 20);
        g.setClip(-4 + bobX + 168, 190 + bobY, anglerRects[7][2], anglerRects[7][3]);
        g.drawImage(images[7], -4 + bobX + 168 - anglerRects[7][0], 190 + bobY - anglerRects[7][1], 20);
        g.setClip(-4 + bobX + 180, 190 + bobY, anglerRects[8][2], anglerRects[8][3]);
        g.drawImage(images[7], -4 + bobX + 180 - anglerRects[8][0], 190 + bobY - anglerRects[8][1], 20);

        actor.setOffset(-4 + bobX + 86, 190 + bobY - 26);
        actor.paint(g);
        actor.advanceFrame();
        // The + binds before the &, so the phase advances by gameState[236] and wraps to 0..255.
        gameState[235] = gameState[235] + gameState[236] & 0xff;

        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.translate(0 < offsetX() ? offsetX() : 0, 0 < offsetY() ? offsetY() : 0);
        drawWaterTemperature(g, scale(screenWidth(), 880), scale(screenHeight(), 70));
        drawClock(g, scale(screenWidth(), 150), scale(screenHeight(), 70));
        drawWeatherIcon(g, scale(screenWidth(), 700), scale(screenHeight(), 70), gameState[3]);
        if (gameState[231] < 0) {
            drawSprite(g, (screenWidth() >> 1) - (anglerRects[0][2] >> 1), scale(screenHeight(), 400) - (anglerRects[0][3] >> 1),
                    images[7], anglerRects, 0);
        }
        resetClip(g);
        switch (gameState[0]) {
            case 4:
            case 5: {
                int gaugeX = scale(screenWidth(), 870);
                int gaugeY = scale(screenHeight(), 210);
                g.setColor(16777215);
                g.drawRect(gaugeX - 1, gaugeY - 1, 13, 121);
                g.setColor(8421504);
                g.drawLine(gaugeX + 12, gaugeY - 1, gaugeX + 12, gaugeY + 120);
                g.drawLine(gaugeX - 1, gaugeY + 120, gaugeX + 12, gaugeY + 120);
                g.setColor(0);
                g.fillRect(gaugeX, gaugeY, 12, 120);
                drawGradient(g, gaugeX, gaugeY + 120 - arg2 * 120 / 160, 12, arg2 * 120 / 160, 104463, 2422840, 0);
                break;
            }
            case 6:
                if (0 < gameState[231]) {
                    g.setFont(hintFont);
                    drawText(g, "!", scale(screenWidth(), 400), scale(screenHeight(), 780), 16777215, 0);
                }
                break;
            case 10:
            case 13: {
                int tension = arg2 * 2;
                if (debug) {
                    g.setFont(font);
                    drawText(g, "m:" + gameState[216] + "t:" + arg3 + " s:" + arg4, 100, 40, 16777215);
                }
                int barX = screenWidth() - 150 >> 1;
                int barY = scale(screenHeight(), 950);
                g.setColor(16777215);
                g.drawRect(barX - 1, barY - 1, 151, 9);
                g.setColor(8421504);
                g.drawLine(barX + 150, barY - 1, barX + 150, barY + 8);
                g.drawLine(barX - 1, barY + 8, barX + 150, barY + 8);
                g.setColor(0);
                g.fillRect(barX, barY, 150, 8);
                // fill the tension bar from the right-most colour band down
                int fill = tension * 150 / 200;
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
                int centerX = screenWidth() >> 1;
                int centerY = scale(screenHeight(), 500);
                g.setColor(0);
                g.fillRect(0, centerY - 65, screenWidth(), 130);
                g.setColor(16777215);
                g.fillRect(0, centerY - 66, screenWidth(), 1);
                g.fillRect(0, centerY + 65, screenWidth(), 1);
                g.setColor(16711680);
                g.fillRect(0, centerY - 68, screenWidth(), 1);
                g.fillRect(0, centerY + 67, screenWidth(), 1);
                int fishImage;
                String fishName;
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
                // Anchor 3 centres the image on gameState[7] and the given y.
                g.drawImage(images[0 + fishImage], gameState[7], centerY + 10, 3);
                // right-align length and weight by padding and cutting
                String length = "    " + arg3 / 10 + "." + arg3 % 10;
                String weight = "    " + arg4;
                g.setFont(font);
                String info = length.substring(length.length() - 5) + "cm" + " " + weight.substring(weight.length() - 4) + "g";
                drawCenteredText(g, fishName, centerY - 59, 16777215);
                drawCenteredText(g, "CAUGHT!", centerY - 39, 16777215);
                drawCenteredText(g, info, centerY + 40, 16777215);
                break;
            }
            case 17: {
                int boxY = screenHeight() / 2 - fontHeight / 2 - 3;
                int boxWidth = hintFont.stringWidth("TIME UP") + 8;
                drawBox(g, gameState[7] - boxWidth / 2, boxY, boxWidth, hintFontHeight + 6, 15790335, 6710886);
                g.setFont(hintFont);
                drawCenteredOutlined(g, "TIME UP", boxY + 3, 16777215, 0);
                break;
            }
            default:
                break;
        }
    }

    void runRecords() throws Exception {
        int lakeIndex = 0;
        // The last index is 3 only when gameState[215] is 2; both directions wrap around.
        int lastLake = 2 == gameState[215] ? 3 : 2;
        int redraw = 0;
        int nextState = 0;
        int done = 0;

        setCommands(leftCommands[0], rightCommands[3], true);
        this.setMode(9);
        playMusic(sounds[4], false);

        while (done == 0) {
            pollInput();

            switch (keyAction) {
                case 3:
                    redraw = 1;
                    if (0 < lakeIndex) {
                        --lakeIndex;
                    } else {
                        lakeIndex = lastLake;
                    }
                    break;
                case 4:
                    redraw = 1;
                    if (lakeIndex < lastLake) {
                        ++lakeIndex;
                    } else {
                        lakeIndex = 0;
                    }
                    break;
                default:
                    switch (keyCode) {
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

            requestRepaint(lakeIndex, redraw, -1, 0);

            this.updateInput();
            // Cleared each frame, so requestRepaint sees a press for one frame only.
            redraw = 0;
        }

        this.setNextState(nextState);
    }

    void drawRecords(Graphics g, int lakeIndex, int redraw, int selectedRow, int extra) {
        final int topHeight = fontHeight + 3;
        final int bottomHeight = fontHeight + 2;
        final int listHeight = screenHeight() - topHeight - bottomHeight;

        // gameState[2] is a stage counter; stage 0 draws the frame once, forces a redraw and falls
        // through into stage 1.
        switch (gameState[2]) {
        case 0:
            drawTitledBox(g, "Records", 16771136, 0, 28365);
            g.setColor(0);
            g.fillRect(0, topHeight, screenWidth(), screenHeight() - topHeight);
            redraw = 1;
            ++gameState[2];
            // fall through to draw the contents

        case 1:
            if (0 != redraw) {
                g.setColor(0);
                g.fillRect(0, fontHeight + 3, screenWidth(), screenHeight() - (fontHeight + 3));

                // Each lake has 3 records; gameState[151..162] holds the lengths, which use the same
                // thresholds as the catch screen, and the fish image is shown only when the top
                // record is above 0.
                if (0 < gameState[151 + lakeIndex * 3]) {
                    int imageIndex;
                    if (gameState[151 + lakeIndex * 3] < 300) {
                        imageIndex = 0;
                    } else if (gameState[151 + lakeIndex * 3] < 450) {
                        imageIndex = 1;
                    } else {
                        imageIndex = 2;
                    }

                    String fishName;
                    if (500 <= gameState[151 + lakeIndex * 3]) {
                        fishName = "LUNKER BASS";
                    } else {
                        fishName = "BASS";
                    }

                    resetClip(g);
                    g.drawImage(images[0 + imageIndex], gameState[7], topHeight + scale(listHeight, 200), 3);
                    drawCenteredShadowText(g, "(" + fishName + ")", scale(screenHeight(), 410), 16777215, 8421504);
                }

                for (int row = 2; 0 <= row; --row) {
                    int recordIndex = lakeIndex * 3 + row;
                    int spot = gameState[175 + recordIndex] & 0xff;
                    // Only the low byte of gameState[175+i] is passed on.
                    drawRecordRow(g, scale(screenHeight(), 570 + 120 * row), row + 1, gameState[151 + recordIndex], gameState[163 + recordIndex], spot);
                    resetClip(g);
                }

                // lake name at the bottom
                g.setColor(16777215);
                g.fillRect(2, screenHeight() - bottomHeight, screenWidth() - 4, 1);
                g.setFont(font);
                drawCenteredText(g, lakeNames[lakeIndex], screenHeight() - bottomHeight + 2, 16777215);
            }

            // selection frame
            if (-1 != selectedRow) {
                int rowY = scale(screenHeight(), 570 + 120 * selectedRow);

                g.setColor(gameState[250]);

                g.drawRect(1, rowY - 8, screenWidth() - 2, 16);
                g.drawRect(2, rowY - 9, screenWidth() - 4, 18);
            }
            if (5 == gameState[4]) {
                drawLeftArrow(g, scale(screenWidth() >> 1, 910), topHeight + scale(listHeight, 30), true, 0);
                drawRightArrow(g, scale(screenWidth() >> 1, 910), topHeight + scale(listHeight, 30), true, 0);
            }
            break;
        default:
            break;
        }
    }

    void runResults() throws Exception
    {
        int i;

        int titleOffered = i = 0;
        int totalTop = 0;
        int roundPlace = i;
        int roundTop = i;
        int totalPlace = i;
        int unlockDialog = i;

        int f, g, startRegion=i;

        int region=gameState[218];
        int round=gameState[219];
        int nextState=-1;
        int redraw;

        boolean canGoBack=false;

          if(true==flags[4])
          {
            canGoBack=true;
            setCommands(leftCommands[6],rightCommands[3],true);
          }
          else
            setCommands(leftCommands[6],rightCommands[0],true);

          setMode(10);

          startFade(0xffff00,0xff0000,6);
          playMusic(sounds[4],false);

          // gameState[0] of 0 means the weigh-in page is still up. Key action 1 moves on at once
          // when flags[5] is set, otherwise only when waitForChoice(5) returns 18. Key action 2
          // leaves with nextState=2 only if flags[4] was set on entry.
          if(0==gameState[0])
          {
            i=0;

            while(0==i)
            {
              pollInput();

              switch(keyAction)
              {
                case 1:
                  if(true==flags[5])
                  {
                    gameState[0]=1;

                    i=1;
                  }
                  else if(18==(g=waitForChoice(5)))
                  {
                    clearInput();

                    flags[4]=false;
                    gameState[0]=1;

                    i=1;
                  }

                  break;
                case 2:
                  if(true==canGoBack)
                  {
                    nextState=2;

                    i=1;
                  }

                  break;
              }

              requestRepaint(titleOffered,startRegion,roundPlace,totalPlace);
              updateInput();

              titleOffered=startRegion=0;
            }

          }

          if(0!=gameState[0])
          {
             // Clear the marked cells before the results are tallied.
             for(i=223;0<=i;i--)
             {
                 if(0!=(lureFlags[i]&0x80))
                    lureFlags[i]=0;
             }

            // Results are kept per round at gameState[121+region*6+round], six slots per region.
            g=region*6+round;

            // A round that was already played: take its old result back out of the totals.
            if(round<=gameState[101+region])
            {
               rollScore(region,round,gameState[121+g]);

               for(i=49;0<=i;i--)
               {
                 totalWeights[i]-=roundWeights[i];
                 // Rank points follow position in roundOrder: position i earns 50-i. So first place
                 // gets 50 and the last of the 50 entries gets 1.
                 rankPoints[0][roundOrder[i]]-=50-i;
               }
            }

            // Low 16 bits hold the catch total, bits 16-23 the points earned.
            gameState[121+g]=((gameState[190]+gameState[191])+gameState[192])&0xffff;

            roundPlace=rollScore(region,round,gameState[121+g]);

            // The points, 50-roundPlace, are masked to 8 bits and kept in bits 16-23. The catch total below
            // them was masked to 16 bits, so the two fields cannot overlap.
            gameState[121+g]|=((50-roundPlace)&0xff)<<16;

            for(i=49;0<=i;i--)
            {
                totalWeights[i]+=roundWeights[i];
                rankPoints[round+1][roundOrder[i]]=(short)(50-i);
                rankPoints[0][roundOrder[i]]+=50-i;
            }

            totalPlace=sortRanking();

            gameState[111+region]=totalPlace+1;

            gameState[106+region]=rankPoints[0][0];

            // This is the last round index of the region: 4 for regions 0-2, 5 for region 3 and 0
            // otherwise. Only before the last round is the second command offered (titleOffered=1), which
            // lets key action 2 leave with nextState=1.
            i=region<=2?4:(region==3?5:0);

            titleOffered=0;

            if(i==round)
              setCommands(leftCommands[5],rightCommands[0]);
            else
            {
              setCommands(leftCommands[5],rightCommands[6]);

              titleOffered=1;
            }

            // roundTop is the top row of the four-row ranking view. It is kept in 0..46 so rows roundTop..roundTop+3
            // stay inside the 50 entries.
            roundTop=roundPlace-1;

            if(roundTop<0)
              roundTop=0;

            if(46<roundTop)
              roundTop=46;

            // totalTop is the top row of the two-row total view, kept in 0..48 for the same reason.
            totalTop=totalPlace-1;

            if(totalTop<0)
              totalTop=0;

            if(48<totalTop)
              totalTop=48;

            startRegion=region;

            // A region 0-2 counts as cleared when its last round (4) is finished or its bit in
            // gameState[251] is already set. The bit is then set for good. The next region opens
            // only when the stored rank is 5 or less and gameState[215] is still 0. Otherwise the
            // cup ends with nextState=1.
            if((region<3&&4==round)||(region<3&&(gameState[251]&(1<<region))>0))
            {
              gameState[251]|=(1<<region);

              if(gameState[111+region]<=5&&0==gameState[215])
              {
                gameState[215]=1;

                region=3;

                round=0;

                unlockDialog=6;
              }
              else
              {
                flags[4]=false;

                nextState=1;
              }
            }
            else if((region==3&&(5==round||(gameState[251]&(1<<region))>0)))
            {
              gameState[251]|=(1<<region);

              if(gameState[111+region]<=3&&1==gameState[215])
              {
                gameState[215]=2;

                region=4;

                round=0;

                unlockDialog=7;
              }
              else
              {
                flags[4]=false;

                nextState=1;
              }
            }
            else if(4==region)
            {
              flags[4]=false;

              nextState=1;
            }
            else
            {
              // The progress counter for the region grows only when its furthest round is played,
              // so replaying an earlier round does not move it. round then moves on to the next round.
              if(round==gameState[101+region])
                gameState[101+region]++;

              if(round<=gameState[101+region])
                round++;
            }

            saveGame();

            redraw=1;

            g=0;

            while(0==g)
            {
              pollInput();

                switch(keyAction)
                {
                    case 1:
                      // nextState is still -1 only when the cup goes on. Confirming then shows any unlock
                      // dialog (unlockDialog), loads the next stage and queues 1 and 2 in returnStages. Key
                      // action 1 always leaves the loop.
                      if(-1==nextState)
                      {
                        if(0!=unlockDialog)
                        {
                          waitForChoice(unlockDialog);

                          clearInput();
                        }

                        if(startRegion!=region)
                        {
                          for(i=49;0<=i;i--)
                          {
                            roundOrder[i]=0;
                            totalOrder[i]=0;
                            roundWeights[i]=0;
                            totalWeights[i]=0;

                              for(f=6;0<=f;f--)
                                  rankPoints[f][i]=0;
                          }

                          recomputeScores(region, round);
                        }

                        setStage(region,round);

                        returnStages.clear();
                        returnStages.push(1);
                        returnStages.push(2);

                        currentMenu=titleMenu;

                        nextState=6;

                        flags[4]=false;
                      }

                      g=1;

                      break;
                    case 2:
                      if(1==titleOffered)
                      {
                        nextState=1;

                        returnStages.clear();

                        g=1;
                      }

                      break;
                    case 3:
                    case 4:
                      if(4!=startRegion)
                      {
                        gameState[0]=(1==gameState[0]?2:1);
                        gameState[2]=(2==gameState[2]?3:2);
                      }

                      redraw=1;

                      break;
                    default:
                      switch(keyAction)
                      {
                        case 5:
                          if(1==gameState[0])
                          {
                            if(0<roundTop)
                              roundTop--;
                          }
                          else if(2==gameState[0])
                          {
                            if(0<totalTop)
                              totalTop--;
                          }

                          redraw=1;

                          break;
                        case 6:
                          if(1==gameState[0])
                          {
                            if(roundTop<46)
                              roundTop++;
                          }
                          else if(2==gameState[0])
                          {
                            if(totalTop<48)
                              totalTop++;
                          }

                          redraw=1;

                          break;
                      }
                    }

                    if(0==g)
                    {
                      if(1==gameState[0])
                        requestRepaint(redraw,roundTop,roundPlace,startRegion);
                      else if(2==gameState[0])
                        requestRepaint(redraw,totalTop,totalPlace,startRegion);
                      else
                        requestRepaint(redraw,0,0,0);
                    }

                    stepFade();
                    updateInput();

                    redraw=0;
                  }
              }

              gameState[218]=region;
              gameState[219]=round;

              setNextState(nextState);
            }

            /**
             * Paints the weigh-in, round ranking or total ranking page for gameState[2] of 1, 2 or
             * 3. A non-zero redraw repaints the body, topRow is the first row shown, and playerPlace is shown as
             * "Rank playerPlace+1". region picks how many round columns are drawn and is passed on to the arrows.
             */
            void paintResults(Graphics gc,int redraw,int topRow,int playerPlace,int region)
            {
                int headerHeight=fontHeight*2+2;
                int listHeight=screenHeight()-headerHeight-(fontHeight+2);
                int barX=screenWidth()-8;
                int trackTop=headerHeight+scale(listHeight,250);
                int trackHeight=scale(listHeight,650);

                // Height of the scroll bar thumb.
                int thumbHeight = (trackHeight * 3) / 50;

                if(0==gameState[2])
                {
                    int light=lightColor(0xe00000,0x202020);
                    int dark=darkColor(0xe00000,0x303030);

                    drawGradient(gc,0,0,screenWidth(),headerHeight,light,dark,0);

                    gc.setColor(light);
                    gc.drawLine(0,headerHeight,screenWidth(),headerHeight);

                    switch(gameState[218])
                    {
                        case 0:
                        case 1:
                        case 2:
                        drawCenteredShadowText(gc,regionNames[gameState[218]],1,0xffffff,0);
                        drawCenteredShadowText(gc,cupNames[gameState[219]],2+fontHeight,0xffffff,0);

                            break;
                    case 3:
                        drawCenteredShadowText(gc,"Grand Master",1,0xffffff,0);
                        drawCenteredShadowText(gc,lakeNames[gameState[216]]+seasonNames[gameState[219]],2+fontHeight,0xffffff,0);

                            break;
                    case 4:
                        drawCenteredShadowText(gc,"Extra Stage",1,0xffffff,0);
                        drawCenteredShadowText(gc,lakeNames[gameState[216]]+seasonNames[6],2+fontHeight,0xffffff,0);

                            break;
                    }

                    redraw=1;

                    gameState[2]=gameState[0]+1;
                }

                if(0!=redraw)
                {
                    int j=0;

                    gameState[2]=gameState[0]+1;

                    gc.setColor(0);
                    gc.fillRect(0,headerHeight+1,screenWidth(),screenHeight()-(headerHeight+1));

                    switch(gameState[2])
                    {
                        case 1:

                                gc.setFont(font);

                                drawCenteredText(gc,"Weigh-in",headerHeight+4,0xffffff);

                                int length=gameState[187];
                                int weight=gameState[190];
                                // Each catch packs its species in the high byte and spot in the low
                                // byte of gameState[193..195].
                                int species=(gameState[193]&0xff00)>>8;
                                int spot=(gameState[193]&0x00ff);

                                        j+=weight;

                                    drawRecordRow(gc,headerHeight+scale(listHeight,300),1,length,weight,spot);

                                if(0<length)
                                {
                                    String kind;

                                    if(0==species)
                                    {
                                        // A bass with length of 500 or more is shown as a lunker. Only
                                        // the first catch gets a species label.
                                        if(500<=length)
                                            kind="LUNKER BASS";
                                        else
                                            kind="BASS";
                                    }
                                    else if(1==species)
                                        kind="SNAKE HEAD";
                                    else if(2==species)
                                        kind="BLUE GILL";
                                    else
                                        kind="BARRAMUNDI";

                                        drawCenteredShadowText(gc,"("+kind+")",headerHeight+scale(listHeight,400),0xffffff,0x808080);
                                }

                                    length=gameState[188];
                                    weight=gameState[191];
                                    species=(gameState[194]&0xff00)>>8;
                                    spot=(gameState[194]&0x00ff);

                                        j+=weight;

                                    drawRecordRow(gc,headerHeight+scale(listHeight,680),2,length,weight,spot);

                                    length=gameState[189];
                                    weight=gameState[192];
                                    species=(gameState[195]&0xff00)>>8;
                                    spot=(gameState[195]&0x00ff);

                                        j+=weight;

                                    drawRecordRow(gc,headerHeight+scale(listHeight,880),3,length,weight,spot);

                                gc.setClip(0,0,screenWidth(),screenHeight());
                                gc.setColor(0xffffff);
                                gc.drawLine(2,screenHeight()-(fontHeight+4),screenWidth()-4,screenHeight()-(fontHeight+4));

                                drawText(gc,"TOTAL",4,screenHeight()-fontHeight+1,0xffffff,0);

                                drawCount(gc,j,scale(screenWidth(),800),screenHeight()-(digitRects[5][3]>>1)-4);

                                int sw=scale(screenWidth(),950)-(digitRects[5][2]>>1);
                                int sh2=screenHeight()-digitRects[5][3]-4;

                                gc.setClip(sw,sh2,digitRects[5][2],digitRects[5][3]);
                                gc.drawImage(images[8],sw-digitRects[5][0],sh2-digitRects[5][1],Graphics.TOP|Graphics.LEFT);

                            break;
                        case 2:

                                gc.setFont(font);

                                drawCenteredText(gc,"Ranking",headerHeight+4,0xffffff);

                                j=0;

                                do
                                {
                                    int rowY=headerHeight+scale(listHeight,300+180*j);

                                    drawCount(gc,topRow+j+1,scale(screenWidth(),100),rowY);

                                    int member=roundOrder[topRow+j];

                                    gc.setClip(0,0,screenWidth(),screenHeight());
                                    gc.setColor(0xffffff);
                                    gc.drawString(0==member?"YOU":memberInitials[member-1],scale(screenWidth(),250),rowY-(fontHeight>>1),Graphics.TOP|Graphics.HCENTER);

                                    drawCount(gc,roundWeights[roundOrder[topRow+j]]<100000?roundWeights[roundOrder[topRow+j]]:99999,scale(screenWidth(),480),rowY);

                                    int sx2=scale(screenWidth(),650)-(digitRects[5][2]>>1);
                                    int sy2=rowY;

                                    gc.setClip(sx2-(digitRects[5][2]>>1),sy2-(digitRects[5][3]>>1),digitRects[5][2],digitRects[5][3]);
                                    gc.drawImage(images[8],sx2-digitRects[5][0]-(digitRects[5][2]>>1),sy2-digitRects[5][1]-(digitRects[5][3]>>1),Graphics.TOP|Graphics.LEFT);

                                    drawCount(gc,50-(topRow+j),scale(screenWidth(),720),rowY);

                                    sx2=scale(screenWidth(),900)-(digitRects[6][2]>>1);
                                    sy2=rowY;

                                    gc.setClip(sx2-(digitRects[6][2]>>1),sy2-(digitRects[6][3]>>1),digitRects[6][2],digitRects[6][3]);
                                    gc.drawImage(images[8],sx2-digitRects[6][0]-(digitRects[6][2]>>1),sy2-digitRects[6][1]-(digitRects[6][3]>>1),Graphics.TOP|Graphics.LEFT);
                                }
                                while(4>(++j));

                                // The thumb travels trackHeight-thumbHeight pixels as topRow runs from 0 to 46. With
                                // trackHeight=100, thumbHeight is 6, and topRow=23 puts the thumb 47 pixels below trackTop.
                                int thumbY=trackTop+((trackHeight-thumbHeight)*topRow)/46;

                                gc.setClip(0,0,screenWidth(),screenHeight());
                                gc.setColor(0);
                                gc.fillRect(barX-2,trackTop-2,8,trackHeight+4);
                                gc.setColor(0xffffff);
                                gc.drawRect(barX-1,trackTop-1,6,trackHeight+2);
                                gc.fillRect(barX+1,thumbY+1,3,thumbHeight-1);

                                gc.setColor(0xffffff);
                                gc.drawLine(4,screenHeight()-(fontHeight+2),screenWidth()-4,screenHeight()-(fontHeight+2));

                                gc.setColor(0xffffff);
                                gc.drawString("Rank "+(playerPlace+1),screenWidth()-4,screenHeight()-1,Graphics.BOTTOM|Graphics.RIGHT);

                            break;
                        case 3:

                                gc.setFont(font);

                                drawCenteredText(gc,"Total Ranking",headerHeight+4,0xffffff);

                                j=0;

                                do
                                {
                                    int rowY=headerHeight+scale(listHeight,300+360*j);

                                    drawCount(gc,topRow+j+1,scale(screenWidth(),100),rowY);

                                    int member=totalOrder[topRow+j];

                                    gc.setClip(0,0,screenWidth(),screenHeight());
                                    gc.setColor(0xffffff);
                                    gc.drawString(0==member?"YOU":memberInitials[member-1],scale(screenWidth(),250),rowY-(fontHeight>>1),Graphics.TOP|Graphics.HCENTER);

                                    drawCount(gc,totalWeights[totalOrder[topRow+j]]<100000?totalWeights[totalOrder[topRow+j]]:99999,scale(screenWidth(),480),rowY);

                                    int sx2=scale(screenWidth(),650)-(digitRects[5][2]>>1);
                                    int sy2=rowY;

                                    gc.setClip(sx2-(digitRects[5][2]>>1),sy2-(digitRects[5][3]>>1),digitRects[5][2],digitRects[5][3]);
                                    gc.drawImage(images[8],sx2-digitRects[5][0]-(digitRects[5][2]>>1),sy2-digitRects[5][1]-(digitRects[5][3]>>1),Graphics.TOP|Graphics.LEFT);

                                    drawCount(gc,rankPoints[0][totalOrder[topRow+j]]<1000?rankPoints[0][totalOrder[topRow+j]]:999,scale(screenWidth(),720),rowY);

                                    sx2=scale(screenWidth(),900)-(digitRects[6][2]>>1);
                                    sy2=rowY;

                                    gc.setClip(sx2-(digitRects[6][2]>>1),sy2-(digitRects[6][3]>>1),digitRects[6][2],digitRects[6][3]);
                                    gc.drawImage(images[8],sx2-digitRects[6][0]-(digitRects[6][2]>>1),sy2-digitRects[6][1]-(digitRects[6][3]>>1),Graphics.TOP|Graphics.LEFT);

                                    // Per-round points, separated by a small divider image.
                                    int columnX=scale(screenWidth(),170);
                                    int columnY=rowY+scale(listHeight,180);
                                    int column=0;

                                    // Six round columns are drawn when region is 3, five otherwise. A
                                    // divider is drawn before every column but the first.
                                    do
                                    {
                                        if(0<column)
                                        {
                                            sx2=columnX-(digitRects[1][2]>>1);
                                            sy2=columnY-(digitRects[1][3]>>1);

                                            gc.setClip(sx2,sy2,digitRects[1][2],digitRects[1][3]);
                                            gc.drawImage(images[8],sx2-digitRects[1][0],sy2-digitRects[1][1],Graphics.TOP|Graphics.LEFT);

                                            columnX+=scale(screenWidth(),70);
                                        }

                                        drawCount(gc,rankPoints[column+1][totalOrder[topRow+j]],columnX,columnY);

                                        columnX+=scale(screenWidth(),70);
                                    }
                                    while(((3==region?6:5))>(++column));
                                }
                                while(2>(++j));

                                // The total view has only two rows, so topRow runs to 48 here.
                                thumbY=trackTop+((trackHeight-thumbHeight)*topRow)/48;

                                gc.setClip(0,0,screenWidth(),screenHeight());
                                gc.setColor(0);
                                gc.fillRect(barX-2,trackTop-2,8,trackHeight+4);
                                gc.setColor(0xffffff);
                                gc.drawRect(barX-1,trackTop-1,6,trackHeight+2);
                                gc.fillRect(barX+1,thumbY+1,3,thumbHeight-1);

                                gc.setColor(0xffffff);
                                gc.drawLine(4,screenHeight()-(fontHeight+2),screenWidth()-4,screenHeight()-(fontHeight+2));

                                gc.setColor(0xffffff);
                                gc.drawString("Rank "+(playerPlace+1),screenWidth()-4,screenHeight()-1,Graphics.BOTTOM|Graphics.RIGHT);

                            break;
                    }
                }

                // Highlight the player's own row and draw the page arrows.
                switch(gameState[2])
                {
                    case 2:

                            int row=0;

                            do
                            {
                                if(0==roundOrder[topRow+row])
                                {
                                    int rowY=headerHeight+scale(listHeight,300+180*row);

                                    gc.setColor(gameState[250]);
                                    gc.drawRect(1,(rowY-(fontHeight>>1)-1),screenWidth()-14,fontHeight+2);
                                    gc.drawRect(2,(rowY-(fontHeight>>1)-2),screenWidth()-16,fontHeight+4);
                                }

                            }
                            while(4>(++row));

                            int sy2=headerHeight+4+(fontHeight-cursorRects[2][3]>>1);

                            drawLeftArrow(gc,scale(screenWidth()>>1,750),sy2,4!=region,0);
                            drawRightArrow(gc,scale(screenWidth()>>1,750),sy2,4!=region,0);

                        break;
                    case 3:

                            int sh2=scale(listHeight,340);

                            row=0;

                            do
                            {
                                if(0==totalOrder[topRow+row])
                                {
                                    int rowY=headerHeight+scale(listHeight,380+360*row);

                                    gc.setColor(gameState[250]);
                                    gc.drawRect(1,(rowY-(sh2>>1)-1),screenWidth()-14,sh2+2);
                                    gc.drawRect(2,(rowY-(sh2>>1)-2),screenWidth()-16,sh2+4);
                                }

                            }
                            while(2>(++row));

                            sy2=headerHeight+4+(fontHeight-cursorRects[2][3]>>1);

                            drawLeftArrow(gc,scale(screenWidth()>>1,750),sy2,4!=region,0);
                            drawRightArrow(gc,scale(screenWidth()>>1,750),sy2,4!=region,0);

                            break;
                    }

                }
   private int pendingCount;

   void runHelpLoop() throws Exception {
      int done = 0;
      int topic = cursorStack.pop();
      this.wrapText(helpKeys[topic], font, this.screenWidth(), this.screenHeight() - (fontHeight + 3), 4);
      this.setTextTop(0);
      this.setCommands(leftCommands[0], rightCommands[3]);
      setMode(11);
      this.setTextTop(0);
      int redraw = 1;

      while (0 == done) {
         this.pollInput();
         switch (keyCode) {
            case 6:
            case 13:
            case 19:
               done = 1;
               break;
            default:
               if (true == this.scrollTextByKeys(keyStates)) {
                  redraw = 1;
               }
         }

         this.requestRepaint(redraw, topic, 0, 0);
         this.updateInput();
         redraw = 0;
      }

      setNextState(13);
   }

   void drawHelpPage(Graphics graphics, int redraw, int topic, int x, int y) {
      switch (gameState[2]) {
         case 0:
            this.drawTitledBar(graphics, helpMenu[topic].text, 16771136, 0, 17357);
            redraw = 1;
            gameState[2]++;
         // There is no break: the first call draws the bar, then falls through to draw the page
         // with redraw forced on.
         case 1:
            if (0 != redraw) {
               this.drawTextPage(graphics, 0, fontHeight + 3);
            }
         default:
      }
   }

   int waitForChoice(int dialog) throws Exception {
      gameState[240] = dialog;
      switch (dialog) {
         case 6:
         case 7:
            this.setCommands(leftCommands[5], rightCommands[0]);
            break;
         default:
            this.setCommands(leftCommands[7], rightCommands[7], false);
      }

      while (true) {
         this.pollInput();
         switch (keyCode) {
            case 18:
               gameState[240] = 0;
               requestFullRedraw();
               this.restoreCommands();
               return 18;
            case 19:
               // Dialogs 6 and 7 ignore keyCode 19, so only keyCode 18 closes them.
               switch (dialog) {
                  case 6:
                  case 7:
                     break;
                  default:
                     gameState[240] = 0;
                     requestFullRedraw();
                     this.restoreCommands();
                     return 19;
               }
         }

         this.repaintAgain();
         this.updateInput();
      }
   }

   void drawDialogText(Graphics graphics, int dialog) {
      int boxTop = scale(this.screenHeight(), 350);
      this.drawBox(graphics, 2, boxTop, this.screenWidth() - 6, 90, 16777215, 6710886);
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

      for (int i = 0; i < lineCount; i++) {
         this.drawCenteredText(graphics, lines[i], lineY, 16777215);
         lineY += 30;
      }
   }

   void updateTimers() {
      if (0 < gameState[231]) {
         gameState[231]--;
      }

      if (gameState[231] < 0) {
         gameState[231]++;
      }

      if (gameState[227] < gameState[228]) {
         gameState[230]++;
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
      totalOrder[0] = 0;

      for (int i = 1; i < 50; i++) {
         totalOrder[i] = (byte)i;

         for (int j = i; 0 < j; j--) {
            // Needs rankPoints[0] and totalWeights filled by recomputeScores. When both points and
            // sums are equal, the lower index stays ahead.
            if (
               rankPoints[0][totalOrder[j]] > rankPoints[0][totalOrder[j - 1]]
                  || rankPoints[0][totalOrder[j]] == rankPoints[0][totalOrder[j - 1]] && totalWeights[totalOrder[j]] > totalWeights[totalOrder[j - 1]]
            ) {
               byte swapped = totalOrder[j - 1];
               totalOrder[j - 1] = totalOrder[j];
               totalOrder[j] = swapped;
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
      // Entry 0 is the given score. computeRank expects roundWeights[0] and roundOrder[0] to be set
      // before it runs.
      roundWeights[0] = (short)playerScore;
      roundOrder[0] = 0;
      int seed = (gameState[116 + series] + 1) * (round + 1) * 327 & 32767;
      return series < 3 ? computeRank(3000, 5, 600, seed) : computeRank(3800, 3, 500, seed);
   }

   // Generates pseudo-random scores for entries 1..49, sorts them descending
   // and returns how many entries end up ahead of entry 0.
   int computeRank(int base, int rolls, int step, int seed) {
      int playerRank = 0;

      for (int i = 1; i < 50; i++) {
         roundOrder[i] = (byte)i;
         int score = base;

         for (int k = rolls - 1; 0 <= k; k--) {
            seed = seed * 257 + 1 & 32767;
            score += (seed * 201 >> 15) - 100;
         }

         roundWeights[i] = (short)score;

         for (int j = i; 0 < j; j--) {
            if (roundWeights[roundOrder[j - 1]] < roundWeights[roundOrder[j]]) {
               byte swapped = roundOrder[j - 1];
               roundOrder[j - 1] = roundOrder[j];
               roundOrder[j] = swapped;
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

   void setScrollTarget(int x, int y, int depth) {
      // Depth 0 snaps current and target to the same point. Otherwise the target leads by depth
      // / 3.
      if (0 == depth) {
         gameState[198] = x - 6;
         gameState[206] = y;
         gameState[199] = gameState[198];
         gameState[207] = y;
         gameState[196] = 1;
      } else {
         gameState[199] = x - 6 - depth / 3;
         gameState[207] = y;
         // Blends toward the new target, keeping depth / (30 + depth) of the gap from
         // gameState[197]. Depth 30 lands halfway.
         gameState[198] = (gameState[197] - gameState[199]) * depth / (30 + depth) + gameState[199];
         gameState[206] = (gameState[205] - y) * depth / (30 + depth) + y;
         gameState[196] = -2;
      }
   }

   void clearAllState() {
      int i = 0;

      for (i = 4; 0 <= i; i--) {
         gameState[101 + i] = 0;
         gameState[106 + i] = 0;
         gameState[111 + i] = 50;
         gameState[116 + i] = random.nextInt() & 255;

         for (int j = 5; 0 <= j; j--) {
            gameState[121 + i * 6 + j] = 0;
         }
      }

      // Four lakes with three-place tables at 151, 163 and 175, plus the weigh-in table at 187..195.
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
         lureFlags[i] = 0;
      }

      gameState[215] = 0;
      gameState[218] = 0;
      gameState[219] = 0;
      gameState[220] = 0;
      gameState[221] = 0;
      gameState[251] = 0;

      for (i = 49; 0 <= i; i--) {
         roundOrder[i] = 0;
         totalOrder[i] = 0;
         roundWeights[i] = 0;
         totalWeights[i] = 0;

         for (int row = 6; 0 <= row; row--) {
            rankPoints[row][i] = 0;
         }
      }

      saveGame();
   }

   void recomputeScores(int series, int currentRace) {
      for (int i = 49; 0 <= i; i--) {
         totalOrder[i] = 0;
         totalWeights[i] = 0;

         for (int row = 6; 0 <= row; row--) {
            rankPoints[row][i] = 0;
         }
      }

      for (int race = 0;
         race <= gameState[101 + series] - (currentRace < gameState[101 + series] && (gameState[251] & 1 << gameState[218]) == 0 ? 1 : 0);
         race++
      ) {
         this.rollScore(series, race, gameState[121 + (series * 6 + race)]);

         for (int i = 49; 0 <= i; i--) {
            totalWeights[i] += roundWeights[i];
            rankPoints[race + 1][roundOrder[i]] = (short)(50 - i);
            rankPoints[0][roundOrder[i]] += 50 - i;
         }
      }
   }

   void setStage(int series, int stage) {
      int previousLake = gameState[216];
      gameState[218] = series;
      gameState[219] = stage;
      // roundMonths holds six stages for each of five series, so stage is 0..5 and series is 0..4.
      gameState[226] = roundMonths[gameState[218] * 6 + gameState[219]];
      if (4 == gameState[218]) {
         gameState[227] = 8;
         gameState[228] = 16;
         gameState[216] = 3;
      } else if (3 == gameState[218]) {
         gameState[227] = 8;
         gameState[228] = 15;
         gameState[216] = grandMasterLakes[gameState[219]];
      } else {
         gameState[227] = 7;
         gameState[228] = 17;
         gameState[216] = gameState[218];
      }

      // A change of lake resets gameState[217], which indexes that lake's nine-entry rows in
      // spotBiteOdds and otherSpeciesOdds.
      if (previousLake != gameState[216]) {
         gameState[217] = 0;
      }
   }

   void setupBoard() {
      int weather = 0;
      gameState[223] = 60;
      gameState[229] = 0;
      gameState[230] = 0;
      int hourIndex = 0;
      // The walk starts at 1 or 0 from hour 0's odds. Each hour then steps it up, capped at
      // 6, or down, floored at 0. gameState[226] must be at least 3 for these table offsets.
      if (random(100) < weatherOdds[(gameState[226] - 3) * 16]) {
         weather = 1;
      } else {
         weather = 0;
      }

      do {
         if (random(100) < weatherOdds[(gameState[226] - 3) * 16 + hourIndex]) {
            if (weather < 6) {
               weather++;
            }
         } else if (0 < weather) {
            weather--;
         }

         gameState[13 + hourIndex] = weather;
         gameState[29 + hourIndex] = (byte)(baseTemperatures[(gameState[226] - 3) * 16 + hourIndex] + lakeTemperatureOffsets[gameState[216]]);
         // A weather above 0 lowers the hour's value by one, and one above 1 lowers it by one
         // more, so by two at most.
         if (0 < weather) {
            gameState[29 + hourIndex]--;
         }

         if (1 < weather) {
            gameState[29 + hourIndex]--;
         }

         int temperatureColumn = gameState[29 + hourIndex] - 4;
         // Values below 4 are clamped to the first column of each 22-wide row of temperatureBiteOdds.
         if (temperatureColumn < 0) {
            temperatureColumn = 0;
         }

         // Three values per hour, one per zone, which chooseAction reads at 45 + hourIndex * 3 +
         // zone.
         gameState[45 + 3 * hourIndex] = (byte)(temperatureBiteOdds[temperatureColumn] + hourBiteOdds[hourIndex]);
         gameState[45 + 3 * hourIndex + 1] = (byte)(temperatureBiteOdds[22 + temperatureColumn] + hourBiteOdds[16 + hourIndex]);
         gameState[45 + 3 * hourIndex + 2] = (byte)(temperatureBiteOdds[44 + temperatureColumn] + hourBiteOdds[32 + hourIndex]);
         if (1 < weather) {
            gameState[45 + 3 * hourIndex] += 15;
            gameState[45 + 3 * hourIndex + 1] += 5;
         }
      } while (++hourIndex < 16);

      // This is the weather of the hour where the clock starts, since the hour index is
      // gameState[227] - 6.
      gameState[222] = gameState[13 + gameState[227] - 6];

      for (int i = 8; 0 <= i; i--) {
         // Nine values per lake; spotBiteOdds holds four lakes of nine.
         gameState[92 + i] = spotBiteOdds[gameState[216] * 9 + i];
      }
   }

   int chooseAction(int baseOdds, int lineX, int distance, int depth, int lure) {
      int zone = 0;
      int bonus = 0;
      int action = -1;
      int odds;
      if (distance < 140) {
         // Each 15 in the low seven bits of the lure flag lowers the odds by one. Example: base 10
         // and flag 45 give odds 7, and the result never goes below 3.
         odds = baseOdds - (lureFlags[lure] & 127) / 15;
         if (odds < 3) {
            odds = 3;
         }

         if (1 == random(odds)) {
            if (1 == random(odds)) {
               bonus = 10;
            }

            // Depth below 6 gives zone 0, 6..17 gives 1, and 18 or more gives 2.
            if (6 <= depth) {
               zone++;
            }

            if (18 <= depth) {
               zone++;
            }

            if (
               random(100) < gameState[45 + ((gameState[227] - 6) * 3 + zone)] + bonus
                  && random(100) < gameState[92 + gameState[217]] + bonus
            ) {
               if (random(100) < otherSpeciesOdds[gameState[216] * 9 + gameState[217]]) {
                  action = 4;
               } else {
                  action = 0;
               }
            }
         }
      }

      return action;
   }

   int pickSize() {
      int roll = random(1000);
      int size = 0;
      if (roll < 1) {
         size = 85;
      } else if (roll < 2) {
         size = 75;
      } else if (roll < 10) {
         size = 65;
      } else if (roll < 30) {
         size = 55;
      } else if (roll < 60) {
         size = 50;
      } else if (roll < 100) {
         size = 46;
      } else if (roll < 140) {
         size = 42;
      } else if (roll < 220) {
         size = 38;
      } else if (roll < 300) {
         size = 35;
      } else if (roll < 400) {
         size = 32;
      } else if (roll < 500) {
         size = 30;
      } else if (roll < 600) {
         size = 28;
      } else if (roll < 710) {
         size = 26;
      } else if (roll < 830) {
         size = 24;
      } else if (roll < 950) {
         size = 22;
      } else if (roll < 990) {
         size = 20;
      } else {
         size = 18;
      }

      // In a bonus stage on lake 3 the size is always 75, whatever the roll.
      if (true == bonusStage && 3 == gameState[216]) {
         size = 75;
      }

      return size;
   }

   // Inserts a result into the top-three table of the current lake; returns its rank or -1.
   int insertRecord(int species, int length, int weight, int spot) {
      int rank = 0;

      while (rank < 3) {
         // A higher weight ranks first and the length decides equal weights. On a full tie the new
         // result goes below the existing one.
         if (gameState[163 + gameState[216] * 3 + rank] < weight || gameState[163 + gameState[216] * 3 + rank] == weight && gameState[151 + gameState[216] * 3 + rank] < length) {
            int slot = 2;

            do {
               gameState[151 + gameState[216] * 3 + slot] = gameState[151 + gameState[216] * 3 + (slot - 1)];
               gameState[163 + gameState[216] * 3 + slot] = gameState[163 + gameState[216] * 3 + (slot - 1)];
               gameState[175 + gameState[216] * 3 + slot] = gameState[175 + gameState[216] * 3 + (slot - 1)];
            } while (rank < --slot);

            gameState[151 + gameState[216] * 3 + rank] = length;
            gameState[163 + gameState[216] * 3 + rank] = weight;
            // Species sits in the high bits and spot in the low eight, so spot must be 0..255.
            gameState[175 + gameState[216] * 3 + rank] = species << 8 | spot;
            saveGame();
            return rank;
         }

         rank++;
      }

      return -1;
   }

   int insertWeighInCatch(int species, int length, int weight, int spot) {
      int rank = 0;

      while (rank < 3) {
         if (gameState[190 + rank] < weight || gameState[190 + rank] == weight && gameState[187 + rank] < length) {
            int slot = 2;

            do {
               gameState[187 + slot] = gameState[187 + (slot - 1)];
               gameState[190 + slot] = gameState[190 + (slot - 1)];
               gameState[193 + slot] = gameState[193 + (slot - 1)];
            } while (rank < --slot);

            gameState[187 + rank] = length;
            gameState[190 + rank] = weight;
            gameState[193 + rank] = species << 8 | spot;
            return rank;
         }

         rank++;
      }

      return -1;
   }

   void drawTitledBar(Graphics graphics, String title, int textColor, int shadowColor, int barColor) {
      int light = lightColor(barColor, 2105376);
      int dark = darkColor(barColor, 3158064);
      drawGradient(graphics, 0, 0, this.screenWidth(), fontHeight + 2, light, dark, 0);
      drawText(graphics, title, 2, 1, textColor, shadowColor);
      graphics.setColor(light);
      graphics.drawLine(0, fontHeight + 2, this.screenWidth(), fontHeight + 2);
   }

   void drawTitledBox(Graphics graphics, String title, int textColor, int shadowColor, int barColor) {
      int light = lightColor(barColor, 2105376);
      int dark = darkColor(barColor, 3158064);
      drawGradient(graphics, 0, 0, this.screenWidth(), fontHeight + 2, light, dark, 0);
      this.drawCenteredShadowText(graphics, title, 1, textColor, shadowColor);
      graphics.setColor(light);
      graphics.drawLine(0, fontHeight + 2, this.screenWidth(), fontHeight + 2);
   }

   void drawClock(Graphics graphics, int centerX, int centerY) {
      int left = centerX - (hudRects[0][2] >> 1);
      int top = centerY - (hudRects[0][3] >> 1);
      graphics.setClip(left, top, hudRects[0][2], hudRects[0][3]);
      graphics.drawImage(images[12], left - hudRects[0][0], top - hudRects[0][1], 20);
      top += 3;
      int tensIndex = 13 + gameState[227] / 10;
      int onesIndex = 13 + gameState[227] % 10;
      if (13 == tensIndex) {
         graphics.setClip(left + 5, top, hudRects[13][2], hudRects[13][3]);
         graphics.drawImage(images[12], left + 5 - hudRects[13][0], top - hudRects[13][1], 20);
         graphics.setClip(left + 10, top, hudRects[12][2], hudRects[12][3]);
         graphics.drawImage(images[12], left + 10 - hudRects[12][0], top - hudRects[12][1], 20);
      } else {
         graphics.setClip(left + 5, top, hudRects[tensIndex][2], hudRects[tensIndex][3]);
         graphics.drawImage(images[12], left + 5 - hudRects[tensIndex][0], top - hudRects[tensIndex][1], 20);
      }

      graphics.setClip(left + 14, top, hudRects[onesIndex][2], hudRects[onesIndex][3]);
      graphics.drawImage(images[12], left + 14 - hudRects[onesIndex][0], top - hudRects[onesIndex][1], 20);
      graphics.setClip(left + 27, top, hudRects[13 + gameState[229] / 10][2], hudRects[13 + gameState[229] / 10][3]);
      graphics.drawImage(images[12], left + 27 - hudRects[13 + gameState[229] / 10][0], top - hudRects[13 + gameState[229] / 10][1], 20);
      graphics.setClip(left + 36, top, hudRects[13 + gameState[229] % 10][2], hudRects[13 + gameState[229] % 10][3]);
      graphics.drawImage(images[12], left + 36 - hudRects[13 + gameState[229] % 10][0], top - hudRects[13 + gameState[229] % 10][1], 20);
   }

   void drawWaterTemperature(Graphics graphics, int centerX, int centerY) {
      int left = centerX - (hudRects[1][2] >> 1);
      int top = centerY - (hudRects[1][3] >> 1);
      int level = gameState[29 + (gameState[227] - 6)];
      // The hour's value from setupBoard must be 0..29 to index temperatureTable.
      int value = temperatureTable[level];
      int onesIndex;
      int tensIndex = 13 + value / 10;
      onesIndex = 13 + value % 10;
      graphics.setClip(left, top, hudRects[1][2], hudRects[1][3]);
      graphics.drawImage(images[12], left - hudRects[1][0], top - hudRects[1][1], 20);
      top += 4;
      if (0 != tensIndex) {
         graphics.setClip(left + 12, top, hudRects[tensIndex][2], hudRects[tensIndex][3]);
         graphics.drawImage(images[12], left + 12 - hudRects[tensIndex][0], top - hudRects[tensIndex][1], 20);
      }

      graphics.setClip(left + 21, top, hudRects[onesIndex][2], hudRects[onesIndex][3]);
      graphics.drawImage(images[12], left + 21 - hudRects[onesIndex][0], top - hudRects[onesIndex][1], 20);
   }

   void drawWeatherIcon(Graphics graphics, int centerX, int centerY, int tick) {
      int left = centerX - (hudRects[23][2] >> 1);
      int top = centerY - (hudRects[23][3] >> 1);
      int baseFrame;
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
      graphics.setClip(left, top, hudRects[frame][2], hudRects[frame][3]);
      graphics.drawImage(images[12], left - hudRects[frame][0], top - hudRects[frame][1], 20);
   }
    private static final int MAX_ACTORS = 30;
    private static final int GAME_STATE_SIZE = 252;

    void drawScene(Graphics graphics, int scrollX, int mode) {
        graphics.setColor(gameState[233]);
        graphics.fillRect(0, 17, AREA, 9);
        if (0 == mode) {
            graphics.setClip(-15, 26, 240, 40);
            graphics.drawImage(images[17], -15, 26, 20);
            int wave = gameState[234];
            for (int row = 40; row < 182; row += 2) {
                int offset = sineTable[wave & 0b11111111] >> 6 - row / 56;
                graphics.setClip(-15 + offset, 26 + row, 240, 2);
                graphics.drawImage(images[17], -15 + offset, 26, 20);
                wave = wave + 2 & 0b11111111;
            }
            gameState[234] = gameState[234] + 2 & 0b11111111;
        } else {
            graphics.setClip(0, 0, AREA, AREA);
            graphics.drawImage(images[17], -15 + -gameState[237] - 240, 26, 20);
            graphics.drawImage(images[17], -15 + -gameState[237], 26, 20);
            graphics.drawImage(images[17], -15 + -gameState[237] + 240, 26, 20);
        }
        for (int index = MAX_ACTORS - 1; 0 <= index; index--) {
            if (null != actors[index]) {
                if (-2 == actors[index].advanceFrame()) {
                    actors[index] = null;
                } else {
                    actors[index].paint(graphics);
                }
            }
        }
        graphics.setClip(0, 0, AREA, AREA);
        graphics.drawImage(images[16], -scrollX, 0, 20);
        graphics.drawImage(images[16], -scrollX + 180, 0, 20);
        graphics.drawImage(images[16], -scrollX + 360, 0, 20);
        graphics.setClip(0, 0, AREA, AREA);
    }

    void drawLeftArrow(Graphics graphics, int x, int y, boolean active, int color) {
        graphics.setColor(color);
        graphics.fillRect(gameState[7] - x - (cursorRects[3][2] + 3), y, cursorRects[3][2] + 3, cursorRects[3][3]);
        if (true == active) {
            drawSprite(graphics, gameState[7] - x - cursorRects[3][2] - gameState[3] % 3, y, images[14], cursorRects, 2);
        }
        resetClip(graphics);
    }

    void drawRightArrow(Graphics graphics, int x, int y, boolean active, int color) {
        graphics.setColor(color);
        graphics.fillRect(gameState[7] + x, y, cursorRects[3][2] + 3, cursorRects[3][3]);
        if (true == active) {
            drawSprite(graphics, gameState[7] + x + gameState[3] % 3, y, images[14], cursorRects, 3);
        }
        resetClip(graphics);
    }

    void drawRecordRow(Graphics graphics, int centerY, int rank, int length, int weight, int spot) {
        int leftX = scale(screenWidth(), 70) - (digitRects[0][2] + digitRects[3][2] + 1 >> 1);
        int topY = centerY - (digitRects[0][3] >> 1);
        graphics.setClip(leftX, topY, digitRects[0][2], digitRects[0][3]);
        graphics.drawImage(images[8], leftX - digitRects[0][0] - digitRects[0][2] * rank, topY - digitRects[0][1], 20);
        int digitX = leftX + (digitRects[0][2] + 1);
        graphics.setClip(digitX, topY, digitRects[3][2], digitRects[3][3]);
        graphics.drawImage(images[8], digitX - digitRects[3][0], topY - digitRects[3][1], 20);
        drawLength(graphics, length, scale(screenWidth(), 250), centerY);
        int rightX = scale(screenWidth(), 480) - (digitRects[4][2] >> 1);
        int rightY = centerY - (digitRects[4][3] >> 1);
        graphics.setClip(rightX, rightY, digitRects[4][2], digitRects[4][3]);
        graphics.drawImage(images[8], rightX - digitRects[4][0], rightY - digitRects[4][1], 20);
        // A weight of 0 or below is passed as -1, so drawCount shows the placeholder glyphs instead
        // of "0".
        drawCount(graphics, 0 < weight ? weight : -1, scale(screenWidth(), 650), centerY);
        int lastX = scale(screenWidth(), 800) - (digitRects[5][2] >> 1);
        int lastY = centerY - (digitRects[5][3] >> 1);
        graphics.setClip(lastX, lastY, digitRects[5][2], digitRects[5][3]);
        graphics.drawImage(images[8], lastX - digitRects[5][0], lastY - digitRects[5][1], 20);
        // The highlighted sprite appears only when there is a weight and a spot; sprite index
        // 3 + spot is used.
        if (0 < weight && 0 <= spot) {
            int x = scale(screenWidth(), 920);
            graphics.setClip(0, 0, screenWidth(), screenHeight());
            graphics.setColor(0x1e2e46);
            graphics.fillRect(x - (hudRects[2][2] >> 1) - 1, centerY - (hudRects[2][3] >> 1) - 1, hudRects[2][2] + 2, hudRects[2][3] + 2);
            graphics.setColor(16711680);
            graphics.drawRect(x - (hudRects[2][2] >> 1) - 3, centerY - (hudRects[2][3] >> 1) - 2, hudRects[2][2] + 5, hudRects[2][3] + 3);
            graphics.drawRect(x - (hudRects[2][2] >> 1) - 2, centerY - (hudRects[2][3] >> 1) - 3, hudRects[2][2] + 3, hudRects[2][3] + 5);
            drawSprite(graphics, x - (hudRects[2][2] >> 1), centerY - (hudRects[2][3] >> 1), images[12], hudRects, 2 + spot + 1);
        }
        resetClip(graphics);
    }

    void drawLength(Graphics graphics, int length, int x, int y) {
        if (0 < length) {
            int rest = length / 10;
            int digitCount = 0;
            do {
                digitCount++;
                rest /= 10;
            } while (0 < rest);
            // right is the right edge of the centred text, and digits are drawn right to left from
            // it.
            int right = x + (digitRects[0][2] * (digitCount + 1) + digitRects[3][2] + (digitCount + 1) >> 1);
            int top = y - (digitRects[0][3] >> 1);
            graphics.setClip(right - digitRects[0][2], top, digitRects[0][2], digitRects[0][3]);
            graphics.drawImage(images[8], right - digitRects[0][2] - (digitRects[0][0] + digitRects[0][2] * (length % 10)), top - digitRects[0][1], 20);
            int sepX = right - (digitRects[0][2] + 1);
            int tens = length / 10;
            graphics.setClip(sepX - digitRects[3][2], top, digitRects[3][2], digitRects[3][3]);
            graphics.drawImage(images[8], sepX - digitRects[3][2] - digitRects[3][0], top - digitRects[3][1], 20);
            int curX = sepX - (digitRects[3][2] + 1);
            for (int k = 0; k < digitCount; k++) {
                graphics.setClip(curX - digitRects[0][2], top, digitRects[0][2], digitRects[0][3]);
                graphics.drawImage(images[8], curX - digitRects[0][2] - (digitRects[0][0] + digitRects[0][2] * (tens % 10)), top - digitRects[0][1], 20);
                curX -= digitRects[0][2] + 1;
                tens /= 10;
            }
        } else {
            // A length of 0 or below shows three placeholder glyphs, a separator and one more
            // placeholder.
            int startX = x - (digitRects[1][2] * 4 + digitRects[3][2] + 4 >> 1);
            int startY = y - (digitRects[1][3] >> 1);
            for (int k = 0; k < 3; k++) {
                graphics.setClip(startX, startY, digitRects[1][2], digitRects[1][3]);
                graphics.drawImage(images[8], startX - digitRects[1][0], startY - digitRects[1][1], 20);
                startX += digitRects[1][2] + 1;
            }
            graphics.setClip(startX, startY, digitRects[3][2], digitRects[3][3]);
            graphics.drawImage(images[8], startX - digitRects[3][0], startY - digitRects[3][1], 20);
            int x2 = startX + (digitRects[3][2] + 1);
            graphics.setClip(x2, startY, digitRects[1][2], digitRects[1][3]);
            graphics.drawImage(images[8], x2 - digitRects[1][0], startY - digitRects[1][1], 20);
        }
    }

    void drawCount(Graphics graphics, int count, int x, int y) {
        if (-1 < count) {
            int rest = count;
            int digitCount = 0;
            do {
                digitCount++;
                rest /= 10;
            } while (0 < rest);
            // Each digit is 7 pixels wide plus a 1-pixel gap; for 407 the width is 23, so right is
            // x + 11.
            int right = x + (digitRects[0][2] * digitCount + (digitCount - 1) >> 1);
            int top = y - (digitRects[0][3] >> 1);
            int value = count;
            for (int k = 0; k < digitCount; k++) {
                graphics.setClip(right - digitRects[0][2], top, digitRects[0][2], digitRects[0][3]);
                graphics.drawImage(images[8], right - digitRects[0][2] - (digitRects[0][0] + digitRects[0][2] * (value % 10)), top - digitRects[0][1], 20);
                right -= digitRects[0][2] + 1;
                value /= 10;
            }
        } else {
            int startX = x - (digitRects[1][2] * 4 + 3 >> 1);
            int startY = y - (digitRects[1][3] >> 1);
            for (int k = 0; k < 4; k++) {
                graphics.setClip(startX, startY, digitRects[1][2], digitRects[1][3]);
                graphics.drawImage(images[8], startX - digitRects[1][0], startY - digitRects[1][1], 20);
                startX += digitRects[1][2] + 1;
            }
        }
    }

    /**
     * Reads the game state from the record store; without a save it sets the defaults.
     */
    void loadGame() {
        RecordStore store = null;
        // Layout: magic bytes at 0 and 1, sound at 4, volume at 5, ints at 136 to 255 and 328 to
        // 331, shorts at 16 to 25 and 256 to 327, lureFlags at 332 to 555, and one byte at 556.
        byte[] data = new byte[557];
        try {
            store = RecordStore.openRecordStore("Fishing", false);
        } catch (RecordStoreException e) {
        }
        if (null == store) {
            data[0] = 0;
            data[1] = 0;
            try {
                RecordStore store1 = RecordStore.openRecordStore("Fishing", true);
                store1.addRecord(data, 0, 557);
                store1.closeRecordStore();
            } catch (RecordStoreException e) {
            }
        } else {
            try {
                data = store.getRecord(1);
                store.closeRecordStore();
            } catch (RecordStoreException e) {
            }
        }
        if (89 != data[0] || 106 != data[1]) {
            for (int k = data.length - 1; 0 <= k; k--) {
                data[k] = 0;
            }
            data[4] = 1;
            data[5] = 60;
            data[26] = 50;
            data[27] = 50;
            data[28] = 50;
            data[29] = 50;
            data[30] = 50;
            data[31] = (byte) (random.nextInt() & 0b11111111);
            data[32] = (byte) (random.nextInt() & 0b11111111);
            data[33] = (byte) (random.nextInt() & 0b11111111);
            data[34] = (byte) (random.nextInt() & 0b11111111);
            data[35] = (byte) (random.nextInt() & 0b11111111);
        }
        setSoundOn(0 != data[4]);
        setVolume(data[5]);
        gameState[213] = readInt(data, 328);
        gameState[215] = data[6];
        gameState[218] = data[7];
        gameState[219] = data[8];
        // This byte and the region seeds are read unsigned (0..255); the other single bytes come
        // back sign-extended (-128..127).
        gameState[220] = data[9] & 0b11111111;
        gameState[221] = data[10];
        for (int row = 4; 0 <= row; row--) {
            gameState[101 + row] = data[11 + row];
            gameState[106 + row] = readShort(data, 16 + row * 2);
            gameState[111 + row] = data[26 + row];
            gameState[116 + row] = data[31 + row] & 0b11111111;
            for (int col = 5; 0 <= col; col--) {
                gameState[121 + row * 6 + col] = readInt(data, 136 + row * 6 * 4 + col * 4);
            }
        }
        for (int row = 3; 0 <= row; row--) {
            for (int col = 2; 0 <= col; col--) {
                gameState[151 + row * 3 + col] = readShort(data, 256 + row * 3 * 2 + col * 2);
                gameState[163 + row * 3 + col] = readShort(data, 280 + row * 3 * 2 + col * 2);
                gameState[175 + row * 3 + col] = readShort(data, 304 + row * 3 * 2 + col * 2);
            }
        }
        for (int k = 223; 0 <= k; k--) {
            lureFlags[k] = data[332 + k];
        }
        gameState[251] = data[556];
        System.gc();
    }

    /**
     * Saves the current game state in the record store.
     */
    void saveGame() {
        byte[] data = new byte[557];
        data[0] = 89;
        data[1] = 106;
        data[4] = (byte) (isSoundOn() ? 1 : 0);
        data[5] = (byte) getVolume();
        writeInt(gameState[213], data, 328);
        data[6] = (byte) gameState[215];
        data[7] = (byte) gameState[218];
        data[8] = (byte) gameState[219];
        data[9] = (byte) gameState[220];
        data[10] = (byte) gameState[221];
        for (int row = 4; 0 <= row; row--) {
            data[11 + row] = (byte) gameState[101 + row];
            writeShort(gameState[106 + row], data, 16 + row * 2);
            data[26 + row] = (byte) gameState[111 + row];
            data[31 + row] = (byte) gameState[116 + row];
            for (int col = 5; 0 <= col; col--) {
                writeInt(gameState[121 + row * 6 + col], data, 136 + row * 6 * 4 + col * 4);
            }
        }
        for (int row = 3; 0 <= row; row--) {
            for (int col = 2; 0 <= col; col--) {
                writeShort(gameState[151 + row * 3 + col], data, 256 + row * 3 * 2 + col * 2);
                writeShort(gameState[163 + row * 3 + col], data, 280 + row * 3 * 2 + col * 2);
                writeShort(gameState[175 + row * 3 + col], data, 304 + row * 3 * 2 + col * 2);
            }
        }
        for (int k = 223; 0 <= k; k--) {
            data[332 + k] = (byte) lureFlags[k];
        }
        data[556] = (byte) gameState[251];
        try {
            RecordStore store = RecordStore.openRecordStore("Fishing", true);
            store.setRecord(1, data, 0, 557);
            store.closeRecordStore();
        } catch (Exception ex) {
        }
        System.gc();
    }

    /**
     * Sets up a colour fade.
     *
     * @param fromColor colour the fade starts from
     * @param toColor   colour the fade goes to
     * @param steps     number of steps
     */
    void startFade(int fromColor, int toColor, int steps) {
        int fromR = toFixed((fromColor & 0b111111110000000000000000) / 65536);
        int fromG = toFixed((fromColor & 0b1111111100000000) / 256);
        int fromB = toFixed(fromColor & 0b11111111);
        int toR = toFixed((toColor & 0b111111110000000000000000) / 65536);
        int toG = toFixed((toColor & 0b1111111100000000) / 256);
        int toB = toFixed(toColor & 0b11111111);
        gameState[245] = (toR - fromR) / steps;
        gameState[246] = (toG - fromG) / steps;
        gameState[247] = (toB - fromB) / steps;
        gameState[242] = fromR;
        gameState[243] = fromG;
        gameState[244] = fromB;
        gameState[248] = steps;
        gameState[249] = 0;
        gameState[250] = fromColor;
    }

    /**
     * Advances the fade one step; after the number of steps it turns back.
     */
    void stepFade() {
        gameState[242] += gameState[245];
        gameState[243] += gameState[246];
        gameState[244] += gameState[247];
        gameState[250] = fromFixed(gameState[242]) << 16 | fromFixed(gameState[243]) << 8 | fromFixed(gameState[244]);
        gameState[249]++;
        if (gameState[249] == gameState[248]) {
            gameState[245] = -gameState[245];
            gameState[246] = -gameState[246];
            gameState[247] = -gameState[247];
            gameState[249] = 0;
        }
    }

    /**
     * Sets the title and the menu entries.
     *
     * @param title      screen title
     * @param items      menu entries
     */
    void setScreen(String title, ColoredLabel[] items) {
        headerText = title;
        entries = items;
    }

    /**
     * Moves the cursor and, when asked, returns the choice.
     *
     * @param direction 1 = select, 2 = up, 3 = down
     * @return the id of the chosen entry when direction is 1, else -1
     */
    int moveCursor(int direction) {
        int result = -1;
        int index = cursorStack.peek(0);
        int top = cursorStack.peek(1);
        if (direction == 1) {
            result = entries[index].id;
        } else if (direction == 2) {
            if (index <= 0) {
                flags[2] = true;
                index = entries.length - 1;
                top = entries.length - pageSize < 0 ? 0 : entries.length - pageSize;
            } else if (--index < top) {
                top--;
            }
            gameState[3] = 0;
        } else if (direction == 3) {
            if (index < entries.length - 1) {
                index++;
                if (top + pageSize - 1 < index) {
                    top++;
                }
            } else {
                flags[2] = true;
                index = 0;
                top = 0;
            }
            gameState[3] = 0;
        }
        cursorStack.poke(0, index);
        cursorStack.poke(1, top);
        return result;
    }

    void loadTiles(int shorePalette, int light)
    {
        int index, green;
        int blue;
        byte lowByte;
        byte midByte;
        byte highByte;
        int sum;
        Graphics graphics;
        byte[] savedA = new byte[28];
        byte[] savedB = new byte[28];
        byte[] savedC = new byte[28];
        byte[] savedD = new byte[28];
        byte[] savedBuffer = new byte[28];
        byte[] savedG = new byte[28];
        // Each light selects its own tint, so light must be 0 to 4. The tint is also kept in
        // gameState[233].
        gameState[233] = lightTints[light];
        images[16] = null;
        images[15] = null;
        System.gc();

        // Back up the palette bytes so they can be restored after recoloring
        for (index = 0; index < 28; ++index)
        {
            savedA[index] = dataA[41 + index];
            savedB[index] = dataB[41 + index];
            savedC[index] = dataC[41 + index];
            savedD[index] = dataD[41 + index];
            savedBuffer[index] = dataE[41 + index];
            savedG[index] = dataG[41 + index];
        }

        for (index = 0; index < 8; ++index)
        {
            int rgb = dataA[41 + index * 3];
            green = dataA[41 + index * 3 + 1];
            blue = dataA[41 + index * 3 + 2];

            if (blue < 0)
            {
                blue += 256;
            }

            if (green < 0)
            {
                green += 256;
            }

            if (rgb < 0)
            {
                rgb += 256;
            }

            rgb = rgb << 16 | green << 8 | blue;
            rgb = tintColor(rgb, lightTints[light]);
            lowByte = (byte)(rgb & 255);
            midByte = (byte)((rgb & '\uff00') >> 8);
            highByte = (byte)((rgb & 16711680) >> 16);
            dataA[41 + index * 3 + 2] = lowByte;
            dataA[41 + index * 3 + 1] = midByte;
            dataA[41 + index * 3] = highByte;
        }

        // Write the palette chunk checksum after the entries
        sum = (int)checksum(dataA, 37, 28);
        dataA[41 + index * 3] = (byte)((sum & -16777216) >> 24);
        dataA[41 + index * 3 + 1] = (byte)((sum & 16711680) >> 16);
        dataA[41 + index * 3 + 2] = (byte)((sum & '\uff00') >> 8);
        dataA[41 + index * 3 + 3] = (byte)(sum & 255);
        Image tilesA = Image.createImage(dataA, 0, dataA.length);

        for (index = 0; index < 24; ++index) {
            dataA[41 + index] = colorTable[index];
        }

        for (index = 0; index < 8; ++index)
        {
            int rgb = dataA[41 + index * 3];
            green = dataA[41 + index * 3 + 1];
            blue = dataA[41 + index * 3 + 2];

            if (blue < 0)
            {
                blue += 256;
            }

            if (green < 0)
            {
                green += 256;
            }

            if (rgb < 0)
            {
                rgb += 256;
            }

            rgb = rgb << 16 | green << 8 | blue;
            rgb = tintColor(rgb, lightTints[light]);
            lowByte = (byte)(rgb & 255);
            midByte = (byte)((rgb & '\uff00') >> 8);
            highByte = (byte)((rgb & 16711680) >> 16);
            dataA[41 + index * 3 + 2] = lowByte;
            dataA[41 + index * 3 + 1] = midByte;
            dataA[41 + index * 3] = highByte;
        }

        sum = (int)checksum(dataA, 37, 28);
        dataA[41 + index * 3] = (byte)((sum & -16777216) >> 24);
        dataA[41 + index * 3 + 1] = (byte)((sum & 16711680) >> 16);
        dataA[41 + index * 3 + 2] = (byte)((sum & '\uff00') >> 8);
        dataA[41 + index * 3 + 3] = (byte)(sum & 255);
        Image tilesRecolored = Image.createImage(dataA, 0, dataA.length);

        for (index = 0; index < 8; ++index)
        {
            int rgb = dataB[41 + index * 3];
            green = dataB[41 + index * 3 + 1];
            blue = dataB[41 + index * 3 + 2];

            if (blue < 0)
            {
                blue += 256;
            }

            if (green < 0)
            {
                green += 256;
            }

            if (rgb < 0)
            {
                rgb += 256;
            }

            rgb = rgb << 16 | green << 8 | blue;
            rgb = tintColor(rgb, lightTints[light]);
            lowByte = (byte)(rgb & 255);
            midByte = (byte)((rgb & '\uff00') >> 8);
            highByte = (byte)((rgb & 16711680) >> 16);
            dataB[41 + index * 3 + 2] = lowByte;
            dataB[41 + index * 3 + 1] = midByte;
            dataB[41 + index * 3] = highByte;
        }

        sum = (int)checksum(dataB, 37, 28);
        dataB[41 + index * 3] = (byte)((sum & -16777216) >> 24);
        dataB[41 + index * 3 + 1] = (byte)((sum & 16711680) >> 16);
        dataB[41 + index * 3 + 2] = (byte)((sum & '\uff00') >> 8);
        dataB[41 + index * 3 + 3] = (byte)(sum & 255);
        Image tilesB = Image.createImage(dataB, 0, dataB.length);

        for (index = 0; index < 4; ++index)
        {
            int rgb = dataC[41 + index * 3];
            green = dataC[41 + index * 3 + 1];
            blue = dataC[41 + index * 3 + 2];

            if (blue < 0)
            {
                blue += 256;
            }

            if (green < 0)
            {
                green += 256;
            }

            if (rgb < 0)
            {
                rgb += 256;
            }

            rgb = rgb << 16 | green << 8 | blue;
            rgb = tintColor(rgb, lightTints[light]);
            lowByte = (byte)(rgb & 255);
            midByte = (byte)((rgb & '\uff00') >> 8);
            highByte = (byte)((rgb & 16711680) >> 16);
            dataC[41 + index * 3 + 2] = lowByte;
            dataC[41 + index * 3 + 1] = midByte;
            dataC[41 + index * 3] = highByte;
        }

        sum = (int)checksum(dataC, 37, 16);
        dataC[41 + index * 3] = (byte)((sum & -16777216) >> 24);
        dataC[41 + index * 3 + 1] = (byte)((sum & 16711680) >> 16);
        dataC[41 + index * 3 + 2] = (byte)((sum & '\uff00') >> 8);
        dataC[41 + index * 3 + 3] = (byte)(sum & 255);
        Image tilesC = Image.createImage(dataC, 0, dataC.length);

        for (index = 0; index < 5; ++index)
        {
            int rgb = dataD[41 + index * 3];
            green = dataD[41 + index * 3 + 1];
            blue = dataD[41 + index * 3 + 2];

            if (blue < 0)
            {
                blue += 256;
            }

            if (green < 0)
            {
                green += 256;
            }

            if (rgb < 0)
            {
                rgb += 256;
            }

            rgb = rgb << 16 | green << 8 | blue;
            rgb = tintColor(rgb, lightTints[light]);
            lowByte = (byte)(rgb & 255);
            midByte = (byte)((rgb & '\uff00') >> 8);
            highByte = (byte)((rgb & 16711680) >> 16);
            dataD[41 + index * 3 + 2] = lowByte;
            dataD[41 + index * 3 + 1] = midByte;
            dataD[41 + index * 3] = highByte;
        }

        sum = (int)checksum(dataD, 37, 19);
        dataD[41 + index * 3] = (byte)((sum & -16777216) >> 24);
        dataD[41 + index * 3 + 1] = (byte)((sum & 16711680) >> 16);
        dataD[41 + index * 3 + 2] = (byte)((sum & '\uff00') >> 8);
        dataD[41 + index * 3 + 3] = (byte)(sum & 255);
        Image tilesD = Image.createImage(dataD, 0, dataD.length);

        for (index = 0; index < 8; ++index)
        {
            int rgb = dataE[41 + index * 3];
            green = dataE[41 + index * 3 + 1];
            blue = dataE[41 + index * 3 + 2];

            if (blue < 0)
            {
                blue += 256;
            }

            if (green < 0)
            {
                green += 256;
            }

            if (rgb < 0)
            {
                rgb += 256;
            }

            rgb = rgb << 16 | green << 8 | blue;
            rgb = tintColor(rgb, lightTints[light]);
            lowByte = (byte)(rgb & 255);
            midByte = (byte)((rgb & '\uff00') >> 8);
            highByte = (byte)((rgb & 16711680) >> 16);
            dataE[41 + index * 3 + 2] = lowByte;
            dataE[41 + index * 3 + 1] = midByte;
            dataE[41 + index * 3] = highByte;
        }

        sum = (int)checksum(dataE, 37, 28);
        dataE[41 + index * 3] = (byte)((sum & -16777216) >> 24);
        dataE[41 + index * 3 + 1] = (byte)((sum & 16711680) >> 16);
        dataE[41 + index * 3 + 2] = (byte)((sum & '\uff00') >> 8);
        dataE[41 + index * 3 + 3] = (byte)(sum & 255);
        Image tilesBuffer = Image.createImage(dataE, 0, dataE.length);

        for (index = 0; index < 4; ++index)
        {
            int rgb = dataG[41 + index * 3];
            green = dataG[41 + index * 3 + 1];
            blue = dataG[41 + index * 3 + 2];

            if (blue < 0)
            {
                blue += 256;
            }

            if (green < 0)
            {
                green += 256;
            }

            if (rgb < 0)
            {
                rgb += 256;
            }

            rgb = rgb << 16 | green << 8 | blue;
            rgb = tintColor(rgb, lightTints[light]);
            lowByte = (byte)(rgb & 255);
            midByte = (byte)((rgb & '\uff00') >> 8);
            highByte = (byte)((rgb & 16711680) >> 16);
            dataG[41 + index * 3 + 2] = lowByte;
            dataG[41 + index * 3 + 1] = midByte;
            dataG[41 + index * 3] = highByte;
        }

        sum = (int)checksum(dataG, 37, 16);
        dataG[41 + index * 3] = (byte)((sum & -16777216) >> 24);
        dataG[41 + index * 3 + 1] = (byte)((sum & 16711680) >> 16);
        dataG[41 + index * 3 + 2] = (byte)((sum & '\uff00') >> 8);
        dataG[41 + index * 3 + 3] = (byte)(sum & 255);
        images[15] = Image.createImage(dataG, 0, dataG.length);

        // Any shorePalette other than 0 to 3 leaves dataF as it was. No checksum is recomputed for dataF,
        // and its bytes are not restored afterwards. Each sprite array must fit in dataF after
        // offset 41.
        switch (shorePalette)
        {
            case 0:
                for (index = shorePaletteSpring.length - 1; 0 <= index; --index)
                {
                    dataF[41 + index] = shorePaletteSpring[index];
                }

                break;

            case 1:
                for (index = shorePaletteSummer.length - 1; 0 <= index; --index)
                {
                    dataF[41 + index] = shorePaletteSummer[index];
                }

                break;

            case 2:
                for (index = shorePaletteAutumn.length - 1; 0 <= index; --index)
                {
                    dataF[41 + index] = shorePaletteAutumn[index];
                }

                break;

            case 3:
                for (index = shorePaletteNorthLake.length - 1; 0 <= index; --index)
                {
                    dataF[41 + index] = shorePaletteNorthLake[index];
                }
        }

        images[16] = Image.createImage(dataF, 0, dataF.length);
        graphics = images[17].getGraphics();
        // Stack the tile rows vertically, each repeated across 240 pixels
        int y = 0;
        int width = tilesBuffer.getWidth();
        int height = tilesBuffer.getHeight();

        for (int x = 0; x < 240; x += width)
        {
            graphics.drawImage(tilesBuffer, x, y, 20);
        }

        y += height;
        width = tilesD.getWidth();
        height = tilesD.getHeight();

        for (int x = 0; x < 240; x += width)
        {
            graphics.drawImage(tilesD, x, y, 20);
        }

        y += height;
        width = tilesC.getWidth();
        height = tilesC.getHeight();

        for (int x = 0; x < 240; x += width)
        {
            graphics.drawImage(tilesC, x, y, 20);
        }

        y += height;
        width = tilesB.getWidth();
        height = tilesB.getHeight();

        for (int x = 0; x < 240; x += width)
        {
            graphics.drawImage(tilesB, x, y, 20);
        }

        y += height;
        width = tilesA.getWidth();
        height = tilesA.getHeight();

        for (int x = 0; x < 240; x += width)
        {
            graphics.drawImage(tilesA, x, y, 20);
        }

        y += height;
        width = tilesRecolored.getWidth();
        height = tilesRecolored.getHeight();

        for (int x = 0; x < 240; x += width)
        {
            graphics.drawImage(tilesRecolored, x, y, 20);
        }

        for (index = 0; index < 28; ++index)
        {
            dataA[41 + index] = savedA[index];
            dataB[41 + index] = savedB[index];
            dataC[41 + index] = savedC[index];
            dataD[41 + index] = savedD[index];
            dataE[41 + index] = savedBuffer[index];
            dataG[41 + index] = savedG[index];
        }

        savedA = null;
        savedB = null;
        savedC = null;
        savedD = null;
        savedBuffer = null;
        savedG = null;
        tilesA = null;
        tilesRecolored = null;
        tilesB = null;
        tilesC = null;
        tilesD = null;
        tilesBuffer = null;
        System.gc();
    }
}
