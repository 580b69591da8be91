/*
 * Sets a TextView's compound drawables at their intrinsic sizes. It sizes each drawable by hand
 * before API 17 and otherwise calls the framework method of the same name.
 */
package hr.lanreren.utils;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.TextView;

public class DrawableUtil {

    public static void setCompoundDrawablesWithIntrinsicBounds(@NonNull final TextView view,
                                                               @Nullable final Drawable left,
                                                               @Nullable final Drawable top,
                                                               @Nullable final Drawable right,
                                                               @Nullable final Drawable bottom)
    {
        // Below JELLY_BEAN_MR1, setCompoundDrawables uses each drawable's current bounds, so every
        // non-null drawable is first given its intrinsic size.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            setBoundsToDrawable(left);
            setBoundsToDrawable(top);
            setBoundsToDrawable(right);
            setBoundsToDrawable(bottom);
            view.setCompoundDrawables(left, top, right, bottom);
        }
        else
            view.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
    }

    private static void setBoundsToDrawable(@Nullable final Drawable drawable)
    {
        if (null != drawable) {
            final int h = drawable.getIntrinsicHeight();
            final int w = drawable.getIntrinsicWidth();
            // For example, a drawable 24 wide and 32 high gets bounds (0, 0, 24, 32), anchored at
            // its top-left corner.
            drawable.setBounds(0, 0, w, h);
        }
    }
}
