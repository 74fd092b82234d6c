/*
 * Turns dp into pixels for the screen of the given context. The layout-params builders take sizes
 * and margins in dp; MATCH_PARENT and WRAP_CONTENT pass through unchanged.
 */
package com.quicksdk.apiadapter.undefined.widget;

import android.content.Context;
import android.widget.LinearLayout;

public final class DensityHelper {
    private final float density;

    public DensityHelper(Context context) {
        density = context.getResources().getDisplayMetrics().density;
    }

    public int dipToPx(float dip) {
        return (int) (dip * density + 0.5F);
    }

    public LinearLayout.LayoutParams createLinearParams(int width, int height) {
        return new LinearLayout.LayoutParams(toPx(width), toPx(height));
    }

    public LinearLayout.LayoutParams createMarginParams(int width, int height, int left,
                                                        int top, int right, int bottom) {
        LinearLayout.LayoutParams params = createLinearParams(width, height);
        params.setMargins(dipToPx(left), dipToPx(top), dipToPx(right), dipToPx(bottom));
        return params;
    }

    /**
     * MATCH_PARENT (-1) and WRAP_CONTENT (-2) are not sizes, so they are kept as they are.
     */
    private int toPx(int size) {
        return size < 0 ? size : dipToPx(size);
    }
}
