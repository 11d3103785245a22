/*
 * Binds a list of topic comments into list rows and wires each row's taps to profile, media,
 * praise and delete actions. Each row shows an avatar, an auth badge, an author name that may
 * include "回复：" and a reply name, a praise count, a relative time, the text, and then either one
 * image, an image grid or a video thumbnail. getView fills a cached ViewHodel and then calls
 * addLisenter. Its handlers read the row position back from view tags, so a recycled view acts on
 * the position it was last bound to. Praise and delete post to the server through NetWorkUtil, and
 * on code "0" they change the shared topicList and call notifyDataSetChanged.
 */
package com.example.cloudvideo.module.arena.view.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.JsonBean;
import com.example.cloudvideo.bean.MyArenaListBean;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.module.arena.view.activity.TopicPlayActivity;
import com.example.cloudvideo.module.login.view.activity.LoginActivity;
import com.example.cloudvideo.module.my.view.activity.UserHomeActivity;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.poupwindow.ImageShowPopWindow;
import com.example.cloudvideo.util.JsonBeanUtil;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.util.Utils;
import com.example.cloudvideo.view.CircleImageView;
import com.example.cloudvideo.view.NoScrollGridView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 话题列表适配器
 */
public class TopicAdapter extends BaseAdapter {

    /**
     * Used for inflating rows, Glide loads, SPUtils lookups, dialogs and starting activities.
     */
    private Context context;
    /**
     * Held as passed in. Successful deletes remove items from this same list, so the caller's list
     * shrinks along with the adapter.
     */
    private List<MyArenaListBean.MyTopic> topicList;
    /**
     * Replaced each time a row with several images is bound, so it only ever refers to the most
     * recently built grid adapter.
     */
    private TopicGridAdapter adapter;
    /**
     * When set, taps on a whole row go here. It also receives delete taps when hotCommentType is
     * true.
     */
    private OnClickHotCommentListener onClickHotCommentListener;
    /**
     * Read in addLisenter during each bind, so a change takes effect only for rows bound after the
     * call.
     */
    private boolean hotCommentType; //true 删除交给监听器处理

    /**
     * Keeps the last image viewer opened from a grid cell tap.
     */
    private PopupWindow popupWindow;
    /**
     * Anchor view that image viewer popups are centred on.
     */
    private View mView;

    /**
     * Scratch reference to the item being bound, overwritten on every getView call. Click handlers
     * therefore look items up by tagged position instead of using this field.
     */
    private MyArenaListBean.MyTopic myTopic;
    /**
     * Logged-in user id from SPUtils, or null when nobody is logged in. It is refreshed in getView
     * and on every praise tap, and sent with praise and delete requests.
     */
    private String userId;

    /**
     * Half the screen width in pixels, used as the side of the square single-image view. For
     * example, a 1080 px wide screen gives a 540×540 image.
     */
    private int screenWidth;

    /**
     * Reads the login id and half screen width once here; getView reads the login id again for
     * each row.
     */
    public TopicAdapter(Context context, List<MyArenaListBean.MyTopic> topicList, View mView) {
        this.context = context;
        this.topicList = topicList;
        this.mView = mView;
        this.userId = SPUtils.getInstance(context).getData("LOGIN_USER", null);
        this.screenWidth = context.getResources().getDisplayMetrics().widthPixels / 2;
    }

    /**
     * Chooses which delete path addLisenter wires. If true, onClickHotCommentListener must also be
     * set, because the delete handler calls it directly.
     */
    public void setHotCommentType(boolean hotCommentType) {
        this.hotCommentType = hotCommentType;
    }

    /**
     * Setting a listener also makes whole-row taps call onClickComment instead of being left to
     * the list's item click.
     */
    public void setOnClickHotCommentListener(OnClickHotCommentListener onClickHotCommentListener) {
        this.onClickHotCommentListener = onClickHotCommentListener;
    }

    @Override
    public int getCount() {
        // Stays in step with removals because deleteToServer removes from this list before calling
        // notifyDataSetChanged.
        return topicList.size();
    }

    @Override
    public Object getItem(int position) {
        return topicList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids of later rows shift down by one after a delete.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHodel viewHodel;
        // Standard view recycling: inflate and create a holder only for a new row, otherwise reuse
        // the holder stored in the view's tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_topic_list_item, null);
            viewHodel = new ViewHodel(convertView);
            convertView.setTag(viewHodel);
        }else {
            viewHodel = (ViewHodel) convertView.getTag();
        }

        myTopic = topicList.get(position);
        Glide.with(context).fromString()
                .load(myTopic.getImg())
                .error(R.drawable.icon_reqiwang_head_moren)
                .centerCrop()
                .into(viewHodel.cImageView_head);

        // Auth types 3, 2 and 1 pick a badge drawable and 0 hides the badge. Any other value
        // leaves the badge as the recycled row last had it.
        if (3 == myTopic.getUserAuthType()) {
            viewHodel.imageView_v.setVisibility(View.VISIBLE);
            viewHodel.imageView_v.setImageResource(R.drawable.zhiye_auth_small);
        }else if (2 == myTopic.getUserAuthType()) {
            viewHodel.imageView_v.setVisibility(View.VISIBLE);
            viewHodel.imageView_v.setImageResource(R.drawable.business_auth_small);
        }else if (1 == myTopic.getUserAuthType()) {
            viewHodel.imageView_v.setVisibility(View.VISIBLE);
            viewHodel.imageView_v.setImageResource(R.drawable.personal_auth_small);
        }else if (myTopic.getUserAuthType() == 0) {
            viewHodel.imageView_v.setVisibility(View.GONE);
        }

        // The combined name is used only when both the reply name (after trimming) and the author
        // name are non-empty.
        if (myTopic.getReplyUserName() != null && !TextUtils.isEmpty(myTopic.getReplyUserName().trim())
                && myTopic.getUserName() != null && myTopic.getUserName().length() > 0) {
            SpannableString ss = new SpannableString(myTopic.getUserName() + " 回复：" + myTopic.getReplyUserName());
            ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(R.color.color_replyname));
            // The span starts after the name plus the four characters of " 回复：". For example,
            // author "Ann" gives "Ann 回复：Bob", and the span runs from index 3+4=7 to the end,
            // colouring only "Bob".
            ss.setSpan(span, myTopic.getUserName().length() + 4, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewHodel.tvUserName.setText(ss);
        }else {
            viewHodel.tvUserName.setText(myTopic.getUserName());
        }

        // Any non-zero isPraise marks the praise button selected. That selected state later
        // decides whether a tap sends a praise or a cancel.
        if (myTopic.getIsPraise() == 0) {
            viewHodel.tvZan.setSelected(false);
        } else {
            viewHodel.tvZan.setSelected(true);
        }
        viewHodel.tvZan.setText(myTopic.getPraiseNum() + "");
        viewHodel.tvCreateTime.setText(Utils.dateAndNowDateChanBie(myTopic.getCreateTime()));
        viewHodel.tvContent.setText(myTopic.getContent());

        // With more than one image a grid is shown, with exactly one a single image, with none but
        // a video thumbnail the thumbnail plus a play overlay, and otherwise no media. Each branch
        // sets all three views because a recycled row may still show media from another item.
        if (myTopic.getImgs() != null && myTopic.getImgs().length > 0) {
            if (myTopic.getImgs().length > 1) {
                viewHodel.ivTopicPic.setVisibility(View.GONE);
                viewHodel.ivTopicPlay.setVisibility(View.GONE);
                viewHodel.gridView.setVisibility(View.VISIBLE);
                // A fresh grid adapter is built for every bind of a multi-image row.
                adapter = new TopicGridAdapter(context, myTopic.getImgs());
                viewHodel.gridView.setAdapter(adapter);
            }else {
                viewHodel.ivTopicPic.setVisibility(View.VISIBLE);
                viewHodel.ivTopicPlay.setVisibility(View.GONE);
                viewHodel.gridView.setVisibility(View.GONE);
                Glide.with(context).fromString()
                        .load(myTopic.getImgs()[0])
                        .error(R.drawable.icon_square_moren)
                        .centerCrop()
                        .into(viewHodel.ivTopicPic);
            }
        } else if (myTopic.getVideoImg() != null && !TextUtils.isEmpty(myTopic.getVideoImg())) {
            viewHodel.gridView.setVisibility(View.GONE);

            viewHodel.ivTopicPic.setVisibility(View.VISIBLE);
            viewHodel.ivTopicPlay.setVisibility(View.VISIBLE);
            Glide.with(context).fromString()
                    .load(myTopic.getVideoImg())
                    .error(R.drawable.icon_square_moren)
                    .centerCrop()
                    .into(viewHodel.ivTopicPic);
        } else {
            viewHodel.ivTopicPlay.setVisibility(View.GONE);
            viewHodel.ivTopicPic.setVisibility(View.GONE);
            viewHodel.gridView.setVisibility(View.GONE);
        }

        // Reading the login id again on each bind keeps the delete button current after a login or
        // logout that happened after construction.
        this.userId = SPUtils.getInstance(context).getData("LOGIN_USER", null);
        if (this.userId != null && !TextUtils.isEmpty(this.userId)) {
            // Delete is offered only when the item's user id equals the logged-in id parsed as an
            // integer.
            if (myTopic.getUserId() == Integer.parseInt(this.userId)) {
                viewHodel.tvDel.setVisibility(View.VISIBLE);
            } else {
                viewHodel.tvDel.setVisibility(View.GONE);
            }
        }else {
            viewHodel.tvDel.setVisibility(View.GONE);
        }

        // Storing the position on the root view lets the shared click handler find the row's
        // current item when the view is reused.
        viewHodel.view.setTag(R.id.root_view_id, position);
        if (onClickHotCommentListener != null) {//未设置监听时(如TopicActivity)交给列表的条目点击处理
        viewHodel.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is read at click time, so the item passed is the one at the row's most
                // recent bound position.
                int ps = Integer.valueOf(v.getTag(R.id.root_view_id).toString());
                onClickHotCommentListener.onClickComment(topicList.get(ps));
            }
        });
        }

        //添加事件
        addLisenter(viewHodel, position);

        return convertView;
    }

    /**
     * Runs on every bind and replaces the previous handlers. The position is stored as a tag on
     * each clickable view and read back at click time.
     */
    public void addLisenter(final ViewHodel viewHodel, final int nowPosition) {
        // A keyed tag holds the position, keeping it apart from the view's plain tag.
        viewHodel.cImageView_head.setTag(R.id.glide_header_id, nowPosition);
        viewHodel.cImageView_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int ps = Integer.valueOf(v.getTag(R.id.glide_header_id).toString());
                // Builds a UserInfo from the row's id, name and avatar and sends it to
                // UserHomeActivity as the "userInfo" extra.
                SquareMoreInfoBean.UserInfo userInfo = new SquareMoreInfoBean.UserInfo();
                userInfo.setId(topicList.get(ps).getUserId());
                userInfo.setNickName(topicList.get(ps).getUserName());
                userInfo.setImg(topicList.get(ps).getImg());
                userInfo.setId(topicList.get(ps).getUserId());
                context.startActivity(new Intent(new Intent(context, UserHomeActivity.class).putExtra("userInfo", userInfo)));
            }
        });

        // In listener mode the adapter only reports the item and position and does not remove
        // anything itself. Otherwise it confirms with a dialog and deletes through the server
        // here.
        if (hotCommentType) {
            viewHodel.tvDel.setTag(nowPosition);
            viewHodel.tvDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int ps = Integer.valueOf(v.getTag().toString());
                    onClickHotCommentListener.onDeleteComment(topicList.get(ps), ps);
                }
            });
        }else {
            //删除话题评论
            viewHodel.tvDel.setTag(nowPosition);
            viewHodel.tvDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int ps = Integer.valueOf(v.getTag().toString());
                    showDeleteDialog(viewHodel, ps);
                }
            });
        }

        // The single-image view serves both one-image and video rows, so the click first checks
        // for images.
        viewHodel.ivTopicPic.setTag(R.id.glide_image_uri, nowPosition);
        viewHodel.ivTopicPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int ps = Integer.valueOf(v.getTag(R.id.glide_image_uri).toString());
                // If the row has images, the viewer opens at index 0. Otherwise the row is treated
                // as a video, and its URL, thumbnail and id are passed to TopicPlayActivity.
                if (topicList.get(ps).getImgs() != null && topicList.get(ps).getImgs().length > 0) {
                    ImageShowPopWindow popupWindow = new ImageShowPopWindow(context, topicList.get(ps).getImgs(), 0, mView);
                    popupWindow.showAtLocation(mView, Gravity.CENTER, 0, 0);
                } else if (topicList != null && topicList.get(ps) != null) {
                    Intent intent = new Intent(context, TopicPlayActivity.class);
                    intent.putExtra("videoUrl", topicList.get(ps).getVideoUrl());
                    intent.putExtra("videoImg", topicList.get(ps).getVideoImg());
                    intent.putExtra("videoId", topicList.get(ps).getVideoId()); //视频id
                    context.startActivity(intent);
                }
            }
        });

        // The grid's own tag holds the row position, while the onItemClick position argument is
        // the tapped cell. So tapping the third cell of row 5 opens row 5's images starting at
        // index 2.
        viewHodel.gridView.setTag(nowPosition);
        viewHodel.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int ps = Integer.valueOf(parent.getTag().toString());
                popupWindow = new ImageShowPopWindow(context, topicList.get(ps).getImgs(), position, mView);
                popupWindow.showAtLocation(mView, Gravity.CENTER, 0, 0);
            }
        });

        viewHodel.tvZan.setTag(nowPosition);
        viewHodel.tvZan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login id is read again at tap time. A user who is not logged in is sent to
                // LoginActivity and no request is made.
                userId = SPUtils.getInstance(context).getData("LOGIN_USER", null);
                int ps = Integer.valueOf(v.getTag().toString());
                if (userId == null || TextUtils.isEmpty(userId.trim())) {
                    context.startActivity(new Intent(context, LoginActivity.class));
                }else {
                    // A selected button means the user has already praised, so the tap sends type
                    // 2 (cancel). Otherwise it sends type 1 (praise).
                    if (viewHodel.tvZan.isSelected()) {
                        zanToServer(2, ps, viewHodel);
                    } else {
                        zanToServer(1, ps, viewHodel);
                    }
                }
            }
        });
    }

    /**
     * The negative button does nothing beyond closing the dialog. Only the positive button
     * triggers the server delete, for the position captured when the delete was tapped.
     */
    public void showDeleteDialog(final ViewHodel viewHodel, final int position) {
        new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage("确认要删除此话题吗？")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteToServer(position, viewHodel);
                    }
                }).show();
    }

    /**
     * 点赞
     * @param type 1点赞  2取消
     */
    private void zanToServer(final int type, final int nowPosition, final ViewHodel viewHodel) {
        // The request carries the comment id, the current userId field and the type. A null userId
        // is sent as the text "null" by the string concatenation.
        Map<String, String> params = new HashMap<>();
        params.put("topicCommentId", topicList.get(nowPosition).getId() + "");
        params.put("userId", this.userId + "");
        params.put("type", type + "");
        try {
            NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.videoapp.example/twitter/v11/service/user/topicCommentPraise", params, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException exception, String err) {
                    ToastAlone.showToast(context, "请求失败", Toast.LENGTH_LONG);
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    // Only a parsed JsonBean with code "0" counts as success. A non-empty server
                    // message is shown on other codes, and every remaining failure, including a
                    // parse exception, shows the generic failure toast.
                    if (responseInfo != null) {
                        String json = responseInfo.result;
                        LogUtils.e("json-->" + json);
                        if (json != null && !TextUtils.isEmpty(json.trim())) {
                            try {
                                JsonBean jsonBean = JsonBeanUtil.getJsonBean(json);
                                if (jsonBean != null && "0".equals(jsonBean.getCode())) {
                                    if (1 == type) {
                                        // A praise adds one to the model's count for both the
                                        // label and the model. For example, praiseNum 5 becomes 6
                                        // and the button turns selected.
                                        viewHodel.tvZan.setText((topicList.get(nowPosition).getPraiseNum() + 1) + "");
                                        viewHodel.tvZan.setSelected(true);
                                        topicList.get(nowPosition).setIsPraise(1);
                                        topicList.get(nowPosition).setPraiseNum(topicList.get(nowPosition).getPraiseNum() + 1);
                                    } else {
                                        viewHodel.tvZan.setSelected(false);
                                        // A cancel subtracts one from the number currently shown
                                        // on the label, and also from the model's count.
                                        viewHodel.tvZan.setText((Integer.valueOf(viewHodel.tvZan.getText().toString().trim()) - 1) + "");
                                        topicList.get(nowPosition).setIsPraise(0);
                                        topicList.get(nowPosition).setPraiseNum(topicList.get(nowPosition).getPraiseNum() - 1);
                                    }
                                    // Rebinding makes every row reflect the updated isPraise and
                                    // praiseNum held in topicList.
                                    notifyDataSetChanged();
                                }else if (jsonBean != null) {
                                    if (jsonBean.getMsg() != null && !TextUtils.isEmpty(jsonBean.getMsg().trim())) {
                                        ToastAlone.showToast(context, jsonBean.getMsg(), Toast.LENGTH_LONG);
                                    }else {
                                        ToastAlone.showToast(context, "请求失败", Toast.LENGTH_LONG);
                                    }
                                } else {
                                    ToastAlone.showToast(context, "请求失败", Toast.LENGTH_LONG);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastAlone.showToast(context, "请求失败", Toast.LENGTH_LONG);
                            }
                        }else {
                            ToastAlone.showToast(context, "请求失败", Toast.LENGTH_LONG);
                        }
                    }else {
                        ToastAlone.showToast(context, "请求失败", Toast.LENGTH_LONG);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            ToastAlone.showToast(context, "请求失败", Toast.LENGTH_LONG);
        }
    }

    /**
     * 删除自己的话题评论
     */
    private void deleteToServer(final int nowPosition, final ViewHodel viewHodel) {
        // Along with the comment id and user id, the delete request sends the item's
        // competitionId.
        Map<String, String> params = new HashMap<>();
        params.put("topicCommentId", topicList.get(nowPosition).getId() + "");
        params.put("userId", this.userId + "");
        params.put("competitionId", topicList.get(nowPosition).getCompetitionId() + "");
        try {
            NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.videoapp.example/twitter/v11/service/user/topicCommentDelete", params, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException exception, String err) {
                    ToastAlone.showToast(context, "请求失败", Toast.LENGTH_LONG);
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    if (responseInfo != null) {
                        String json = responseInfo.result;
                        LogUtils.e("json-->" + json);
                        if (json != null && !TextUtils.isEmpty(json.trim())) {
                            try {
                                JsonBean jsonBean = JsonBeanUtil.getJsonBean(json);
                                if (jsonBean != null && "0".equals(jsonBean.getCode())) {
                                    // Removes by the position captured when the dialog was opened,
                                    // refreshes the list, and posts the "REFRESH_TOPIC_COMMENT"
                                    // string on EventBus for any subscribers.
                                    topicList.remove(nowPosition);
                                    notifyDataSetChanged();
                                    EventBus.getDefault().post("REFRESH_TOPIC_COMMENT");
                                }else if (jsonBean != null) {
                                    if (jsonBean.getMsg() != null && !TextUtils.isEmpty(jsonBean.getMsg().trim())) {
                                        ToastAlone.showToast(context, jsonBean.getMsg(), Toast.LENGTH_LONG);
                                    }else {
                                        ToastAlone.showToast(context, "请求失败", Toast.LENGTH_LONG);
                                    }
                                } else {
                                    ToastAlone.showToast(context, "请求失败", Toast.LENGTH_LONG);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastAlone.showToast(context, "请求失败", Toast.LENGTH_LONG);
                            }
                        }else {
                            ToastAlone.showToast(context, "请求失败", Toast.LENGTH_LONG);
                        }
                    }else {
                        ToastAlone.showToast(context, "请求失败", Toast.LENGTH_LONG);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            ToastAlone.showToast(context, "请求失败", Toast.LENGTH_LONG);
        }
    }

    /**
     * Created once per inflated row and stored in its tag, so findViewById runs only when a row is
     * first inflated.
     */
    class ViewHodel {
        View view;
        CircleImageView cImageView_head;
        ImageView imageView_v;
        TextView tvUserName;
        TextView tvCreateTime;
        TextView tvZan;
        TextView tvContent;
        TextView tvDel;
        ImageView ivTopicPic;
        ImageView ivTopicPlay;
        NoScrollGridView gridView;

        public ViewHodel(View view) {
            this.view = view;
            cImageView_head = (CircleImageView) view.findViewById(R.id.cImageView_head);
            imageView_v = (ImageView) view.findViewById(R.id.imageView_v);
            tvUserName = (TextView) view.findViewById(R.id.tvUserName);
            tvCreateTime = (TextView) view.findViewById(R.id.tvCreateTime);
            tvZan = (TextView) view.findViewById(R.id.tvZan);
            tvContent = (TextView) view.findViewById(R.id.tvContent);
            tvDel = (TextView) view.findViewById(R.id.tvDel);

            ivTopicPic = (ImageView) view.findViewById(R.id.ivTopicPic);
            ivTopicPlay = (ImageView) view.findViewById(R.id.ivTopicPlay);
            gridView = (NoScrollGridView) view.findViewById(R.id.gridView);

            // Makes the single-image view a square of screenWidth. The cast requires that view's
            // parent in the row layout to be a RelativeLayout.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ivTopicPic.getLayoutParams();
            lp.width = screenWidth;
            lp.height = screenWidth;
            ivTopicPic.setLayoutParams(lp);
        }
    }

    /**
     * Callers that set hotCommentType must implement onDeleteComment and remove the item
     * themselves, since the adapter does not change topicList on that path.
     */
    public interface OnClickHotCommentListener {
        void onClickComment(MyArenaListBean.MyTopic myTopic);
        void onDeleteComment(MyArenaListBean.MyTopic myTopic, int position);
    }
}
