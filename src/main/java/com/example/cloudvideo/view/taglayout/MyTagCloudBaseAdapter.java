/*
 * Supplies display-only tag chips: getView returns one TextView per string in list, reusing a
 * TextView convertView if given, and sets every style on each call, so nothing from a previous
 * item survives reuse. A null list gives a count of 0.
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

import java.util.List;

/**
 * 首页话题卡片的看点标签适配器：每条文字一个圆角小标签。
 */
public class MyTagCloudBaseAdapter extends BaseAdapter {

    private final Context context;
    private final List<String> list;

    public MyTagCloudBaseAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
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
        // Sizes are in dp converted with the screen density: at density 2.0 the padding becomes
        // 16px by 6px and the corner radius 24px, with 12sp text in white over a rounded fill of
        // one fixed color.
        float density = context.getResources().getDisplayMetrics().density;
        textView.setText(list.get(position));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setTextColor(Color.WHITE);
        textView.setPadding((int) (8 * density), (int) (3 * density), (int) (8 * density), (int) (3 * density));
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(12 * density);
        background.setColor(Color.parseColor("#66000000"));
        textView.setBackgroundDrawable(background);
        return textView;
    }
}
