/*
 * A filled rounded rectangle whose size, corner radius and colour are set by configure, as
 * RoundButton uses for its two states.
 */
package com.quicksdk.apiadapter.undefined.widget;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

public final class RoundRectDrawable extends GradientDrawable {
    /**
     * @param color "#aarrggbb" or "#rrggbb", as Color.parseColor reads it
     */
    public final void configure(int width, int height, int radius, String color) {
        setShape(GradientDrawable.RECTANGLE);
        setSize(width, height);
        setCornerRadius(radius);
        setColor(Color.parseColor(color));
    }
}
