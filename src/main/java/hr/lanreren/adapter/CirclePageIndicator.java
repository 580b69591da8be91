/*
 * Draws a centred row of white dots, one per real page of a ViewPager, and fills the dot of the
 * current page. setViewPager registers this view as a page-change listener. onPageSelected then
 * folds the pager position into the real page range and redraws.
 */
package hr.lanreren.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.antonyt.infiniteviewpager.InfinitePagerAdapter;

/**
 * One dot per real page of the pager; the current page's dot is filled, the others are outlined.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint mPagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius;
    private ViewPager mViewPager;
    private int mCurrentPage;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // Radius and outline width scale with screen density: 4 dp and 1 dp.
        mRadius = 4 * density;
        mPagePaint.setStyle(Paint.Style.STROKE);
        mPagePaint.setStrokeWidth(density);
        mPagePaint.setColor(0xFFFFFFFF);
        mFillPaint.setColor(0xFFFFFFFF);
    }

    public void setViewPager(ViewPager viewPager) {
        // Detaching from the previous pager first stops an old pager from still moving the dot.
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = viewPager;
        mViewPager.addOnPageChangeListener(this);
        // The modulo turns an infinite pager's position into a real page index. A pager with no
        // pages gives 0, which avoids a division by zero.
        mCurrentPage = realCount() == 0 ? 0 : mViewPager.getCurrentItem() % realCount();
        requestLayout();
        invalidate();
    }

    private int realCount() {
        PagerAdapter adapter = mViewPager == null ? null : mViewPager.getAdapter();
        // Unwraps an InfinitePagerAdapter so the dot count is its number of distinct pages, not
        // its looping count.
        if (adapter instanceof InfinitePagerAdapter) {
            return ((InfinitePagerAdapter) adapter).getRealCount();
        }
        return adapter == null ? 0 : adapter.getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = realCount();
        // Width is count dots of 2 radii plus count-1 gaps of 2 radii. With 3 dots and an 8 px
        // radius that is 48 + 32 + 1 = 81 px, plus padding.
        int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * mRadius + Math.max(0, count - 1) * 2 * mRadius + 1);
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * mRadius + 1);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = realCount();
        if (count == 0) {
            return;
        }
        // Dots are 4 radii apart, the row centred in the view.
        float step = 4 * mRadius;
        // Centres the span between the first and last dot centres. With 100 px of content width, 3
        // dots and a step of 32, the first centre sits at (100 - 64) / 2 = 18.
        float startX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - (count - 1) * step) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            if (i == mCurrentPage) {
                canvas.drawCircle(startX + i * step, cy, mRadius, mFillPaint);
            } else {
                // The outline radius shrinks by half the stroke width, so outlined dots keep the
                // filled dot's outer size.
                canvas.drawCircle(startX + i * step, cy, mRadius - mPagePaint.getStrokeWidth() / 2, mPagePaint);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        int count = realCount();
        mCurrentPage = count == 0 ? 0 : position % count;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
