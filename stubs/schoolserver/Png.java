/*
 * Part of the stand-in school server (see SchoolServer): small PNG images drawn pixel by pixel
 * (no AWT, no fonts) — solid placeholders for image names and the captcha with its digits.
 */
package schoolserver;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Random;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public final class Png {

    private Png() {
    }

    /** 5x7 digit glyphs, one row per 5 bits. */
    private static final int[][] DIGITS = {
            {0x0E, 0x11, 0x13, 0x15, 0x19, 0x11, 0x0E}, {0x04, 0x0C, 0x04, 0x04, 0x04, 0x04, 0x0E},
            {0x0E, 0x11, 0x01, 0x02, 0x04, 0x08, 0x1F}, {0x1F, 0x02, 0x04, 0x02, 0x01, 0x11, 0x0E},
            {0x02, 0x06, 0x0A, 0x12, 0x1F, 0x02, 0x02}, {0x1F, 0x10, 0x1E, 0x01, 0x01, 0x11, 0x0E},
            {0x06, 0x08, 0x10, 0x1E, 0x11, 0x11, 0x0E}, {0x1F, 0x01, 0x02, 0x04, 0x08, 0x08, 0x08},
            {0x0E, 0x11, 0x11, 0x0E, 0x11, 0x11, 0x0E}, {0x0E, 0x11, 0x11, 0x0F, 0x01, 0x02, 0x0C},
    };

    /** A w x h image of one colour (0xRRGGBB). */
    public static byte[] solid(int w, int h, int rgb) {
        int[] px = new int[w * h];
        java.util.Arrays.fill(px, rgb);
        return encode(w, h, px);
    }

    /** A placeholder whose colour follows the name, so different images look different. */
    public static byte[] placeholder(String name) {
        int hash = name.hashCode();
        int rgb = 0x404040 | (hash & 0xBFBFBF);
        return solid(64, 64, rgb);
    }

    /** The captcha: the digits drawn dark on a light, speckled background. */
    public static byte[] captcha(String digits) {
        int scale = 3, w = 8 + digits.length() * 6 * scale, h = 8 + 7 * scale;
        int[] px = new int[w * h];
        Random rnd = new Random(digits.hashCode());
        for (int i = 0; i < px.length; i++) {
            px[i] = rnd.nextInt(8) == 0 ? 0xB0C4DE : 0xF0F4F8;
        }
        for (int d = 0; d < digits.length(); d++) {
            int[] g = DIGITS[digits.charAt(d) - '0'];
            int x0 = 4 + d * 6 * scale, y0 = 4 + rnd.nextInt(3) - 1;
            for (int row = 0; row < 7; row++) {
                for (int col = 0; col < 5; col++) {
                    if ((g[row] >> (4 - col) & 1) == 0) continue;
                    for (int dy = 0; dy < scale; dy++) {
                        for (int dx = 0; dx < scale; dx++) {
                            int y = y0 + row * scale + dy, x = x0 + col * scale + dx;
                            if (y >= 0 && y < h) px[y * w + x] = 0x1A237E;
                        }
                    }
                }
            }
        }
        return encode(w, h, px);
    }

    /** A truecolour PNG of the pixels (0xRRGGBB, row by row). */
    public static byte[] encode(int w, int h, int[] px) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                for (int y = 0; y < h; y++) {
                    z.write(0);
                    for (int x = 0; x < w; x++) {
                        int c = px[y * w + x];
                        z.write(c >> 16 & 0xFF);
                        z.write(c >> 8 & 0xFF);
                        z.write(c & 0xFF);
                    }
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            DataOutputStream o = new DataOutputStream(out);
            o.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream ih = new DataOutputStream(ihdr);
            ih.writeInt(w);
            ih.writeInt(h);
            ih.write(new byte[]{8, 2, 0, 0, 0});
            chunk(o, "IHDR", ihdr.toByteArray());
            chunk(o, "IDAT", raw.toByteArray());
            chunk(o, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(DataOutputStream o, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes("US-ASCII");
        o.writeInt(data.length);
        o.write(t);
        o.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        o.writeInt((int) crc.getValue());
    }
}
