/*
 * Button whose background is a rounded rectangle that switches to a darker fill while pressed. The
 * constructor applies a 60×60 shape with radius 26, and updateBackground rebuilds it for another
 * size, as DialogPanel does for its 20dp circular close button.
 */
package com.quicksdk.apiadapter.undefined.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.Button;

public final class RoundButton extends Button {
    public RoundButton(Context context) {
        super(context);
        this.setBackgroundDrawable(createPressableBackground(60, 60, 26));
    }

    public final void updateBackground(int width, int height, int arcsize) {
        this.setBackgroundDrawable(createPressableBackground(width, height,
                arcsize));
    }

    /**
     * The width, height and radius go unchanged to RoundRectDrawable. The pressed entry is listed
     * first so it wins the match. The second entry matches a disabled button, and it also matches
     * the empty state set that StateListDrawable falls back to when no entry matches, so the light
     * fill shows whenever the button is not pressed.
     */
    private static Drawable createPressableBackground(int width, int height,
                                                      int r) {
        RoundRectDrawable normal = new RoundRectDrawable();
        normal.configure(width, height, r, "#e026adf0");
        RoundRectDrawable pressed = new RoundRectDrawable();
        pressed.configure(width, height, r, "#e01974a1");
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, pressed);
        drawable.addState(new int[]{-android.R.attr.state_enabled}, normal);
        return drawable;
    }
}
