/*
 * Checks DialogPanel through ConfirmPanel, a subclass built from its helpers. The buttons are
 * found by their static ids, the texts and white background are set, and every size is converted
 * from dp. The xhdpi qualifier gives a density of 2, so a 20 dp size is 40 px here. fillOf applies
 * a state set to a state-list background and reads the fill colour of the drawable it selects.
 */
package com.quicksdk.apiadapter.undefined.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class DialogPanelTest {
    /** A caller's panel, laid out as DialogPanel's class comment shows. */
    static class ConfirmPanel extends DialogPanel {
        ConfirmPanel(Context context) {
            super(context);
            addView(buildTitleBar("提示"));
            addView(createMessageView("确定退出游戏吗？"));
            addView(createDivider());
            addView(createButtonRow("取消", "确定"));
        }
    }

    private static int fillOf(Drawable background, int... state) {
        // setState makes the state list pick its matching child, and getCurrent returns that
        // child.
        background.setState(state);
        return ((GradientDrawable) background.getCurrent()).getColor().getDefaultColor();
    }

    @Test
    public void subclassBuildsThePanelInDp() {
        ConfirmPanel panel = new ConfirmPanel(RuntimeEnvironment.getApplication());
        assertSame(panel.leftButton, panel.findViewById(DialogPanel.leftButtonId));
        assertSame(panel.rightButton, panel.findViewById(DialogPanel.rightButtonId));
        assertSame(panel.closeButton, panel.findViewById(DialogPanel.closeButtonId));
        assertEquals("确定", ((Button) panel.findViewById(DialogPanel.rightButtonId)).getText().toString());
        assertEquals("确定退出游戏吗？", panel.messageView.getText().toString());
        assertEquals(0xFFFFFFFF, ((GradientDrawable) panel.getBackground()).getColor().getDefaultColor());

        // xhdpi: 2 px a dp
        assertEquals(40, panel.closeButton.getLayoutParams().width);
        assertEquals(72, panel.leftButton.getLayoutParams().height);
        // -1 is MATCH_PARENT. A negative size is kept as it is, not doubled.
        assertEquals(-1, panel.leftButton.getLayoutParams().width);
        assertEquals(40, ((android.widget.LinearLayout.LayoutParams) panel.messageView.getLayoutParams()).leftMargin);
        // The intrinsic width comes from the size given to the drawable, so it is also in pixels,
        // 40 for 20 dp.
        assertEquals(40, panel.closeButton.getBackground().getCurrent().getIntrinsicWidth());
    }

    @Test
    public void closeButtonIsDrawnUnlessPressedAndDarkerWhilePressed() {
        ConfirmPanel panel = new ConfirmPanel(RuntimeEnvironment.getApplication());
        Drawable background = panel.closeButton.getBackground();
        // With only state_enabled, the normal drawable is chosen.
        assertEquals(0xe026adf0, fillOf(background, android.R.attr.state_enabled));
        // Adding state_pressed selects the pressed drawable with its own fill.
        assertEquals(0xe01974a1, fillOf(background, android.R.attr.state_enabled, android.R.attr.state_pressed));
    }
}
