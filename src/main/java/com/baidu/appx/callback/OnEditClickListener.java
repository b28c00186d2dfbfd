/*
 * Toggles the download list's edit mode and relabels the edit button to match.
 */
package com.baidu.appx.callback;

import android.view.View;

import com.baidu.appx.downloadmanager.DownloadView;

/**
 * Switches the list into edit mode (rows show cancel / delete) and back.
 */
public class OnEditClickListener implements View.OnClickListener {
    private final DownloadView downloadView;

    public OnEditClickListener(DownloadView downloadView) {
        this.downloadView = downloadView;
    }

    public void onClick(View view) {
        DownloadAdapter adapter = DownloadView.getAdapter(downloadView);
        // The label is chosen from the mode read back after the toggle, so button and adapter
        // never disagree: in edit mode the button shows the done label.
        adapter.setEditMode(!adapter.isEditMode());
        DownloadView.getEditButton(downloadView).setText(adapter.isEditMode() ? "完成" : "编辑");
    }
}
