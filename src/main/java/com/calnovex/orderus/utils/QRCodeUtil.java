/*
 * Encodes text as a QR code with ZXing and paints it pixel by pixel into a new ARGB_8888 bitmap of
 * the requested size.
 */
package com.calnovex.orderus.utils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * QR code bitmaps (black on white) with ZXing.
 */
public class QRCodeUtil {
    /**
     * @return the QR code of content, or null when content is empty
     */
    public static Bitmap createQRCodeBitmap(String content, int width, int height) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
        // UTF-8 so that non-ASCII text encodes correctly; a margin of 1 keeps a one-module quiet
        // zone instead of ZXing's default of four.
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            BitMatrix bitMatrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            // One int per pixel: 300 by 300 gives 90,000 entries, about 360 KB.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Row-major order: pixel (x, y) sits at index y * width + x, which matches
                    // setPixels with a stride of width.
                    pixels[y * width + x] = bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            // Encoding errors are swallowed and return null, the same result as empty content.
            return null;
        }
    }
}
