/*
 * Shrinks a photo file for storage: compressImage runs decodeSampled, scaleAndRotate,
 * compressBitmap and saveBitmap in that order, so the result covers 640x480, follows the EXIF
 * orientation and has passed once through JPEG before being saved as PNG. Errors are printed
 * rather than thrown, except in readBytes. getImageType separately inspects a file's first ten
 * bytes.
 */
package com.solraDor.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtil {
    /**
     * Maps the EXIF orientation tag to degrees for Matrix.postRotate: 3 gives 180, 6 gives 90 and
     * 8 gives 270. Any other value, a missing tag (default 1) or an unreadable file gives 0.
     */
    public static int readExifRotation(String path) {
        int degree = 0;
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt("Orientation", 1);
            switch (orientation) {
                case 3:
                    degree = 180;
                    break;
                case 6:
                    degree = 90;
                    break;
                case 8:
                    degree = 270;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return degree;
    }

    private static Bitmap compressBitmap(Bitmap srcBitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Encoding at JPEG quality 80 and decoding again returns a new bitmap that carries the
        // JPEG loss.
        srcBitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
        ByteArrayInputStream baIs = new ByteArrayInputStream(baos.toByteArray());
        return BitmapFactory.decodeStream(baIs);
    }

    private static Bitmap scaleAndRotate(Bitmap src, String path, int maxWidth, int maxHeight) {
        Matrix matrix = new Matrix();
        int width = src.getWidth();
        int height = src.getHeight();
        float scaleWidth = 0.0F;
        float scaleHeight = 0.0F;
        scaleWidth = (float)maxWidth / (float)width;
        scaleHeight = (float)maxHeight / (float)height;
        // The larger ratio makes the result cover both bounds. For example, 800x500 into 640x480
        // gives ratios 0.8 and 0.96, so the scale is 0.96 and the output is 768x480. The rotation
        // is applied after the scale.
        float scale = scaleWidth > scaleHeight?scaleWidth:scaleHeight;
        matrix.postScale(scale, scale);
        matrix.postRotate(readExifRotation(path));
        return Bitmap.createBitmap(src, 0, 0, width, height, matrix, true);
    }

    private static Bitmap decodeScaledBitmap(String path, int maxWidth, int maxHeight) {
        Bitmap src = decodeSampled(path, maxWidth, maxHeight);
        if(src == null) {
            return null;
        }
        Bitmap out = scaleAndRotate(src, path, maxWidth, maxHeight);
        return compressBitmap(out);
    }

    public static void saveBitmap(Bitmap bitmap, String fileName) {
        File file = new File(fileName);
        // An existing file is deleted first. Open, write and close errors are only printed, so the
        // caller learns nothing when the write fails.
        if(file.exists()) {
            file.delete();
        }

        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Decodes, scales to cover 640x480, rotates by EXIF, then writes the result as PNG. A source
     * that does not decode writes nothing and gives false.
     */
    public static boolean compressImage(String srcFile, String dstFile) {
        Bitmap bm = decodeScaledBitmap(srcFile, 640, 480);
        if(bm == null) {
            return false;
        }
        // True only means that decoding succeeded, because saveBitmap reports no failure.
        saveBitmap(bm, dstFile);
        return true;
    }

    public static byte[] readBytes(InputStream is, int len) throws IOException {
        byte[] content;
        try {
            content = new byte[len];
            // One read call fills the buffer, and an IOException follows if it returns fewer than
            // len bytes. The stream is closed on success too.
            int read = is.read(content);
            if(read != content.length) {
                throw new IOException("Can\'t get " + len + " byte");
            }
        } finally {
            if(is != null) {
                is.close();
            }

        }

        return content;
    }

    private static Bitmap decodeSampled(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int outWidth = options.outWidth;
        int outHeight = options.outHeight;
        // The first decode only fills outWidth and outHeight. The smaller integer ratio is used,
        // so neither side falls below the target. For example, 3000x1000 for 640x480 gives 4 and
        // 2, so inSampleSize is 2. An image smaller than the target gives 0, which becomes 1.
        int widthScale = outWidth / width;
        int heightScale = outHeight / height;
        int scale = widthScale > heightScale?heightScale:widthScale;
        options.inJustDecodeBounds = false;
        options.inSampleSize = scale != 0?scale:1;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        return BitmapFactory.decodeFile(path, options);
    }

    public static BitmapUtil.ImageType getImageType(String path) {
        try {
            FileInputStream stream = new FileInputStream(path);
            byte[] header = readBytes(stream, 10);
            byte h0 = header[0];
            byte h1 = header[1];
            byte h2 = header[2];
            byte h3 = header[3];
            byte h6 = header[6];
            byte h7 = header[7];
            byte h8 = header[8];
            byte h9 = header[9];
            // Compares fixed byte values at offsets 0-2, then 1-3, then 6-9, and the first match
            // wins. Two different patterns at 6-9 both give JPG. A file shorter than ten bytes, or
            // one that cannot be read, gives UNKNOW through the catch.
            return h0 == 71 && h1 == 73 && h2 == 70?BitmapUtil.ImageType.GIF: (h1 == 80 && h2 == 78 && h3 == 71?BitmapUtil.ImageType.PNG: (h6 == 74 && h7 == 70 && h8 == 73 && h9 == 70?BitmapUtil.ImageType.JPG: (h6 == 69 && h7 == 120 && h8 == 105 && h9 == 102?BitmapUtil.ImageType.JPG: BitmapUtil.ImageType.UNKNOW)));
        } catch (Exception e) {
            return BitmapUtil.ImageType.UNKNOW;
        }
    }


    public enum ImageType {
        GIF,
        JPG,
        PNG,
        UNKNOW;

        private ImageType() {
        }
    }
}
