/*
 * Binds hot topic items into list rows showing a cover, avatar, title, nickname, a colored sign
 * label, an optional career and an auth badge. Images load through Glide, with fallback drawables
 * on error. Tapping the avatar opens UserHomeActivity with a UserInfo carrying only the item's
 * user id. Tapping the row opens SquareDetailActivity with the item id and the topicId field,
 * which stays 0 unless setTopicId was called. Both handlers read the row index from a keyed tag at
 * click time.
 */
package com.example.cloudvideo.module.arena.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.bean.TopicDetailBean;
import com.example.cloudvideo.module.my.view.activity.UserHomeActivity;
import com.example.cloudvideo.module.square.view.activity.SquareDetailActivity;
import com.example.cloudvideo.view.CircleImageView;

import java.util.List;

public class ReviewGroupAdapter extends BaseAdapter {

    private List<TopicDetailBean.HotTopicItemsBean> hotTopicItems;
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Read when a row is tapped, not when it is bound, so setTopicId takes effect for rows already
     * on screen.
     */
    private int topicId;

    public ReviewGroupAdapter(Context context, List<TopicDetailBean.HotTopicItemsBean> hotTopicItems) {
        this.mContext = context;
        this.hotTopicItems = hotTopicItems;
        inflater = LayoutInflater.from(context);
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //缓存
        ReviewViewHolder viewHolder;
        // Inflates with the parent but without attaching, so the item layout params come from the
        // list; later calls reuse the holder stored in the plain tag.
        if (convertView == null) {
            //ListView控件的布局
            convertView = inflater.inflate(R.layout.item_review_group, parent, false);
            //创建ViewHolder
            viewHolder = new ReviewViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ReviewViewHolder) convertView.getTag();
        }

        TopicDetailBean.HotTopicItemsBean hotTopicItemsBean = hotTopicItems.get(position);

        //设置封面
        Glide.with(mContext).fromString()
                .load(hotTopicItemsBean.getCoverImg())
                .error(R.drawable.icon_square_moren)
                .centerCrop()
                .into(viewHolder.ivFengmian);

        //设置头像
        Glide.with(mContext).fromString()
                .load(hotTopicItemsBean.getUserImg())
                .error(R.drawable.icon_reqiwang_head_moren)
                .centerCrop()
                .into(viewHolder.cImageView_head);
        viewHolder.tvName.setText(hotTopicItemsBean.getName());

        //设置用户名称
        viewHolder.tvUserName.setText(hotTopicItemsBean.getNickName());

        // The color is derived from the label text itself; see getSignNameColor.
        viewHolder.tvSignName.setTextColor(getSignNameColor(hotTopicItemsBean.getSign()));
        viewHolder.tvSignName.setText(hotTopicItemsBean.getSign());

        // Career is shown only when it is non-null and not blank after trimming, with commas shown
        // as "、", for example "a,b" becomes "a、b". Otherwise it is hidden, so recycled rows do not
        // keep an old value.
        if (hotTopicItemsBean.getCareer() != null && !TextUtils.isEmpty(hotTopicItemsBean.getCareer().trim())) {
            viewHolder.tvCareer.setVisibility(View.VISIBLE);
            viewHolder.tvCareer.setText(hotTopicItemsBean.getCareer().replace(",", "、"));
        } else {
            viewHolder.tvCareer.setVisibility(View.GONE);
        }

        // Auth types 3, 2 and 1 each pick a badge drawable and 0 hides the badge; any other value
        // leaves the badge as the recycled row had it.
        if (3 == hotTopicItemsBean.getUserAuthType()) {
            viewHolder.imageView_v.setVisibility(View.VISIBLE);
            viewHolder.imageView_v.setImageResource(R.drawable.zhiye_auth_small);
        } else if (2 == hotTopicItemsBean.getUserAuthType()) {
            viewHolder.imageView_v.setVisibility(View.VISIBLE);
            viewHolder.imageView_v.setImageResource(R.drawable.business_auth_small);
        } else if (1 == hotTopicItemsBean.getUserAuthType()) {
            viewHolder.imageView_v.setVisibility(View.VISIBLE);
            viewHolder.imageView_v.setImageResource(R.drawable.personal_auth_small);
        } else if (hotTopicItemsBean.getUserAuthType() == 0) {
            viewHolder.imageView_v.setVisibility(View.GONE);
        }

        // The position is stored under a separate tag key because the plain tag of the root view
        // is used for the view holder.
        viewHolder.cImageView_head.setTag(R.id.glide_image_uri, position);
        viewHolder.cImageView_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int ps = Integer.valueOf(v.getTag(R.id.glide_image_uri).toString());
                // Only the id is set on the UserInfo passed to the user home screen.
                SquareMoreInfoBean.UserInfo userInfo = new SquareMoreInfoBean.UserInfo();
                userInfo.setId(hotTopicItems.get(ps).getUserId());
                mContext.startActivity(new Intent(mContext, UserHomeActivity.class)
                        .putExtra("userInfo", userInfo));
            }
        });


        viewHolder.itemView.setTag(R.id.glide_image_uri, position);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int ps = Integer.valueOf(v.getTag(R.id.glide_image_uri).toString());
                // The item's id is passed as an int extra under "videoId", together with the
                // adapter's topicId.
                mContext.startActivity(new Intent(mContext, SquareDetailActivity.class)
                        .putExtra("videoId", Integer.valueOf(hotTopicItems.get(ps).getId()))
                        .putExtra("topicId", topicId));
            }
        });

        return convertView;
    }

    /**
     * Exact match of the label against ten fixed strings, each with its own RGB color. For example
     * "专家说" gives (141,143,235). Null, empty or unlisted labels keep the default gray
     * (128,128,128).
     */
    private int getSignNameColor(String sign) {
        int signColor = Color.rgb(128, 128, 128);
        if (!TextUtils.isEmpty(sign)) {
            if (sign.equals("专家说")) {
                signColor = Color.rgb(141, 143, 235);
            } else if (sign.equals("言值说")) {
                signColor = Color.rgb(255, 149, 84);
            } else if (sign.equals("爆猛料")) {
                signColor = Color.rgb(226, 105, 107);
            } else if (sign.equals("媒体说")) {
                signColor = Color.rgb(255, 185, 70);
            } else if (sign.equals("大咖说")) {
                signColor = Color.rgb(108, 206, 215);
            } else if (sign.equals("网友说")) {
                signColor = Color.rgb(212, 122, 230);
            } else if (sign.equals("扒内幕")) {
                signColor = Color.rgb(230, 192, 59);
            } else if (sign.equals("理思路")) {
                signColor = Color.rgb(248, 111, 181);
            } else if (sign.equals("涨知识")) {
                signColor = Color.rgb(67, 154, 246);
            } else if (sign.equals("当事人说")) {
                signColor = Color.rgb(34, 181, 115);
            }
        }
        return signColor;
    }

    /**
     * Looks up the row's child views once per inflated row so recycled rows skip findViewById.
     */
    class ReviewViewHolder {

        View itemView;
        //封面
        private ImageView ivFengmian;
        //头像
        private CircleImageView cImageView_head;
        //名称
        private TextView tvName;
        //标签
        private TextView tvSignName;
        //用户名
        private TextView tvUserName;
        //工作
        private TextView tvCareer;

        private ImageView imageView_v;


        public ReviewViewHolder(View view) {
            itemView = view;
            ivFengmian = itemView.findViewById(R.id.ivFengmian);

            imageView_v = itemView.findViewById(R.id.imageView_v);

            tvName = itemView.findViewById(R.id.tvName);

            tvUserName = itemView.findViewById(R.id.tvUserName);

            tvCareer = itemView.findViewById(R.id.tvCareer);

            tvSignName = itemView.findViewById(R.id.tvSignName);

            cImageView_head = itemView.findViewById(R.id.cImageView_head);
        }
    }

    /**
     * Sets the topic id sent with every row tap.
     */
    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }
}
