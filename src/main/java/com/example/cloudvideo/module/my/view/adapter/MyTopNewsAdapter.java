/*
 * Binds a list of message notifications to the rows of a list, one per entry. getView reuses each
 * row through a ViewHodel stored as its tag and fills in the avatar, nickname, relative time and
 * auth badge. It then hides every optional part of the row and shows again only what the entry's
 * message type needs: an action label, the message text, a like icon, a cover or image preview, or
 * the text of the reply. Deletion codes replace the text with a fixed notice. addListener is
 * called on each bind, so a tap on the avatar opens UserHomeActivity for the user at that row's
 * position.
 */
package com.example.cloudvideo.module.my.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.MyTopNewsBean;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.config.ILDisplayOptionConfig;
import com.example.cloudvideo.module.my.view.activity.UserHomeActivity;
import com.example.cloudvideo.util.Utils;
import com.example.cloudvideo.view.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 信息adapter
 *
 */
public class MyTopNewsAdapter extends BaseAdapter {
    /**
     * Used to inflate rows, to give Glide its lifecycle scope and to start UserHomeActivity from
     * an avatar tap.
     */
    private Context myContext;
    /**
     * Held by reference and read on every call to getCount, getView and the click handler, so they
     * always see the caller's current contents; a null list makes getCount throw.
     */
    private List<MyTopNewsBean.TopMessInfo> listMessInfos;//信息数组


    /**
     * Stores both arguments as given; no row is built until getView is called.
     */
    public MyTopNewsAdapter(Context context, List<MyTopNewsBean.TopMessInfo> lists) {
        this.myContext = context;
        this.listMessInfos = lists;
    }


    @Override
    public int getCount() {
        return listMessInfos.size();
    }


    @Override
    public Object getItem(int position) {
        return listMessInfos.get(position);
    }


    @Override
    public long getItemId(int position) {
        // The id is the position itself, so it changes whenever entries are inserted or removed
        // before this one.
        return position;
    }


    /**
     * Each call rebinds every view in the row, because a recycled convertView still shows the
     * previous entry until it is overwritten or hidden.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHodel hodel;
        // A fresh row is inflated without attaching it to parent, and its holder is stored as the
        // tag so that later reuses skip the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(myContext).inflate(R.layout.layout_my_news_item, parent, false);
            hodel = new ViewHodel(convertView);
            convertView.setTag(hodel);
        } else {
            hodel = (ViewHodel) convertView.getTag();
        }
        // position comes from the list view and must be below getCount(); the same entry feeds
        // every branch below.
        MyTopNewsBean.TopMessInfo topMessInfo = listMessInfos.get(position);
        ImageLoader.getInstance().displayImage(topMessInfo.getUserAvatar(), hodel.headImageView, ILDisplayOptionConfig.headerOptions);//头像
        hodel.userNameTextView.setText(topMessInfo.getNickName());//用户名
        hodel.timeTextView.setText(Utils.dateAndNowDateChanBie(topMessInfo.getCreateTime()));//时间
        // Auth type 3, 2 and 1 each show a different small badge drawable, and 0 hides the badge.
        if (3 == topMessInfo.getUserAuthType()) {//职业认证
            hodel.vImageView.setVisibility(View.VISIBLE);
            hodel.vImageView.setImageResource(R.drawable.zhiye_auth_small);
        } else if (2 == topMessInfo.getUserAuthType()) {//供应商认证
            hodel.vImageView.setVisibility(View.VISIBLE);
            hodel.vImageView.setImageResource(R.drawable.business_auth_small);
        } else if (1 == topMessInfo.getUserAuthType()) {//个人认证
            hodel.vImageView.setVisibility(View.VISIBLE);
            hodel.vImageView.setImageResource(R.drawable.personal_auth_small);
        } else if (0 == topMessInfo.getUserAuthType()) {//未认证
            hodel.vImageView.setVisibility(View.GONE);
        }
        // These resets must run before the type branches: a recycled row may still show the last
        // entry's like icon, preview or reply text, and each branch below turns on only the parts
        // its type needs.
        hodel.zanImageView.setVisibility(View.GONE);
        hodel.relative_image.setVisibility(View.GONE);
        hodel.tvReplyContent.setVisibility(View.GONE);
        hodel.relativeImageOrVideo.setVisibility(View.GONE);
        hodel.image_play.setVisibility(View.VISIBLE);
        hodel.tv_content.setVisibility(View.VISIBLE);
        // isDel codes 1, 2 and 3 each swap the message text for a fixed deletion notice. Any other
        // value shows the content. The like types (3, 7, 9) later hide this text anyway.
        if (topMessInfo.getIsDel() == 1) {
            hodel.tv_content.setText("该评论已被系统删除");
        } else if (topMessInfo.getIsDel() == 2) {
            hodel.tv_content.setText("该评论已被作者删除");
        } else if (topMessInfo.getIsDel() == 3) {
            hodel.tv_content.setText("该评论已被删除");
        } else {
            hodel.tv_content.setText(topMessInfo.getContent());
        }
        // str is the action label shown after the nickname; it stays null for type 0, and for any
        // type with no branch here.
        String str = null;
        int type = topMessInfo.getMessageType();
        if (0 == type) {
            hodel.zanImageView.setVisibility(View.GONE);
            hodel.zuoYongTextView.setVisibility(View.GONE);
        } else if (1 == type) {//评论视频
            str = "评论了你";
            if (topMessInfo.getReply() != null) {
                hodel.relative_image.setVisibility(View.VISIBLE);
                hodel.tvVideoName.setText(topMessInfo.getReply().getContent());
                Glide.with(myContext).fromString().load(topMessInfo.getReply().getVideoCover()).error(R.drawable.icon_video_fengmian_moren).centerCrop().into(hodel.videoImage);
            }
        } else if (2 == type) {//关注
            str = "关注了你";
            hodel.relative_image.setVisibility(View.GONE);
        } else if (3 == type) {//赞了我的动态
            str = "赞了你";
            hodel.tv_content.setVisibility(View.GONE);
            hodel.zanImageView.setVisibility(View.VISIBLE);
            if (topMessInfo.getReply() != null) {
                hodel.relative_image.setVisibility(View.VISIBLE);
                hodel.tvVideoName.setText(topMessInfo.getReply().getContent());
                Glide.with(myContext).fromString().load(topMessInfo.getReply().getVideoCover()).error(R.drawable.icon_video_fengmian_moren).centerCrop().into(hodel.videoImage);
            }
        } else if (5 == type) {
            str = "@了你";
            if (topMessInfo.getReply() != null) {
                hodel.relative_image.setVisibility(View.VISIBLE);
                hodel.tvVideoName.setText(topMessInfo.getReply().getContent());
                Glide.with(myContext).fromString().load(topMessInfo.getReply().getVideoCover()).error(R.drawable.icon_video_fengmian_moren).centerCrop().into(hodel.videoImage);
            }
        } else if (6 == type) {//回复了我的评论1-已回复了我的评论2（他回复我了）
            str = "回复了你";
            if (topMessInfo.getReply() != null) {
                hodel.tvReplyContent.setVisibility(View.VISIBLE);
                if (topMessInfo.getReply().getIsDel() == 1) {
                    hodel.tvReplyContent.setText("该评论已被系统删除");
                } else if (topMessInfo.getReply().getIsDel() == 2) {
                    hodel.tvReplyContent.setText("该评论已被作者删除");
                } else if (topMessInfo.getReply().getIsDel() == 3) {
                    hodel.tvReplyContent.setText("该评论已被删除");
                } else {
                    hodel.tvReplyContent.setText(topMessInfo.getReply().getContent());
                }
            }
        } else if (7 == type) {
            str = "赞了你";
            hodel.tv_content.setVisibility(View.GONE);
            hodel.zanImageView.setVisibility(View.VISIBLE);
            if (topMessInfo.getReply() != null) {
                hodel.relative_image.setVisibility(View.VISIBLE);
                Glide.with(myContext).fromString().load(topMessInfo.getReply().getVideoCover()).error(R.drawable.icon_video_fengmian_moren).centerCrop().into(hodel.videoImage);
                hodel.image_play.setVisibility(View.GONE);
            }
        } else if (8 == type) {//回复了视频评论
            str = "回复了你";
            if (topMessInfo.getReply() != null) {
                hodel.relative_image.setVisibility(View.VISIBLE);
                Glide.with(myContext).fromString().load(topMessInfo.getReply().getVideoCover()).error(R.drawable.icon_video_fengmian_moren).centerCrop().into(hodel.videoImage);
                hodel.image_play.setVisibility(View.GONE);
            }
        } else if (9 == type) {
            str = "赞了你";
            hodel.tv_content.setVisibility(View.GONE);
            hodel.zanImageView.setVisibility(View.VISIBLE);
            if (topMessInfo.getReply() != null) {
                if (topMessInfo.getReply().getIsDel() != 0) {//已删除
                    hodel.tvReplyContent.setVisibility(View.VISIBLE);
                    if (topMessInfo.getReply().getIsDel() == 1) {
                        hodel.tvReplyContent.setText("该评论已被系统删除");
                    } else if (topMessInfo.getReply().getIsDel() == 2) {
                        hodel.tvReplyContent.setText("该评论已被作者删除");
                    } else if (topMessInfo.getReply().getIsDel() == 3) {
                        hodel.tvReplyContent.setText("该评论已被删除");
                    }
                } else {
                    if (topMessInfo.getReply().getVideoCover() != null && !TextUtils.isEmpty(topMessInfo.getReply().getVideoCover())) {//视频缩略图或图片
                        hodel.relative_image.setVisibility(View.VISIBLE);
                        hodel.tvVideoName.setText(topMessInfo.getReply().getContent());
                        Glide.with(myContext).fromString().load(topMessInfo.getReply().getVideoCover()).error(R.drawable.icon_video_fengmian_moren).centerCrop().into(hodel.videoImage);
                    } else if (topMessInfo.getReply().getImg() != null && !TextUtils.isEmpty(topMessInfo.getReply().getImg())) {//视频缩略图或图片
                        hodel.relative_image.setVisibility(View.VISIBLE);
                        hodel.tvVideoName.setText(topMessInfo.getReply().getContent());
                        Glide.with(myContext).fromString().load(topMessInfo.getReply().getImg()).error(R.drawable.icon_video_fengmian_moren).centerCrop().into(hodel.videoImage);
                        hodel.image_play.setVisibility(View.GONE);
                    } else if (topMessInfo.getReply().getContent() != null && !TextUtils.isEmpty(topMessInfo.getReply().getContent())) {
                        hodel.tvReplyContent.setVisibility(View.VISIBLE);
                        if (topMessInfo.getReply().getIsDel() == 1) {
                            hodel.tvReplyContent.setText("该评论已被系统删除");
                        } else if (topMessInfo.getReply().getIsDel() == 2) {
                            hodel.tvReplyContent.setText("该评论已被作者删除");
                        } else if (topMessInfo.getReply().getIsDel() == 3) {
                            hodel.tvReplyContent.setText("该评论已被删除");
                        } else {
                            hodel.tvReplyContent.setText(topMessInfo.getReply().getContent());
                        }
                    }
                }
            }
        } else if (10 == type) {//回复了动态
            str = "回复了你";
            if (topMessInfo.getReply() != null) {
                if (topMessInfo.getReply().getIsDel() != 0) {//已删除
                    hodel.tvReplyContent.setVisibility(View.VISIBLE);
                    if (topMessInfo.getReply().getIsDel() == 1) {
                        hodel.tvReplyContent.setText("该评论已被系统删除");
                    } else if (topMessInfo.getReply().getIsDel() == 2) {
                        hodel.tvReplyContent.setText("该评论已被作者删除");
                    } else if (topMessInfo.getReply().getIsDel() == 3) {
                        hodel.tvReplyContent.setText("该评论已被删除");
                    }
                } else {
                    if (topMessInfo.getReply().getVideoCover() != null && !TextUtils.isEmpty(topMessInfo.getReply().getVideoCover())) {//视频缩略图或图片
                        hodel.relative_image.setVisibility(View.VISIBLE);
                        hodel.tvVideoName.setText(topMessInfo.getReply().getContent());
                        Glide.with(myContext).fromString().load(topMessInfo.getReply().getVideoCover()).error(R.drawable.icon_video_fengmian_moren).centerCrop().into(hodel.videoImage);
                    } else if (topMessInfo.getReply().getImg() != null && !TextUtils.isEmpty(topMessInfo.getReply().getImg())) {//视频缩略图或图片
                        hodel.relative_image.setVisibility(View.VISIBLE);
                        hodel.tvVideoName.setText(topMessInfo.getReply().getContent());
                        Glide.with(myContext).fromString().load(topMessInfo.getReply().getImg()).error(R.drawable.icon_video_fengmian_moren).centerCrop().into(hodel.videoImage);
                        hodel.image_play.setVisibility(View.GONE);
                    } else if (topMessInfo.getReply().getContent() != null && !TextUtils.isEmpty(topMessInfo.getReply().getContent())) {
                        hodel.tvReplyContent.setVisibility(View.VISIBLE);
                        if (topMessInfo.getReply().getIsDel() == 1) {
                            hodel.tvReplyContent.setText("该评论已被系统删除");
                        } else if (topMessInfo.getReply().getIsDel() == 2) {
                            hodel.tvReplyContent.setText("该评论已被作者删除");
                        } else if (topMessInfo.getReply().getIsDel() == 3) {
                            hodel.tvReplyContent.setText("该评论已被删除");
                        } else {
                            hodel.tvReplyContent.setText(topMessInfo.getReply().getContent());
                        }
                    }
                }
            }
        }
        // Any non-zero type shows the label, even when str is still null; TextView shows a null
        // text as empty.
        if (0 != type) {
            hodel.zuoYongTextView.setVisibility(View.VISIBLE);
            hodel.zuoYongTextView.setText(str);
        }
        // Listeners are rebound on every call so that a recycled row opens the user for its
        // current position, not the one it was first built for.
        addListener(hodel, position);
        return convertView;
    }

    /**
     * The position is also stored as the head view's tag. The click handler uses the captured
     * position to look up the user id, so the list must still hold an entry at that index when the
     * tap happens.
     */
    private void addListener(ViewHodel hodel, final int position) {

        hodel.headImageView.setTag(position);
        hodel.headImageView.setOnClickListener(new View.OnClickListener() {//头像
            @Override
            public void onClick(View v) {
                Integer.valueOf(v.getTag().toString());
                // Only the id is set on the UserInfo passed under the "userInfo" extra; any other
                // field UserHomeActivity reads from it is left at its default.
                SquareMoreInfoBean.UserInfo userInfo = new SquareMoreInfoBean.UserInfo();
                userInfo.setId(listMessInfos.get(position).getUserId());
                Intent intent = new Intent(myContext, UserHomeActivity.class);
                intent.putExtra("userInfo", userInfo);
                myContext.startActivity(intent);
            }
        });
    }

    /**
     * Caches one row's views so that findViewById runs once per inflated row rather than once per
     * bind.
     */
    public class ViewHodel {
        CircleImageView headImageView;
        TextView userNameTextView;
        TextView timeTextView;
        TextView tv_content;
        TextView zuoYongTextView;
        ImageView videoImage;
        ImageView vImageView;//v认证
        ImageView zanImageView;
        ImageView image_play;


        RelativeLayout relative_image;

        RelativeLayout relativeImageOrVideo;
        TextView tvVideoName;
        TextView tvReplyContent;//二次回复
        ImageView imageReply;
        ImageView imageReplyPlay;

        /**
         * Every id must exist in layout_my_news_item with a matching view type, or the casts fail
         * or later calls on these fields throw.
         */
        public ViewHodel(View view) {
            headImageView = (CircleImageView) view.findViewById(R.id.cImageView_head);
            userNameTextView = (TextView) view.findViewById(R.id.textView_userName);
            timeTextView = (TextView) view.findViewById(R.id.textView_news_time);
            tv_content = (TextView) view.findViewById(R.id.textView_content);
            zuoYongTextView = (TextView) view.findViewById(R.id.textView_zuo_yong);
            videoImage = (ImageView) view.findViewById(R.id.imageView_xianshi);
            image_play = (ImageView) view.findViewById(R.id.image_play);
            vImageView = (ImageView) view.findViewById(R.id.imageView_v);
            zanImageView = (ImageView) view.findViewById(R.id.imageView_zan);

            relative_image = (RelativeLayout) view.findViewById(R.id.relative_image);

            relativeImageOrVideo = (RelativeLayout) view.findViewById(R.id.relativeImageOrVideo);
            tvVideoName = (TextView) view.findViewById(R.id.tvVideoName);
            tvReplyContent = (TextView) view.findViewById(R.id.tvReplyContent);
            imageReply = (ImageView) view.findViewById(R.id.imageReply);
            imageReplyPlay = (ImageView) view.findViewById(R.id.imageReplyPlay);
        }
    }
}
