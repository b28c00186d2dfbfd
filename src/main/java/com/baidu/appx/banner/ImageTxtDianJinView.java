/*
 * Shows a square thumbnail on the left, a download icon on the right and a scrolling
 * title-and-text area between them. The constructor runs updateSize, which keeps the base sizing
 * and adds the three children. setBeanData then fills the thumbnail, title, content and colour
 * style and reports binding through the callback. The text area is placed with RelativeLayout
 * rules against the thumbnail's id 10004 and the icon's id 10006.
 */
package com.baidu.appx.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.baidu.appx.callback.AdBean;
import com.baidu.appx.callback.AssetDrawables;
import com.baidu.appx.callback.BindCallback;
import com.baidu.appx.callback.DensityUtils;
import com.baidu.appx.callback.AdImageLoader;
import com.baidu.appx.callback.ImageTxtViewLoadCallback;
import com.baidu.appx.view.TurnPageTextView;

public class ImageTxtDianJinView extends BaseBannerView {

    /**
     * Thumbnail side in dp; the margins below are also dp and go through DensityUtils.dipToPx.
     */
    private final float tumbSize = 36.66f;
    private final int tumbLeftMargin = 8;
    private final int tumbRightMargin = 10;
    /**
     * Compared as the string "1" in setStyle.
     */
    private final int defaultStyle = 1;
    private final int downloadIconSize = 22;
    private final int downloadIconMargin = 10;
    private int lightBgColor = Color.parseColor("#FFFFFF"); // 内容页的背景色
    private int darkTitleColor = Color.parseColor("#000000"); // 内容页的标题色
    private int darkTextColor = Color.parseColor("#A6AEB4"); // 内容页的文字色
    private int shallowBgColor = Color.parseColor("#1a1a1a"); // 内容页的背景色
    private int shallowTitleColor = Color.parseColor("#FFFFFF"); // 内容页的标题色
    private int shallowTextColor = Color.parseColor("#FFFFFF"); // 内容页的文字色
    private ImageView thumbnail; // 缩略图
    private TurnPageTextView titleText; // 文字
    private ImageView downloadIcon;
    private RelativeLayout textContainer; // 文本容器

    public ImageTxtDianJinView(Context context, boolean isFull,String id) {
        super(context, isFull,id);
        updateSize();
    }

    private ImageView createThumbnail() {
        ImageView view = new ImageView(getContext());
        LayoutParams params = new LayoutParams(DensityUtils.dipToPx(getContext(), tumbSize), DensityUtils.dipToPx(
                getContext(), tumbSize));
        params.leftMargin = DensityUtils.dipToPx(getContext(), tumbLeftMargin);
        params.rightMargin = DensityUtils.dipToPx(getContext(), tumbRightMargin);
        params.addRule(CENTER_VERTICAL);
        view.setLayoutParams(params);
        // The text area's RIGHT_OF rule refers to this id.
        view.setId(10004);
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        return view;
    }

    private RelativeLayout createTextLayout() {
        RelativeLayout layout = new RelativeLayout(getContext());
        layout.setGravity(Gravity.CENTER_VERTICAL);

        // Scrolling is stopped as soon as the text view is created; reset stops it again.
        this.titleText = createTurnPageText();
        this.titleText.stopScroll();
        layout.addView(this.titleText);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // thumbnail must already exist here, so updateSize creates it first; LEFT_OF uses the
        // literal id 10006 that createDownloadIcon gives the icon.
        params.addRule(RIGHT_OF, thumbnail.getId());
        params.addRule(LEFT_OF, 10006);
        params.addRule(CENTER_VERTICAL);
        params.rightMargin = DensityUtils.dipToPx(getContext(), 1);
        layout.setLayoutParams(params);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        return layout;
    }

    private TurnPageTextView createTurnPageText() {
        TurnPageTextView turnPageText = new TurnPageTextView(getContext());
        turnPageText.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        turnPageText.setGravity(Gravity.CENTER_VERTICAL);
        return turnPageText;
    }

    private ImageView createDownloadIcon() {
        ImageView downloadIcon = new ImageView(getContext());
        LayoutParams params = new LayoutParams(DensityUtils.dipToPx(getContext(), downloadIconSize),
                DensityUtils.dipToPx(getContext(), downloadIconSize));
        params.rightMargin = DensityUtils.dipToPx(getContext(), downloadIconMargin);
        params.addRule(ALIGN_PARENT_RIGHT);
        params.addRule(CENTER_VERTICAL);
        downloadIcon.setLayoutParams(params);
        downloadIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        // Must match the LEFT_OF rule in createTextLayout.
        downloadIcon.setId(10006);
        return downloadIcon;
    }

    @Override
    protected void updateSize() {
        // Base sizing applies unchanged, so unlike the image-only view the width here follows
        // fullWidth.
        super.updateSize();
        setGravity(Gravity.CENTER_VERTICAL);

        this.thumbnail = createThumbnail();
        addView(this.thumbnail);

        this.downloadIcon = createDownloadIcon();
        Drawable sDrawable = AssetDrawables.getDrawable(getContext(), "dark_download.png");
        this.downloadIcon.setImageDrawable(sDrawable);
        addView(this.downloadIcon);

        // Added last because its rules point at the thumbnail and the icon.
        this.textContainer = createTextLayout();
        addView(this.textContainer);
    }

    @Override
    public void reset() {
        // AppXBanner calls this on the view it is showing before it builds a new image-text item.
        this.titleText.stopScroll();
    }

    @Override
    public void setBeanData(AdBean data, BindCallback success) {
        // All fields are applied before onBound runs; the thumbnail image itself may still be
        // loading.
        setBeanData(data);
        success.onBound();
    }

    private void setBeanData(AdBean data) {
        setIconImage(data.imageUrl);
        setTextTitle(data.title);
        setTextContent(data.content);
        setStyle(data.style);

    }

    private void setIconImage(String url) {
        Drawable drawable = AssetDrawables.getDrawable(getContext(), "default_image_text_banner.png");
        this.thumbnail.setImageDrawable(drawable);

        // A null URL keeps the placeholder.
        if (url != null) {
            AdImageLoader.getInstance().loadImage(url, true, new ImageTxtViewLoadCallback(this));
        }
    }

    private void setStyle(String style) {
        // With the constant first, a null style is handled and falls to the else branch. Style "1"
        // gives a white background, black title and grey text with the dark icon; any other value
        // gives a near-black background, white text and the shallow icon.
        if ((defaultStyle + "").equals(style)) {
            this.titleText.setTitleColor(darkTitleColor);
            this.titleText.setTextColor(darkTextColor);
            setBackgroundColor(lightBgColor);
            Drawable drawable = AssetDrawables.getDrawable(getContext(), "dark_download.png");
            this.downloadIcon.setImageDrawable(drawable);
        } else {
            this.titleText.setTitleColor(shallowTitleColor);
            this.titleText.setTextColor(shallowTextColor);
            setBackgroundColor(shallowBgColor);
            Drawable drawable = AssetDrawables.getDrawable(getContext(), "shallow_download.png");
            this.downloadIcon.setImageDrawable(drawable);
        }
    }

    /**
     * Static access to the private thumbnail for code outside this class.
     */
    public static ImageView getThumbnail(ImageTxtDianJinView view) {
        return view.thumbnail;
    }

    private void setTextContent(String content) {
        if (content != null) {
            // Layout is requested before the content is set; a null content leaves the text
            // unchanged.
            this.titleText.requestLayout();
            this.titleText.setTextCotent(content);
        }
    }

    private void setTextTitle(String title) {
        // A null title leaves the title unchanged.
        if (title != null) {
            this.titleText.setTitle(title);
        }
    }

}
