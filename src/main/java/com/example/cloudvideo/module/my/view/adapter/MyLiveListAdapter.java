/*
 * Shows the user's live streams as rows with a date, a cover image, a status label with an icon,
 * the title and the viewer count. getView reuses inflated rows through LiveListViewHolder, whose
 * fields xUtils fills by their @ViewInject ids and whose cover is sized to the screen width once
 * per inflated row. The status number picks the label text and icon.
 */
package com.example.cloudvideo.module.my.view.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.MyLiveListBean;
import com.example.cloudvideo.util.Utils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

/**
 * 我的直播列表适配器
 */
public class MyLiveListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Used as given; getCount throws if it is null.
     */
    private List<MyLiveListBean> liveListBeen;
    /**
     * Made once in the constructor from the context and reused for every inflated row.
     */
    private LayoutInflater inflater;

    public MyLiveListAdapter(Context mContext, List<MyLiveListBean> liveListBeen) {
        this.mContext = mContext;
        this.liveListBeen = liveListBeen;
        this.inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return liveListBeen.size();
    }

    @Override
    public Object getItem(int position) {
        return liveListBeen.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LiveListViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_my_live_list_item, parent, false);
            viewHolder = new LiveListViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (LiveListViewHolder) convertView.getTag();
        }
        MyLiveListBean liveBean = liveListBeen.get(position);

        // The create time is turned into display text by Utils.liveListDateChanBie.
        viewHolder.tvTime.setText(Utils.liveListDateChanBie(liveBean.getCreateTime()));
        // Glide loads the cover by string URL, center-crops it to fill the view, and shows the
        // default cover if loading fails.
        Glide.with(mContext).fromString().load(liveBean.getCoverImg())
                .error(R.drawable.icon_video_fengmian_moren)
                .centerCrop()
                .into(viewHolder.ivLivePic);
        //新直播状态（直播状态 1：直播中、2：直播结束、3：直播预告、4回放）
        if (liveBean.getStatus() == 1) {
            //直播
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_live_tag);
            //这一步必须要做,否则不会显示.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            viewHolder.tvLiveStatus.setCompoundDrawables(drawable, null, null, null);
            viewHolder.tvLiveStatus.setText("直播");
        } else if (liveBean.getStatus() == 2) {
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_end_live);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            viewHolder.tvLiveStatus.setCompoundDrawables(drawable, null, null, null);
            viewHolder.tvLiveStatus.setText("直播结束");
        } else if (liveBean.getStatus() == 3) {
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_wait_live);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            viewHolder.tvLiveStatus.setCompoundDrawables(drawable, null, null, null);
            viewHolder.tvLiveStatus.setText("直播预告");
        } else if (liveBean.getStatus() == 4) {
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_end_live);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            viewHolder.tvLiveStatus.setCompoundDrawables(drawable, null, null, null);
            viewHolder.tvLiveStatus.setText("回放");
        }
        viewHolder.tvLiveName.setText(liveBean.getLiveName());
        // The view count is followed by the suffix 人观看, for example 120 becomes 120人观看.
        viewHolder.tvSeeNumber.setText(liveBean.getLookNum() + "人观看");
        return convertView;
    }

    /**
     * Built once per inflated row; after inject its fields point at views inside that row.
     */
    class LiveListViewHolder {
        @ViewInject(R.id.tvTime)
        TextView tvTime;
        @ViewInject(R.id.ivLivePic)
        ImageView ivLivePic;
        @ViewInject(R.id.tvLiveStatus)
        TextView tvLiveStatus;
        @ViewInject(R.id.tvLiveName)
        TextView tvLiveName;
        @ViewInject(R.id.tvSeeNumber)
        TextView tvSeeNumber;
        View itemView;

        public LiveListViewHolder(View convertView) {
            itemView = convertView;
            // Must run before the layout code below, since ivLivePic is null until inject sets it.
            ViewUtils.inject(this, convertView);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ivLivePic.getLayoutParams();
            // Height is 4/10 of the screen width, with integer division first: a 1080 px width
            // gives 1080 / 10 = 108, then 108 * 4 = 432 px.
            lp.height = Utils.getScreenWithAndHeight(mContext)[0] / 10 * 4;
            ivLivePic.setLayoutParams(lp);
        }
    }
}
