/*
 * Draws a TextView's text with effects: outer shadows through shadow layers, the plain fill, inner
 * shadows composited through an offscreen bitmap, then an optional stroke. The setters only record
 * settings and invalidate; onDraw does all the drawing on the view's own TextPaint and restores
 * its style and color afterwards. With no shadows and no stroke it draws like a plain TextView.
 */
package hr.lanreren.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * TextView drawing its text with outer shadows, the fill, inner shadows and a stroke, in that order.
 */
public class MagicTextView extends TextView {

    private static class Shadow {
        final float radius, dx, dy;
        final int color;

        Shadow(float radius, float dx, float dy, int color) {
            // A zero radius would remove the shadow layer, so it is kept just above zero.
            this.radius = Math.max(radius, 0.01f);
            this.dx = dx;
            this.dy = dy;
            this.color = color;
        }
    }

    private final List<Shadow> mOuterShadows = new ArrayList<>();
    private final List<Shadow> mInnerShadows = new ArrayList<>();
    private float mStrokeWidth;
    private int mStrokeColor;
    private Paint.Join mStrokeJoin;
    private float mStrokeMiter;
    private Bitmap mInnerBitmap;

    public MagicTextView(Context context) {
        super(context);
    }

    public MagicTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MagicTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setStroke(float width, int color, Paint.Join join, float miter) {
        mStrokeWidth = width;
        mStrokeColor = color;
        mStrokeJoin = join;
        mStrokeMiter = miter;
        invalidate();
    }

    public void addOuterShadow(float radius, float dx, float dy, int color) {
        mOuterShadows.add(new Shadow(radius, dx, dy, color));
        invalidate();
    }

    public void addInnerShadow(float radius, float dx, float dy, int color) {
        mInnerShadows.add(new Shadow(radius, dx, dy, color));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Layout layout = getLayout();
        // Without a layout there is nothing to place, and without effects the normal drawing is
        // enough.
        if (layout == null || (mOuterShadows.isEmpty() && mInnerShadows.isEmpty() && mStrokeWidth <= 0)) {
            super.onDraw(canvas);
            return;
        }
        TextPaint paint = getPaint();
        int color = getCurrentTextColor();
        float left = getCompoundPaddingLeft();
        float top = getExtendedPaddingTop();
        int box = getHeight() - getExtendedPaddingTop() - getExtendedPaddingBottom();
        int gravity = getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
        // Places the text vertically by gravity. With a 100 px box and a 40 px layout, top moves
        // down 30 px for center gravity and 60 px for bottom gravity.
        if (layout.getHeight() < box && gravity != Gravity.TOP) {
            top += gravity == Gravity.BOTTOM ? box - layout.getHeight() : (box - layout.getHeight()) / 2;
        }

        canvas.save();
        canvas.translate(left, top);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        // Each outer shadow redraws the full text in the fill color with its own shadow layer; the
        // plain fill after the loop then draws on top without one.
        for (Shadow shadow : mOuterShadows) {
            paint.setShadowLayer(shadow.radius, shadow.dx, shadow.dy, shadow.color);
            layout.draw(canvas);
        }
        // Cleared so that the fill, the inner shadows and the stroke cast no shadow.
        paint.clearShadowLayer();
        layout.draw(canvas);

        if (!mInnerShadows.isEmpty() && getWidth() > 0 && getHeight() > 0) {
            if (mInnerBitmap == null || mInnerBitmap.getWidth() != getWidth() || mInnerBitmap.getHeight() != getHeight()) {
                // Recreated only when the view size changes. Zero sizes are excluded by the check
                // above, since createBitmap needs positive dimensions.
                mInnerBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            }
            Canvas innerCanvas = new Canvas(mInnerBitmap);
            // Same offset as the main canvas, so the text lands at the same spot in the bitmap.
            innerCanvas.translate(left, top);
            for (Shadow shadow : mInnerShadows) {
                // The text in the shadow colour, minus the blurred text shifted by the offset.
                mInnerBitmap.eraseColor(0);
                paint.setColor(shadow.color);
                layout.draw(innerCanvas);
                // DST_OUT removes destination alpha wherever the source is opaque; the black color
                // only supplies full alpha for that erase.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
                paint.setMaskFilter(new BlurMaskFilter(shadow.radius, BlurMaskFilter.Blur.NORMAL));
                paint.setColor(0xFF000000);
                innerCanvas.save();
                innerCanvas.translate(shadow.dx, shadow.dy);
                layout.draw(innerCanvas);
                innerCanvas.restore();
                paint.setMaskFilter(null);
                paint.setXfermode(null);
                // The main canvas is translated by (left, top), so drawing at (-left, -top) puts
                // the view-sized bitmap back at the view origin.
                canvas.drawBitmap(mInnerBitmap, -left, -top, null);
            }
        }

        // Drawn last, so the outline sits over the fill and the inner shadows.
        if (mStrokeWidth > 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(mStrokeWidth);
            paint.setStrokeJoin(mStrokeJoin);
            paint.setStrokeMiter(mStrokeMiter);
            paint.setColor(mStrokeColor);
            layout.draw(canvas);
            paint.setStyle(Paint.Style.FILL);
        }
        // The paint belongs to the view and may still hold a shadow or stroke color. Restoring the
        // text color keeps later TextView drawing unchanged.
        paint.setColor(color);
        canvas.restore();
    }
}
