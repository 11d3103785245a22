/*
 * Binds recommended albums, one per row, into a recycled item layout: cover, author avatar, author
 * name, album name, optional publish time, a line of label names and an author verification badge.
 * Each bind sets two click targets. The avatar opens UserHomeActivity with a UserInfo built from
 * the entry's user fields, and the whole row opens AlbumDetailListActivity with the entry's album
 * id. Both listeners recover the row's position from a keyed tag, because the view's plain tag
 * holds the ViewHolder. Covers and avatars use separate image options that differ only in their
 * placeholder drawable.
 */
package com.example.cloudvideo.module.square.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.HomeAlbumRecommend;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.module.album.view.activity.AlbumDetailListActivity;
import com.example.cloudvideo.module.my.view.activity.UserHomeActivity;
import com.example.cloudvideo.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * - 首页——推荐最新——专辑适配器
 */
public class HomeAlbumRecommendAdapter extends BaseAdapter {

    private Context mContext;
    private List<HomeAlbumRecommend.AlbumItemBean> resultBean;

    /**
     * Keeps the caller's list by reference; getCount, getItem and both click handlers index into
     * it.
     */
    public HomeAlbumRecommendAdapter(Context context, List<HomeAlbumRecommend.AlbumItemBean> resultBean) {
        this.mContext = context;
        this.resultBean = resultBean;
    }

    @Override
    public int getCount() {
        return resultBean.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_yanba_header_album, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        HomeAlbumRecommend.AlbumItemBean result = resultBean.get(position);
        // A null entry leaves the recycled row showing whatever the previous binding put there,
        // but the click listeners below are still attached.
        if (result != null) {
            // 加载图片
            ImageLoader.getInstance().displayImage(result.getCoverImg(), viewHolder.ivFengmian, displayImageOptions);
            ImageLoader.getInstance().displayImage(result.getImg(), viewHolder.cImageView_head, displayHeaderImageOptions);
            viewHolder.textView_user_name.setText(result.getUserName());
            viewHolder.tvName.setText(result.getName());
            // A null, empty or whitespace-only time hides the field with GONE, so it takes no
            // space in the row.
            if (result.getPublishTime() != null && !TextUtils.isEmpty(result.getPublishTime().trim())) {
                viewHolder.tvUpdateTime.setVisibility(View.VISIBLE);
                viewHolder.tvUpdateTime.setText(result.getPublishTime());// 更新时间
            } else {
                viewHolder.tvUpdateTime.setVisibility(View.GONE);// 更新时间
            }
            // 标签
            if (result.getLabels() != null && result.getLabels().size() > 0) {
                // Each label name is prefixed with a space, so labels "a" and "b" become " a b".
                // An entry with no labels clears the text, so a recycled row does not keep old
                // labels.
                StringBuilder stringBuilder = new StringBuilder();
                for (int i = 0; i < result.getLabels().size(); i++) {
                    stringBuilder.append(" " + result.getLabels().get(i).getName());
                }
                viewHolder.tvDescribe.setText(stringBuilder.toString());
            } else {
                viewHolder.tvDescribe.setText("");
            }

//			用户认证类型（0-未认证，1-个人认证，2-商户认证，3-职业认证）
            if ("3".equals(result.getUserAuthType())) {
                viewHolder.imageView_v.setVisibility(View.VISIBLE);
                viewHolder.imageView_v.setImageResource(R.drawable.zhiye_auth_small);
            } else if ("2".equals(result.getUserAuthType())) {
                viewHolder.imageView_v.setVisibility(View.VISIBLE);
                viewHolder.imageView_v.setImageResource(R.drawable.business_auth_small);
            } else if ("1".equals(result.getUserAuthType())) {
                viewHolder.imageView_v.setVisibility(View.VISIBLE);
                viewHolder.imageView_v.setImageResource(R.drawable.personal_auth_small);
            } else if ("0".equals(result.getUserAuthType())) {
                viewHolder.imageView_v.setVisibility(View.GONE);
            }

        }
        // The position goes under the R.id.recommend_album_item key because convertView's unkeyed
        // tag already holds the ViewHolder, and a plain setTag would overwrite it.
        viewHolder.cImageView_head.setTag(R.id.recommend_album_item, position);
        viewHolder.cImageView_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Integer.valueOf on the tag's string form turns the stored position back into an
                // int. The checks below stop the jump when the list is empty or the entry is null.
                int ps = Integer.valueOf(view.getTag(R.id.recommend_album_item).toString());
                //跳转到个人中心
                SquareMoreInfoBean.UserInfo userInfo=new SquareMoreInfoBean.UserInfo();
                if(resultBean!=null&&resultBean.size()>0&&resultBean.get(ps)!=null){
                    userInfo.setId(resultBean.get(ps).getUserId());
                    userInfo.setImg(resultBean.get(ps).getImg());
                    userInfo.setNickName(resultBean.get(ps).getUserName());
                    mContext.startActivity(
                            new Intent(mContext, UserHomeActivity.class)
                                    .putExtra("userInfo",userInfo));
                }
            }
        });
        // itemView is the convertView itself, so this keyed tag sits beside the holder tag set at
        // inflation.
        viewHolder.itemView.setTag(R.id.recommend_album_item, position);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int ps = Integer.valueOf(view.getTag(R.id.recommend_album_item).toString());
                //跳转到专辑详情列表
                if(resultBean!=null&&resultBean.size()>0&&resultBean.get(ps)!=null){
                    mContext.startActivity(
                            new Intent(mContext, AlbumDetailListActivity.class)
                                    .putExtra("albumId",resultBean.get(ps).getAlbumId()));
                }
            }
        });

        return convertView;
    }

    /**
     * Holds the row's views, looked up once at inflation and reused on every rebind of that
     * recycled row.
     */
    class ViewHolder {
        View itemView;
        ImageView ivFengmian,imageView_v;
        CircleImageView cImageView_head;
        TextView tvName;
        TextView tvNewest;
        TextView tvUpdateTime;
        TextView tvDescribe,textView_user_name;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
            ivFengmian = (ImageView) itemView.findViewById(R.id.ivFengmian);
            imageView_v = (ImageView) itemView.findViewById(R.id.imageView_v);
            cImageView_head = (CircleImageView) itemView.findViewById(R.id.cImageView_head);
            tvName = (TextView) itemView.findViewById(R.id.tvName);
            tvNewest = (TextView) itemView.findViewById(R.id.tvNewest);
            tvUpdateTime = (TextView) itemView.findViewById(R.id.tvUpdateTime);
            tvDescribe = (TextView) itemView.findViewById(R.id.tvDescribe);
            textView_user_name = (TextView) itemView.findViewById(R.id.textView_user_name);
        }
    }

    // 图片加载设置
    private DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true)
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .showImageOnLoading(R.drawable.icon_square_moren) // 加载图片时的图片
            .showImageOnFail(R.drawable.icon_square_moren) // 加载失败时的图片
            .showImageForEmptyUri(R.drawable.icon_square_moren) // 网址为空时的图片
            .resetViewBeforeLoading(true).build();
    /**
     * Same loading settings as displayImageOptions but with the avatar placeholder; it is used for
     * the circular head image.
     */
    private DisplayImageOptions displayHeaderImageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true)
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .showImageOnLoading(R.drawable.icon_lef_head_moren) // 加载图片时的图片
            .showImageOnFail(R.drawable.icon_lef_head_moren) // 加载失败时的图片
            .showImageForEmptyUri(R.drawable.icon_lef_head_moren) // 网址为空时的图片
            .resetViewBeforeLoading(true).build();
}
