/*
 * Builds the intent that opens the ad wall activity on its download category.
 */
package com.baidu.appx.callback;

import android.content.Context;
import android.content.Intent;

import com.baidu.appx.AppXAdWallAcitivity;

public class IntentFactory {
    /**
     * 打开下载管理界面
     */
    public static Intent createMainIntent(Context context) {
        Intent intent = new Intent(context, AppXAdWallAcitivity.class);
        // The category travels as its ordinal, so reordering the Category constants changes which
        // tab this intent opens.
        intent.putExtra("category", AppXAdWallAcitivity.Category.DOWNLOAD.ordinal());
        // NEW_TASK lets a non-Activity context, such as the application context, start the
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
