/*
 * Binds subscribed albums to rows showing a cover, the owner's round head image, album name, owner
 * nickname, video count and an authentication badge, with an optional selection checkbox per row.
 * Selection is kept in checkAlbum as row positions written as strings: getView reads it to set
 * each checkbox, a checkbox click toggles one entry, and checkAlbumAll and clearCheckAlbumList
 * rewrite it in bulk. Each change is reported by passing that same checkAlbum instance to the
 * SubscribeCheckListener, so the listener has to be set before any selection change.
 */
package com.example.cloudvideo.module.my.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.SubscribeAlbumbean;
import com.example.cloudvideo.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

public class SubscribeAlbumAdapter extends BaseAdapter {
    private List<SubscribeAlbumbean.ResultBean> subscribeAlbumList;
    private Context myContext;
    /**
     * Whether checkboxes are shown; changed through setVisiableCheck.
     */
    private boolean isCheck;
    private boolean checkAll = false;
    /**
     * Holds positions, not album ids, so its entries describe rows only as the list stood when
     * they were added; it is public and shared by reference with the listener.
     */
    public List<String> checkAlbum;
    private SubscribeCheckListener checkListener;
    private DisplayImageOptions videoDisplayImageOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
            .cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .bitmapConfig(Bitmap.Config.RGB_565).showImageOnLoading(R.drawable.icon_square_moren)
            .showImageOnFail(R.drawable.icon_square_moren)
            .showImageForEmptyUri(R.drawable.icon_square_moren)
            .resetViewBeforeLoading(true).build();

    /**
     * Head images are decoded in ARGB_8888, keeping the alpha channel that the RGB_565 cover
     * option drops.
     */
    private DisplayImageOptions headDisplayImageOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
            .cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .bitmapConfig(Bitmap.Config.ARGB_8888).showImageOnLoading(R.drawable.icon_reqiwang_head_moren)
            .showImageOnFail(R.drawable.icon_reqiwang_head_moren)
            .showImageForEmptyUri(R.drawable.icon_reqiwang_head_moren)
            .resetViewBeforeLoading(true).build();

    public SubscribeAlbumAdapter(Context context, List<SubscribeAlbumbean.ResultBean> subscribeAlbumList) {
        this.myContext = context;
        this.subscribeAlbumList = subscribeAlbumList;
        checkAlbum = new ArrayList<>();
    }

    public void setVisiableCheck(boolean isCheck) {
        this.isCheck = isCheck;
        // notifyDataSetChanged makes the list rebind visible rows, which is where checkbox
        // visibility is applied.
        notifyDataSetChanged();
    }

    public void setisCheckAll(boolean checkAll) {
        this.checkAll = checkAll;
        // Stores the flag and refreshes the list; checkboxes are redrawn from checkAlbum during
        // that refresh, so calling this after checkAlbumAll shows the new selection.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return subscribeAlbumList.size();
    }

    @Override
    public Object getItem(int position) {
        return subscribeAlbumList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodel viewHodel = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(myContext).inflate(R.layout.item_subscribe_album, parent, false);
            viewHodel = new ViewHodel(convertView);
            convertView.setTag(viewHodel);
        } else {
            viewHodel = (ViewHodel) convertView.getTag();
        }
        if (isCheck) {
            viewHodel.ck_select.setVisibility(View.VISIBLE);
        } else {
            viewHodel.ck_select.setVisibility(View.GONE);
        }
        // Every rebind follows whether checkAlbum holds this position; checkAlbumAll fills it
        // for select-all.
        viewHodel.ck_select.setChecked(checkAlbum.contains(String.valueOf(position)));

        SubscribeAlbumbean.ResultBean bean = subscribeAlbumList.get(position);
        ImageLoader.getInstance().displayImage(bean.getImg(), viewHodel.iv_fengmian, videoDisplayImageOptions);
        ImageLoader.getInstance().displayImage(bean.getHeadImg(), viewHodel.cImageView_head, headDisplayImageOptions);
        viewHodel.tvName.setText(bean.getName());
        viewHodel.tv_user_name.setText(bean.getNickName());
        viewHodel.tv_album_num.setText(String.valueOf(bean.getVideoNum()));
        // Comparing from the string literal means a null auth type falls through to the last
        // branch and hides the badge; 3, 2 and 1 select the zhiye_auth_small, business_auth_small
        // and personal_auth_small badges.
        if ("3".equals(bean.getUserAuthType())) {
            viewHodel.imageView_v.setVisibility(View.VISIBLE);
            viewHodel.imageView_v.setImageResource(R.drawable.zhiye_auth_small);
        } else if ("2".equals(bean.getUserAuthType())) {
            viewHodel.imageView_v.setVisibility(View.VISIBLE);
            viewHodel.imageView_v.setImageResource(R.drawable.business_auth_small);
        } else if ("1".equals(bean.getUserAuthType())) {
            viewHodel.imageView_v.setVisibility(View.VISIBLE);
            viewHodel.imageView_v.setImageResource(R.drawable.personal_auth_small);
        } else {
            viewHodel.imageView_v.setVisibility(View.GONE);
        }
        // The tag is reset on every bind because a recycled checkbox may now stand for a different
        // position; the click handler reads it back instead of capturing position.
        viewHodel.ck_select.setTag(position);
        viewHodel.ck_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int ps = Integer.valueOf(v.getTag().toString());
                if (checkAlbum.contains(String.valueOf(ps))) {
                    // The argument is a String, so List.remove(Object) removes the matching entry
                    // rather than treating the number as an index.
                    checkAlbum.remove(String.valueOf(ps));
                } else {
                    checkAlbum.add(String.valueOf(ps));
                }
                // The CheckBox has already toggled its own checked state before onClick runs, so
                // the list is changed to match; the listener gets the live list, not a copy.
                checkListener.checkSubscribe(checkAlbum);
            }
        });
        return convertView;
    }

    public class ViewHodel {
        View itemView;
        CheckBox ck_select;
        TextView tv_user_name;
        TextView tv_album_num;
        TextView tvName;
        ImageView iv_fengmian;
        CircleImageView cImageView_head;
        TextView tv_new_album;
        ImageView imageView_v;

        public ViewHodel(View itemView) {
            this.itemView = itemView;
            ck_select = (CheckBox) itemView.findViewById(R.id.ck_select);
            tv_user_name = (TextView) itemView.findViewById(R.id.tv_user_name);
            tv_album_num = (TextView) itemView.findViewById(R.id.tv_album_num);
            tvName = (TextView) itemView.findViewById(R.id.tvName);
            iv_fengmian = (ImageView) itemView.findViewById(R.id.iv_fengmian);
            cImageView_head = (CircleImageView) itemView.findViewById(R.id.cImageView_head);
            tv_new_album = (TextView) itemView.findViewById(R.id.tv_new_album);
            imageView_v = (ImageView) itemView.findViewById(R.id.imageView_v);
        }
    }

    /**
     * 设置选中订阅号回调的监听
     */
    public void setSubscribeCheckListener(SubscribeCheckListener checkListener) {
        this.checkListener = checkListener;
    }

    /**
     * select check all album
     */
    public void checkAlbumAll() {
        // Does nothing when the list is null or empty; otherwise a three-album list yields entries
        // 0, 1 and 2. Rows show the change when next bound, for example after setisCheckAll or
        // setVisiableCheck refreshes the list.
        if (checkAlbum != null && subscribeAlbumList != null && subscribeAlbumList.size() > 0) {
            checkAlbum.clear();
            for (int i = 0; i < subscribeAlbumList.size(); i++) {
                checkAlbum.add(String.valueOf(i));
            }
            checkListener.checkSubscribe(checkAlbum);
        }
    }

    /**
     * 清除选中订阅号
     */
    public void clearCheckAlbumList() {
        // With nothing selected no callback is made, so the listener hears only of a clear that
        // actually removed entries.
        if (checkAlbum != null && checkAlbum.size() > 0) {
            checkAlbum.clear();
            checkListener.checkSubscribe(checkAlbum);
        }
    }

    /**
     * 订阅号选中监听回调
     */
    public interface SubscribeCheckListener {
        /**
         * Receives the adapter's own checkAlbum list, holding the selected positions as strings.
         */
        void checkSubscribe(List<String> checkedAlbums);
    }
}
