/*
 * A Picasso Transformation that fits a bitmap inside a fixed box using one scale factor for both
 * sides. Its key names the box, so results for different boxes are cached apart.
 */
package io.zalmevan.app.util;

import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

/**
 * Scales an image to fit into width x height, keeping its aspect ratio; a 600x300 image in 300x300
 * becomes 300x150.
 */
public class AspectTransformation implements Transformation {

    private final int mWidth;
    private final int mHeight;

    public AspectTransformation(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        // The smaller ratio keeps both sides inside the box, and small images are enlarged too:
        // 100x50 in 300x300 gives min(3, 6) = 3, so 300x150.
        float scale = Math.min((float) mWidth / source.getWidth(), (float) mHeight / source.getHeight());
        int width = Math.max(1, Math.round(source.getWidth() * scale));
        int height = Math.max(1, Math.round(source.getHeight() * scale));
        // Picasso expects the source to be recycled only when a different bitmap is returned, so
        // the unchanged source goes back as it is.
        if (width == source.getWidth() && height == source.getHeight()) {
            return source;
        }
        Bitmap result = Bitmap.createScaledBitmap(source, width, height, true);
        source.recycle();
        return result;
    }

    @Override
    public String key() {
        return "aspect(" + mWidth + "x" + mHeight + ")";
    }
}
