/*
 * A clickable button of a fixed layout: a thin vertical divider, then a column with a 20dp icon
 * over a 56dp-wide label. The label and icon come from one of two places: the bound AppInfo's
 * state while the ButtonState is NORMAL, or the ButtonState's own label and icon otherwise.
 * setButtonState switches between them, and going back to NORMAL re-binds the stored AppInfo. The
 * view's own click handler is a StateButtonClickListener created with this button. Any outside
 * listener is stored apart from it, and the static getters expose the state, bound app and outside
 * listener.
 */
package com.baidu.appx.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.appx.callback.AppConfig;
import com.baidu.appx.callback.AppInfo;
import com.baidu.appx.callback.ColorPalette;
import com.baidu.appx.callback.DensityUtils;
import com.baidu.appx.callback.DrawableLoader;
import com.baidu.appx.callback.StateButtonClickListener;

public class StateButton extends LinearLayout {

    private TextView labelView;
    private ImageView iconView;
    private OnClickListener outerClickListener = null;
    private AppInfo appInfo = null;
    private ButtonState buttonState = ButtonState.NORMAL;

    public StateButton(Context context) {
        super(context);
        this.setOrientation(HORIZONTAL);
        this.setGravity(Gravity.BOTTOM);

        View view = new View(context);
        // A 1 px wide divider whose 20 px top and bottom margins are raw pixels, not dp, unlike
        // the icon and label sizes.
        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(1,
                LinearLayout.LayoutParams.MATCH_PARENT);
        dividerParams.bottomMargin = 20;
        dividerParams.topMargin = 20;
        view.setBackgroundColor(ColorPalette.DIVIDER_COLOR);
        view.setLayoutParams(dividerParams);
        addView(view);

        LinearLayout buttonView = new LinearLayout(context);
        buttonView.setOrientation(LinearLayout.VERTICAL);
        buttonView.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        buttonView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);

        iconView = new ImageView(context);
        LinearLayout.LayoutParams iconViewParams = new LinearLayout.LayoutParams(
                DensityUtils.dipToPx(getContext(), 20), DensityUtils.dipToPx(getContext(), 20));
        iconViewParams.topMargin = DensityUtils.dipToPx(getContext(), 16);
        iconView.setLayoutParams(iconViewParams);
        iconView.setScaleType(ScaleType.FIT_XY);

        labelView = new TextView(context);
        labelView.setTextSize(12F);
        labelView.setTextColor(ColorPalette.LABEL_COLOR);
        LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(
                DensityUtils.dipToPx(getContext(), 56), ViewGroup.LayoutParams.WRAP_CONTENT);
        labelParams.topMargin = DensityUtils.dipToPx(getContext(), 4);
        labelParams.bottomMargin = DensityUtils.dipToPx(getContext(), 8);
        labelView.setGravity(Gravity.CENTER);
        labelView.setLayoutParams(labelParams);

        buttonView.addView(iconView);
        buttonView.addView(labelView);
        addView(buttonView);

        // The own click listener stays installed; setOuterOnClickListener stores another listener
        // without replacing this one.
        setOnClickListener(createClickListener());
    }

    private OnClickListener createClickListener() {
        return new StateButtonClickListener(this);
    }

    public static ButtonState getButtonState(StateButton button) {
        return button.buttonState;
    }

    public static AppInfo getBoundAppInfo(StateButton button) {
        return button.appInfo;
    }

    public static OnClickListener getOuterClickListener(StateButton button) {
        return button.outerClickListener;
    }

    /**
     * The views refresh only in NORMAL state and only when the label text differs, so re-binding
     * an app in the same state does not reload its drawable. The AppInfo is stored in every state,
     * so a later switch back to NORMAL can show it. Clickability follows the app state.
     */
    public void bindAppInfo(AppInfo appInfo) {
        if (buttonState == ButtonState.NORMAL && !TextUtils.equals(labelView.getText(), appInfo.state.stateLable)) {
            labelView.setText(appInfo.state.stateLable);
            Drawable drawable = DrawableLoader.loadDrawable(getContext(), AppConfig.getInstance().getResourceDir(), appInfo.state.drawbleRes);
            iconView.setImageDrawable(drawable);
            setClickable(appInfo.state.clickable);
        }
        this.appInfo = appInfo;
    }

    public AppInfo getAppInfo() {
        return appInfo;
    }

    public ButtonState getState() {
        return buttonState;
    }

    /**
     * Leaving NORMAL shows the state's own label and icon and forces the button clickable.
     * Returning to NORMAL calls bindAppInfo while the label still shows the state text, so the
     * comparison differs and the app's state is drawn again.
     */
    public void setButtonState(ButtonState buttonState) {
        this.buttonState = buttonState;
        if (this.buttonState == ButtonState.NORMAL) {
            bindAppInfo(appInfo);
        } else {
            labelView.setText(this.buttonState.stateName);
            Drawable drawable = DrawableLoader.loadDrawable(getContext(), AppConfig.getInstance().getResourceDir(), this.buttonState.drawbleRes);
            iconView.setImageDrawable(drawable);
            setClickable(true);
        }
    }

    public void setOuterOnClickListener(OnClickListener l) {
        this.outerClickListener = l;
    }

}
