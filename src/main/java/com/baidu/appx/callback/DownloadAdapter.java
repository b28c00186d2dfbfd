/*
 * Feeds an expandable list with two fixed groups, downloads in progress and finished ones. The two
 * lists are the caller's own, kept by reference, so changes to them show after
 * notifyDataSetChanged. Group headers are built in code and reused through an ItemViewHolder tag.
 * Child rows are recycled ItemViews, redrawn in full on each bind, and edit mode is passed down to
 * each of them.
 */
package com.baidu.appx.callback;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.appx.view.ItemView;

import java.util.List;

/**
 * Group 0 lists the downloading apps, group 1 the finished ones, each row an ItemView.
 */
public class DownloadAdapter extends BaseExpandableListAdapter {
    private final Context context;
    private final List<AppInfo> downloading;
    private final List<AppInfo> history;
    /**
     * Handed to each row on bind; setting it refreshes the list so the visible rows redraw in the
     * new mode.
     */
    private boolean editMode;

    public DownloadAdapter(Context context, List<AppInfo> downloading, List<AppInfo> history) {
        this.context = context;
        this.downloading = downloading;
        this.history = history;
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    private List<AppInfo> getList(int groupPosition) {
        // Any position other than 0 maps to the finished list.
        return groupPosition == 0 ? downloading : history;
    }

    public int getGroupCount() {
        return 2;
    }

    public int getChildrenCount(int groupPosition) {
        return getList(groupPosition).size();
    }

    public Object getGroup(int groupPosition) {
        return getList(groupPosition);
    }

    public Object getChild(int groupPosition, int childPosition) {
        return getList(groupPosition).get(childPosition);
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Ids are only positions, which shift as apps move between the lists, so they are not stable.
     */
    public boolean hasStableIds() {
        return false;
    }

    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ItemViewHolder holder;
        // Builds a header once per recycled view: a 4 by 16 dp coloured bar, then the title 8 dp
        // to its right, with 8 dp padding all round.
        if (convertView == null) {
            LinearLayout layout = new LinearLayout(context);
            layout.setGravity(Gravity.CENTER_VERTICAL);
            layout.setBackgroundColor(ColorPalette.DIVIDER);
            holder = new ItemViewHolder();
            holder.icon = new ImageView(context);
            holder.icon.setBackgroundColor(ColorPalette.PROGRESS);
            holder.title = new TextView(context);
            holder.title.setTextColor(Color.BLACK);
            int size = DensityUtils.dipToPx(context, 4);
            layout.addView(holder.icon, size, DensityUtils.dipToPx(context, 16));
            layout.addView(holder.title);
            layout.setPadding(size * 2, size * 2, size * 2, size * 2);
            ((LinearLayout.LayoutParams) holder.title.getLayoutParams()).leftMargin = size * 2;
            layout.setTag(holder);
            convertView = layout;
        }
        holder = (ItemViewHolder) convertView.getTag();
        // Shows the group's name with its count, for example 正在下载(3) for three running downloads.
        holder.title.setText(String.format(groupPosition == 0 ? "正在下载(%d)" : "已完成(%d)",
                getChildrenCount(groupPosition)));
        return convertView;
    }

    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        ItemView itemView = convertView == null ? new ItemView(context) : (ItemView) convertView;
        // Clears what the recycled row showed for its previous app before binding the new one.
        itemView.resetItem();
        itemView.setUpView(getList(groupPosition).get(childPosition), groupPosition, editMode);
        // A new listener on each bind ties the state button to the row's current item.
        itemView.getStateButton().setOuterOnClickListener(new ItemStateClickListener(this, itemView));
        return itemView;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
