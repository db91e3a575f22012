// Part of the stand-in for the app's own server (see StandInServer): draws its pictures.
package server;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Random;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/** Writes PNG files: plain one-colour pictures and the captcha with its digits drawn in. */
public final class Png {
    private static final String[] DIGITS = {
            "01110100011001110101110011000101110", "00100011000010000100001000010001110",
            "01110100010000100010001000100011111", "11111000100010000010000011000101110",
            "00010001100101010010111110001000010", "11111100001111000001000011000101110",
            "00110010001000011110100011000101110", "11111000010001000100010000100001000",
            "01110100011000101110100011000101110", "01110100011000101111000010001001100"};

    /** A plain picture of one colour. */
    public static byte[] plain(int rgb, int w, int h) {
        int[] px = new int[w * h];
        java.util.Arrays.fill(px, rgb);
        return encode(px, w, h);
    }

    /** A 120x44 picture of the digits in text, each shifted and coloured at random, over noise. */
    public static byte[] captcha(String text, Random random) {
        int w = 120, h = 44, scale = 4;
        int[] px = new int[w * h];
        java.util.Arrays.fill(px, 0xF2F2F2);
        for (int i = 0; i < 160; i++) px[random.nextInt(w * h)] = 0x909090 + random.nextInt(0x404040);
        for (int d = 0; d < text.length(); d++) {
            String glyph = DIGITS[text.charAt(d) - '0'];
            int x0 = 8 + d * 27 + random.nextInt(5), y0 = 4 + random.nextInt(10);
            int color = (random.nextInt(140) << 16) | (random.nextInt(140) << 8) | random.nextInt(140);
            for (int gy = 0; gy < 7; gy++)
                for (int gx = 0; gx < 5; gx++)
                    if (glyph.charAt(gy * 5 + gx) == '1')
                        for (int sy = 0; sy < scale; sy++)
                            for (int sx = 0; sx < scale; sx++)
                                px[(y0 + gy * scale + sy) * w + x0 + gx * scale + sx] = color;
        }
        return encode(px, w, h);
    }

    /** RGB pixels (0xRRGGBB, row by row) as a PNG file. */
    public static byte[] encode(int[] px, int w, int h) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                for (int y = 0; y < h; y++) {
                    z.write(0);
                    for (int x = 0; x < w; x++) {
                        int p = px[y * w + x];
                        z.write(p >> 16);
                        z.write(p >> 8);
                        z.write(p);
                    }
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(out);
            d.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream hd = new DataOutputStream(ihdr);
            hd.writeInt(w);
            hd.writeInt(h);
            hd.write(new byte[]{8, 2, 0, 0, 0});
            chunk(d, "IHDR", ihdr.toByteArray());
            chunk(d, "IDAT", raw.toByteArray());
            chunk(d, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(DataOutputStream d, String type, byte[] data) throws IOException {
        d.writeInt(data.length);
        byte[] t = type.getBytes("US-ASCII");
        d.write(t);
        d.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt((int) crc.getValue());
    }
}
