/*
 * Decodes local image files at reduced size, splits pipe-separated URL strings into lists, and
 * builds sized image URLs from host, size folder and file name. compressPixels reads the bounds
 * first, picks a power-of-two sample size, then scales the decoded bitmap so its long side is
 * 1280.
 */
package com.renrotro.mengyao.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片处理类
 */
public class ImageUtil {

	public static final int IMG_1280 = 1280;
	public static final int IMG_Q60 = 60;
	
	
	public static String SIZE_ORIGINAL = "original";
	public static String SIZE_TINY = "tiny";
	public static String SIZE_SMALL = "small";
	public static String SIZE_MIDDLE = "middle";
	public static String SIZE_BIG = "big";
	public static String SIZE_LARGE = "large";

	/**
	 * 压缩像素，主要压缩宽和长
	 */
	public static Bitmap compressPixels(String path, float maxWidth, float maxHeight) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// This pass only fills outWidth and outHeight without allocating pixels; the flag is
		// cleared afterwards so the second decode yields a bitmap.
		opts.inJustDecodeBounds = true;
		opts.inPreferredConfig = Bitmap.Config.RGB_565;
		BitmapFactory.decodeFile(path, opts);
		opts.inJustDecodeBounds = false;
		int imageWidth = opts.outWidth;
		int imageHeight = opts.outHeight;
		int w, h;
		int in;
		if (imageHeight > maxHeight || imageWidth > maxWidth) {
			int heightRatio = imageHeight / 2;
			final int widthRatio = imageWidth / 2;
			in = 1;
			// Doubles the sample size while both half-dimensions still exceed their limits, e.g.
			// 4000x3000 with limits 1280x1280: 2000 and 1500 exceed, so in becomes 2, then 750
			// stops the loop.
			while (heightRatio / in > maxHeight && widthRatio / in > maxWidth) {
				in *= 2;
			}
			if (imageHeight > imageWidth) {
				// The long side is set to IMG_1280 whatever the max arguments are, with integer
				// division, e.g. 4000x3000 gives 1280x960.
				w = IMG_1280 * imageWidth / imageHeight;
				h = IMG_1280;
			} else {
				h = IMG_1280 * imageHeight / imageWidth;
				w = IMG_1280;
			}
		} else {
			in = 1;
			w = imageWidth;
			h = imageHeight;
		}
		opts.inSampleSize = in;

		Bitmap tmp = BitmapFactory.decodeFile(path, opts);
		Bitmap retBit = Bitmap.createScaledBitmap(tmp, w, h, false);
		// createScaledBitmap can return the same instance when the size already matches, so only a
		// distinct intermediate is recycled.
		if (tmp != retBit) {
			tmp.recycle();
		}
		return retBit;
	}

	/**
	 * 从日记的图片信息中返回图片url列表
	 * 
	 * @param imageUrls
	 *            图片列表
	 */
	public static List<String> getDiaryImages(String imageUrls) {
		List<String> diaryImages = new ArrayList<String>();
		if (!StringUtil.isEmpty(imageUrls)) {
			// The pipe is escaped because split takes a regex; blank and "null" pieces are
			// dropped, e.g. "a.jpg||b.jpg" gives two URLs.
			String[] imageUrlsArray = imageUrls.split("\\|");
			for (String imageUrl : imageUrlsArray) {
				if (!StringUtil.isEmpty(imageUrl)) {
					diaryImages.add(imageUrl);
				}
			}
		}
		return diaryImages;
	}
	
	/**
	 * 拼接成相应尺寸的图片URL
	 */
	public static String getImageUrl(String imageHost, String imageName, String size){
		String imageUrl;
		// A null name gives an empty URL; a name lacking ".jpg" gets it appended, e.g. host "h",
		// "abc", "small" gives h/small/abc.jpg.
		if(imageName==null){
			imageUrl = "";
		}else if(imageName.contains(".jpg")){
			imageUrl = imageHost+"/"+size+"/"+imageName;
		}else{
			imageUrl = imageHost+"/"+size+"/"+imageName+".jpg";
		}
		Log.d("imageURL", imageUrl);
		return imageUrl;
	}
	
}
