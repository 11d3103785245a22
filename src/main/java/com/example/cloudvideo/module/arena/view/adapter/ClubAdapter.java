/*
 * Binds club entries to cards. Each card has a Glide-loaded cover and one of two panels, chosen by
 * the bean's defaultCover flag. A default-cover entry shows a "see more" panel. A regular entry
 * shows a sign-up panel with the name, a status badge and a start countdown. Tapping the cover of
 * a regular club opens its URL: YouzanActivity when the URL contains "youzan.com", otherwise
 * HuoDongWebActivity for URLs starting with "http". A default-cover entry opens the club list
 * screen. FindAdapter also renders these cards inline by calling getView with a null convertView
 * for every index.
 */
package com.example.cloudvideo.module.arena.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.cloudvideo.R;
import com.example.cloudvideo.YouzanActivity;
import com.example.cloudvideo.bean.FindBean;
import com.example.cloudvideo.module.arena.view.activity.ClubListActivity;
import com.example.cloudvideo.module.banner.view.HuoDongWebActivity;
import com.example.cloudvideo.util.Utils;

import java.util.List;

/**
 * 找直播--俱乐部
 */
public class ClubAdapter extends BaseAdapter {

    private List<FindBean.ClubBean> clubBeanList;
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Fixed at construction. Its only effect here is hiding each card's divider line.
     */
    private boolean isClubList;

    public ClubAdapter(Context mContext, List<FindBean.ClubBean> clubBeanList,boolean isClubList) {
        this.clubBeanList = clubBeanList;
        this.mContext = mContext;
        this.isClubList=isClubList;
        // Created once and reused for every inflation.
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return clubBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return clubBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ClubViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_find_yan_club_item, parent, false);
            viewHolder = new ClubViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ClubViewHolder) convertView.getTag();
        }

        //俱乐部列表中不显示分割线
        if(isClubList){
            // The line is only ever hidden, never re-shown. The flag is the same for the whole
            // adapter, so every card ends up in the same state.
            viewHolder.line.setVisibility(View.GONE);
        }
        FindBean.ClubBean bean = clubBeanList.get(position);
        //判断是否为默认封面，如果为默认封面则显示“查看全部”
        //否则，显示正常的图片
        if(!bean.getDefaultCover()) {
            // A regular club swaps the see-more panel for the sign-up panel.
            viewHolder.linearClub.setVisibility(View.GONE);
            viewHolder.linearClubSignUp.setVisibility(View.VISIBLE);
            //显示俱乐部的name
            viewHolder.tvClubName.setText(bean.getName());
            // The badge and time row are made visible first. A recycled card may have had them
            // hidden by an earlier status, and the branches below only hide what they need to.
            viewHolder.imageSignUp.setVisibility(View.VISIBLE);
            viewHolder.linearTime.setVisibility(View.VISIBLE);
            // Status 1 shows the sign-up badge with the countdown. Status 2 shows the underway
            // badge and status 3 the ended badge, both without the countdown. Any other value
            // shows no badge but keeps the countdown.
            if(bean.getStatus()==1){
                viewHolder.imageSignUp.setImageResource(R.drawable.icon_club_sign_up);
            }else if(bean.getStatus()==2){
                viewHolder.linearTime.setVisibility(View.GONE);
                viewHolder.imageSignUp.setImageResource(R.drawable.icon_club_upderway);
            }else if(bean.getStatus()==3){
                viewHolder.imageSignUp.setImageResource(R.drawable.icon_club_end);
                viewHolder.linearTime.setVisibility(View.GONE);
            }else {
                viewHolder.imageSignUp.setVisibility(View.GONE);
                viewHolder.linearTime.setVisibility(View.VISIBLE);
            }

            //显示俱乐部开始时间
            if(0!=Utils.getCountDown(bean.getStartTime())[0]) {
                // The text treats element 0 of getCountDown as days and element 1 as hours. Days
                // win whenever element 0 is nonzero, so hours are shown only when element 0 is 0.
                // The text is set even when the time row was hidden above.
                viewHolder.tvDistanceTime.setText(Utils.getCountDown(bean.getStartTime())[0] + "天后开始");
            }else {
                viewHolder.tvDistanceTime.setText(Utils.getCountDown(bean.getStartTime())[1] + "小时后开始");
            }
        }else {
            // A default-cover entry acts as the see-all tile, with no badge and only the see-more
            // panel.
            viewHolder.imageSignUp.setVisibility(View.GONE);
            viewHolder.linearClub.setVisibility(View.VISIBLE);
            viewHolder.linearClubSignUp.setVisibility(View.GONE);
        }

        //显示图片
        Glide.with(mContext).fromString()
                .load(bean.getImg())
                .error(R.drawable.icon_banner_none)
                .centerCrop()
                .crossFade()
                .into(viewHolder.imageCover);

        //设置tag
        viewHolder.imageCover.setTag(R.id.glide_image_uri, position);

        // The position is read back from a tag keyed by an id, which leaves the view's plain tag
        // slot untouched.
        viewHolder.imageCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //获取点击的position
                int ps = Integer.valueOf(v.getTag(R.id.glide_image_uri).toString());
                // A regular entry with an empty URL, or a URL matching neither rule below, does
                // nothing on click.
                if(!clubBeanList.get(ps).getDefaultCover()) {
                    if (clubBeanList.get(ps) != null && !TextUtils.isEmpty(clubBeanList.get(ps).getUrl())) {
                        // The contains check runs first, so an http or https URL with that host
                        // goes to YouzanActivity, not the generic web page.
                        if (clubBeanList.get(ps).getUrl().contains("youzan.com")) {
                            Intent intent = new Intent(mContext, YouzanActivity.class);
                            intent.putExtra("url", clubBeanList.get(ps).getUrl());

                            //将俱乐部名作为标题
                            if (clubBeanList.get(ps).getName() != null && !TextUtils.isEmpty(clubBeanList.get(ps).getName().trim())) {
                                // The club name becomes the page title unless it is blank after
                                // trimming. In that case a fixed fallback title is used.
                                intent.putExtra("title", clubBeanList.get(ps).getName());
                            } else {
                                intent.putExtra("title", "详情");
                            }
                            //设置share类型14
                            intent.putExtra("shareType", 14);
                            // Both targets get the same title, shareType 14 and club id extras.
                            // Only the URL key differs: "url" here, "uri" for HuoDongWebActivity.
                            intent.putExtra("clubId", clubBeanList.get(ps).getId());
                            mContext.startActivity(intent);
                        } else if (clubBeanList.get(ps).getUrl().startsWith("http")) {
                            Intent intent = new Intent(mContext, HuoDongWebActivity.class);
                            intent.putExtra("uri", clubBeanList.get(ps).getUrl());

                            //将俱乐部名作为标题
                            if (clubBeanList.get(ps).getName() != null && !TextUtils.isEmpty(clubBeanList.get(ps).getName().trim())) {
                                intent.putExtra("title", clubBeanList.get(ps).getName());
                            } else {
                                intent.putExtra("title", "详情");
                            }
                            //设置share类型14
                            intent.putExtra("shareType", 14);
                            intent.putExtra("clubId", clubBeanList.get(ps).getId());
                            mContext.startActivity(intent);
                        }
                    }
                }else {
                    // The default-cover tile opens the full club list, the same screen as the more
                    // button in FindAdapter's club row.
                    mContext.startActivity(new Intent(mContext, ClubListActivity.class));
                }
            }
        });

        return convertView;
    }

    /**
     * Looked up once per inflated card and stored in its tag, so reused cards skip findViewById.
     */
    class ClubViewHolder {

        public ClubViewHolder(View itemView) {
            this.itemView = itemView;
            imageCover=(ImageView)itemView.findViewById(R.id.imageCover);
            linearClub=(LinearLayout)itemView.findViewById(R.id.linearClub);
            tvClubContent=(TextView)itemView.findViewById(R.id.tvClubContent);
            tvSeeAll=(TextView)itemView.findViewById(R.id.tvSeeAll);
            linearClubSignUp=(LinearLayout)itemView.findViewById(R.id.linearClubSignUp);
            tvClubName=(TextView)itemView.findViewById(R.id.tvClubName);
            linearTime=(LinearLayout)itemView.findViewById(R.id.linearTime);
            tvDistanceTime=(TextView)itemView.findViewById(R.id.tvDistanceTime);
            imageSignUp=(ImageView)itemView.findViewById(R.id.imageSignUp);
            line=itemView.findViewById(R.id.line);
        }

        View itemView;
        //图片封面
        ImageView imageCover;
        //俱乐部“查看更多”界面
        LinearLayout linearClub;
        //俱乐部
        TextView tvClubContent;
        //俱乐部“查看全部”
        TextView tvSeeAll;
        //俱乐部有报名的界面
        LinearLayout linearClubSignUp;
        //俱乐部名称
        TextView tvClubName;
        //俱乐部时间
        LinearLayout linearTime;
        //俱乐部开始时间
        TextView tvDistanceTime;
        //俱乐部报名中等等提示
        ImageView imageSignUp;
//分割线
        View line;

    }
}
