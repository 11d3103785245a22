/*
 * Shows recommended videos as list rows, each with the uploader's avatar, a video cover, names, a
 * duration and an authentication badge, and turns taps on the avatar or the cover into screen
 * launches. getView binds a row through a holder cached in the view tag and stores the row
 * position in the tag of each tappable view. Each listener reads that position back at click time
 * to find the bean. Avatar taps open the user home screen with a user-info object, and cover taps
 * open the video detail screen with the video and album ids. Image options come from a shared
 * configuration class.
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
import com.example.cloudvideo.bean.FindBean;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.config.ILDisplayOptionConfig;
import com.example.cloudvideo.module.my.view.activity.UserHomeActivity;
import com.example.cloudvideo.module.square.view.activity.SquareDetailActivity;
import com.example.cloudvideo.view.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 猜你喜欢适配器
 */

public class GuessLikeAdapter extends BaseAdapter {
    private List<FindBean.LikeBean> likeBeanList;
    private Context mContext;
    private LayoutInflater inflater;

    public GuessLikeAdapter(Context context, List<FindBean.LikeBean> likeBeanList){
        this.mContext = context;
        this.likeBeanList = likeBeanList;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view asks for no rows; getItem and getView
        // index the list directly and have no null check of their own.
        return likeBeanList == null ? 0 : likeBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return likeBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id, 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GuessLikeViewHolder viewHolder;
        if (convertView == null){
            convertView = inflater.inflate(R.layout.layout_find_guess_like_item,parent,false);
            viewHolder = new GuessLikeViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (GuessLikeViewHolder) convertView.getTag();
        }
        // The divider is hidden above the first row only. Both branches set visibility because a
        // recycled row may still carry the other state.
        if (position == 0){
            viewHolder.line.setVisibility(View.GONE);
        }else {
            viewHolder.line.setVisibility(View.VISIBLE);
        }
        FindBean.LikeBean likeBean = likeBeanList.get(position);
        ImageLoader.getInstance().displayImage(likeBean.getAvatar(),viewHolder.cImageView_head,ILDisplayOptionConfig.headerOptions);
        ImageLoader.getInstance().displayImage(likeBean.getVideoCover(),viewHolder.imageCover,ILDisplayOptionConfig.videoOptions);
        viewHolder.tvNikeName.setText(likeBean.getNickName());
        viewHolder.tvLikeName.setText(likeBean.getVideoName());
        viewHolder.tvTopicName.setText(likeBean.getAlbumName());
        viewHolder.tvDuration.setText(likeBean.getDuration());
        // Types 3, 2 and 1 each pick a different small badge drawable, and type 0 hides the badge;
        // for example, type 2 shows the business badge.
        if (3 == likeBean.getUserAuthType()) {
            viewHolder.imageView_v.setVisibility(View.VISIBLE);
            viewHolder.imageView_v.setImageResource(R.drawable.zhiye_auth_small);
        } else if (2 == likeBean.getUserAuthType()) {
            viewHolder.imageView_v.setVisibility(View.VISIBLE);
            viewHolder.imageView_v.setImageResource(R.drawable.business_auth_small);
        } else if (1 == likeBean.getUserAuthType()) {
            viewHolder.imageView_v.setVisibility(View.VISIBLE);
            viewHolder.imageView_v.setImageResource(R.drawable.personal_auth_small);
        } else if (likeBean.getUserAuthType() == 0){
            viewHolder.imageView_v.setVisibility(View.GONE);
        }
        // The listener reads this tag when clicked and looks up the bean in the list as it is at
        // that moment, so it acts on whatever entry then sits at that index.
        viewHolder.cImageView_head.setTag(position);
        viewHolder.cImageView_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int ps = Integer.valueOf(v.getTag().toString());
                // Only the id is set on the user-info object sent under the userInfo extra; no
                // name or avatar is copied here.
                SquareMoreInfoBean.UserInfo userInfo = new SquareMoreInfoBean.UserInfo();
                userInfo.setId(likeBeanList.get(ps).getUserId());
                Intent intent = new Intent(mContext, UserHomeActivity.class);
                intent.putExtra("userInfo",userInfo);
                mContext.startActivity(intent);
            }
        });

        viewHolder.imageCover.setTag(position);
        viewHolder.imageCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int ps = Integer.valueOf(v.getTag().toString());
                Intent intent = new Intent(mContext, SquareDetailActivity.class);
                // The video and album ids travel as two separate extras, under the keys videoId
                // and albumId.
                intent.putExtra("videoId",likeBeanList.get(ps).getVideoId());
                intent.putExtra("albumId",likeBeanList.get(ps).getAlbumId());
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Holds the row's child views, looked up once by id when the row is inflated.
     */
    class GuessLikeViewHolder{
        View itemView,line;
        CircleImageView cImageView_head;
        ImageView imageCover,imageView_v;
        TextView tvTopicName,tvNikeName,tvLikeName,tvDuration;
        public GuessLikeViewHolder(View convertView) {
            this.itemView = convertView;
            line = itemView.findViewById(R.id.line);
            cImageView_head = (CircleImageView) itemView.findViewById(R.id.cImageView_head);
            imageView_v = (ImageView) itemView.findViewById(R.id.imageView_v);
            tvTopicName = (TextView) itemView.findViewById(R.id.tvTopicName);
            tvNikeName = (TextView) itemView.findViewById(R.id.tvNikeName);
            imageCover = (ImageView) itemView.findViewById(R.id.imageCover);
            tvLikeName = (TextView) itemView.findViewById(R.id.tvLikeName);
            tvDuration = (TextView) itemView.findViewById(R.id.tvDuration);
        }
    }
}
