/**
 * Game canvas: menu entries, text, sprite rectangles, animation sequences and tuning tables.
 */
class GameCanvas extends BaseCanvas {
    private int counter;

    // All menu items: label, ID (negative), textColor, backgroundColor
    static MenuItem[] menuLabels = {
            new MenuItem("Select Game", -1, 0xffffff, 0x404040),
            new MenuItem("Continue", -2, 0xffffff, 0x404040),
            new MenuItem("Fishing Gear", -3, 0xffffff, 0x404040),
            new MenuItem("Select a Spot", -4, 0xffffff, 0x404040),
            new MenuItem("Weigh-in", -5, 0xffffff, 0x404040),
            new MenuItem("Options", -6, 0xffffff, 0x404040),
            new MenuItem("Records", -7, 0xffffff, 0x404040),
            new MenuItem("Help", -8, 0xffffff, 0x404040),
            new MenuItem("Title", -9, 0xffffff, 0x404040),
            new MenuItem("Exit", -10, 0xffffff, 0x404040),
            new MenuItem("Sound", -11, 0xffffff, 0x404040),
            new MenuItem("Volume", -12, 0xffffff, 0x404040),
            new MenuItem("Default Settings", -13, 0xffffff, 0x404040),
            new MenuItem("Reset Game", -14, 0xffffff, 0x404040),
            new MenuItem("Tournament", -15, 0xffffff, 0x404040),
            new MenuItem("Practice", -16, 0xffffff, 0x404040),
            new MenuItem("Game Brief", -21, 0xffffff, 0x404040),
            new MenuItem("How to Play", -22, 0xffffff, 0x404040),
            new MenuItem("Game Modes", -23, 0xffffff, 0x404040),
            new MenuItem("Controls Guide", -24, 0xffffff, 0x404040),
            new MenuItem("Tips", -25, 0xffffff, 0x404040),
    };

    // Pre-built menu subsets
    static MenuItem[] firstMenu = {
            menuLabels[0], //Select Game
            menuLabels[5], //Options
            menuLabels[6], //Records
            menuLabels[7], //Help
            menuLabels[9], //Exit

    };

    /**
     * Subsets pick entries by position in menuLabels, not by ID, and the two part ways from
     * position 16 on (menuLabels[16] has ID -21). Entries here are the same objects as in
     * menuLabels. These declarations must stay below menuLabels, since static fields initialize in
     * textual order.
     */
    static MenuItem[] allSpots = {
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
     * This is allSpots without Weigh-in (menuLabels[4]), so it has eight entries instead of nine.
     */
    static MenuItem[] frameSetC = {
            menuLabels[1], //Continue
            menuLabels[2], //Fishing Gear
            menuLabels[3], //Select a Spot
            menuLabels[5], //Options
            menuLabels[6], //Records
            menuLabels[7], //Help
            menuLabels[8], //Title
            menuLabels[9], //Exit

    };

    static MenuItem[] confirmMenu = {
            menuLabels[10], //Sound
            menuLabels[11], //Volume
            menuLabels[12], //Default Settings
            menuLabels[13], //Reset Game
    };

    /**
     * This is confirmMenu without Reset Game, so it has three entries instead of four.
     */
    static MenuItem[] menuOptionsShort = {
            menuLabels[10], //Sound
            menuLabels[11], //Volume
            menuLabels[12], //Default Settings
    };

    static MenuItem[] menuEntriesD = {
            menuLabels[14], //Tournament
            menuLabels[15], //Practice
    };

    /**
     * Positions 16–20 carry IDs -21 to -25, so an ID here is not minus (position + 1) as it is for
     * positions 0–15.
     */
    static MenuItem[] boatMenuItems = {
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
    static final short[][] buttonRects2 = {
            {0, 3, 18, 18},
            {18, 3, 18, 18},
            {36, 0, 6, 10},
            {36, 10, 6, 10},};

    /**
     * Entries 0–15 alternate a 30x5 rect with a 10x9 rect, and entries 16–23 are all 30x4.
     */
    static final short[][] labelRects = {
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
     * Entries 2–11 are ten 5x8 cells with x stepping by 6, five at y 0 and five at y 8. Entries
     * 13–22 are ten 8x12 cells, four at y 16 and six at y 28. Entries 23–28 are 20x20 cells in
     * three columns, alternating y 0 and y 20.
     */
    static final short[][] buttonRects = {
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
     * This table has 27 entries (indices 0–26), and 26 is the highest rect index used in the
     * frame-part tables below.
     */
    static final short[][] iconRects2 = {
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
     * This table has eight entries, and idleMotion through giveUpFrames use rect indices 0–7, one
     * each and in that order.
     */
    static final short[][] iconRects = {
            {17, 0, 6, 6}, {0, 2, 9, 9}, {23, 3, 13, 8}, {18, 11, 18, 7},
            {12, 18, 24, 9}, {9, 6, 9, 5}, {0, 11, 17, 7}, {12, 27, 24, 10},
    };

    // Position pairs (x, y)
    static final short[][] fishPositions = {
            {0, 0}, {0, 0}, {145, 203}, {93, 212}, {117, 198}, {133, 200}, {119, 194}, {106, 190},
    };

    // Animation frame parts: {rectIndex, dx, dy}
    static final byte[][] idleMotion = {{0, -3, -4}};

    static final byte[][] offsets = {{1, -5, -6}};

    static final byte[][] selectFrames = {{2, -8, -5}};

    static final byte[][] fishFrames = {{3, -11, -5}};

    static final byte[][] castFrames = {{4, -14, -6}};

    static final byte[][] reelFrames = {{5, -6, -2}};

    static final byte[][] weighFrames = {{6, -11, -5}};

    static final byte[][] giveUpFrames = {{7, -16, -6}};

    /**
     * Parts 12, 13 and 11 repeat in the next three tables. Part 13 sits at dy 18 here and at dy 17
     * there, and only the first part differs between the four tables.
     */
    static final byte[][] smallFishFrames = {
            {14, 25, 18}, {12, 0, 0}, {13, -3, 18}, {11, 1, 45}
    };

    static final byte[][] bobberOffsets = {
            {15, 24, -7}, {12, 0, 0}, {13, -3, 17}, {11, 1, 45}
    };

    static final byte[][] largeFishFrames = {
            {16, 20, -7}, {12, 0, 0}, {13, -3, 17}, {11, 1, 45}
    };

    static final byte[][] bobberOffsetsAlt = {
            {17, 22, -2}, {12, 0, 0}, {13, -3, 17}, {11, 1, 45}
    };

    static final byte[][] bonusFrames = {
            {23, 0, 0}, {24, 11, -12}, {11, 1, 45}
    };

    /**
     * These three tables differ only in their second part (22, 21 or 20), and the other four parts
     * are shared.
     */
    static final byte[][] patternTableB = {
            {19, 21, 18}, {22, -1, 6}, {18, -2, 17}, {12, 0, 0}, {11, 1, 45}
    };

    static final byte[][] offsetTable = {
            {19, 21, 18}, {21, 16, -5}, {18, -2, 17}, {12, 0, 0}, {11, 1, 45}
    };

    static final byte[][] fallMotion = {
            {19, 21, 18}, {20, 24, -2}, {18, -2, 17}, {12, 0, 0}, {11, 1, 45}
    };

    static final byte[][] hookFrames = {
            {25, 0, 0}, {26, 10, -14}, {11, 1, 45}
    };

    // Animation sequences; a null frame with a negative count ends the sequence
    static final Frame[] idleSequences = new Frame[]{
            new Frame(idleMotion, 1),
            new Frame(offsets, 1),
            new Frame(selectFrames, 1),
            new Frame(fishFrames, 1),
            new Frame(castFrames, 1),
            new Frame((byte[][]) null, -2),
    };

    /**
     * reelFrames is listed twice, so it fills two of the three entries before the terminator.
     */
    static final Frame[] jumpAnimations = new Frame[]{
            new Frame(reelFrames, 1),
            new Frame(reelFrames, 1),
            new Frame(weighFrames, 1),
            new Frame((byte[][]) null, -2),
    };

    static final Frame[] selectSequences = new Frame[]{
            new Frame(selectFrames, 1),
            new Frame(fishFrames, 1),
            new Frame((byte[][]) null, -2),
    };

    static final Frame[] castSequences = new Frame[]{
            new Frame(selectFrames, 1),
            new Frame(fishFrames, 1),
            new Frame(castFrames, 1),
            new Frame((byte[][]) null, -2),
    };

    /**
     * Sequences from here on end with count -1, while the ones above end with -2. A new sequence
     * should take the terminator of its group.
     */
    static final Frame[] smallFishSequences = new Frame[]{
            new Frame(smallFishFrames, 1), new Frame((byte[][]) null, -1),
    };

    static final Frame[] mediumFishSequences = new Frame[]{
            new Frame(bobberOffsets, 1), new Frame((byte[][]) null, -1),
    };

    /**
     * With counts 2, 2 and 1, this is the only sequence here with counts above 1.
     */
    static final Frame[] largeFishSequences = new Frame[]{
            new Frame(bobberOffsets, 2),
            new Frame(largeFishFrames, 2),
            new Frame(bobberOffsetsAlt, 1),
            new Frame((byte[][]) null, -1),
    };

    static final Frame[] rodSequences = new Frame[]{
            new Frame(patternTableB, 1), new Frame((byte[][]) null, -1),
    };

    static final Frame[] reelSpeedSequences = new Frame[]{
            new Frame(offsetTable, 1), new Frame((byte[][]) null, -1),
    };

    static final Frame[] lineSequences = new Frame[]{
            new Frame(fallMotion, 1), new Frame((byte[][]) null, -1),
    };

    static final Frame[] bonusSequences = new Frame[]{
            new Frame(bonusFrames, 1), new Frame((byte[][]) null, -1),
    };

    static final Frame[] hookSequences = new Frame[]{
            new Frame(hookFrames, 1), new Frame((byte[][]) null, -1),
    };

    /**
     * The position in this array is the sequence index, from 0 (smallFishSequences) to 7
     * (hookSequences). Inserting an entry shifts every later index, and every member ends with a
     * -1 terminator.
     */
    static final Frame[][] allSequences = new Frame[][]{
            smallFishSequences, mediumFishSequences, largeFishSequences, rodSequences,
            reelSpeedSequences, lineSequences, bonusSequences, hookSequences,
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
     * The three states sit at indices 0–2.
     */
    static final String[] bobberStates = {
            "FLOAT", "SUSPEND", "SINKING",
    };

    // Cup names, lake names, region names
    static final String[] cupNames = {
            "Junior Cup", "Senior Cup", "Lunker Cup", "Leading Cup", "Master Cup",
    };

    /**
     * There are four lakes, as many as there are rows in lakeDescriptions. Each row has exactly
     * five lines, padded with empty strings where the text is shorter.
     */
    static final String[] lakeNames = {
            "East Lake", "West Lake", "South Lake", "North Lake",
    };

    /**
     * There are five entries, as many as in cupNames.
     */
    static final String[] regionNames = {
            "Eastern", "Western", "Southern", "Grand Master", "Extra Stage",
    };

    // Season and month names
    static final String[] seasonNames = {
            " Spring", " Spring", " Summer", " Summer", " Summer", " Autumn", " Winter",
    };

    /**
     * There are nine months but only seven season names, so an index above 6 into seasonNames
     * would be out of bounds.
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
     * There are six entries, as many as in rodModels. capTable, gaugeSteps and flagTable also have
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
    static final String[] labelsA = {
            "", "Start", "Select", "Menu", "Back", "Next", "Ranking", "Yes",
    };

    /**
     * This array has the same length as labelsA, and both have an empty string at index 0. Index 7
     * is "No" here and "Yes" there.
     */
    static final String[] labelsB = {
            "", "Exit", "Cast", "Back", "Cansel", "Give up", "Title", "No",
    };

    /**
     * Java bytes are signed, so values above 127 are written as negatives. Masking with & 0xFF
     * gives 0–255.
     */
    static final byte[] spriteDataA = {-1, -1, -1, 93, 64, 79, 103, 103, 46, 119, -107, 0, 56, 70, 56, -80, 96, 106, -77, 86, 96, -102, -76, 0, 113, 93, 72, 33, 53, 23, -18, 88, 96, -120, 108, 96, -1, 96, 112, -47, -74, 123, -1, 114, -128, 46, 56, 56, 76, -97, -35, 20};
    static final byte[] spriteDataB = {-1, -1, -1, 58, 60, 56, 50, 95, 0, 29, 73, 28, 30, 70, 65, 85, -121, 0, 109, -98, 0, 68, 117, 61, 81, 93, 72, 33, 53, 23, -116, -74, 53, 108, 108, 79, -83, -48, 109, -128, -128, 104, -53, -35, -128, 25, 59, 53, 99, 54, -48, -96};
    static final byte[] spriteDataC = {-13, -13, -13, 48, 48, 24, 73, 50, 0, 46, 48, 44, 34, 58, 53, 104, 68, 0, -94, -94, 0, -127, 75, 0, 54, 0, 0, 21, 41, 0, -80, -86, 0, 84, 0, 0, -124, 86, 3, 104, 58, 0, 107, 61, 21, 40, 44, 38, 55, 83, 84, 104};
    static final byte[] spriteDataD = {-1, -1, -1, 56, 56, 56, 86, 86, 109, 103, 103, -100, 30, 50, 65, -37, -41, -27, -74, -74, -54, -117, -117, -87, 80, 80, 99, 33, 33, 33, -18, -18, -8, 89, 86, 86, -41, -41, -34, -34, -34, -18, -41, -41, -18, 40, 40, 40, -23, 92, -111, -68};

    /**
     * There are 144 values, the same count as curveTable.
     */
    static final byte[] depthTable = {10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 25, 25, 20, 20, 20, 20, 20, 20, 20, 25, 25, 25, 25, 30, 30, 30, 45, 50, 50, 50, 55, 55, 55, 60, 60, 60, 65, 65, 60, 55, 50, 45, 10, 0, 0, 0, 0, 0, 0, 0, 0, 10, 15, 20, 25, 20, 15, 10, 25, 25, 25, 25, 25, 25, 25, 30, 35, 35, 30, 25, 20, 20, 15, 10, 30, 30, 30, 30, 35, 35, 35, 35, 35, 35, 35, 35, 30, 30, 30, 30, 15, 20, 15, 15, 15, 10, 5, 5, 5, 5, 5, 10, 10, 10, 10, 10, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 10, 1, 1, 1, 1, 1, 1, 1, 1, 5, 1, 1, 1, 5, 1, 1};

    /**
     * There are 32 entries, each 0, 1 or 2, in runs of two or four.
     */
    static final byte[] depthLevels = {1, 1, 1, 1, 0, 0, 0, 0, 2, 2, 2, 2, 1, 1, 1, 1, 2, 2, 0, 0, 1, 1, 2, 2, 0, 0, 1, 1, 0, 0, 2, 2};

    static final byte[] stepsE = {1, 2, 0, 1, 2, 0, 1};

    /**
     * The values are 0–2 followed by a final -1.
     */
    static final byte[] stepsD = {2, 0, 1, -1};

    static final byte[] deltaTable = {-2, -2, 0, 2, 2, 2, 0, -2, -2, -2};

    /**
     * There are 144 values in nine runs of 16, and each run rises to a peak and falls back. For
     * example, the first goes 10 → 12 → 9.
     */
    static final byte[] curveTable = {10, 10, 10, 11, 11, 12, 12, 12, 12, 11, 11, 11, 10, 10, 9, 9, 11, 11, 12, 12, 12, 13, 13, 14, 14, 13, 13, 12, 12, 11, 10, 10, 13, 13, 14, 14, 15, 15, 16, 17, 18, 17, 16, 16, 15, 15, 14, 13, 15, 16, 16, 17, 17, 18, 19, 20, 21, 20, 19, 19, 18, 17, 17, 16, 14, 15, 16, 16, 17, 17, 18, 19, 20, 19, 19, 18, 17, 17, 16, 16, 14, 15, 15, 16, 16, 17, 17, 18, 17, 17, 16, 16, 15, 15, 14, 14, 12, 13, 13, 14, 14, 15, 16, 16, 16, 15, 14, 14, 13, 13, 12, 12, 10, 10, 10, 10, 11, 11, 12, 12, 12, 11, 11, 11, 10, 10, 10, 10, 7, 8, 8, 9, 9, 10, 10, 11, 10, 9, 9, 8, 8, 7, 7, 7};

    static final byte[] speedTable = {15, 10, 10, 10, 10, 10, 10, 20, 20, 20, 20, 20, 20, 20, 20, 30, 30, 20, 30, 20, 20, 20, 10, 10, 15, 15, 20, 20, 25, 30, 35, 40, 45, 50, 55, 60, 50, 40, 40, 30, 20, 15, 10, 10, 25, 25, 25, 30, 35, 40, 45, 40, 35, 35, 30, 30, 35, 30, 25, 30, 35, 30, 25, 20, 15, 10};

    /**
     * There are 48 values, all between 0 and 30.
     */
    static final byte[] timingTable = {30, 25, 20, 10, 5, 5, 0, 0, 5, 10, 15, 20, 25, 15, 10, 5, 15, 15, 15, 10, 10, 5, 0, 0, 0, 5, 10, 10, 15, 15, 15, 10, 15, 5, 5, 0, 0, 5, 10, 10, 10, 5, 10, 10, 10, 15, 20, 25};

    /**
     * rankTable, chanceTable and depthTable2 each have 36 entries, and coordinateTable holds 72
     * values, which is 36 pairs when read two at a time. Changing one length breaks the match with
     * the others.
     */
    static final byte[] rankTable = {25, 35, 45, 55, 60, 50, 30, 20, 65, 40, 45, 40, 75, 70, 25, 15, 30, 25, 65, 20, 25, 25, 65, 35, 45, 35, 25, 25, 15, 15, 80, 35, 25, 10, 35, 45};

    static final byte[] chanceTable = {10, 10, 10, 20, 20, 10, 20, 5, 40, 15, 30, 30, 30, 20, 5, 10, 5, 10, 35, 15, 5, 5, 30, 45, 15, 10, 5, 35, 40, 33, 30, 30, 25, 50, 33, 50};

    static final byte[] gravityTable = {100, 110, 100, 100, 95, 95, 90, 80, 70};

    /**
     * There are 30 values in five runs of six. The first three runs end in 0, and the last run is
     * six 11s.
     */
    static final byte[] indexTable = {3, 4, 6, 8, 9, 0, 3, 5, 7, 8, 9, 0, 4, 5, 6, 7, 8, 0, 3, 4, 5, 6, 7, 8, 11, 11, 11, 11, 11, 11};

    static final byte[] flagTable = {0, 1, 0, 2, 1, 2};

    static final short[] coordinateTable = {13, 26, 28, 11, 63, 11, 106, 43, 101, 101, 78, 111, 65, 100, 61, 63, 45, 48, 12, 52, 61, 35, 78, 26, 91, 8, 108, 23, 123, 86, 95, 70, 71, 66, 32, 60, 27, 42, 55, 25, 82, 8, 97, 21, 97, 47, 103, 105, 85, 107, 83, 77, 72, 37, 18, 50, 40, 37, 67, 12, 91, 40, 118, 81, 97, 100, 73, 93, 57, 66, 41, 70};

    /**
     * There are six entries, and they never decrease. The same holds for gaugeSteps.
     */
    static final byte[] capTable = {50, 60, 66, 66, 75, 100};

    static final byte[] gaugeSteps = {18, 20, 24, 24, 28, 32};

    /**
     * There are 78 values. Read in threes, the first eleven groups run from 30,30,70 to 40,60,70,
     * adding 1 and then 3 per group.
     */
    static final byte[] difficultyTable = {30, 30, 70, 31, 33, 70, 32, 36, 70, 33, 39, 70, 34, 42, 70, 35, 45, 70, 36, 48, 70, 37, 51, 70, 38, 54, 70, 39, 57, 70, 40, 60, 70, 45, 70, 70, 50, 70, 70, 55, 70, 60, 60, 70, 50, 65, 70, 50, 70, 60, 50, 60, 70, 50, 50, 60, 60, 45, 50, 70, 40, 40, 60, 35, 40, 50, 30, 40, 50, 30, 30, 50, 30, 30, 50, 30, 30, 50};

    /**
     * There are 30 values rising from 32 to 84, and every five steps add 9 (+1, +2, +2, +2, +2).
     * So angleTable[5] is 41.
     */
    static final int[] angleTable = {32, 33, 35, 37, 39, 41, 42, 44, 46, 48, 50, 51, 53, 55, 57, 59, 60, 62, 64, 66, 68, 69, 71, 73, 75, 77, 78, 80, 82, 84};

    static final byte[] depthTable2 = {30, 35, 35, 40, 40, 40, 50, 30, 60, 45, 50, 50, 35, 35, 55, 30, 70, 30, 70, 30, 35, 40, 30, 65, 45, 40, 50, 55, 55, 70, 55, 70, 65, 40, 70, 70};

    static final int[] keys = {285097, 1131690, 999536, 2708585, 1920333};

    /**
     * Entry i is 10 × (i + 1), so phaseOffsets[0] is 10 and phaseOffsets[15] is 160.
     */
    static final short[] phaseOffsets = {10, 20, 30, 40, 50, 60, 70, 80, 90, 100, 110, 120, 130, 140, 150, 160};

    /**
     * The first 24 values are eight triples of equal numbers rising from 67 to 112, and the last
     * four break that pattern.
     */
    static final byte[] colorTable = {67, 67, 67, 76, 76, 76, 82, 82, 82, 87, 87, 87, 93, 93, 93, 100, 100, 100, 106, 106, 106, 112, 112, 112, 49, -8, 89, 86};

    // Help section key strings
    static final String[] helpKeys = {
            "txt_GameBrief", "txt_HowToPlay", "txt_GameModes",
            "txt_ConrrolsGuide", "txt_Tips",
    };

}
