/*
 * Supplies selectable tag chips whose look depends on a set of selected positions. setSelect adds
 * or removes a position and calls notifyDataSetChanged, which makes an observing layout such as
 * TagCloudLayout rebuild its children, and getView then styles each TextView by whether its
 * position is in the set. Every property is reset on each call, so a reused view keeps no styling
 * from a previous item.
 */
package com.example.cloudvideo.view.taglayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 可选标签的适配器：每个标签一个圆角文字块，选中的标签高亮。
 */
public class TagBaseAdapter extends BaseAdapter {

    private final Context context;
    private final List<String> list;
    /**
     * Holds positions, not strings, so selection follows the index; adding a position already
     * present or removing one that is absent changes nothing but still triggers a notify.
     */
    private final Set<Integer> selectedPositions = new HashSet<>();

    public TagBaseAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    public void setSelect(boolean isSelect, int position) {
        if (isSelect) {
            selectedPositions.add(position);
        } else {
            selectedPositions.remove(position);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        float density = context.getResources().getDisplayMetrics().density;
        textView.setText(list.get(position));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        textView.setPadding((int) (12 * density), (int) (5 * density), (int) (12 * density), (int) (5 * density));
        // Selected chips use one color for both stroke and fill with white text; unselected chips
        // get a white fill, a separate stroke color and another text color. Stroke width is one dp
        // truncated to whole pixels.
        boolean selected = selectedPositions.contains(position);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(14 * density);
        background.setStroke((int) density, selected ? Color.parseColor("#FFD200") : Color.parseColor("#CCCCCC"));
        background.setColor(selected ? Color.parseColor("#FFD200") : Color.WHITE);
        textView.setBackgroundDrawable(background);
        textView.setTextColor(selected ? Color.WHITE : Color.parseColor("#666666"));
        return textView;
    }
}
