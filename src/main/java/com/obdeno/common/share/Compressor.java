/*
 * Shrinks an image file in stages. A bounds-only decode reads its size, a power-of-two sample size
 * cuts it cheaply while decoding, and an exact scale brings an oversized side down. A JPEG loop
 * then trades quality for size before one write to the destination. All work runs on the calling
 * thread, and the whole encoded result is held in memory before it is written.
 */
package com.obdeno.common.share;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes a smaller JPEG copy of an image: decoded at no more than reqWidth x reqHeight (a side of 0
 * or less is not limited), then re-encoded from quality 90 down in steps of 10 until it is at most
 * maxKb kilobytes (the last try, quality 10, is written whatever its size).
 */
public class Compressor {

    public static void compress(String srcPath, String destPath, int reqWidth, int reqHeight, int maxKb) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile fills only outWidth and outHeight; an unreadable
        // file leaves them at -1, which the check below turns into an IOException.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("Cannot decode " + srcPath);
        }
        int sample = 1;
        // Doubles the sample while halving again would still leave at least the requested side.
        // For 4000 wide with reqWidth 900: 4000/2=2000 and 4000/4=1000 pass, 4000/8=500 fails, so
        // sample is 4 and the decode is about 1000 wide.
        while ((reqWidth > 0 && options.outWidth / (sample * 2) >= reqWidth)
                || (reqHeight > 0 && options.outHeight / (sample * 2) >= reqHeight)) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            throw new IOException("Cannot decode " + srcPath);
        }
        float scale = 1f;
        // Fits the width first, then rechecks the height at that scale and refits to it if still
        // too tall, keeping the aspect ratio. For 1000x1500 with limits 900x900: the width gives
        // 0.9, the height 1350 is still over 900, so the scale becomes 0.6, giving 600x900.
        if (reqWidth > 0 && bitmap.getWidth() > reqWidth) scale = (float) reqWidth / bitmap.getWidth();
        if (reqHeight > 0 && bitmap.getHeight() * scale > reqHeight) scale = (float) reqHeight / bitmap.getHeight();
        if (scale < 1f) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            // createScaledBitmap can hand back the source itself, so the source is recycled only
            // when a new bitmap came back.
            if (scaled != bitmap) bitmap.recycle();
            bitmap = scaled;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // A maxKb of 0 or less skips the loop and keeps quality 90; each pass resets the buffer so
        // only the latest encoding is written.
        while (maxKb > 0 && out.size() > maxKb * 1024 && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        bitmap.recycle();
        File dest = new File(destPath);
        File dir = dest.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        FileOutputStream file = new FileOutputStream(dest);
        // finally closes the file even when the write throws, and the IOException still reaches
        // the caller.
        try {
            out.writeTo(file);
        } finally {
            file.close();
        }
    }
}
