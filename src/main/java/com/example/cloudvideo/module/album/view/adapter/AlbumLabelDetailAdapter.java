/*
 * Binds the albums under a label to list rows. Each row shows the album cover, the owner's avatar
 * and name, the album name, its publish time, its labels joined into one line, and a badge for the
 * owner's verification type. Two click targets lead elsewhere: the avatar opens the owner's home
 * screen, and the whole row opens the album's video list. Both listeners recover their row from a
 * position stored in a view tag at bind time, so recycled rows act on the album they currently
 * show.
 */
package com.example.cloudvideo.module.album.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.AlbumClassifyDetailBean;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.module.album.view.activity.AlbumDetailListActivity;
import com.example.cloudvideo.module.my.view.activity.UserHomeActivity;
import com.example.cloudvideo.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * 标签专辑列表
 */
public class AlbumLabelDetailAdapter extends BaseAdapter {

    private Context mContext;
    private List<AlbumClassifyDetailBean.AlbumLabelDetailBean.AlbumListBean> resultBean;

    /**
     * These are the options for album covers. They cache in memory and on disk, decode as RGB_565,
     * and use the square placeholder while loading, on failure and for an empty URI. They also
     * reset recycled views before loading.
     */
    private DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .showImageOnLoading(R.drawable.icon_square_moren)
            .showImageOnFail(R.drawable.icon_square_moren)
            .showImageForEmptyUri(R.drawable.icon_square_moren)
            .resetViewBeforeLoading(true)
            .build();

    /**
     * These are the same settings as the cover options, but with a head-shaped placeholder,
     * because they are used for the owner's avatar.
     */
    private DisplayImageOptions displayHeaderImageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .showImageOnLoading(R.drawable.icon_lef_head_moren)
            .showImageOnFail(R.drawable.icon_lef_head_moren)
            .showImageForEmptyUri(R.drawable.icon_lef_head_moren)
            .resetViewBeforeLoading(true)
            .build();
    public AlbumLabelDetailAdapter(Context context, List<AlbumClassifyDetailBean.AlbumLabelDetailBean.AlbumListBean> result){
        this.mContext = context;
        this.resultBean = result;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_yanba_header_album, parent,false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        AlbumClassifyDetailBean.AlbumLabelDetailBean.AlbumListBean albumBean = resultBean.get(position);
        // A null entry skips all content binding. The click listeners below are still attached,
        // and they check for null themselves.
        if (albumBean != null){
            ImageLoader.getInstance().displayImage(albumBean.getCoverImg(),viewHolder.ivFengmian,displayImageOptions);
            ImageLoader.getInstance().displayImage(albumBean.getImg(),viewHolder.cImageView_head,displayHeaderImageOptions);
            viewHolder.textView_user_name.setText(albumBean.getUserName());
            viewHolder.tvName.setText(albumBean.getName());
            viewHolder.tvNewest.setText(albumBean.getPublishTime());
            // Labels are joined with a leading space each, e.g. [a, b] gives " a b". With no
            // labels the description is cleared.
            if (albumBean.getLabels() != null && albumBean.getLabels().size() >0){
                StringBuilder builder = new StringBuilder();
                for (int i=0; i<albumBean.getLabels().size(); i++){
                    builder.append(" "+albumBean.getLabels().get(i).getName());
                }
                viewHolder.tvDescribe.setText(builder.toString());
            } else {
                viewHolder.tvDescribe.setText("");
            }
            // The auth type is compared as a string, with the constant on the left so that a null
            // type matches nothing. "3", "2" and "1" each show their own small badge, and "0"
            // removes the badge from the layout.
            if ("3".equals(albumBean.getUserAuthType())) {
                viewHolder.imageView_v.setVisibility(View.VISIBLE);
                viewHolder.imageView_v.setImageResource(R.drawable.zhiye_auth_small);
            } else if ("2".equals(albumBean.getUserAuthType())) {
                viewHolder.imageView_v.setVisibility(View.VISIBLE);
                viewHolder.imageView_v.setImageResource(R.drawable.business_auth_small);
            } else if ("1".equals(albumBean.getUserAuthType())) {
                viewHolder.imageView_v.setVisibility(View.VISIBLE);
                viewHolder.imageView_v.setImageResource(R.drawable.personal_auth_small);
            } else if ("0".equals(albumBean.getUserAuthType())) {
                viewHolder.imageView_v.setVisibility(View.GONE);
            }
        }
        // The position goes in the avatar's plain tag, which the listener reads back as text and
        // parses into an int.
        viewHolder.cImageView_head.setTag(position);
        viewHolder.cImageView_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int ps = Integer.valueOf(v.getTag().toString());
                SquareMoreInfoBean.UserInfo userBean = new SquareMoreInfoBean.UserInfo();
                // These checks keep a click from starting an activity for a null list or a null
                // entry. The index itself is the bind-time position, so it relies on the list not
                // having shrunk since then.
                if (resultBean != null && resultBean.size() > 0 && resultBean.get(ps) != null){
                    // The target screen gets a UserInfo built from the album's owner id, avatar
                    // URL and user name, passed as the "userInfo" extra.
                    userBean.setId(resultBean.get(ps).getUserId());
                    userBean.setImg(resultBean.get(ps).getImg());
                    userBean.setNickName(resultBean.get(ps).getUserName());
                    mContext.startActivity(new Intent(mContext, UserHomeActivity.class).putExtra("userInfo",userBean));
                }
            }
        });
        // itemView is the row view whose plain tag already holds this ViewHolder. The position is
        // therefore stored under a resource-id key, so it does not overwrite the holder that
        // getView reads back on recycling.
        viewHolder.itemView.setTag(R.id.glide_image_uri, position);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int ps = Integer.valueOf(v.getTag(R.id.glide_image_uri).toString());
                if (resultBean != null && resultBean.size() > 0 && resultBean.get(ps) != null){
                    // The row click passes only the album id, under the key "albumId", to the
                    // album video list screen.
                    mContext.startActivity(new Intent(mContext, AlbumDetailListActivity.class).putExtra("albumId",resultBean.get(ps).getAlbumId()));
                }
            }
        });
        return convertView;
    }

    /**
     * The holder keeps the row view itself, so the row-wide click listener and keyed tag can be
     * set on it, and it also keeps every child it binds, found once when the row is inflated.
     */
    class ViewHolder{
        View itemView;
        ImageView ivFengmian;
        TextView tvName;
        TextView tvDescribe;
        TextView tvNewest;
        ImageView imageView_v;
        TextView textView_user_name;
        CircleImageView cImageView_head;
        public ViewHolder(View itemView) {
            this.itemView=itemView;
            ivFengmian = (ImageView)itemView.findViewById(R.id.ivFengmian);
            imageView_v = (ImageView) itemView.findViewById(R.id.imageView_v);
            cImageView_head= (CircleImageView) itemView.findViewById(R.id.cImageView_head);
            tvName = (TextView) itemView.findViewById(R.id.tvName);
            tvNewest = (TextView) itemView.findViewById(R.id.tvNewest);
            tvDescribe = (TextView) itemView.findViewById(R.id.tvDescribe);
            textView_user_name = (TextView) itemView.findViewById(R.id.textView_user_name);
        }
    }
}
