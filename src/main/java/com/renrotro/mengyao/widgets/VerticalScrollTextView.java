/*
 * Message bar that cycles through AdvertiseHomeBean texts. setList starts a daemon ScrollTask
 * thread, and updateIndex picks the text for a given index. mUpdateResults runs through the
 * main-looper handler and shows the chosen text sliding up from below over 500 ms. list and
 * current are volatile, so a change made on one thread is seen on the other.
 */
package com.renrotro.mengyao.widgets;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.renrotro.mengyao.model.AdvertiseHomeBean;

import java.util.Collections;
import java.util.List;

/** 竖直滚动的消息条：ScrollTask 在后台线程中逐条切换 */
public class VerticalScrollTextView extends TextView {
	final Handler mHandler = new Handler(Looper.getMainLooper());
	private volatile List<AdvertiseHomeBean> list = Collections.emptyList();
	private volatile String current;
	private Thread task;

	/** 在主线程中显示当前消息，从下方滑入 */
	final Runnable mUpdateResults = new Runnable() {
		@Override
		public void run() {
			setText(current);
			TranslateAnimation in = new TranslateAnimation(0, 0, getHeight(), 0);
			in.setDuration(500);
			startAnimation(in);
		}
	};

	public VerticalScrollTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 设置消息列表，并在需要时开始滚动 */
	public void setList(List<AdvertiseHomeBean> list) {
		this.list = list;
		// A new thread starts only for a non-empty list when none is running, so repeated calls
		// keep using the running thread.
		if (!list.isEmpty() && (task == null || !task.isAlive())) {
			task = new Thread(new ScrollTask(this));
			task.setDaemon(true);
			task.start();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// After detach, updateIndex finds no items, so the scrolling stops.
		list = Collections.emptyList();
	}

	List<AdvertiseHomeBean> getList() {
		return list;
	}

	/** 选中第index条消息；返回它额外需要的显示时间，没有消息时返回-1，滚动结束 */
	long updateIndex(int index) {
		List<AdvertiseHomeBean> items = list;
		if (items.isEmpty()) {
			current = null;
			return -1;
		}
		// The index wraps around: index 5 over 3 items shows item 2.
		current = items.get(index % items.size()).getContent();
		return 0;
	}
}
