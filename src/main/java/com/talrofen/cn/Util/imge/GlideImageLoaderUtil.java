/*
 * Loads a picture from a URL into an ImageView through Glide, showing one drawable while it loads
 * and another if it fails, and can also crop it to fill and round its corners. loadImage builds a
 * single request. When round is set, it chains CenterCrop before RoundTransform, so the corners
 * are rounded on the already cropped bitmap. RoundTransform turns its dp radius into pixels once,
 * when it is built, and paints the source through a shader onto a bitmap of the same size.
 */
package com.talrofen.cn.Util.imge;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

/**
 * Loads pictures into image views with Glide.
 */
public class GlideImageLoaderUtil {

    /**
     * Loads url into imageView, showing placeholderRes while loading and errorRes on failure.
     * When round is true the picture is cropped to fill and its corners rounded by radius dp.
     */
    public static void loadImage(Context context, String url, boolean round, int radius,
                                 int placeholderRes, int errorRes, ImageView imageView) {
        DrawableRequestBuilder<String> request = Glide.with(context).load(url)
                .placeholder(placeholderRes)
                .error(errorRes);
        if (round) {
            // The transformations run in the order given, so the rounded corners sit at the edges
            // of the cropped picture and not at the edges of the original.
            request = request.transform(new CenterCrop(context), new RoundTransform(context, radius));
        }
        request.into(imageView);
    }

    /** Rounds the corners of a bitmap. */
    private static class RoundTransform extends BitmapTransformation {
        private final float radius;

        RoundTransform(Context context, int radiusDp) {
            super(context);
            // Converts dp to pixels for this screen: 8 dp at a density of 2.0 gives 16 px, and at
            // 1.5 gives 12 px.
            radius = radiusDp * context.getResources().getDisplayMetrics().density;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            // The result keeps the input's size and ignores outWidth and outHeight. It reuses a
            // bitmap from Glide's pool when one is available, and creates a new one only when the
            // pool returns null.
            Bitmap result = pool.get(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
            }
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(new BitmapShader(toTransform, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
            // The rectangle matches the bitmap's bounds exactly, so the shader draws each pixel in
            // place and its clamp mode never stretches edge pixels into view.
            new Canvas(result).drawRoundRect(new RectF(0, 0, toTransform.getWidth(), toTransform.getHeight()), radius, radius, paint);
            return result;
        }

        @Override
        public String getId() {
            // The id feeds Glide's cache key, so results with different radii are cached apart; a
            // radius of 16 px gives "RoundTransform16.0".
            return "RoundTransform" + radius;
        }
    }
}
