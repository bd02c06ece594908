/*
 * Image view that clips its drawing to a rounded rectangle the size of the whole view, with the
 * corner radius read once from the widget_image_radius dimension.
 */
package com.sylerix.shihuisx.api.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.sylerix.shihuisx.api.R;

/**
 * 圆角图片
 */
public class RoundedImageView extends ImageView {
    /**
     * The path and rectangle are reused on every draw instead of being allocated in onDraw.
     */
    private final Path clipPath = new Path();
    private final RectF rect = new RectF();
    private float radius;

    public RoundedImageView(Context context) {
        this(context, null);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = getResources().getDimension(R.dimen.widget_image_radius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The image is drawn inside a rounded rectangle of the view's size.
        rect.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
        // Saving before the clip and restoring after it keeps the clip from staying on the canvas
        // for whatever is drawn after this view.
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
