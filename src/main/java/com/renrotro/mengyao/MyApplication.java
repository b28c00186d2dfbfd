/*
 * Sets up the shared image loader once per process, before any activity runs, and builds the
 * shop-logo display options used by the coupon screens.
 */
package com.renrotro.mengyao;

import android.app.Application;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class MyApplication extends Application {
	public static ImageLoader imageLoader = ImageLoader.getInstance();
	/** 商家logo：加载中和失败时显示占位图 */
	public static DisplayImageOptions optionsShopLogo;

	@Override
	public void onCreate() {
		super.onCreate();
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		// The same placeholder shows while loading, on failure and for an empty URI, and images
		// are cached both in memory and on disk.
		optionsShopLogo = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.home_loading)
				.showImageOnFail(R.drawable.home_loading)
				.showImageForEmptyUri(R.drawable.home_loading)
				.cacheInMemory(true).cacheOnDisk(true).build();
	}
}
