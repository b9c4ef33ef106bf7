import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class GameCanvas extends GameScreen
{
    static ColoredLabel[] labelSubset = {((GameCanvas) null).menuLabels[10], ((GameCanvas) null).menuLabels[11], ((GameCanvas) null).menuLabels[12], ((GameCanvas) null).menuLabels[13]};
    static final byte[][] hookFrames = {{25, 0, 0}, {26, 10, -14}, {11, 1, 45}};
    static final int[] keys = {285097, 1131690, 999536, 2708585, 1920333};
    static final byte[] colorTable = {67, 67, 67, 76, 76, 76, 82, 82, 82, 87, 87, 87, 93, 93, 93, 100, 100, 100, 106, 106, 106, 112, 112, 112, 49,  -8,  89,  86};
    static int[] gameState = new int[252];
    static Image[] images = new Image[18];
    static byte[] dataA;
    static byte[] dataB;
    static byte[] dataC;
    static byte[] dataD;
    static byte[] buffer;
    static byte[] dataF;
    static byte[] dataG;

    void loadTiles(int mode, int stage)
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
        // Each stage selects its own key, so stage must be 0 to 4. The key is also kept in
        // gameState[233].
        gameState[233] = keys[stage];
        // These references are dropped before System.gc() so the old level's images can be
        // reclaimed before the new ones are built.
        images[16] = null;
        images[15] = null;
        System.gc();

        // Back up the palette bytes so they can be restored after recoloring
        for (index = 0; index < 28; ++index)
        {
            // The palettes are changed in place. Restoring these bytes at the end lets the next
            // call start again from the unmixed colours instead of mixing them twice. The 28 saved
            // bytes cover the largest rewrite: 8 entries × 3 plus 4 checksum bytes.
            savedA[index] = dataA[41 + index];
            savedB[index] = dataB[41 + index];
            savedC[index] = dataC[41 + index];
            savedD[index] = dataD[41 + index];
            savedBuffer[index] = buffer[41 + index];
            savedG[index] = dataG[41 + index];
        }

        for (index = 0; index < 8; ++index)
        {
            // Each entry is three bytes, high byte first. Bytes are sign-extended, so the +256
            // corrections below bring each one into 0..255. Without them, a negative byte would
            // fill the upper bits when combined by the OR.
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
            rgb = mixKey(rgb, keys[stage]);
            lowByte = (byte)(rgb & 255);
            midByte = (byte)((rgb & '\uff00') >> 8);
            highByte = (byte)((rgb & 16711680) >> 16);
            dataA[41 + index * 3 + 2] = lowByte;
            dataA[41 + index * 3 + 1] = midByte;
            dataA[41 + index * 3] = highByte;
        }

        // Write the palette chunk checksum after the entries
        sum = (int)checksum(dataA, 37, 28);
        // After the loop, index equals the entry count, so the checksum lands right after the
        // entries. For 8 entries that is offsets 65 to 68, high byte first. The checksum starts at
        // 37, four bytes before the entries: 28 = 4 + 8 × 3.
        dataA[41 + index * 3] = (byte)((sum & -16777216) >> 24);
        dataA[41 + index * 3 + 1] = (byte)((sum & 16711680) >> 16);
        dataA[41 + index * 3 + 2] = (byte)((sum & '\uff00') >> 8);
        dataA[41 + index * 3 + 3] = (byte)(sum & 255);
        // The bytes must be consistent again before decoding, so the checksum is written before
        // createImage.
        Image tilesA = Image.createImage(dataA, 0, dataA.length);

        // Only the first 24 of colorTable's 28 bytes are copied, replacing dataA's 8 entries. They
        // are then mixed with the same key, so tilesRecolored shares tilesA's pixels with a
        // different palette.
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
            rgb = mixKey(rgb, keys[stage]);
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
            rgb = mixKey(rgb, keys[stage]);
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
            rgb = mixKey(rgb, keys[stage]);
            lowByte = (byte)(rgb & 255);
            midByte = (byte)((rgb & '\uff00') >> 8);
            highByte = (byte)((rgb & 16711680) >> 16);
            dataC[41 + index * 3 + 2] = lowByte;
            dataC[41 + index * 3 + 1] = midByte;
            dataC[41 + index * 3] = highByte;
        }

        // dataC has 4 entries, so the checksum covers 4 + 4 × 3 = 16 bytes.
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
            rgb = mixKey(rgb, keys[stage]);
            lowByte = (byte)(rgb & 255);
            midByte = (byte)((rgb & '\uff00') >> 8);
            highByte = (byte)((rgb & 16711680) >> 16);
            dataD[41 + index * 3 + 2] = lowByte;
            dataD[41 + index * 3 + 1] = midByte;
            dataD[41 + index * 3] = highByte;
        }

        // dataD has 5 entries: 4 + 5 × 3 = 19 bytes, ending at offset 59.
        sum = (int)checksum(dataD, 37, 19);
        dataD[41 + index * 3] = (byte)((sum & -16777216) >> 24);
        dataD[41 + index * 3 + 1] = (byte)((sum & 16711680) >> 16);
        dataD[41 + index * 3 + 2] = (byte)((sum & '\uff00') >> 8);
        dataD[41 + index * 3 + 3] = (byte)(sum & 255);
        Image tilesD = Image.createImage(dataD, 0, dataD.length);

        for (index = 0; index < 8; ++index)
        {
            int rgb = buffer[41 + index * 3];
            green = buffer[41 + index * 3 + 1];
            blue = buffer[41 + index * 3 + 2];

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
            rgb = mixKey(rgb, keys[stage]);
            lowByte = (byte)(rgb & 255);
            midByte = (byte)((rgb & '\uff00') >> 8);
            highByte = (byte)((rgb & 16711680) >> 16);
            buffer[41 + index * 3 + 2] = lowByte;
            buffer[41 + index * 3 + 1] = midByte;
            buffer[41 + index * 3] = highByte;
        }

        sum = (int)checksum(buffer, 37, 28);
        buffer[41 + index * 3] = (byte)((sum & -16777216) >> 24);
        buffer[41 + index * 3 + 1] = (byte)((sum & 16711680) >> 16);
        buffer[41 + index * 3 + 2] = (byte)((sum & '\uff00') >> 8);
        buffer[41 + index * 3 + 3] = (byte)(sum & 255);
        Image tilesBuffer = Image.createImage(buffer, 0, buffer.length);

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
            rgb = mixKey(rgb, keys[stage]);
            lowByte = (byte)(rgb & 255);
            midByte = (byte)((rgb & '\uff00') >> 8);
            highByte = (byte)((rgb & 16711680) >> 16);
            dataG[41 + index * 3 + 2] = lowByte;
            dataG[41 + index * 3 + 1] = midByte;
            dataG[41 + index * 3] = highByte;
        }

        // dataG has 4 entries, as for dataC. Its image is kept in images[15] and is not drawn onto
        // images[17] here.
        sum = (int)checksum(dataG, 37, 16);
        dataG[41 + index * 3] = (byte)((sum & -16777216) >> 24);
        dataG[41 + index * 3 + 1] = (byte)((sum & 16711680) >> 16);
        dataG[41 + index * 3 + 2] = (byte)((sum & '\uff00') >> 8);
        dataG[41 + index * 3 + 3] = (byte)(sum & 255);
        images[15] = Image.createImage(dataG, 0, dataG.length);

        // Any mode other than 0 to 3 leaves dataF as it was. No checksum is recomputed for dataF,
        // and its bytes are not restored afterwards. Each sprite array must fit in dataF after
        // offset 41.
        switch (mode)
        {
            case 0:
                for (index = spriteDataA.length - 1; 0 <= index; --index)
                {
                    dataF[41 + index] = spriteDataA[index];
                }

                break;

            case 1:
                for (index = spriteDataB.length - 1; 0 <= index; --index)
                {
                    dataF[41 + index] = spriteDataB[index];
                }

                break;

            case 2:
                for (index = spriteDataC.length - 1; 0 <= index; --index)
                {
                    dataF[41 + index] = spriteDataC[index];
                }

                break;

            case 3:
                for (index = spriteDataD.length - 1; 0 <= index; --index)
                {
                    dataF[41 + index] = spriteDataD[index];
                }
        }

        images[16] = Image.createImage(dataF, 0, dataF.length);
        // getGraphics needs a mutable image, so images[17] must have been created with a width and
        // height rather than from data.
        graphics = images[17].getGraphics();
        // Stack the tile rows vertically, each repeated across 240 pixels
        int y = 0;
        int width = tilesBuffer.getWidth();
        int height = tilesBuffer.getHeight();

        for (int x = 0; x < 240; x += width)
        {
            // Anchor 20 is TOP | LEFT. The last copy in a row may run past x = 240.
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

        // Restores palettes and checksums for all six arrays. dataC, dataD and dataG changed fewer
        // than 28 bytes, so part of their restore writes back the same values.
        for (index = 0; index < 28; ++index)
        {
            dataA[41 + index] = savedA[index];
            dataB[41 + index] = savedB[index];
            dataC[41 + index] = savedC[index];
            dataD[41 + index] = savedD[index];
            buffer[41 + index] = savedBuffer[index];
            dataG[41 + index] = savedG[index];
        }

        // Clearing the locals lets the final System.gc() reclaim the temporary images and backups.
        // Only images[15], images[16] and what was drawn into images[17] outlive this call.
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
