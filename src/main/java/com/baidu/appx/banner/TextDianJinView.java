/*
 * Banner view that shows an ad's title and content in a TurnPageTextView, with a download icon
 * pinned to its right edge. The constructor calls updateSize, which builds the icon first and the
 * text container second, because the container's layout rule places it left of the icon's id.
 * setBeanData pushes title, content and style into those children and then calls the callback's
 * onBound. The style value picks one of two colour schemes with a matching icon, and reset stops
 * the text scrolling.
 */
package com.baidu.appx.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;

import com.baidu.appx.callback.AdBean;
import com.baidu.appx.callback.AssetDrawables;
import com.baidu.appx.callback.BindCallback;
import com.baidu.appx.callback.DensityUtils;
import com.baidu.appx.view.TurnPageTextView;

public class TextDianJinView extends BaseBannerView {
    private final float textSize = 36.66f;
    private final int topPadding = 8;
    private final int bottomPadding = 10;
    private final int maxLines = 1;
    private final int leftPadding = 10;
    /**
     * Icon width and height in dp, turned into pixels by DensityUtils in createIconView.
     */
    private final int iconSize = 22;
    /**
     * Used in dp both as the icon's right margin and as the text container's left margin.
     */
    private final int marginStart = 10;
    private int lightBgColor = Color.parseColor("#FFFFFF"); // 白背景主色
    private int darkTitleColor = Color.parseColor("#000000"); // 白背景标题色
    private int grayTextColor = Color.parseColor("#A6AEB4"); // 白背景内容色
    private int darkBgColor = Color.parseColor("#1a1a1a"); // 黑背景主色
    private int titleColor = Color.parseColor("#FFFFFF"); // 黑背景标色
    private int contentColor = Color.parseColor("#FFFFFF"); // 黑背景内容色

    private RelativeLayout textContainer;
    private ImageView downloadIcon; // 下载ImageView
    /**
     * Created inside createContainer; every text, colour and scroll call goes through it, so it is
     * null until updateSize has run.
     */
    private TurnPageTextView turnPageView;

    public TextDianJinView(Context context, boolean isBanner, String placeId) {
        super(context, isBanner, placeId);
        updateSize();
    }

    /**
     * Must run after downloadIcon exists, since the LEFT_OF rule reads the icon's id; with
     * MATCH_PARENT width the container fills the space left of the icon, leaving 1 dp on its right
     * and marginStart dp on its left.
     */
    private RelativeLayout createContainer() {
        RelativeLayout container = new RelativeLayout(this.getContext());
        container.setGravity(Gravity.CENTER_VERTICAL);
        this.turnPageView = createTextView();
        this.turnPageView.stopScroll();
        container.addView(turnPageView);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.LEFT_OF, downloadIcon.getId());
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.rightMargin = DensityUtils.dipToPx(getContext(), 1.0f);
        layoutParams.leftMargin = DensityUtils.dipToPx(getContext(), marginStart);
        container.setLayoutParams(layoutParams);
        container.setGravity(Gravity.CENTER_VERTICAL);
        return container;
    }

    private TurnPageTextView createTextView() {
        TurnPageTextView textView = new TurnPageTextView(getContext());
        textView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));
        textView.setGravity(Gravity.CENTER_VERTICAL);
        return textView;
    }

    /**
     * Builds an iconSize dp square aligned to the parent's right edge and centred vertically; the
     * id set here is the anchor for the LEFT_OF rule in createContainer.
     */
    private ImageView createIconView() {
        ImageView iconView = new ImageView(getContext());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                DensityUtils.dipToPx(getContext(), iconSize),
                DensityUtils.dipToPx(getContext(), iconSize));
        layoutParams.rightMargin = DensityUtils.dipToPx(getContext(), marginStart);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);

        iconView.setLayoutParams(layoutParams);
        iconView.setScaleType(ScaleType.FIT_XY);
        iconView.setId(10006);
        return iconView;
    }

    /**
     * Fills the views synchronously and only then calls onBound, so the callback sees the banner
     * already updated.
     */
    @Override
    public void setBeanData(AdBean bean, BindCallback callBack) {
        setBeanData(bean);
        callBack.onBound();

    }

    /**
     * A null title or content is skipped and the previous text stays; style is always applied.
     */
    private void setBeanData(AdBean bean) {
        setTextTitle(bean.title);
        setTextContent(bean.content);
        setStyle(bean.style);
    }

    /**
     * Uses "1".equals so a null style does not throw; any other value, null included, gives the
     * dark scheme.
     */
    private void setStyle(String style) {
        if ("1".equals(style)) {
            // 白色主题
            turnPageView.setTitleColor(darkTitleColor);
            turnPageView.setTextColor(grayTextColor);
            setBackgroundColor(lightBgColor);
            Drawable drawable = AssetDrawables.getDrawable(getContext(),
                    "dark_download.png");
            downloadIcon.setImageDrawable(drawable);
        } else {
            // 黑色主题
            turnPageView.setTitleColor(titleColor);
            turnPageView.setTextColor(contentColor);
            setBackgroundColor(darkBgColor);
            Drawable drawable = AssetDrawables.getDrawable(getContext(),
                    "shallow_download.png");
            downloadIcon.setImageDrawable(drawable);
        }

    }

    private void setTextContent(String content) {
        if (content != null) {
            this.turnPageView.requestLayout();
            turnPageView.setTextCotent(content);
        }
    }

    private void setTextTitle(String title) {
        if (title != null) {
            this.turnPageView.setTitle(title);
        }
    }

    /**
     * Runs from the constructor after the base constructor; each call creates and adds a fresh
     * icon and container as children.
     */
    @Override
    protected void updateSize() {
        super.updateSize();
        // 初始化为白色主题
        this.setGravity(Gravity.CENTER_VERTICAL);
        downloadIcon = createIconView();
        Drawable drawable = AssetDrawables.getDrawable(getContext(), "dark_download.png");
        downloadIcon.setImageDrawable(drawable);
        addView(downloadIcon);
        textContainer = createContainer();
        // Text starts empty until setBeanData supplies a title and content.
        this.turnPageView.setText("");
        addView(textContainer);
    }

    @Override
    public void reset() {
        this.turnPageView.stopScroll();
    }
}
