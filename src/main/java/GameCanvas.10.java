import java.io.ByteArrayInputStream;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * GameScreen の拡張。描画処理とセーブデータの読み書きを行い、
 * 静的なゲーム状態（gameState / cellFlags / flags / actors など）を保持する。
 */
class GameCanvas extends GameScreen {
    private static final int MAX_RECEPTABLE = 30;
    private static final int GAME_STATE_SIZE = 252;

    /** 一度に表示できるメニュー項目数。 */
    private int pageSize;

    /**
     * These arrays copy the menuLabels element references when the class is initialised, so later
     * replacing an entry in menuLabels does not change these menus.
     */
    static ColoredLabel[] mainItems = {menuLabels[1], menuLabels[2], menuLabels[3], menuLabels[5], menuLabels[6], menuLabels[7], menuLabels[8], menuLabels[9]};
    static ColoredLabel[] confirmMenu = {menuLabels[10], menuLabels[11], menuLabels[12], menuLabels[13]};
    static ColoredLabel[] menuEntriesD = {menuLabels[14], menuLabels[15]};
    static ColoredLabel[] boatMenuItems = {menuLabels[16], menuLabels[17], menuLabels[18], menuLabels[19], menuLabels[20]};
    static final short[][] buttonRects2 = {
            {0, 3, 18, 18},
            {18, 3, 18, 18},
            {36, 0, 6, 10},
            {36, 10, 6, 10}
    };
    static final short[][] digitRects = {
            {0, 0, 7, 13},
            {70, 0, 7, 13},
            {78, 6, 3, 3},
            {81, 0, 3, 13},
            {84, 0, 22, 13},
            {106, 0, 10, 13},
            {116, 0, 20, 13}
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
    static final byte[][] bobberOffsets = {
            {15, 24, -7},
            {12, 0, 0},
            {13, -3, 17},
            {11, 1, 45}
    };
    static final byte[] indexTable = {
            3, 4, 6, 8, 9, 0,
            3, 5, 7, 8, 9, 0,
            4, 5, 6, 7, 8, 0,
            3, 4, 5, 6, 7, 8,
            11, 11, 11, 11, 11, 11
    };
    /**
     * Indices up to 251 are used (gameState[251] is saved at byte 556), so the size must stay at
     * least 252.
     */
    static int[] gameState = new int[GAME_STATE_SIZE];
    static boolean[] flags = new boolean[6];
    /**
     * 224 entries match save bytes 332 to 555 one to one.
     */
    static int[] cellFlags = new int[224];
    static IntRingBuffer cursor = new IntRingBuffer();
    static Animation[] actors = new Animation[MAX_RECEPTABLE];
    static String headerText;
    static ColoredLabel[] entries;
    static Image[] images = new Image[18];

    void drawScene(Graphics graphics, int scrollX, int mode) {
        graphics.setColor(gameState[233]);
        graphics.fillRect(0, 17, 208, 9);
        if (0 == mode) {
            graphics.setClip(-15, 26, 240, 40);
            // Anchor 20 is Graphics.TOP | Graphics.LEFT, as in every drawImage here.
            graphics.drawImage(images[17], -15, 26, 20);
            int wave = gameState[234];
            for (int row = 40; row < 182; row += 2) {
                // The shift is 6 - row / 56, so it is 6 for row 40 and 3 for row 170: lower strips
                // move up to eight times further.
                int offset = waveTable[wave & 0b11111111] >> 6 - row / 56;
                graphics.setClip(-15 + offset, 26 + row, 240, 2);
                graphics.drawImage(images[17], -15 + offset, 26, 20);
                // Each 2-pixel strip takes the next phase, and the mask keeps the table index in
                // 0..255.
                wave = wave + 2 & 0b11111111;
            }
            // Advancing the start phase every frame makes the pattern move; it wraps at 256.
            gameState[234] = gameState[234] + 2 & 0b11111111;
        } else {
            graphics.setClip(0, 0, 208, 208);
            // Three copies 240 pixels apart stay continuous while gameState[237] scrolls the image
            // by up to one copy width.
            graphics.drawImage(images[17], -15 + -gameState[237] - 240, 26, 20);
            graphics.drawImage(images[17], -15 + -gameState[237], 26, 20);
            graphics.drawImage(images[17], -15 + -gameState[237] + 240, 26, 20);
        }
        // Walking from the last slot down paints slot 0 on top.
        for (int index = MAX_RECEPTABLE - 1; 0 <= index; index--) {
            if (null != actors[index]) {
                // An actor whose advanceFrame returns -2 frees its slot in the same frame and is
                // not painted.
                if (-2 == actors[index].advanceFrame()) {
                    actors[index] = null;
                } else {
                    actors[index].paint(graphics);
                }
            }
        }
        graphics.setClip(0, 0, 208, 208);
        // Copies 180 pixels apart tile the layer horizontally as scrollX changes.
        graphics.drawImage(images[16], -scrollX, 0, 20);
        graphics.drawImage(images[16], -scrollX + 180, 0, 20);
        graphics.drawImage(images[16], -scrollX + 360, 0, 20);
        graphics.setClip(0, 0, 208, 208);
    }

    void drawLeftArrow(Graphics graphics, int x, int y, boolean active, int color) {
        graphics.setColor(color);
        graphics.fillRect(gameState[7] - x - (buttonRects2[3][2] + 3), y, buttonRects2[3][2] + 3, buttonRects2[3][3]);
        if (true == active) {
            // gameState[3] % 3 nudges the arrow 0 to 2 pixels; moveCursor resets gameState[3] to
            // 0.
            drawSprite(graphics, gameState[7] - x - buttonRects2[3][2] - gameState[3] % 3, y, images[14], buttonRects2, 2);
        }
        resetClip(graphics);
    }

    void drawRightArrow(Graphics graphics, int x, int y, boolean active, int color) {
        graphics.setColor(color);
        graphics.fillRect(gameState[7] + x, y, buttonRects2[3][2] + 3, buttonRects2[3][3]);
        if (true == active) {
            drawSprite(graphics, gameState[7] + x + gameState[3] % 3, y, images[14], buttonRects2, 3);
        }
        resetClip(graphics);
    }

    void drawStatusBar(Graphics graphics, int centerY, int digit, int score, int count, int selected) {
        // The digit glyph for digit d starts 7 * d pixels into images[8]; for example, digit 3 is
        // read from x 21.
        int leftX = scale(screenWidth(), 70) - (digitRects[0][2] + digitRects[3][2] + 1 >> 1);
        int topY = centerY - (digitRects[0][3] >> 1);
        graphics.setClip(leftX, topY, digitRects[0][2], digitRects[0][3]);
        graphics.drawImage(images[8], leftX - digitRects[0][0] - digitRects[0][2] * digit, topY - digitRects[0][1], 20);
        int digitX = leftX + (digitRects[0][2] + 1);
        graphics.setClip(digitX, topY, digitRects[3][2], digitRects[3][3]);
        graphics.drawImage(images[8], digitX - digitRects[3][0], topY - digitRects[3][1], 20);
        drawScore(graphics, score, scale(screenWidth(), 250), centerY);
        int rightX = scale(screenWidth(), 480) - (digitRects[4][2] >> 1);
        int rightY = centerY - (digitRects[4][3] >> 1);
        graphics.setClip(rightX, rightY, digitRects[4][2], digitRects[4][3]);
        graphics.drawImage(images[8], rightX - digitRects[4][0], rightY - digitRects[4][1], 20);
        // A count of 0 or below is passed as -1, so drawCount shows the placeholder glyphs instead
        // of "0".
        drawCount(graphics, 0 < count ? count : -1, scale(screenWidth(), 650), centerY);
        int lastX = scale(screenWidth(), 800) - (digitRects[5][2] >> 1);
        int lastY = centerY - (digitRects[5][3] >> 1);
        graphics.setClip(lastX, lastY, digitRects[5][2], digitRects[5][3]);
        graphics.drawImage(images[8], lastX - digitRects[5][0], lastY - digitRects[5][1], 20);
        // The highlighted sprite appears only when there is a count and a selection; sprite index
        // 3 + selected is used.
        if (0 < count && 0 <= selected) {
            int x = scale(screenWidth(), 920);
            int rowY = centerY;
            graphics.setClip(0, 0, screenWidth(), screenHeight());
            graphics.setColor(0x1e2e46);
            graphics.fillRect(x - (buttonRects[2][2] >> 1) - 1, rowY - (buttonRects[2][3] >> 1) - 1, buttonRects[2][2] + 2, buttonRects[2][3] + 2);
            graphics.setColor(16711680);
            // One rectangle is wider and the other taller, so together they form a 2-pixel red
            // border with cut corners.
            graphics.drawRect(x - (buttonRects[2][2] >> 1) - 3, rowY - (buttonRects[2][3] >> 1) - 2, buttonRects[2][2] + 5, buttonRects[2][3] + 3);
            graphics.drawRect(x - (buttonRects[2][2] >> 1) - 2, rowY - (buttonRects[2][3] >> 1) - 3, buttonRects[2][2] + 3, buttonRects[2][3] + 5);
            drawSprite(graphics, x - (buttonRects[2][2] >> 1), rowY - (buttonRects[2][3] >> 1), images[12], buttonRects, 2 + selected + 1);
        }
        resetClip(graphics);
    }

    void drawScore(Graphics graphics, int score, int x, int y) {
        if (0 < score) {
            // The last digit is drawn after a separator and the rest before it: 1234 shows as
            // "123", separator, "4", and 5 shows as "0", separator, "5".
            int rest = score / 10;
            int digitCount = 0;
            do {
                digitCount++;
                rest /= 10;
            } while (0 < rest);
            // left is the right edge of the centred text, and digits are drawn right to left from
            // it.
            int left = x + (digitRects[0][2] * (digitCount + 1) + digitRects[3][2] + (digitCount + 1) >> 1);
            int top = y - (digitRects[0][3] >> 1);
            int value = score;
            graphics.setClip(left - digitRects[0][2], top, digitRects[0][2], digitRects[0][3]);
            graphics.drawImage(images[8], left - digitRects[0][2] - (digitRects[0][0] + digitRects[0][2] * (value % 10)), top - digitRects[0][1], 20);
            int sepX = left - (digitRects[0][2] + 1);
            int tens = value / 10;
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
            // A score of 0 or below shows three placeholder glyphs, a separator and one more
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
        // Zero still draws one "0", because the do-while counts at least one digit.
        if (-1 < count) {
            int rest = count;
            int digitCount = 0;
            do {
                digitCount++;
                rest /= 10;
            } while (0 < rest);
            // Each digit is 7 pixels wide plus a 1-pixel gap; for 407 the width is 23, so left is
            // x + 11.
            int left = x + (digitRects[0][2] * digitCount + (digitCount - 1) >> 1);
            int top = y - (digitRects[0][3] >> 1);
            int value = count;
            for (int k = 0; k < digitCount; k++) {
                graphics.setClip(left - digitRects[0][2], top, digitRects[0][2], digitRects[0][3]);
                graphics.drawImage(images[8], left - digitRects[0][2] - (digitRects[0][0] + digitRects[0][2] * (value % 10)), top - digitRects[0][1], 20);
                left -= digitRects[0][2] + 1;
                value /= 10;
            }
        } else {
            // A negative count shows four placeholder glyphs.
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
     * RecordStore からゲーム状態を読み込む。未保存時は初期値を生成する。
     */
    void loadGame() {
        RecordStore store = null;
        // Layout: magic bytes at 0 and 1, sound at 4, volume at 5, ints at 136 to 255 and 328 to
        // 331, shorts at 16 to 25 and 256 to 327, cellFlags at 332 to 555, and one byte at 556.
        byte[] data = new byte[557];
        new ByteArrayInputStream(data);
        try {
            // With create set to false, a missing store throws, and store stays null.
            store = RecordStore.openRecordStore("Fishing", false);
        } catch (RecordStoreException e) {
        }
        if (null == store) {
            data[0] = 0;
            data[1] = 0;
            try {
                // The new store's first record gets id 1 and is all zeros, so it fails the magic
                // check below and defaults are built; saveGame's setRecord(1) depends on this
                // record existing.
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
        // Anything without the magic bytes 89 and 106, including a fresh record, is wiped and
        // refilled with defaults.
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
            data[31] = (byte) (random.nextInt() & 0b11111111);
            data[32] = (byte) (random.nextInt() & 0b11111111);
            data[33] = (byte) (random.nextInt() & 0b11111111);
            data[34] = (byte) (random.nextInt() & 0b11111111);
        }
        setSoundOn(0 != data[4]);
        setVolume(data[5]);
        gameState[213] = readInt(data, 328);
        gameState[215] = data[6];
        gameState[218] = data[7];
        gameState[219] = data[8];
        // Only this byte is read unsigned (0..255); the other single bytes come back sign-extended
        // (-128..127).
        gameState[220] = data[9] & 0b11111111;
        gameState[221] = data[10];
        for (int row = 4; 0 <= row; row--) {
            gameState[101 + row] = data[11 + row];
            gameState[106 + row] = readShort(data, 16 + row * 2);
            gameState[111 + row] = data[26 + row];
            gameState[116 + row] = data[31 + row];
            for (int col = 5; 0 <= col; col--) {
                gameState[121 + row * 4 + col] = readInt(data, 136 + row * 6 * 4 + col * 4);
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
            cellFlags[k] = data[332 + k];
        }
        gameState[251] = data[556];
        Object unused = null;
        System.gc();
    }

    /**
     * 現在のゲーム状態を RecordStore に保存する。
     */
    void saveGame() {
        Object unused = null;
        byte[] data = new byte[557];
        data[0] = 89;
        data[1] = 106;
        data[4] = (byte) (isSoundOn() ? 1 : 0);
        data[5] = (byte) getVolume();
        writeInt(gameState[213], data, 328);
        // Casts keep only the low 8 bits (16 for writeShort), so larger values do not survive a
        // save and load.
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
                writeInt(gameState[121 + row * 4 + col], data, 136 + row * 6 * 4 + col * 4);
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
            data[332 + k] = (byte) cellFlags[k];
        }
        data[556] = (byte) gameState[251];
        try {
            RecordStore store = RecordStore.openRecordStore("Fishing", true);
            // Any exception is swallowed, so a failed save leaves the previous record in place.
            store.setRecord(1, data, 0, 557);
            store.closeRecordStore();
        } catch (Exception ex) {
        }
        System.gc();
    }

    /**
     * パレットフェードの初期設定を行う。
     *
     * @param fromColor フェード開始色
     * @param toColor   フェード終了色
     * @param steps     ステップ数
     */
    void startFade(int fromColor, int toColor, int steps) {
        int fromR = toFixed((fromColor & 0b111111110000000000000000) / 65536);
        int fromG = toFixed((fromColor & 0b1111111100000000) / 256);
        int fromB = toFixed(fromColor & 0b11111111);
        int toR = toFixed((toColor & 0b111111110000000000000000) / 65536);
        int toG = toFixed((toColor & 0b1111111100000000) / 256);
        int toB = toFixed(toColor & 0b11111111);
        // steps must be non-zero. The integer division truncates, so the colour can stop a little
        // short of toColor.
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
     * フェードを1ステップ進める。ステップ数に達したら向きを反転する。
     */
    void stepFade() {
        gameState[242] += gameState[245];
        gameState[243] += gameState[246];
        gameState[244] += gameState[247];
        // gameState[250] holds the current 0xRRGGBB colour made from the fixed-point channels.
        gameState[250] = fromFixed(gameState[242]) << 16 | fromFixed(gameState[243]) << 8 | fromFixed(gameState[244]);
        gameState[249]++;
        // After steps updates the deltas flip, so the colour keeps swinging between fromColor and
        // toColor.
        if (gameState[249] == gameState[248]) {
            gameState[245] = -gameState[245];
            gameState[246] = -gameState[246];
            gameState[247] = -gameState[247];
            gameState[249] = 0;
        }
    }

    /**
     * タイトルとメニューラベルを設定する。
     *
     * @param title      画面タイトル
     * @param items      メニュー項目
     */
    void setScreen(String title, ColoredLabel[] items) {
        headerText = title;
        entries = items;
    }

    /**
     * カーソルを移動させ、必要なら選択結果を返す。
     *
     * @param direction 1=選択, 2=上, 3=下
     * @return direction が 1 のとき選択項目のスロット番号、それ以外は -1
     */
    int moveCursor(int direction) {
        int result = -1;
        int index = cursor.peek(0);
        int top = cursor.peek(1);
        if (direction == 1) {
            // This relies on setScreen having set entries, and on the cursor index being inside
            // it.
            result = entries[index].slot;
        } else if (direction == 2) {
            // Moving up from the first entry wraps to the last and sets top so the final page is
            // full; for example, 8 entries with pageSize 5 gives index 7 and top 3. flags[2] marks
            // the wrap.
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
                // The visible rows run from top to top + pageSize - 1, so top scrolls once the
                // index passes the bottom row.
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
        cursor.poke(0, index);
        cursor.poke(1, top);
        return result;
    }

}
