/*
 * Shows one image per string in the array as grid cells, loading each with Glide into an
 * ImageView. A failed load shows a fallback drawable. Rows are recycled through a holder kept in
 * the view's tag. The holder fixes the image height once per inflated view, based on the screen
 * width read in the constructor.
 */
package com.example.cloudvideo.module.arena.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.example.cloudvideo.R;
import com.example.cloudvideo.util.Utils;

public class TopicGridAdapter extends BaseAdapter {
    private Context context;
    private String[] imgs;
    private int width;
    public TopicGridAdapter(Context context, String[] imgs){
        this.context = context;
        this.imgs = imgs;
        // Index 0 of the returned size array is used as the width; it is cached so every holder
        // sizes its image from the same value.
        width = Utils.getScreenWithAndHeight(context)[0];
    }
    @Override
    public int getCount() {
        return imgs.length;
    }

    @Override
    public Object getItem(int position) {
        return imgs[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHode viewHode;
        // A fresh row is inflated only when no recycled view is passed in. Recycled rows reuse the
        // tagged holder, so the lookup and the height change are skipped.
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_my_topic_pic,null);
            viewHode = new ViewHode(convertView);
            convertView.setTag(viewHode);
        }else{
            viewHode = (ViewHode) convertView.getTag();
        }
        //加载图片
        Glide.with(context).fromString().load(imgs[position]).error(R.drawable.icon_square_moren).centerCrop().into(viewHode.ivPicture);
        return convertView;
    }
    class ViewHode {
        ImageView ivPicture;
        View view;
        public ViewHode(View view) {
            ivPicture = (ImageView) view.findViewById(R.id.ivPicture);
            ViewGroup.LayoutParams layoutParams = ivPicture.getLayoutParams();
            // For example, a 1080 px wide screen gives 1080/3 - 90 = 270 px; integer division
            // drops any remainder.
            layoutParams.height = width/3-90;
            ivPicture.setLayoutParams(layoutParams);
        }
    }
}
