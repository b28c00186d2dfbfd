/*
 * Click handler for a download item's state button. When the item's app is paused, waiting or
 * failed, it clears the app message text and shows the state's name in the download message text.
 * In any other state, a click leaves the item untouched.
 */
package com.baidu.appx.callback;

import android.view.View;

import com.baidu.appx.view.ItemView;

class ItemStateClickListener implements View.OnClickListener{
    final DownloadAdapter adapter;

    ItemStateClickListener(DownloadAdapter adapter, ItemView itemView) {
        this.adapter = adapter;
        this.itemView = itemView;
    }

    private final ItemView itemView;
    public void onClick(View view) {
        if(((itemView.getStateButton().getAppInfo()).state == DownloadState.PAUSE)
                ||(itemView.getStateButton().getAppInfo().state == DownloadState.WAITTING)
                ||(itemView.getStateButton().getAppInfo().state == DownloadState.FAILED))
        {
            itemView.getAppMsgTextView().setText("");
            itemView.getDownloadMsgTextView().setText(itemView.getStateButton().getAppInfo().state.stateName);
        }
    }
}
