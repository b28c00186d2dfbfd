package com.baidu.appx.callback;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baidu.appx.view.TurnPageTextView;

/**
 * Turns a TurnPageTextView between its two pages: page 0 (title and the first two lines) and
 * page 1 (the next two lines). Each message 0 moves the text one step; a turned page stays 5 s.
 */
public class ScrollHandler extends Handler {
    final TurnPageTextView view;

    public ScrollHandler(TurnPageTextView view) {
        super(Looper.getMainLooper());
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        // A handler the view has replaced or stopped does nothing; text of two lines has one page.
        if (TurnPageTextView.getScrollHandler(view) != this || TurnPageTextView.getLines(view).size() <= 2) {
            return;
        }
        int page = TurnPageTextView.getCurrentPage(view);
        float step = page == 0 ? -TurnPageTextView.getLineStep(view) : TurnPageTextView.getLineStep(view);
        float height = TurnPageTextView.getViewHeight(view);
        float lineOffset = Math.max(0, Math.min(height, TurnPageTextView.getLineOffset(view) + step));
        TurnPageTextView.setLineOffset(view, lineOffset);
        TurnPageTextView.setScrollOffset(view, lineOffset - height);
        view.invalidate();
        if (lineOffset == 0 || lineOffset == height) {
            TurnPageTextView.setCurrentPage(view, lineOffset == 0 ? 1 : 0);
            sendEmptyMessageDelayed(0, 5000);
        } else {
            sendEmptyMessageDelayed(0, 50);
        }
    }
}
