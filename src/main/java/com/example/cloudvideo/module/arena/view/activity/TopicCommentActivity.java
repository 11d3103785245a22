/*
 * Shows one topic comment passed in through the launching Intent and lets the user praise it or
 * take the praise back. initViews reads the topic name and the serialized MyArenaListBean.MyTopic
 * from the extras. initData fills the header, author line, praise state, text and media area from
 * that object, and addLisenter routes taps to onClick and the image grid. A praise tap checks the
 * stored login id, then zanToServer posts the change; only on a success code does it update
 * myTopic and tvZan together and broadcast myTopic on the default EventBus, so myTopic is the
 * state every step shares.
 */
package com.example.cloudvideo.module.arena.view.activity;

import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.example.cloudvideo.R;
import com.example.cloudvideo.TitleBarManager;
import com.example.cloudvideo.base.BaseActivity;
import com.example.cloudvideo.bean.JsonBean;
import com.example.cloudvideo.bean.MyArenaListBean;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.config.ILDisplayOptionConfig;
import com.example.cloudvideo.module.arena.view.adapter.TopicGridAdapter;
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
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

@ContentView(R.layout.activity_topic_comment)
public class TopicCommentActivity extends BaseActivity {

    @ViewInject(R.id.cImageView_head)
    private CircleImageView cImageView_head;
    @ViewInject(R.id.tvCommentName)
    private TextView tvCommentName;
    @ViewInject(R.id.imageView_v)
    private ImageView imageView_v;
    @ViewInject(R.id.tvUserName)
    private TextView tvUserName;
    @ViewInject(R.id.tvZan)
    private TextView tvZan;
    @ViewInject(R.id.tvCreateTime)
    private TextView tvCreateTime;
    @ViewInject(R.id.tvContent)
    private TextView tvContent;
    @ViewInject(R.id.gridView)
    private NoScrollGridView gridView;
    @ViewInject(R.id.ivTopicPic)
    private ImageView ivTopicPic;
    @ViewInject(R.id.ivTopicPlay)
    private ImageView ivTopicPlay;
    
    /**
     * 话题名称
     */
    private String topicName;
    /**
     * 头条评论实体
     */
    private MyArenaListBean.MyTopic myTopic;
    
    /**
     * Holds the most recent popup opened from a grid tap; the single-picture tap in onClick builds
     * its own local popup instead of using this field.
     */
    private PopupWindow popupWindow;
    
    private TopicGridAdapter adapter;
    
    /**
     * 用户id
     */
    private String userId;

    @Override
    public void initViews() {
        // initData and addLisenter dereference these injected views, so they must be bound before
        // either runs.
        ViewUtils.inject(this);
        // With no extras, topicName and myTopic keep their null defaults.
        if(getIntent().getExtras()!=null){
            topicName = getIntent().getExtras().getString("TopicName", null);
            myTopic = (MyArenaListBean.MyTopic)getIntent().getExtras().getSerializable("TopicComment");
        }
        new TitleBarManager(this, "头条评论", true, false);
    }

    @Override
    public void initData() {
        // String concatenation turns a null topicName into the literal text "null" ahead of the
        // suffix.
        tvCommentName.setText(topicName+"#话题");
        ImageLoader.getInstance().displayImage(myTopic.getImg(), cImageView_head, ILDisplayOptionConfig.headerOptions);
         // Types 1, 2 and 3 each pick a different badge drawable and 0 hides the badge; any other
         // value leaves imageView_v as the layout set it.
         if(3==myTopic.getUserAuthType()){
             imageView_v.setVisibility(View.VISIBLE);
             imageView_v.setImageResource(R.drawable.zhiye_auth_small);
         }else if(2==myTopic.getUserAuthType()){
             imageView_v.setVisibility(View.VISIBLE);
             imageView_v.setImageResource(R.drawable.business_auth_small);
         }else if(1==myTopic.getUserAuthType()){
             imageView_v.setVisibility(View.VISIBLE);
             imageView_v.setImageResource(R.drawable.personal_auth_small);
         }else if(myTopic.getUserAuthType()==0){
             imageView_v.setVisibility(View.GONE);
         }
         
         // The plain author name is shown when the reply target is null or blank, or the author
         // name is null or empty; only when both are present is the "author 回复：target" form built.
         if(myTopic.getReplyUserName()==null||
                 TextUtils.isEmpty(myTopic.getReplyUserName().trim())||
                 myTopic.getUserName() == null||
                 myTopic.getUserName().length()<=0 ){
             tvUserName.setText(myTopic.getUserName());
         }else {
             SpannableString ss = new SpannableString(myTopic.getUserName()+" 回复："+myTopic.getReplyUserName());
             ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.color_replyname));
             // The offset skips the author name plus the four characters of " 回复：", so only the
             // reply target is coloured; for author "Ann" and target "Bob" the text has length 10
             // and the span covers indices 7 to 10, which is "Bob".
             ss.setSpan(span, myTopic.getUserName().length()+4, ss.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
             tvUserName.setText(ss);
         }
         
         // Any non-zero isPraise counts as praised; onClick later reads this selected state to
         // decide whether a tap praises or withdraws.
         if(myTopic.getIsPraise()==0){
             tvZan.setSelected(false);
         }else {
             tvZan.setSelected(true);
         }
         tvZan.setText(""+myTopic.getPraiseNum());
         tvCreateTime.setText(Utils.dateAndNowDateChanBie(myTopic.getCreateTime()));
         tvContent.setText(myTopic.getContent());
         
         // More than one image shows the grid, exactly one shows the single picture without the
         // play icon, and a null or empty image array falls through to the video cover check.
         if(myTopic.getImgs()!=null&&myTopic.getImgs().length>0){
             if(myTopic.getImgs().length>1){//显示多图
                 ivTopicPic.setVisibility(View.GONE);
                 ivTopicPlay.setVisibility(View.GONE);
                 gridView.setVisibility(View.VISIBLE);
                 adapter = new TopicGridAdapter(this,myTopic.getImgs());
                 gridView.setAdapter(adapter);
             }else {//显示单图
                 ivTopicPic.setVisibility(View.VISIBLE);
                 ivTopicPlay.setVisibility(View.GONE);
                 gridView.setVisibility(View.GONE);
                 ImageLoader.getInstance().displayImage(myTopic.getImgs()[0], ivTopicPic,ILDisplayOptionConfig.videoOptions);
             }
         }else if(myTopic.getVideoImg()!=null&&!TextUtils.isEmpty(myTopic.getVideoImg())){//显示视频图
             gridView.setVisibility(View.GONE);
             ivTopicPic.setVisibility(View.VISIBLE);
             ivTopicPlay.setVisibility(View.VISIBLE);
             ImageLoader.getInstance().displayImage(myTopic.getVideoImg(), ivTopicPic,ILDisplayOptionConfig.videoOptions);
         }else {
             ivTopicPlay.setVisibility(View.GONE);
             ivTopicPic.setVisibility(View.GONE);
             gridView.setVisibility(View.GONE);
         }
    }

    @Override
    public void addLisenter() {
        cImageView_head.setOnClickListener(this);
        tvZan.setOnClickListener(this);
        ivTopicPic.setOnClickListener(this);
        // The tapped position becomes the starting index of the image viewer, shown centred over
        // the window's decor view.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                popupWindow = new ImageShowPopWindow(TopicCommentActivity.this,myTopic.getImgs(),position,getWindow().getDecorView());
                popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Copies the author's id, name and avatar into a UserInfo passed to UserHomeActivity under
        // the "userInfo" extra.
        if(v==cImageView_head){
            if(myTopic!=null){
                SquareMoreInfoBean.UserInfo userInfo = new SquareMoreInfoBean.UserInfo();
                userInfo.setId(myTopic.getUserId());
                userInfo.setNickName(myTopic.getUserName());
                userInfo.setImg(myTopic.getImg());
                userInfo.setId(myTopic.getUserId());
                startActivity(new Intent(new Intent(this, UserHomeActivity.class).putExtra("userInfo", userInfo)));
            }
        }
        if(v==tvZan){
            // The login id is re-read from SPUtils on every tap and kept in the userId field,
            // which zanToServer reads when it builds its request.
            userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
            // A null or blank id sends the user to LoginActivity and no request is made.
            if(userId==null||TextUtils.isEmpty(userId.trim())){
                startActivity(new Intent(this, LoginActivity.class));
            }else {
                // Type 2 is sent when the comment is already shown as praised and type 1
                // otherwise.
                if(tvZan.isSelected()){
                    zanToServer(2);
                }else {
                    zanToServer(1);
                }
            }
            
        }
        // Images take priority over a video; the viewer always opens at index 0 here.
        if(v==ivTopicPic ){
            if(myTopic!=null&&myTopic.getImgs()!=null&&myTopic.getImgs().length>0){
                ImageShowPopWindow popupWindow = new ImageShowPopWindow(this,myTopic.getImgs(),0,getWindow().getDecorView());
                popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            }else if (myTopic!=null&&myTopic.getVideoImg()!=null&&!TextUtils.isEmpty(myTopic.getVideoImg().trim())) {
                Intent intent = new Intent(this, TopicPlayActivity.class);
                intent.putExtra("videoUrl", myTopic.getVideoUrl());
                intent.putExtra("videoId", myTopic.getVideoId());
                intent.putExtra("videoImg", myTopic.getVideoImg());
                startActivity(intent);
            }
        }
    }
    
    /**
     * Posts the praise change for this comment and, on code "0", applies it locally: type 1 adds
     * one to praiseNum and marks it praised, and any other type subtracts one and clears it. Every
     * other outcome (null response, blank body, unparsable JSON, another code) only shows a toast,
     * so the view stays unchanged.
     */
    private void zanToServer(final int type){
        Map<String, String> params = new HashMap<String,String>();
        // All values are sent as strings, so the numeric id and type are converted by
        // concatenation.
        params.put("topicCommentId", "" + myTopic.getId());
        params.put("userId", ""+userId);
        params.put("type", ""+type);
        
        try {
            NetWorkUtil.getInitialize().sendPostRequest(this, "http://api.videoapp.example/twitter/v11/service/user/topicCommentPraise", params,
                    new RequestCallBack<String>() {
                public void onFailure(HttpException exception, String err) {
                    ToastAlone.showToast(TopicCommentActivity.this, "请求失败", Toast.LENGTH_LONG);
                }
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    if(null != responseInfo){
                        String json = responseInfo.result;
                        LogUtils.e("json-->" + json);
                        if(json == null || TextUtils.isEmpty(json.trim())) {
                            ToastAlone.showToast(TopicCommentActivity.this,"请求失败",  Toast.LENGTH_LONG);
                        }else {
                            try {
                                JsonBean jsonBean = JsonBeanUtil.getJsonBean(json);
                                // Only code "0" is treated as success; a non-null bean with
                                // another code is reported through its own message.
                                if(jsonBean!=null&&"0".equals(jsonBean.getCode())){
                                    // With praiseNum 5, a type 1 success sets it to 6, isPraise to
                                    // 1 and tvZan to selected with text "6"; a later type 2
                                    // success brings it back to 5.
                                    if(1==type){
                                        myTopic.setPraiseNum(myTopic.getPraiseNum()+1);
                                        myTopic.setIsPraise(1);
                                        tvZan.setSelected(true);
                                        tvZan.setText(""+myTopic.getPraiseNum());
                                    }else {
                                        myTopic.setPraiseNum(myTopic.getPraiseNum()-1);
                                        myTopic.setIsPraise(0);
                                        tvZan.setSelected(false);
                                        tvZan.setText(""+myTopic.getPraiseNum());
                                    }
                                    
                                    // Subscribers for MyTopic receive this same instance with the
                                    // updated count and praise flag.
                                    EventBus.getDefault().post(myTopic);
                                    
                                }else if(jsonBean!=null){
                                    // A blank server message falls back to the generic failure
                                    // toast.
                                    if(jsonBean.getMsg()==null || TextUtils.isEmpty(jsonBean.getMsg().trim())){
                                        ToastAlone.showToast(TopicCommentActivity.this,"请求失败",  Toast.LENGTH_LONG);
                                    }else {
                                        ToastAlone.showToast(TopicCommentActivity.this, jsonBean.getMsg(), Toast.LENGTH_LONG);
                                    }
                                }else {
                                    ToastAlone.showToast(TopicCommentActivity.this,"请求失败",  Toast.LENGTH_LONG);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastAlone.showToast(TopicCommentActivity.this,"请求失败",  Toast.LENGTH_LONG);
                            }
                        }
                    }else {
                        ToastAlone.showToast(TopicCommentActivity.this, "请求失败", Toast.LENGTH_LONG);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            ToastAlone.showToast(this, "请求失败", Toast.LENGTH_LONG);
        }
    }
}
