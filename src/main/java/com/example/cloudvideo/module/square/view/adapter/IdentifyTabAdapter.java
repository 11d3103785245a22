/*
 * Supplies tag text views for a tag cloud from a string array, and a type given at construction
 * picks both the layout and how many tags appear.
 */
package com.example.cloudvideo.module.square.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.cloudvideo.R;

/**
 * 标签云adapter
 */
public class IdentifyTabAdapter extends BaseAdapter {

    private Context mContext;
    private String[] strTabs;
    private int tabtype;

    public IdentifyTabAdapter(Context context, String[] maps,int type) {
        mContext = context;
        strTabs = maps;
        tabtype = type;
    }

    @Override
    public int getCount() {
        // Types 1 and 3 show every string and any other type shows only the first; for example,
        // type 2 with five strings gives a count of 1.
        return (tabtype==1||tabtype==3)?strTabs.length:1;
    }

    @Override
    public Object getItem(int position) {
        // Indexes the array directly, so only positions below getCount are expected.
        return strTabs[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 实现ViewHolder模式
        ViewHolder holder = null;
        if (convertView == null) {

            // Type 1 uses the default layout and every other type, including 3, uses the blue one.
            // Inflating with a null parent drops the root's layout_ attributes.
            if(tabtype == 1){
                convertView = LayoutInflater.from(mContext).inflate(R.layout.tuijian_tab_identify, null);
            }else {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.tuijian_tab_identify_blue, null);
            }
            holder = new ViewHolder();
            holder.tag_tv = (TextView) convertView.findViewById(R.id.tag_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String text=strTabs[position];
        holder.tag_tv.setText(text);
        return convertView;
    }

    static class ViewHolder {
        TextView tag_tv;
    }
}
