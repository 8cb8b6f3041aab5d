package com.obdeno.common.share;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.obdeno.common.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Draws QR codes (zxing encodes them) for the share cards, optionally with a logo in the middle.
 */
public class QRCodeUtil {

    /**
     * Encodes content as a width by height QR code bitmap. errorCorrection is "L", "M", "Q" or "H",
     * margin the quiet zone in modules; null when the content is empty or cannot be encoded.
     */
    public static Bitmap createQRCode(String content, int width, int height, String charset,
                                      String errorCorrection, String margin, int colorBlack, int colorWhite) {
        if (content == null || content.isEmpty() || width <= 0 || height <= 0) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new HashMap<>();
        if (charset != null && !charset.isEmpty()) {
            hints.put(EncodeHintType.CHARACTER_SET, charset);
        }
        if (errorCorrection != null && !errorCorrection.isEmpty()) {
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.valueOf(errorCorrection));
        }
        if (margin != null && !margin.isEmpty()) {
            hints.put(EncodeHintType.MARGIN, margin);
        }
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? colorBlack : colorWhite;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException | IllegalArgumentException e) {
            LogUtil.log("createQRCode failed: " + e.getMessage());
            return null;
        }
    }

    /** Draws logo centred on a copy of the QR bitmap, ratio of its width wide; the QR alone if either is null. */
    public static Bitmap mergeLogo(Bitmap qrCode, Bitmap logo, float ratio) {
        if (qrCode == null || logo == null) {
            return qrCode;
        }
        Bitmap merged = qrCode.copy(Bitmap.Config.ARGB_8888, true);
        int logoWidth = (int) (merged.getWidth() * ratio);
        int logoHeight = logo.getWidth() == 0 ? 0 : logoWidth * logo.getHeight() / logo.getWidth();
        int left = (merged.getWidth() - logoWidth) / 2;
        int top = (merged.getHeight() - logoHeight) / 2;
        new Canvas(merged).drawBitmap(logo, null, new Rect(left, top, left + logoWidth, top + logoHeight), null);
        return merged;
    }
}
