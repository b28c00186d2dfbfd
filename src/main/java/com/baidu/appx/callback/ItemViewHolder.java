/*
 * Groups an icon ImageView and a title TextView; both stay null until assigned.
 */
package com.baidu.appx.callback;

import android.widget.ImageView;
import android.widget.TextView;

class ItemViewHolder
{
	ImageView icon;
	TextView title;
}
