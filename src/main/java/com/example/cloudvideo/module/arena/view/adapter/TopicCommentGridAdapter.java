/*
 * Binds a list of image URL strings to grid cells, one ImageView per cell, loading each through
 * Universal Image Loader's singleton. The screen width, read once in the constructor, is shared
 * with the inner holder class, which fixes each cell's image height at about a third of that
 * width. Cell views are reused: the holder is stored in the view's tag, so lookup and resizing
 * happen only when a cell is first inflated.
 */
package com.example.cloudvideo.module.arena.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.example.cloudvideo.R;
import com.example.cloudvideo.config.ILDisplayOptionConfig;
import com.example.cloudvideo.util.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class TopicCommentGridAdapter extends BaseAdapter{

    private Context context;
    private List<String> imgs;
    private int width;

    public TopicCommentGridAdapter(Context context, List<String> imgs) {
        this.context = context;
        this.imgs = imgs;
        // Takes the first element of the array from Utils.getScreenWithAndHeight.
        this.width = Utils.getScreenWithAndHeight(context)[0];
    }

    @Override
    public int getCount() {
        return imgs.size();
    }

    @Override
    public Object getItem(int position) {
        return imgs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHode viewHode;
        // A recycled view already carries its holder and sized image.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_my_topic_pic, parent, false);
            viewHode = new ViewHode(convertView);
            convertView.setTag(viewHode);
        }else {
            viewHode = (ViewHode) convertView.getTag();
        }

        // Runs on every bind, so a recycled cell gets the image for its new position.
        ImageLoader.getInstance().displayImage(imgs.get(position), viewHode.ivPicture, ILDisplayOptionConfig.videoOptions);

        return convertView;
    }

    class ViewHode {
        View view;
        ImageView ivPicture;

        public ViewHode(View view) {
            ivPicture = (ImageView) view.findViewById(R.id.ivPicture);
            ViewGroup.LayoutParams params = ivPicture.getLayoutParams();
            // Integer division, e.g. width 1080 gives 1080 / 3 - 90 = 270 px.
            params.height = width / 3 - 90; // 90 为适当偏移量
            ivPicture.setLayoutParams(params);
        }
    }
}
