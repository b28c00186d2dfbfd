/*
 * Shows one ad image stretched over the whole view, with a download icon near the right edge. The
 * constructor runs updateSize, which sizes the view and builds both children, so setBeanData can
 * fill the image right away. setBeanData puts a bundled placeholder in place and starts an
 * asynchronous load when the item has an image URL.
 */
package com.baidu.appx.banner;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.appx.callback.AdBean;
import com.baidu.appx.callback.AssetDrawables;
import com.baidu.appx.callback.BindCallback;
import com.baidu.appx.callback.DensityUtils;
import com.baidu.appx.callback.AdImageLoader;
import com.baidu.appx.callback.ImageViewLoadCallback;

public class ImageDianJinView extends BaseBannerView {

    private ImageView bannerImage;
    private ImageView downloadIcon;
    private final int iconSize = 22;
    private final int iconMargin = 10;

    public ImageDianJinView(Context context, boolean isFull,String id) {
        super(context, isFull,id);
        updateSize();
    }

    private ImageView createBannerImage() {
        ImageView bannerImage = new ImageView(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.addRule(CENTER_VERTICAL);
        bannerImage.setLayoutParams(params);
        bannerImage.setScaleType(ImageView.ScaleType.FIT_XY);
        return bannerImage;
    }

    private ImageView createDownloadIcon() {
        ImageView downloadIcon = new ImageView(getContext());
        LayoutParams params = new LayoutParams(DensityUtils.dipToPx(getContext(), iconSize),
                DensityUtils.dipToPx(getContext(), iconSize));
        params.rightMargin = DensityUtils.dipToPx(getContext(), iconMargin);
        params.addRule(ALIGN_PARENT_RIGHT);
        params.addRule(CENTER_VERTICAL);
        downloadIcon.setLayoutParams(params);
        downloadIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        return downloadIcon;
    }

    @Override
    protected void updateSize() {
        // super must run first because it sets windowManager, which the lines below read. The
        // width it set is then replaced by the shorter screen side whatever fullWidth is: a
        // 1920x1080 screen gives 1080 by 168.
        super.updateSize();
        int screenWidth = this.windowManager.getDefaultDisplay().getWidth();
        int screenHeigth = this.windowManager.getDefaultDisplay().getHeight();
        this.bannerWidth = screenHeigth > screenWidth ? screenWidth : screenHeigth;
        this.bannerHeight = (int) (this.bannerWidth * (0.15625f));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(bannerWidth, this.bannerHeight);
        // Centred across, since the width can be narrower than the parent.
        params.gravity = Gravity.CENTER_HORIZONTAL;
        setLayoutParams(params);
        setGravity(Gravity.CENTER_VERTICAL);
        this.bannerImage = createBannerImage();
        // The icon is added after the image so it is drawn on top of it.
        addView(this.bannerImage);
        this.downloadIcon = createDownloadIcon();
        Drawable sDrawable = AssetDrawables.getDrawable(getContext(), "shallow_download.png");
        this.downloadIcon.setImageDrawable(sDrawable);
        addView(this.downloadIcon);
    }

    @Override
    public void setBeanData(AdBean data, BindCallback success) {
        // onBound is called right after the load starts, not when the image arrives.
        setImageView(data.imageUrl);
        success.onBound();
        
    }

    public void setImageView(String url) {
        Drawable drawable = AssetDrawables.getDrawable(getContext(), "default_image_banner.png");
        this.bannerImage.setImageDrawable(drawable);

        // A null URL leaves the placeholder in place.
        if (url != null) {
            AdImageLoader.getInstance().loadImage(url, true, new ImageViewLoadCallback(this));
        }
    }

    /**
     * Static access to the private image view for code outside this class.
     */
    public static ImageView getBannerImage(ImageDianJinView view) {
        return view.bannerImage;
    }

    @Override
    public void setWidthFromLayoutParams(boolean width) {
        this.fullWidth = width;
        // Children are removed first because updateSize adds a new image and icon each time it
        // runs.
        if (getChildCount() > 0) {
            removeAllViews();
        }
        updateSize();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
