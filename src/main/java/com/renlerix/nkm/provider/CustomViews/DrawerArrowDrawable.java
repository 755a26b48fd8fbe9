/*
 * Draws one icon from two shapes. draw interpolates each line end between MENU and ARROW by
 * parameter and builds a path in a 24-unit box scaled to the bounds. It then moves to the centre,
 * optionally mirrors, and rotates by parameter times 180 degrees. The setters change the paint or
 * state and call invalidateSelf so the host redraws.
 */
package com.renlerix.nkm.provider.CustomViews;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * The drawer indicator: three lines (parameter 0) that turn into a back arrow (parameter 1) while
 * the whole icon turns half a circle. With flip set the drawing is mirrored top to bottom, so on
 * the way back the icon keeps turning the same way and still meets the same arrow and menu shapes.
 */
public class DrawerArrowDrawable extends Drawable {

    // Each line as x1, y1, x2, y2 in a 24 x 24 box centred on 0, 0.
    private static final float[] MENU = {
            -9, -6, 9, -6,
            -9, 0, 9, 0,
            -9, 6, 9, 6};
    // Points right before the half turn, so it points left (back) when drawn at parameter 1.
    private static final float[] ARROW = {
            1, -7, 8, 0,
            -8, 0, 8, 0,
            1, 7, 8, 0};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final int size;
    /**
     * Not clamped, so values outside 0 to 1 push the lines past either shape.
     */
    private float parameter;
    private boolean flip;

    public DrawerArrowDrawable(Resources resources) {
        float density = resources.getDisplayMetrics().density;
        // The intrinsic size is 24 dp, so at density 2 it is 48 pixels.
        size = Math.round(24 * density);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(2 * density);
        paint.setColor(0xff000000);
    }

    public void setStrokeColor(int color) {
        paint.setColor(color);
        invalidateSelf();
    }

    public void setFlip(boolean flip) {
        this.flip = flip;
        invalidateSelf();
    }

    public void setParameter(float parameter) {
        this.parameter = parameter;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // A 48 x 48 bound gives unit 2; the smaller side rules, so the icon stays square.
        float unit = Math.min(bounds.width(), bounds.height()) / 24f;
        path.reset();
        for (int i = 0; i < MENU.length; i += 4) {
            // At parameter 0.5 the first point is x = -9 + (1 - -9) * 0.5 = -4 and y = -6 + (-7 -
            // -6) * 0.5 = -6.5, drawn rotated by 90 degrees.
            path.moveTo(lerp(i) * unit, lerp(i + 1) * unit);
            path.lineTo(lerp(i + 2) * unit, lerp(i + 3) * unit);
        }
        // save and restore keep the translate, mirror and rotate from reaching whatever the caller
        // draws next.
        canvas.save();
        canvas.translate(bounds.exactCenterX(), bounds.exactCenterY());
        if (flip)
            canvas.scale(1, -1);
        canvas.rotate(parameter * 180);
        canvas.drawPath(path, paint);
        canvas.restore();
    }

    private float lerp(int i) {
        return MENU[i] + (ARROW[i] - MENU[i]) * parameter;
    }

    @Override
    public int getIntrinsicWidth() {
        return size;
    }

    @Override
    public int getIntrinsicHeight() {
        return size;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Translucent because only thin lines are painted and the rest of the bounds stays clear.
        return PixelFormat.TRANSLUCENT;
    }
}
