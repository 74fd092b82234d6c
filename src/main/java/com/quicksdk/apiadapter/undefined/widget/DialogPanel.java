/*
 * Abstract vertical panel with a white rounded background that subclasses fill using the builder
 * methods here. Each builder creates fresh views, stores them in the public fields and returns
 * them without attaching them, so the subclass decides the order they are added in. Callers can
 * then wire clicks either through the fields or through the fixed ids. Every size goes through the
 * DensityHelper created in the constructor, which must exist before any builder or background
 * runs.
 */
package com.quicksdk.apiadapter.undefined.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 对话框面板基类.
 * <p/>
 * 通用结构如下：
 * <p/>
 * 背景框
 * -面板
 * -关闭按钮
 * -title message
 * -button1 button2
 */

public abstract class DialogPanel extends LinearLayout {
    /**
     * Plain fixed numbers set with setId, so a click handler can tell the buttons apart by
     * getId().
     */
    public static final int leftButtonId = 10002;
    public static final int rightButtonId = 10003;
    public static final int closeButtonId = 10004;
    private Context context;
    private DensityHelper density;
    /**
     * Each field stays null until its builder runs, and calling that builder again replaces the
     * field with a new view.
     */
    public RoundButton closeButton;
    public Button leftButton;
    public Button rightButton;
    public TextView titleView;
    public TextView messageView;

    public DialogPanel(Context context) {
        super(context);
        this.context = context;
        // Must come before createRoundedBackground on the next lines, because that method reads
        // density.
        density = new DensityHelper(context);
        this.setOrientation(LinearLayout.VERTICAL);
        LayoutParams layoutParams = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(layoutParams);
        this.setBackgroundDrawable(createRoundedBackground());
    }

    /**
     * The title spans the full width and is centred, while the close button is laid over its
     * top-right corner, so the two views overlap instead of sharing the row.
     */
    public final RelativeLayout buildTitleBar(String title) {
        RelativeLayout layout = new RelativeLayout(context);
        layout.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));

        titleView = new TextView(context);
        RelativeLayout.LayoutParams tvParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        tvParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // The 10dp top and bottom margins give the bar a height of the text height plus 20dp,
        // which always leaves room for the 20dp close button pinned to the top.
        tvParams.setMargins(0, density.dipToPx(10.0F), 0, density.dipToPx(10.0F));
        titleView.setLayoutParams(tvParams);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(Color.parseColor("#303030"));
        titleView.setTextSize(14);
        titleView.setText(title);

        RelativeLayout.LayoutParams cbParams = new RelativeLayout.LayoutParams(
                density.dipToPx(20.0F), density.dipToPx(20.0F));
        cbParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        cbParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        cbParams.rightMargin = density.dipToPx(8.0F);
        closeButton = new RoundButton(context);
        // The radius is half of the 20dp side, so the rounded rectangle becomes a circle: 20 wide
        // with radius 10 leaves no straight edge.
        closeButton.updateBackground(density.dipToPx(20.0F), density.dipToPx(20.0F),
                density.dipToPx(10.0F));
        closeButton.setLayoutParams(cbParams);
        closeButton.setId(closeButtonId);
        layout.addView(titleView);
        layout.addView(closeButton);
        return layout;
    }

    /**
     * The sides are given the margin values 20, 0, 20, 0 through DensityHelper, and the height
     * wraps the text, so long messages grow the panel downward.
     */
    public final TextView createMessageView(String message) {
        messageView = new TextView(context);
        messageView.setLayoutParams(density.createMarginParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 20, 0, 20, 0));
        messageView.setTextColor(Color.parseColor("#757575"));
        messageView.setTextSize(12);
        messageView.setText(message);
        return messageView;
    }

    /**
     * Match-width, wrap-height params that subclasses can use for children added directly to this
     * vertical panel.
     */
    public LayoutParams createFullWidthParams() {
        return density.createLinearParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
    }

    private Button getCloseButton() {
        return closeButton;
    }

    /**
     * The 5dp corner radius matches the one in createButtonBackground, so a pressed button's
     * rounded corner lines up with the panel's bottom corners.
     */
    private Drawable createRoundedBackground() {
        int r = density.dipToPx(5.0F);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#FFFFFF"));
        background.setCornerRadius(r);
        return background;
    }

    public final ImageView createDivider() {
        ImageView splitLineImg = new ImageView(context);
        // The height is 1, so the line is one unit tall across the full width.
        splitLineImg.setLayoutParams(density.createMarginParams(LayoutParams.MATCH_PARENT, 1, 0,
                12, 0, 0));
        splitLineImg.setBackgroundColor(Color.parseColor("#C2C2C2"));
        return splitLineImg;
    }

    /**
     * Both buttons get the width MATCH_PARENT and weight 1, so the horizontal row splits its width
     * equally between them, with the 1-wide separator in between.
     */
    public final LinearLayout createButtonRow(String leftButtonText,
                                         String rightButtonText) {
        LinearLayout buttonRow = new LinearLayout(context);
        buttonRow.setLayoutParams(density.createLinearParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        buttonRow.setOrientation(LinearLayout.HORIZONTAL);

        leftButton = new Button(context);
        leftButton.setId(leftButtonId);
        LinearLayout.LayoutParams buttonParams = density
                .createLinearParams(LinearLayout.LayoutParams.MATCH_PARENT, 36);
        buttonParams.weight = 1;
        leftButton.setLayoutParams(buttonParams);
        leftButton.setText(leftButtonText);
        leftButton.setTextColor(Color.parseColor("#636363"));
        leftButton.setTextSize(12);
        leftButton.setBackgroundColor(Color.parseColor("#00ffffff"));
        leftButton.setBackgroundDrawable(createButtonBackground(false));
        buttonRow.addView(leftButton);
        // The vertical separator is 1 wide and fills the row height.
        ImageView splitLineImg = new ImageView(context);
        splitLineImg.setLayoutParams(density.createMarginParams(1,
                LayoutParams.MATCH_PARENT, 0, 0, 0, 0));
        splitLineImg.setBackgroundColor(Color.parseColor("#C2C2C2"));
        buttonRow.addView(splitLineImg);
        rightButton = new Button(context);
        rightButton.setId(rightButtonId);
        buttonParams = density.createLinearParams(LayoutParams.MATCH_PARENT, 36);
        buttonParams.weight = 1;
        rightButton.setLayoutParams(buttonParams);
        rightButton.setText(rightButtonText);
        rightButton.setTextColor(Color.parseColor("#fe679a"));
        rightButton.setTextSize(12);
        rightButton.setBackgroundDrawable(createButtonBackground(true));
        buttonRow.addView(rightButton);
        return buttonRow;
    }

    /**
     * The radii array holds x,y pairs in the order top-left, top-right, bottom-right, bottom-left.
     * right=true rounds only the bottom-right pair (indices 4 and 5), and false rounds only the
     * bottom-left pair (6 and 7). Each button's highlight therefore follows the panel's own corner
     * on that side.
     */
    private Drawable createButtonBackground(boolean right) {
        int r = density.dipToPx(5.0F);
        GradientDrawable normal = new GradientDrawable();
        normal.setColor(Color.parseColor("#00ffffff"));
        GradientDrawable pressed = new GradientDrawable();
        pressed.setColor(Color.parseColor("#EBEBEB"));
        if (right) {
            float[] radii = {0, 0, 0, 0, r, r, 0, 0};
            pressed.setCornerRadii(radii);
        } else {
            float[] radii = {0, 0, 0, 0, 0, 0, r, r};
            pressed.setCornerRadii(radii);
        }
        StateListDrawable drawable = new StateListDrawable();
        // StateListDrawable uses the first entry that matches, so pressed wins. The second entry
        // matches only a disabled button, and an enabled, unpressed button matches neither, which
        // leaves its background empty.
        drawable.addState(new int[]{android.R.attr.state_pressed}, pressed);
        drawable.addState(new int[]{-android.R.attr.state_enabled}, normal);
        return drawable;
    }
}
