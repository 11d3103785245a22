/*
 * Binds a list of topic video items to list rows showing cover, title, author avatar, nickname,
 * career, authentication badge, sign label and duration, plus play, share, collect and praise
 * buttons. getView inflates or reuses a row, resets its variable state, fills it from the item at
 * that position, then addListener attaches click handlers that read the row's position back from
 * view tags. Playback is not started here: a play click records the position and holder and hands
 * them to OnPlayingPositionListener. Share, collect and praise clicks go to
 * VideoCollectOrPraiseShareListener, which must be set before those buttons are tapped; collect
 * and praise first require a stored login user id.
 */
package com.example.cloudvideo.module.arena.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.bean.TopicDetailBean;
import com.example.cloudvideo.module.login.view.activity.LoginActivity;
import com.example.cloudvideo.module.my.view.activity.UserHomeActivity;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.Utils;
import com.example.cloudvideo.view.CircleImageView;
import com.example.cloudvideo.view.video.topicvideo.CustomVideoView;
import com.example.cloudvideo.view.video.topicvideo.MediaHelper;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

/**
 * 专题
 */
public class SpecialTopicAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    private List<TopicDetailBean.HotTopicItemsBean> hotTopicItems;

    public static CustomVideoView customVideoView;
    /**
     * Holder and position of the last row whose play button was tapped; only the play click sets
     * them, and -1 means no tap yet.
     */
    private TopicVideoViewHolder isPlayingHolder;
    private int currentPlayPosition = -1;


    private ArrayMap<Integer, Integer> videoMaps;
    private int videoWidth; //视频宽度
    private int videoHeight; //视频高度
    private Activity activity;
    private OnPlayingPositionListener onPlayingPositionListener;
    private VideoCollectOrPraiseShareListener videoCollectOrPraiseShareListener;

    /**
     * Static, so every constructor call overwrites it with the width of the screen for the newest
     * context.
     */
    private static int screenWidth;

    /**
     * 设置视频封面图的加载项
     */
    private static final DisplayImageOptions videoOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
            .cacheOnDisk(true)
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .bitmapConfig(Bitmap.Config.RGB_565)
            //设置图片在下载期间显示的图片
            .showImageOnLoading(R.drawable.icon_video_fengmian_moren)
            //设置图片加载/解码过程中错误时候显示的图片
            .showImageOnFail(R.drawable.icon_video_fengmian_moren)
            //设置图片Uri为空或是错误的时候显示的图片
            .showImageForEmptyUri(R.drawable.icon_video_fengmian_moren)
            //圆角显示
            .displayer(new RoundedBitmapDisplayer(10))
            .resetViewBeforeLoading(true)
            .build();

    /**
     * The list is held by reference, so later changes to it show up once the adapter is notified
     * of a data change.
     */
    public SpecialTopicAdapter(Context mContext, List<TopicDetailBean.HotTopicItemsBean> hotTopicItems) {
        this.mContext = mContext;
        this.hotTopicItems = hotTopicItems;
        screenWidth = Utils.getScreenWithAndHeight(mContext)[0];
        inflater = LayoutInflater.from(mContext);
        videoMaps = new ArrayMap<>();
        // Width is 22/25 of the screen and height 9/16 of that, each step in integer division; for
        // a 1080 px screen: 1080/25=43, 43*22=946, 946/16=59, 59*9=531, giving 946x531.
        videoWidth = (screenWidth / 25) * 22;
        videoHeight = ((screenWidth / 25) * 22 / 16) * 9;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setOnPlayingPositionListener(OnPlayingPositionListener onPlayingPositionListener) {
        this.onPlayingPositionListener = onPlayingPositionListener;
    }

    public void setVideoCollectOrPraiseShareListener(VideoCollectOrPraiseShareListener videoCollectOrPraiseShareListener) {
        this.videoCollectOrPraiseShareListener = videoCollectOrPraiseShareListener;
    }

    @Override
    public int getCount() {
        return hotTopicItems.size();
    }

    @Override
    public Object getItem(int position) {
        return hotTopicItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself is the id, so ids are not stable when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TopicVideoViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_topic_video_item, parent, false);
            viewHolder = new TopicVideoViewHolder(convertView);
            convertView.setTag(viewHolder);
            // Only a freshly inflated row at position 0 receives the MediaHelper view; a recycled
            // convertView at position 0 skips this block.
            if (position == 0) {
                MediaHelper mediaHelper = MediaHelper.getInstance();
                View mediaView = mediaHelper.initialize(mContext);
                // A View can have only one parent, so it is detached (by clearing its old parent
                // entirely) before being added here; adding it while attached would throw
                // IllegalStateException.
                ViewGroup parentViewGroup = (ViewGroup) mediaView.getParent();
                if (parentViewGroup != null) {
                    parentViewGroup.removeAllViews();
                }
                viewHolder.fLayoutVideo.removeAllViews();
                viewHolder.fLayoutVideo.addView(mediaHelper.initialize(mContext));
            }
        } else {
            viewHolder = (TopicVideoViewHolder) convertView.getTag();
        }

        // Rows are recycled, so every optional view is hidden first and re-shown only when this
        // item has data; otherwise a previous item's career, badge or sign would stay visible.
        viewHolder.tvCareer.setVisibility(View.GONE);
        viewHolder.imageView_v.setVisibility(View.GONE);
        viewHolder.tvVideoSign.setVisibility(View.GONE);
        viewHolder.imagePoint.setVisibility(View.GONE);
        TopicDetailBean.HotTopicItemsBean data = hotTopicItems.get(position);
        viewHolder.tvVideoName.setText(data.getName());
        viewHolder.tvNikeName.setText(data.getNickName());
        if (!TextUtils.isEmpty(data.getSign())){
            viewHolder.tvVideoSign.setVisibility(View.VISIBLE);
            viewHolder.imagePoint.setVisibility(View.VISIBLE);
            // The label's color depends on the exact sign text; see getSignNameColor.
            viewHolder.tvVideoSign.setTextColor(getSignNameColor(data.getSign()));
            viewHolder.tvVideoSign.setText(data.getSign());
        }
        viewHolder.tvDuration.setText(data.getDuration());

        // Selected state is likewise reset before being set, since a reused row may carry the
        // previous item's state.
        viewHolder.imagePraise.setSelected(false);
        viewHolder.imageCollect.setSelected(false);

        // Any nonzero flag counts as collected or praised.
        if (data.getIsCollect() != 0)
            viewHolder.imageCollect.setSelected(true);
        if (data.getIsPraise() != 0)
            viewHolder.imagePraise.setSelected(true);

        // Auth types 3, 2 and 1 each pick a badge drawable; any other value leaves the badge
        // hidden.
        if (3 == data.getUserAuthType()){
            viewHolder.imageView_v.setVisibility(View.VISIBLE);
            viewHolder.imageView_v.setImageResource(R.drawable.zhiye_auth_small);
        }else if (2 == data.getUserAuthType()){
            viewHolder.imageView_v.setVisibility(View.VISIBLE);
            viewHolder.imageView_v.setImageResource(R.drawable.business_auth_small);
        }else if (1 == data.getUserAuthType()){
            viewHolder.imageView_v.setVisibility(View.VISIBLE);
            viewHolder.imageView_v.setImageResource(R.drawable.personal_auth_small);
        }
        // A null or whitespace-only career keeps the label hidden; otherwise commas are swapped
        // for the enumeration comma.
        if (data.getCareer() != null && !TextUtils.isEmpty(data.getCareer().trim())){
            viewHolder.tvCareer.setVisibility(View.VISIBLE);
            //把逗号换成顿号、
            viewHolder.tvCareer.setText(data.getCareer().replace(",","、"));
        }

        // With resetViewBeforeLoading the recycled ImageView is cleared before the new cover
        // loads, so an old cover never flashes in.
        ImageLoader.getInstance().displayImage(data.getCoverImg(), viewHolder.rivFengMian, videoOptions);

        //运用glide 加载用户头像
        Glide.with(mContext).fromString().load(data.getUserImg()).error(R.drawable.icon_lef_head_moren).into(viewHolder.cImageView_head);
        addListener(position, viewHolder);
        return convertView;
    }

    /**
     * Runs on every getView, so tags and listeners always reflect the latest binding of a recycled
     * row; each click reads its position from the tag at click time.
     */
    private void addListener(final int position, final TopicVideoViewHolder viewHolder) {
        viewHolder.ivPlay.setTag(R.id.view_holder_position, position);
        viewHolder.ivPlay.setTag(R.id.view_holder_id, viewHolder);
        viewHolder.ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag holds an Integer; it is turned into a string and parsed back into an
                // int.
                int ps = Integer.valueOf(v.getTag(R.id.view_holder_position).toString());
                currentPlayPosition = ps;
                isPlayingHolder = (TopicVideoViewHolder) v.getTag(R.id.view_holder_id);
                if (onPlayingPositionListener != null) {
                    onPlayingPositionListener.onClickVideoPosition(ps, isPlayingHolder);
                }
            }
        });

        viewHolder.imageShare.setTag(position);
        viewHolder.imageShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int ps = Integer.valueOf(v.getTag().toString());
                videoCollectOrPraiseShareListener.onShareVideo(hotTopicItems.get(ps).getId());
            }
        });

        viewHolder.imageCollect.setTag(position);
        viewHolder.imageCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int ps = Integer.valueOf(v.getTag().toString());

                // Reads the LOGIN_USER entry with null as default; a null or empty value means not
                // logged in, and the login screen opens instead.
                String loginUserId = SPUtils.getInstance(mContext).getData("LOGIN_USER",null);
                if (!TextUtils.isEmpty(loginUserId)) {
                    // The boolean passed is the item's current state before the tap, and the
                    // position lets the listener update that item afterwards.
                    if (hotTopicItems.get(ps).getIsCollect() != 0) {
                        videoCollectOrPraiseShareListener.onCollectionVideo(hotTopicItems.get(ps).getId(),true, ps);

                    } else {
                        videoCollectOrPraiseShareListener.onCollectionVideo(hotTopicItems.get(ps).getId(),false, ps);

                    }
                }else {
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                }
            }
        });

        viewHolder.imagePraise.setTag(position);
        viewHolder.imagePraise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int ps = Integer.valueOf(v.getTag().toString());

                String loginUserId = SPUtils.getInstance(mContext).getData("LOGIN_USER",null);
                if (!TextUtils.isEmpty(loginUserId)) {
                    // Same rule as collect: true means the item is already praised.
                    if (hotTopicItems.get(ps).getIsPraise() != 0) {
                        videoCollectOrPraiseShareListener.onPraiseVideo(hotTopicItems.get(ps).getId(),true, ps);
                    } else {
                        videoCollectOrPraiseShareListener.onPraiseVideo(hotTopicItems.get(ps).getId(),false, ps);

                    }
                }else {
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                }
            }
        });

        // A keyed tag is used because Glide keeps its own request in the view's plain tag slot.
        viewHolder.cImageView_head.setTag(R.id.glide_header_id,position);
        viewHolder.cImageView_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int ps = Integer.valueOf(v.getTag(R.id.glide_header_id).toString());
                // Builds a user summary from the item and sends it as the "userInfo" extra to
                // UserHomeActivity; the second Intent is a copy of the first.
                SquareMoreInfoBean.UserInfo net_userInfo = new SquareMoreInfoBean.UserInfo();
                net_userInfo.setId(hotTopicItems.get(ps).getUserId());
                net_userInfo.setNickName(hotTopicItems.get(ps).getNickName());
                net_userInfo.setImg(hotTopicItems.get(ps).getUserImg());
                Intent intent1 = new Intent(mContext, UserHomeActivity.class);
                Intent intent = new Intent(intent1.putExtra("userInfo", net_userInfo));
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Receives the tapped row's position and holder so the caller can place and start the player
     * in that row.
     */
    public interface OnPlayingPositionListener {
        void onClickVideoPosition(int position, TopicVideoViewHolder viewHolder);
    }

    /**
     * Holds the views of one row; its fields are filled by the annotation injection in the
     * constructor.
     */
    public class TopicVideoViewHolder {
        private View itemView;
        @ViewInject(R.id.ivPlay)
        ImageView ivPlay;
        @ViewInject(R.id.rivFengMian)
        ImageView rivFengMian;
        @ViewInject(R.id.tvDuration)
        TextView tvDuration;
        @ViewInject(R.id.fLayoutVideo)
        LinearLayout fLayoutVideo;
        @ViewInject(R.id.tvCareer)
        TextView tvCareer;

        @ViewInject(R.id.cImageView_head)
        CircleImageView cImageView_head;

        @ViewInject(R.id.tvNikeName)
        TextView tvNikeName;

        @ViewInject(R.id.tvVideoName)
        TextView tvVideoName;

        @ViewInject(R.id.imageShare)
        private ImageView imageShare;
        @ViewInject(R.id.imageCollect)
        private ImageView imageCollect;
        @ViewInject(R.id.imagePraise)
        private ImageView imagePraise;

        @ViewInject(R.id.tvVideoSign)
        TextView tvVideoSign;

        @ViewInject(R.id.imagePoint)
        private ImageView  imagePoint;

        @ViewInject(R.id.imageView_v)
        ImageView imageView_v;

        public TopicVideoViewHolder(View itemView) {
            this.itemView = itemView;
            //控制控件注解可用
            ViewUtils.inject(this, itemView);
            // The cast relies on the video container sitting inside a RelativeLayout in the row
            // layout; its size is set from the adapter's computed video width and height.
            RelativeLayout.LayoutParams params =
                    (RelativeLayout.LayoutParams) fLayoutVideo.getLayoutParams();
            params.width = videoWidth;
            params.height = videoHeight;
            fLayoutVideo.setLayoutParams(params);
        }

        public View getItemView() {
            return itemView;
        }

        public ImageView getRivFengMian() {
            return rivFengMian;
        }

        public ImageView getIvPlay() {
            return ivPlay;
        }

        public TextView getTvDuration() {
            return tvDuration;
        }

        public LinearLayout getfLayoutVideo() {
            return fLayoutVideo;
        }
    }

    /**
     * Callbacks for share, collect and praise; the status flags are the states before the tap.
     */
    public interface VideoCollectOrPraiseShareListener {
        void onCollectionVideo(String videoId, boolean collectStatus, int position);

        void onPraiseVideo(String videoId, boolean praiseStatus, int position);

        void onShareVideo(String videoId);
    }

    /**
     * Returns grey (128,128,128) for an empty or unlisted sign name, and for each of the ten
     * listed names, matched exactly with equals, its own fixed color.
     */
    private int getSignNameColor(String signName) {
        int rgb = Color.rgb(128, 128, 128);
        if (!TextUtils.isEmpty(signName)) {
            if (signName.equals("专家说")) {
                rgb = Color.rgb(0x8d, 0x8f, 0xeb);
            } else if (signName.equals("言值说")) {
                rgb = Color.rgb(0xff, 0x95, 0x54);
            } else if (signName.equals("爆猛料")) {
                rgb = Color.rgb(0xe2, 0x69, 0x6b);
            } else if (signName.equals("媒体说")) {
                rgb = Color.rgb(0xff, 0xb9, 0x46);
            } else if (signName.equals("大咖说")) {
                rgb = Color.rgb(0x6c, 0xce, 0xd7);
            } else if (signName.equals("网友说")) {
                rgb = Color.rgb(0xd4, 0x7a, 0xe6);
            } else if (signName.equals("扒内幕")) {
                rgb = Color.rgb(0xe6, 0xc0, 0x3b);
            } else if (signName.equals("理思路")) {
                rgb = Color.rgb(0xf8, 0x6f, 0xb5);
            } else if (signName.equals("涨知识")) {
                rgb = Color.rgb(0x43, 0x9a, 0xf6);
            } else if (signName.equals("当事人说")) {
                rgb = Color.rgb(0x22, 0xb5, 0x73);
            }
        }
        return rgb;
    }
}
