/*
 * Binds a list of recommended square items to list rows, drawing each as a live, album or video
 * card and heading rows with a date when their timestamp changes. getItemViewType picks the card
 * kind from which fields are filled, and getView uses it after resetting the recycled row. Date
 * headers depend on rows being bound in increasing position order: oldPosition and beforeTime
 * track the last bound row, and mapShowDate records each decision so rows scrolled back into view
 * can be redrawn. compareWithDate fills the shared year, month and day fields, which getView reads
 * right after calling it. addListener wires the avatar to the user home screen and the album label
 * to the album detail screen.
 */
package com.example.cloudvideo.module.square.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.AlbumSquareBean;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.module.album.view.activity.AlbumDetailListActivity;
import com.example.cloudvideo.module.my.view.activity.UserHomeActivity;
import com.example.cloudvideo.util.Utils;
import com.example.cloudvideo.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.Calendar;
import java.util.List;

/**
 * Rows are recycled through a ViewHolder kept in each row's tag, and every optional view is hidden
 * before binding so no state carries over from the row's previous item.
 */
public class SquareAlbumListAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Backing list, used as given; every item's time must be a millisecond timestamp in decimal
     * text, because it is parsed with Long.valueOf.
     */
    List<AlbumSquareBean.AlbumResultBean.RecommendVideoListBean> listAll;
    /**
     * Taken once in the constructor, so a list kept open across New Year compares against the year
     * it was built in.
     */
    private int currentYear;//当前年份
    /**
     * year, month and day are written only by compareWithDate and read right after it; month keeps
     * Calendar's zero-based value.
     */
    private int year;//获取年份
    private int month;//获取月份
    private int day;//获取日期
    private Calendar nowCal;

    /**
     * 记录上一个position
     */
    private int oldPosition;
    /**
     * Time string of the most recent row bound in forward order, compared by exact string equality
     * rather than by calendar day.
     */
    private String beforeTime;
    private static final int LIVE_TYPE = 1;
    private static final int ALBUM_TYPE = 2;
    private static final int VIDEO_TYPE = 3;


    /**
     * Maps a position bound in forward order to 1 when its time equals the row before it (no
     * header) or 2 when a header was drawn; position 0 is never stored.
     */
    private ArrayMap<Integer, Integer> mapShowDate;


    public SquareAlbumListAdapter(Context context, List<AlbumSquareBean.AlbumResultBean.RecommendVideoListBean> list) {
        this.mContext = context;
        this.listAll = list;
        currentYear = Calendar.getInstance().get(Calendar.YEAR);

        mapShowDate = new ArrayMap<>();
    }

    @Override
    public int getItemViewType(int position) {

        // Live needs both a chat room id and a live id; otherwise a non-empty album background
        // makes it an album, else a video. Example: live id "9" with an empty chat room id and
        // album background "x.jpg" gives ALBUM_TYPE.
        return !TextUtils.isEmpty(listAll.get(position).getChatRoomId())
                && !TextUtils.isEmpty(listAll.get(position).getLiveId()) ? LIVE_TYPE :
                (!TextUtils.isEmpty(listAll.get(position).getAlbumBg()) ? ALBUM_TYPE : VIDEO_TYPE);
    }

    @Override
    public int getCount() {
        return listAll.size();
    }

    @Override
    public Object getItem(int position) {
        return listAll.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids change whenever the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_square_album_list_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A recycled row may still show the previous item's header, badge or labels, so all of
        // them start hidden and each branch below turns on only what it needs.
        viewHolder.rl_date.setVisibility(View.GONE);
        viewHolder.tv_today.setVisibility(View.GONE);

        viewHolder.tv_album.setVisibility(View.GONE);
        viewHolder.textView_user_name.setVisibility(View.GONE);
        viewHolder.textview_topic_name.setVisibility(View.GONE);
        viewHolder.textview_describe.setVisibility(View.GONE);
        viewHolder.headImage.setVisibility(View.GONE);
        viewHolder.image_v.setVisibility(View.GONE);

        AlbumSquareBean.AlbumResultBean.RecommendVideoListBean recommendVideoListBean = listAll.get(position);

        viewHolder.textView_user_name.setText(recommendVideoListBean.getNickName());
        //显示头像
        ImageLoader.getInstance().displayImage(recommendVideoListBean.getAvator(), viewHolder.headImage, headDisplayImageOptions);

        String nowTime = recommendVideoListBean.getTime();


        // Position 0 restarts the forward tracking, so scrolling back to the top lets later rows
        // be judged again in order.
        if (position == 0) {
            oldPosition = position;
            beforeTime = nowTime;
            //先显示第一个时间
            if (Utils.isSameDayOfMillis(System.currentTimeMillis(), Long.valueOf(nowTime))) {
                viewHolder.tv_today.setVisibility(View.VISIBLE);
            } else {
                compareWithDate(nowTime);
                viewHolder.rl_date.setVisibility(View.VISIBLE);
                viewHolder.tv_day.setText(day + "日");
                // Same-year dates show only the month at size 18; other years stack the year above
                // the month at size 13, e.g. 2 March of another year reads "3月" under the year
                // with "2日" beside it.
                if (year == currentYear) {
                    viewHolder.tv_date.setTextSize(18);
                    // Calendar.MONTH is zero-based, so 1 is added before formatting: March comes
                    // back as 2 and is shown as "3月".
                    viewHolder.tv_date.setText(getFormateMonth("" + (month + 1)));
                } else {
                    viewHolder.tv_date.setTextSize(13);
                    viewHolder.tv_date.setText(year + "\n" + getFormateMonth("" + (month + 1)));
                }
            }

        } else if (position > oldPosition) {
            oldPosition = position;
            if (beforeTime.equals(nowTime)) {// 显示相同
                mapShowDate.put(position, 1);
            } else {
                beforeTime = nowTime;
                mapShowDate.put(position, 2);
                compareWithDate(nowTime);
                viewHolder.rl_date.setVisibility(View.VISIBLE);
                viewHolder.tv_day.setText(day + "日");
                if (year == currentYear) {
                    viewHolder.tv_date.setTextSize(18);
                    viewHolder.tv_date.setText(getFormateMonth("" + (month + 1)));
                } else {
                    viewHolder.tv_date.setTextSize(13);
                    viewHolder.tv_date.setText(year + "\n" + getFormateMonth("" + (month + 1)));
                }
            }
        } else {
            // Positions at or below oldPosition are being redrawn, usually after scrolling back. A
            // stored 1 hides the header and a stored 2 shows it; with no entry the row's time is
            // compared with the item just above it.
            Integer showDate = mapShowDate.get(position);
            if (showDate == null ? !nowTime.equals(listAll.get(position - 1).getTime()) : showDate != 1) {
                compareWithDate(nowTime);
                viewHolder.rl_date.setVisibility(View.VISIBLE);
                viewHolder.tv_day.setText(day + "日");
                if (year == currentYear) {
                    viewHolder.tv_date.setTextSize(18);
                    viewHolder.tv_date.setText(getFormateMonth("" + (month + 1)));
                } else {
                    viewHolder.tv_date.setTextSize(13);
                    viewHolder.tv_date.setText(year + "\n" + getFormateMonth("" + (month + 1)));
                }
            }
        }

        // Live cards show a fixed live label in the album slot, the live name as the title and the
        // advert image when it is not blank, otherwise the video cover.
        if (LIVE_TYPE == getItemViewType(position)) {
            viewHolder.tv_album.setVisibility(View.VISIBLE);
            viewHolder.tv_album.setText("正在直播");
            viewHolder.textView_user_name.setVisibility(View.VISIBLE);
            viewHolder.textview_topic_name.setVisibility(View.VISIBLE);
            viewHolder.headImage.setVisibility(View.VISIBLE);
            viewHolder.textview_topic_name.setText(recommendVideoListBean.getLiveName());
            if (recommendVideoListBean.getAdImg() != null && !TextUtils.isEmpty(recommendVideoListBean.getAdImg().trim())) {
                ImageLoader.getInstance().displayImage(recommendVideoListBean.getAdImg(), viewHolder.video_image, displayImageOptions);
            } else {
                ImageLoader.getInstance().displayImage(recommendVideoListBean.getVideoCover(), viewHolder.video_image, displayImageOptions);
            }
            // Auth types 3, 2 and 1 each pick a badge drawable and 0 hides it; any other value
            // leaves the badge hidden by the reset above.
            if (3 == recommendVideoListBean.getUserAuthType()) {//职业认证
                viewHolder.image_v.setVisibility(View.VISIBLE);
                viewHolder.image_v.setImageResource(R.drawable.zhiye_auth_small);
            } else if (2 == recommendVideoListBean.getUserAuthType()) {// 商业机构认证
                viewHolder.image_v.setVisibility(View.VISIBLE);
                viewHolder.image_v.setImageResource(R.drawable.business_auth_small);

            } else if (1 == recommendVideoListBean.getUserAuthType()) {// 个人认证
                viewHolder.image_v.setVisibility(View.VISIBLE);
                viewHolder.image_v.setImageResource(R.drawable.personal_auth_small);
            } else if (recommendVideoListBean.getUserAuthType() == 0) {// 未认证
                viewHolder.image_v.setVisibility(View.GONE);
            }
        } else if (ALBUM_TYPE == getItemViewType(position)) {
            ImageLoader.getInstance().displayImage(recommendVideoListBean.getAlbumBg(), viewHolder.video_image, displayImageOptions);
        } else {
            viewHolder.textView_user_name.setVisibility(View.VISIBLE);
            viewHolder.textview_topic_name.setVisibility(View.VISIBLE);
            viewHolder.headImage.setVisibility(View.VISIBLE);
            viewHolder.textview_topic_name.setText(recommendVideoListBean.getVideoName());
            if (recommendVideoListBean.getAdImg() != null && !TextUtils.isEmpty(recommendVideoListBean.getAdImg().trim())) {
                ImageLoader.getInstance().displayImage(recommendVideoListBean.getAdImg(), viewHolder.video_image, displayImageOptions);
            } else {
                ImageLoader.getInstance().displayImage(recommendVideoListBean.getVideoCover(), viewHolder.video_image, displayImageOptions);
            }

            // The album label appears only when the first album entry has a name that is not blank
            // after trimming; the label itself is not trimmed.
            if (recommendVideoListBean.getAlbum() != null && recommendVideoListBean.getAlbum().size() > 0 && recommendVideoListBean.getAlbum().get(0) != null
                    && recommendVideoListBean.getAlbum().get(0).getAlbumName() != null && !TextUtils.isEmpty(recommendVideoListBean.getAlbum().get(0).getAlbumName().trim())) {
                viewHolder.tv_album.setText(recommendVideoListBean.getAlbum().get(0).getAlbumName());
                viewHolder.tv_album.setVisibility(View.VISIBLE);
            }
            if (3 == recommendVideoListBean.getUserAuthType()) {//职业认证
                viewHolder.image_v.setVisibility(View.VISIBLE);
                viewHolder.image_v.setImageResource(R.drawable.zhiye_auth_small);
            } else if (2 == recommendVideoListBean.getUserAuthType()) {// 商业机构认证
                viewHolder.image_v.setVisibility(View.VISIBLE);
                viewHolder.image_v.setImageResource(R.drawable.business_auth_small);

            } else if (1 == recommendVideoListBean.getUserAuthType()) {// 个人认证
                viewHolder.image_v.setVisibility(View.VISIBLE);
                viewHolder.image_v.setImageResource(R.drawable.personal_auth_small);
            } else if (recommendVideoListBean.getUserAuthType() == 0) {// 未认证
                viewHolder.image_v.setVisibility(View.GONE);
            }

        }

        // Listeners are reattached on every bind so a recycled row's views point at the current
        // position.
        addListener(viewHolder, position);


        return convertView;
    }

    /**
     * RGB_565 uses two bytes per pixel instead of four and IN_SAMPLE_INT decodes at a reduced
     * integer scale, keeping many thumbnails cheaper in memory; resetViewBeforeLoading clears a
     * recycled view's old picture, and the default head drawable covers loading, failure and empty
     * URIs.
     */
    private DisplayImageOptions headDisplayImageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .showImageOnLoading(R.drawable.icon_reqiwang_head_moren)
            .showImageOnFail(R.drawable.icon_reqiwang_head_moren)
            .showImageForEmptyUri(R.drawable.icon_reqiwang_head_moren)
            .resetViewBeforeLoading(true)
            .build();

    /**
     * Same caching and decoding settings as the avatar options, but with the square placeholder
     * drawable for cover and background images.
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

    private void addListener(ViewHolder viewHolder, int position) {

        // The position is stored in the view's tag so the click handler can read it when the tap
        // happens.
        viewHolder.headImage.setTag(position);
        viewHolder.headImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int ps = Integer.valueOf(v.getTag().toString());
                if (listAll != null && listAll.size() > 0) {
                    // The user info passed to the user home screen carries id, nickname, avatar
                    // and auth type taken from the row's item.
                    SquareMoreInfoBean.UserInfo userinfo = new SquareMoreInfoBean.UserInfo();
                    // A null or non-numeric user id names no home page, so the tap is ignored.
                    try {
                        userinfo.setId(Integer.valueOf(listAll.get(position).getUserId()));
                    } catch (NumberFormatException e) {
                        return;
                    }
                    userinfo.setNickName(listAll.get(position).getNickName());
                    userinfo.setImg(listAll.get(position).getAvator());
                    userinfo.setId(Integer.valueOf(listAll.get(position).getUserId()));
                    userinfo.setUserAuthType(listAll.get(position).getUserAuthType());

                    mContext.startActivity(new Intent(new Intent(mContext, UserHomeActivity.class)
                            .putExtra("userInfo", userinfo)));
                }
            }
        });
        viewHolder.tv_album.setTag(position);

        viewHolder.tv_album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Taps are ignored when the label has no text or reads exactly "直播".
                if (((TextView) v).getText() == null || "直播".equals(((TextView) v).getText().toString())) {
                    return;
                }

                int ps = Integer.valueOf(v.getTag().toString());
                // A list that is empty or an item with no albums makes the tap do nothing;
                // otherwise the first album's id is sent to the album detail screen.
                if (listAll != null && listAll.size() > 0 && listAll.get(ps).getAlbum() != null && listAll.get(ps).getAlbum().size() > 0) {
                    mContext.startActivity(new Intent(mContext, AlbumDetailListActivity.class).putExtra("albumId", listAll.get(ps).getAlbum().get(0).getAlbumId()));
                }
            }
        });
    }


    /**
     * 解析毫秒时间戳，取出年、月、日
     */
    private void compareWithDate(String nowTime) {
        // A fresh Calendar in the device's default time zone, so the same timestamp can fall on a
        // different day on devices set to other zones.
        nowCal = Calendar.getInstance();
        nowCal.setTimeInMillis(Long.valueOf(nowTime));
        year = nowCal.get(Calendar.YEAR);
        month = nowCal.get(Calendar.MONTH);
        day = nowCal.get(Calendar.DAY_OF_MONTH);

    }

    /**
     * 将月份数字格式化为“X月”，其他值原样返回
     */
    private String getFormateMonth(String dateType) {
        // Only "1" to "12" get the month suffix; any other text comes back unchanged, e.g. "13"
        // stays "13".
        if (dateType.equals("1")) {
            dateType = "1月";
        } else if (dateType.equals("2")) {
            dateType = "2月";
        } else if (dateType.equals("3")) {
            dateType = "3月";
        } else if (dateType.equals("4")) {
            dateType = "4月";
        } else if (dateType.equals("5")) {
            dateType = "5月";
        } else if (dateType.equals("6")) {
            dateType = "6月";
        } else if (dateType.equals("7")) {
            dateType = "7月";
        } else if (dateType.equals("8")) {
            dateType = "8月";
        } else if (dateType.equals("9")) {
            dateType = "9月";
        } else if (dateType.equals("10")) {
            dateType = "10月";
        } else if (dateType.equals("11")) {
            dateType = "11月";
        } else if (dateType.equals("12")) {
            dateType = "12月";
        }
        return dateType;
    }

    /**
     * Holds the row's views found once at inflation, so each bind avoids repeating findViewById on
     * the same row.
     */
    public static class ViewHolder {
        TextView tv_today;
        TextView tv_day;
        TextView tv_date;
        LinearLayout rl_date;
        TextView tv_album;
        ImageView video_image;
        CircleImageView headImage;
        TextView textView_user_name;
        TextView textview_topic_name;
        TextView textview_describe;
        ImageView image_v;

        public ViewHolder(View view) {
            tv_today = (TextView) view.findViewById(R.id.textview_today);
            tv_day = (TextView) view.findViewById(R.id.textview_day);
            tv_date = (TextView) view.findViewById(R.id.textview_date);
            // The date header container; its day and month text views are filled by getView
            // whenever the header is shown.
            rl_date = (LinearLayout) view.findViewById(R.id.relative_date);
            tv_album = (TextView) view.findViewById(R.id.textview_album);
            video_image = (ImageView) view.findViewById(R.id.video_image);
            headImage = (CircleImageView) view.findViewById(R.id.cImageView_head);
            textView_user_name = (TextView) view.findViewById(R.id.textView_user_name);
            textview_topic_name = (TextView) view.findViewById(R.id.textview_topic_name);
            textview_describe = (TextView) view.findViewById(R.id.textview_describe);
            image_v = (ImageView) view.findViewById(R.id.imageView_v);
        }
    }

}
