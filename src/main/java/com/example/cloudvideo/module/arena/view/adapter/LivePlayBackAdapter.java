/*
 * Shows live-stream replays as list rows with a cover image, a title, the host's name and a viewer
 * count, and opens the replay screen when a cover is tapped. getView reuses the holder in a
 * recycled row's tag or inflates a new row. The holder's constructor injects its views and sizes
 * the cover once, when the row is inflated. The tap listener reads the row position from the
 * cover's tag and passes that item's id and type as extras.
 */
package com.example.cloudvideo.module.arena.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.FindBean;
import com.example.cloudvideo.config.ILDisplayOptionConfig;
import com.example.cloudvideo.module.my.view.activity.LivePlayBackActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 直播回放适配器
 */

public class LivePlayBackAdapter extends BaseAdapter {

    /**
     * Held by reference and must not be null, because getCount calls size() on it with no check.
     */
    private List<FindBean.LivePlayBackBean> livePlayback;
    private Context mContext;
    private LayoutInflater layoutInflater;
    public LivePlayBackAdapter(Context context, List<FindBean.LivePlayBackBean> livePlayback){
        this.mContext = context;
        this.livePlayback = livePlayback;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return livePlayback.size();
    }

    @Override
    public Object getItem(int position) {
        return livePlayback.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LivePlayBackViewHodler liveViewHodler;
        if (convertView == null){
            convertView = layoutInflater.inflate(R.layout.layout_play_back_item,parent,false);
            liveViewHodler = new LivePlayBackViewHodler(convertView);
            convertView.setTag(liveViewHodler);
        }else{
            liveViewHodler = (LivePlayBackViewHodler) convertView.getTag();
        }

        FindBean.LivePlayBackBean itemVo = livePlayback.get(position);
        ImageLoader.getInstance().displayImage(itemVo.getCoverImg(),liveViewHodler.ivLivePic,ILDisplayOptionConfig.videoOptions);
        liveViewHodler.tvLiveName.setText(itemVo.getLiveName());
        // The host's name follows a fixed label and the look count comes before one; for example,
        // 250 views shows 250 and then the label.
        liveViewHodler.tvLiveUserName.setText("主播:"+itemVo.getNickName());
        liveViewHodler.tvSeeNumber.setText(itemVo.getLookNum()+"人观看");
        // The listener reads this tag at click time and looks up the item in the list as it is
        // then.
        liveViewHodler.ivLivePic.setTag(position);
        liveViewHodler.ivLivePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int ps = Integer.valueOf(v.getTag().toString());
                mContext.startActivity(new Intent(mContext, LivePlayBackActivity.class).
                        putExtra("id",livePlayback.get(ps).getId()).
                        putExtra("type",livePlayback.get(ps).getType()));
            }
        });
        return convertView;
    }

    /**
     * An inner, non-static class, because its constructor reads mContext from the enclosing
     * adapter to get the screen metrics.
     */
    class LivePlayBackViewHodler{
        @ViewInject(R.id.ivLivePic)
        private ImageView ivLivePic;
        @ViewInject(R.id.tvSeeNumber)
        private TextView tvSeeNumber;
        @ViewInject(R.id.tvLiveName)
        private TextView tvLiveName;
        @ViewInject(R.id.tvLiveUserName)
        private TextView tvLiveUserName;

        public LivePlayBackViewHodler(View v) {
            ViewUtils.inject(this,v);
            // The cast requires ivLivePic's parent in the row layout to be a RelativeLayout; any
            // other parent type throws ClassCastException.
            RelativeLayout.LayoutParams layoutParams= (RelativeLayout.LayoutParams) ivLivePic.getLayoutParams();
            int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
            int width = screenWidth - 40;
            // Only the height is set, for a 16:9 frame on the width computed above, and the
            // division happens before the multiplication. A 1080-pixel screen gives 1040/16 = 65,
            // times 9 = 585. A 720-pixel screen gives 680/16 = 42 (42.5 truncated), times 9 = 378.
            layoutParams.height=width/16*9;
            ivLivePic.setLayoutParams(layoutParams);
        }
    }
}
