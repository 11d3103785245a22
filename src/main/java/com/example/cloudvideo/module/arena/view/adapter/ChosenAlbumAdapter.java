/*
 * Builds the rows of an album strip: one row per album bean plus one extra "see all" row at the
 * end. Album rows show the cover through ImageLoader and the album name. The last row only makes
 * its total text visible. Each row stores its position as a keyed tag. Its click listener reads
 * that tag back and opens either the boutique album list (last row) or the album detail screen for
 * that album's labelId. FindAdapter calls getView with a null convertView for every index, so each
 * row is freshly inflated there.
 */
package com.example.cloudvideo.module.arena.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.BoutiqueAlbumBean;
import com.example.cloudvideo.config.ILDisplayOptionConfig;
import com.example.cloudvideo.module.album.view.activity.BoutiqueAlbumDetailActivity;
import com.example.cloudvideo.module.square.view.activity.BoutiqueAlbumActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ChosenAlbumAdapter extends BaseAdapter {

	/**
	 * Used both to inflate rows and to start the activities opened by row clicks.
	 */
	private Context mContext;
	private List<BoutiqueAlbumBean.GoodAlbumBean> resultBean;

	public ChosenAlbumAdapter(Context mContext, List<BoutiqueAlbumBean.GoodAlbumBean> resultBean) {
		this.mContext = mContext;
		this.resultBean = resultBean;
	}

	@Override
	public int getCount() {
		// One more than the album count, because the extra position is the trailing "see all" row.
		// For example, 3 albums give a count of 4, and position 3 is the link.
		return resultBean.size()+1;
	}

	@Override
	public Object getItem(int position) {
		return resultBean.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChosenAlbumViewHolder viewHolder = null;
		if (convertView == null) {
			// Inflated without attaching; the caller adds the returned view to its own container.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_find_chosen_album, parent, false);
			viewHolder = new ChosenAlbumViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ChosenAlbumViewHolder) convertView.getTag();
		}
        //最后一项显示“查看全部”
        if(position == getCount() - 1){
            // getCount() - 1 equals resultBean.size(), so the last row never indexes the list.
            // With 3 albums, position 3 lands here.
            viewHolder.tvTotal.setVisibility(View.VISIBLE);
        }else {
            //根据position获取专辑信息
            BoutiqueAlbumBean.GoodAlbumBean bean = resultBean.get(position);
			// Hiding the total text again is needed when a recycled view last showed the "see all"
			// row.
			viewHolder.tvTotal.setVisibility(View.GONE);
            // A null bean leaves the cover and name as they were.
            if (bean != null) {
                //显示图片
					ImageLoader.getInstance().displayImage(bean.getImg(), viewHolder.ivFengmian, ILDisplayOptionConfig.videoOptions);
                //显示专辑名称
                viewHolder.tvName.setText(bean.getName());

            }
        }

        //设置tag
        viewHolder.itemView.setTag(R.id.recommend_album_item,position);

        //设置itemView的点击监听
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //获取点击的position
                int ps = Integer.valueOf(v.getTag(R.id.recommend_album_item).toString());
                // Same last-position test as during binding, so a click matches what the row
                // displays.
                if(ps == getCount() - 1){
                    //跳转至BoutiqueAlbumActivity
                    Intent intent = new Intent(mContext, BoutiqueAlbumActivity.class);
                    mContext.startActivity(intent);
                }else {
                    //根据position获取专辑信息
                    BoutiqueAlbumBean.GoodAlbumBean chsenAlbumBean = resultBean.get(ps);
                    //跳转至BoutiqueAlbumDetailActivity
                    Intent intent = new Intent(mContext, BoutiqueAlbumDetailActivity.class);
					// The detail screen receives the album's labelId under the "labelId" key.
					intent.putExtra("labelId",chsenAlbumBean.getLabelId());
                    mContext.startActivity(intent);
                }
            }
        });
		return convertView;
	}

	/**
	 * Caches the row's subviews once per inflated view, stored in its tag, so reused rows skip
	 * findViewById. itemView carries the click listener and the position tag.
	 */
	class ChosenAlbumViewHolder {
		public ChosenAlbumViewHolder(View itemView) {
			this.itemView = itemView;
			ivFengmian=(ImageView)itemView.findViewById(R.id.ivFengmian);

			tvName=(TextView)itemView.findViewById(R.id.tvName);
			tvTotal=(TextView)itemView.findViewById(R.id.tvTotal);
		}

		View itemView;
		//专辑封面
		ImageView ivFengmian;
		//专辑名称
		TextView tvName;
		//查看全部
		TextView tvTotal;
	}
}
