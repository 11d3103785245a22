/*
 * Shows a short list of comments with the same row layout and binding as the full comment list.
 * getView inflates layout_pinglun_item, stores a PingLunAdapter.ViewHolder in the row's tag and
 * calls PingLunAdapter.bind. Any change to that row or its binding therefore shows up here as
 * well.
 */
package com.example.cloudvideo.module.square.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.SquareMoreInfoBean;

import java.util.List;

/**
 * 视频详情页的前几条评论（视频详情接口带回的comments），行与评论列表相同
 */
public class PingLunTopAdapter extends BaseAdapter {

    private Context myContext;
    private List<SquareMoreInfoBean.CommentInfo> listCommentInfos;

    public PingLunTopAdapter(Context context, List<SquareMoreInfoBean.CommentInfo> listCommentInfos) {
        this.myContext = context;
        this.listCommentInfos = listCommentInfos;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so getItem and getView are not reached.
        return listCommentInfos == null ? 0 : listCommentInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return listCommentInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PingLunAdapter.ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(myContext).inflate(R.layout.layout_pinglun_item, parent, false);
            holder = new PingLunAdapter.ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // Rows in this list are only ever tagged with PingLunAdapter.ViewHolder, so the cast
            // holds for recycled rows.
            holder = (PingLunAdapter.ViewHolder) convertView.getTag();
        }
        // isDark is fixed to false here.
        PingLunAdapter.bind(holder, listCommentInfos.get(position), false);
        return convertView;
    }
}
