// Stand-in server for the app: draws its PNG pictures (captcha codes, placeholder car and document pictures) with a tiny built-in digit font.
package standin.server;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Random;

final class Images {

    private static final String[] DIGITS = {
            "01110100011001110101110011000101110", "00100011000010000100001000010001110",
            "01110100010000100010001000100011111", "11110000010000101110000010000111110",
            "00010001100101010010111110001000010", "11111100001111000001000011000101110",
            "00110010001000011110100011000101110", "11111000010001000100010000100001000",
            "01110100011000101110100011000101110", "01110100011000101111000010001001100"};

    private Images() {
    }

    /** The captcha picture: the code's digits, shifted a little, over noise. */
    static byte[] captcha(String code) {
        Random r = new Random(code.hashCode());
        int w = 120, h = 44;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        fill(img, 0, 0, w, h, 0xF2F2F2);
        for (int i = 0; i < 120; i++) {
            img.setRGB(r.nextInt(w), r.nextInt(h), 0x999999);
        }
        for (int i = 0; i < code.length(); i++) {
            int color = new int[]{0x1E5AA8, 0xB03A2E, 0x1D8348, 0x7D3C98}[i % 4];
            text(img, String.valueOf(code.charAt(i)), 8 + i * 28, 4 + r.nextInt(10), 4, color);
        }
        for (int i = 0; i < 3; i++) {
            int y = r.nextInt(h);
            for (int x = 0; x < w; x++) {
                img.setRGB(x, Math.max(0, Math.min(h - 1, y + (x / 30) - 2)), 0x888888);
            }
        }
        return png(img);
    }

    /** A plain picture for a name such as "car-5": a colour from the name and the name's number in white. */
    static byte[] placeholder(String name) {
        int w = 400, h = 300;
        int hash = name.hashCode();
        int color = 0x404040 | (hash & 0x7F7F7F);
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        fill(img, 0, 0, w, h, color);
        fill(img, 0, h - 60, w, 60, darker(color));
        String digits = name.replaceAll("[^0-9]", "");
        if (!digits.isEmpty()) {
            int scale = 8;
            int textWidth = digits.length() * 6 * scale;
            text(img, digits, Math.max(4, (w - textWidth) / 2), (h - 7 * scale) / 2 - 20, scale, 0xFFFFFF);
        }
        return png(img);
    }

    private static int darker(int rgb) {
        return ((rgb >> 17 & 0x7F) << 16) | ((rgb >> 9 & 0x7F) << 8) | (rgb >> 1 & 0x7F);
    }

    private static void fill(BufferedImage img, int x0, int y0, int w, int h, int rgb) {
        for (int y = y0; y < y0 + h; y++) {
            for (int x = x0; x < x0 + w; x++) {
                img.setRGB(x, y, rgb);
            }
        }
    }

    private static void text(BufferedImage img, String digits, int x0, int y0, int scale, int rgb) {
        for (int i = 0; i < digits.length(); i++) {
            char c = digits.charAt(i);
            if (c < '0' || c > '9') {
                continue;
            }
            String glyph = DIGITS[c - '0'];
            for (int row = 0; row < 7; row++) {
                for (int col = 0; col < 5; col++) {
                    if (glyph.charAt(row * 5 + col) == '1') {
                        int x = x0 + (i * 6 + col) * scale, y = y0 + row * scale;
                        if (x + scale <= img.getWidth() && y + scale <= img.getHeight()) {
                            fill(img, x, y, scale, scale, rgb);
                        }
                    }
                }
            }
        }
    }

    private static byte[] png(BufferedImage img) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
