/*
 * Binds a list of SquareMoreInfoBean.MoreBean items to list rows, each with a KMediaPlayer, a user
 * header, counters and action buttons. getView builds a new row on every call, stores its
 * ViewHolder in squareMap under the row position, and addLisenter wires click handlers that read
 * that position back from each view's tag. Playback is tracked by videoPlayPosition, which
 * setStartPalyPosition, stopAllPlayVideo and the delete dialog keep in step with squareMap. The
 * popup menu and the delete dialog start presenter requests. The presenters answer through the
 * implemented view interfaces, which act on the position, viewHodel and deletePosition fields
 * saved before each request, so a second request started before the first answer overwrites the
 * target.
 */
package com.example.cloudvideo.module.my.view.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.bean.VideoPraiseListBean;
import com.example.cloudvideo.contants.ShareTypeCode;
import com.example.cloudvideo.module.login.view.activity.LoginActivity;
import com.example.cloudvideo.module.my.iview.BaseJuBaoShanChuView;
import com.example.cloudvideo.module.my.presenter.JuBaoShanChuPresenter;
import com.example.cloudvideo.module.my.view.activity.UserHomeActivity;
import com.example.cloudvideo.module.share.ShareWenAn;
import com.example.cloudvideo.module.square.iview.BasePreaiseView;
import com.example.cloudvideo.module.square.iview.BaseShouCangView;
import com.example.cloudvideo.module.square.presenter.PreaisePresenter;
import com.example.cloudvideo.module.square.presenter.ShouCangPresenter;
import com.example.cloudvideo.module.square.view.activity.PingLunActivity;
import com.example.cloudvideo.module.square.view.activity.ZanListActivity;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.util.Utils;
import com.example.cloudvideo.view.CircleImageView;
import com.example.cloudvideo.view.video.KMediaPlayer;
import com.lidroid.xutils.util.LogUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 广场列表子条目
 */
public class VideoListAdapter extends BaseAdapter implements BasePreaiseView,
      BaseShouCangView, BaseJuBaoShanChuView
{
   private Context mContext;
   /**
    * Held by reference, not copied, so the caller's list shrinks when shanChuSuccess removes a
    * deleted item.
    */
   private List<SquareMoreInfoBean.MoreBean> listMorebeans;
   /**
    * Maps an adapter position to the last ViewHolder built for it; playback control and onDestroy
    * reach each row's player only through this map.
    */
   public  Map<Integer, ViewHolder> squareMap;
   private int intSelectPosition = -1;
   private int intBgTag = -1;
   /**
    * Built on first use by showPopWindow and then shared by every row; each show re-tags and
    * re-wires its entries for the current row.
    */
   private PopupWindow         morePopupWindow;
   private   TextView          shouCangTextView;
   private   TextView          jubaoTextView;
   private   TextView          shanChuTextView;
   private View                viewjubao;
   private ProgressDialog      progressDialog;
   private View                myFragmentView;
   /**
    * Row targeted by the praise callbacks; set together with position before a praise request is
    * sent.
    */
   private ViewHolder          viewHodel;
   private ViewHolder          videoPlayViewHodel;
   /**
    * Index into listMorebeans that the praise and collect callbacks update when the server
    * answers.
    */
   private int                 position;
   /**
    * Index of the item awaiting deletion; shanChuSuccess removes exactly this index from the list.
    */
   private int                 deletePosition;
   private boolean             isPaly     = false;
   private boolean             isShowDialog = false;
   private boolean             isDialogCancle = false;
   private   DisplayImageOptions videoDisplayImageOptions =
         new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(
               true).imageScaleType(ImageScaleType
                  .EXACTLY).bitmapConfig
               (Bitmap.Config.RGB_565).showImageOnLoading(R.drawable
                  .icon_moren_tupian).showImageOnFail(R.drawable
                     .icon_moren_tupian).showImageForEmptyUri(R.drawable
                        .icon_moren_tupian)
                        .resetViewBeforeLoading(true).build();
   /**
    * Header images are cached in memory and on disk and decoded as RGB_565, which uses two bytes
    * per pixel instead of four. The same default head drawable is shown while loading, on failure
    * and for an empty URI.
    */
   private   DisplayImageOptions headDisplayImageOptions =
         new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk
               (true).imageScaleType(ImageScaleType
            .EXACTLY).bitmapConfig
         (Bitmap.Config.RGB_565).showImageOnLoading(R.drawable
            .icon_reqiwang_head_moren).showImageOnFail(R.drawable
            .icon_reqiwang_head_moren).showImageForEmptyUri(R.drawable
            .icon_reqiwang_head_moren)
               .resetViewBeforeLoading(true).build();
   /**
    * When false, addLisenter leaves the header image without a click listener, so tapping it opens
    * no user page.
    */
   private 	  boolean isHeadClick = true;
   private PreaisePresenter          preaisePresenter;
   private ShouCangPresenter
                         shouCangPresenter;
   private String              userId;
   private boolean             isGprsPlay = false;
   private AlertDialog         alertDialog;
   private String              result;
   /**
    * Decides in initMorePoupWindow whether the delete entry is visible; it is read only when the
    * popup is first built.
    */
   private boolean             isMySelf = false;
   private JuBaoShanChuPresenter juBaoShanChuPresenter;
   /**
    * Position of the row whose player is playing, or -1 when none is.
    */
   private int                 videoPlayPosition = -1;
   /**
    * Used as the height of every row's player.
    */
   private int                 screenWidth;

   /**
    * Each presenter is given this adapter as its view, so every server answer comes back through
    * the callback methods below.
    */
   public VideoListAdapter(Context context,
                           List<SquareMoreInfoBean.MoreBean>
                                 listbeans, boolean isHeadClick,boolean
                                 isMySelf, View myFragmentView)
   {
      this.mContext = context;
      intBgTag = -1;
      this.listMorebeans = listbeans;
      squareMap = new ArrayMap<>();
      // Only index 0 of the returned pair is used, as the width.
      int[] screnn = Utils.getScreenWithAndHeight(mContext);
      screenWidth  = screnn[0];
      this.isHeadClick =isHeadClick;
      this.isMySelf  = isMySelf;
      this.myFragmentView = myFragmentView;
      isDialogCancle = false;
      isShowDialog = false;
      isGprsPlay = false;
      isPaly = false;
      preaisePresenter = new PreaisePresenter(mContext,this);
      shouCangPresenter = new ShouCangPresenter(mContext,this);
      juBaoShanChuPresenter = new JuBaoShanChuPresenter(mContext,this);
   }
   @Override
   public int getCount()
   {
      return listMorebeans.size();
   }
   @Override
   public Object getItem(int position)
   {
      return listMorebeans.get(position);
   }
   @Override
   public long getItemId(int position)
   {
      // The position doubles as the id, so ids shift when an item is removed.
      return position;
   }
   @Override
   public View getView(int position, View convertView, ViewGroup parent) {
      // convertView is never reused: every call inflates a new row with a new KMediaPlayer. That
      // is why the holder previously stored for the same position is destroyed further down.
      View view = LayoutInflater.from(mContext).inflate(R.layout.layout_videolist_item,parent,false);
      ViewHolder viewHodel = new ViewHolder(view);
      view.setTag(viewHodel);
      if(position <= listMorebeans.size())
      {
         SquareMoreInfoBean.UserInfo userInfo = listMorebeans.get(position).getUserInfo();
         final  SquareMoreInfoBean.VideoInfo videoInfo = listMorebeans.get(position).getVideoInfo();
         // A null image URL is passed to the loader as the four-character string "null", not as a
         // null reference.
         if(userInfo.getImg()	!= null)
         {
            ImageLoader.getInstance().displayImage(
               userInfo.getImg(),viewHodel.headImageView,headDisplayImageOptions);
         }else{
            ImageLoader.getInstance().displayImage(
               "null",viewHodel.headImageView,headDisplayImageOptions);
         }
         // Auth type 3, 2 and 1 each show a different badge drawable and 0 hides the badge; any
         // other value leaves the layout's default visibility.
         if(3 == userInfo.getUserAuthType()) {
            viewHodel.vImageView.setVisibility(View.VISIBLE);
            viewHodel.vImageView.setImageResource(R.drawable.zhiye_auth_small);
         }else if(2 == userInfo.getUserAuthType()){
            viewHodel.vImageView.setVisibility(View.VISIBLE);
            viewHodel.vImageView.setImageResource(R.drawable.business_auth_small);
         }else if(1 == userInfo.getUserAuthType()){
            viewHodel.vImageView.setVisibility(View.VISIBLE);
            viewHodel.vImageView.setImageResource(R.drawable.personal_auth_small);
         }else if (userInfo.getUserAuthType() == 0)
         {
            viewHodel.vImageView.setVisibility(View.GONE);
         }
         viewHodel.userNameTextView.setText(userInfo.getNickName());
         viewHodel.videoNameTextView.setText(videoInfo.getName());
         viewHodel.timeTextView.setText(Utils.dateAndNowDateChanBie(videoInfo.getCreateTime()));

         //描述
        if(videoInfo.getDescript() != null && !TextUtils.isEmpty(videoInfo.getDescript().trim()))
        {
           viewHodel.tv_video_describe.setText(videoInfo.getDescript());
        }
         //播放数量
         viewHodel.tv_play_num.setText(hotToString(videoInfo.getHotDigree()));

         // Praise and comment counts are written only when above zero, so a count of 0 leaves the
         // layout's default label.
         if(videoInfo.getPraiseNum() > 0)
         {
            viewHodel.zanButton.setText(""+videoInfo.getPraiseNum());
         }
         if(videoInfo.getCommentNum() > 0)
         {
            viewHodel.pinglunButton.setText(""+videoInfo.getCommentNum());
         }
         viewHodel.kMediaPlayer.setVideoCover(videoInfo.getImg());
         viewHodel.kMediaPlayer.setVideoId(""+videoInfo.getId());
         viewHodel.kMediaPlayer.setVideoUrl(videoInfo.getUrl());
         viewHodel.kMediaPlayer.setFullScreenIsShow(false);
         // Must run before the holder goes into squareMap: the handlers rely on the position tags
         // set here.
         addLisenter(viewHodel,position);
         // Stops and releases the player of the holder that this position used to own before it is
         // replaced; without this the old player would stay alive with no route to it.
         ViewHolder oldHodel = squareMap.get(position);
         if(oldHodel != null)
         {
            oldHodel.kMediaPlayer.onDestory();
         }
         squareMap.put(position,viewHodel);
      }
      return view;
   }

   /**
    * 把热度转换成字符串
    */
   public String hotToString(int hot)
   {
      String l;
      if(hot >= 10000)
      {
         // String.format uses the default locale, so the decimal separator follows the device
         // settings.
         String hotdegree = String.format("%.1f",hot/10000f);
         l = hotdegree+"W";
      }else{
         l = String.valueOf(hot);
      }
      return l;
   }


   /**
    * Looks up each child view of a row once. The constructor also sets the player's height to
    * screenWidth, which requires the player's layout params to be LinearLayout.LayoutParams, or
    * the cast throws.
    */
   public class ViewHolder{
      boolean isTextureViewDestroy = true ;
      public View       view;
      private KMediaPlayer  kMediaPlayer ;
      public LinearLayout linearLayout;
      public CircleImageView headImageView;
      public TextView     userNameTextView;
      public TextView     timeTextView;
      public TextView     videoNameTextView;
      TextView zanButton;
      TextView pinglunButton;
      ImageButton moreButton;
      Button fenXiangeButton;
      ImageView   vImageView;
      TextView tv_play_num;
      TextView tv_video_describe;

      public ViewHolder(View v)
      {
         view = v;
         kMediaPlayer = (KMediaPlayer) v.findViewById(R.id.kMediaPlayer);
         kMediaPlayer.setFullScreenIsShow(false);
         LinearLayout.LayoutParams layoutParams =  (LinearLayout.LayoutParams)kMediaPlayer.getLayoutParams();
         layoutParams.height = screenWidth;
         kMediaPlayer.setLayoutParams(layoutParams);
         linearLayout = (LinearLayout) v.findViewById(R.id.linearlayout_square_more);
         headImageView = (CircleImageView) v.findViewById(R.id.cImageView_head);
         userNameTextView = (TextView) v.findViewById(R.id.textView_userName);
         timeTextView = (TextView) v.findViewById(R.id.textView_video_time);
         videoNameTextView = (TextView) v.findViewById(R.id.textView_video_name);
         zanButton = (TextView) view.findViewById(R.id.button_zan);
         pinglunButton = (TextView) view.findViewById(R.id.button_pinglun);
         moreButton = (ImageButton) view.findViewById(R.id.imButton_more);
         fenXiangeButton= (Button) view.findViewById(R.id.imButton_fenxiang);
         vImageView = (ImageView)v.findViewById(R.id.imageView_v);
         tv_play_num = (TextView)v.findViewById(R.id.textview_play_num);
         tv_video_describe = (TextView)v.findViewById(R.id.textView_video_describe);
      }
   }

   //将播放视频的位置设置选中
   public void setStartPalyPosition(int position)
   {
      stopAllPlayVideo();
      intSelectPosition = position;
      if(squareMap != null && squareMap.containsKey(position))
      {
         if(videoPlayViewHodel != null)
         {
            stopAllPlayVideo();
            videoPlayViewHodel = null;
         }
         squareMap.get(position).kMediaPlayer.setVideoCover(listMorebeans.get(position).getVideoInfo().getImg());
         squareMap.get(position).kMediaPlayer.setVideoId(""+listMorebeans.get(position).getVideoInfo().getId());
         squareMap.get(position).kMediaPlayer.setVideoUrl(listMorebeans.get(position).getVideoInfo().getUrl());
         squareMap.get(position).kMediaPlayer.startPlay();
         // Recorded so that stopAllPlayVideo and the delete dialog can find and stop this player
         // later.
         videoPlayPosition = position;
      }
   }

   //停止所有的播放
   public void stopAllPlayVideo()
   {
      isPaly = false;
      if(-1 != videoPlayPosition)
      {
         // Assumes squareMap still has an entry for the recorded position; a missing entry would
         // throw a NullPointerException here.
         squareMap.get(videoPlayPosition).kMediaPlayer.stop();
         videoPlayPosition = -1;
      }
   }

   /**
    * 释放资源
    */
   public void onDestroy()
   {
      if(squareMap != null && squareMap.size() > 0)
      {
         Set<Integer> set = squareMap.keySet();
         for(Integer integer : set){
            squareMap.get(integer.intValue()).kMediaPlayer.onDestory();
            squareMap.remove(squareMap);
         }
      }
   }

   /**
    * Each handler reads its position from the view's tag at click time. Because the tag is stored
    * on the view, shanChuSuccess can re-run this method to re-tag holders after an item is
    * removed.
    */
   public void  addLisenter(final ViewHolder viewHodel, final int position)
   {
      viewHodel.kMediaPlayer.setTag(position);
      viewHodel.kMediaPlayer.setVideoCoverClickLisenter(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            // A cover click only records which row is now the playing one.
            videoPlayPosition = Integer.valueOf(v.getTag().toString());
         }
      });

      viewHodel.pinglunButton.setTag(position);
      viewHodel.pinglunButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            int pos = Integer.valueOf(v.getTag().toString());
            // The comment screen gets the numeric video id, while the praise list below gets it as
            // a string.
            mContext.startActivity(new Intent(mContext,PingLunActivity.class)
                    .putExtra("videoId",listMorebeans.get(pos).getVideoInfo().getId()));
         }
      });


      if(isHeadClick)
      {
         viewHodel.headImageView.setTag(position);
         viewHodel.headImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               int pos = Integer.valueOf(v.getTag().toString());
               Intent intent = new Intent(mContext, UserHomeActivity.class);
               intent.putExtra("userInfo", listMorebeans.get(pos).getUserInfo());
               mContext.startActivity(intent);
            }
         });
      }

      viewHodel.zanButton.setTag(position);
      viewHodel.zanButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            int ps = Integer.valueOf(v.getTag().toString());
            Intent intent = new Intent(mContext,ZanListActivity.class);
            // The praise list screen is opened with query type 3 and the video id as a string.
            intent.putExtra("queryType",3);
            intent.putExtra("videoId",""+listMorebeans.get(ps).getVideoInfo().getId());
            mContext.startActivity(intent);
         }
      });

      viewHodel.moreButton.setTag(position);
      viewHodel.moreButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            int ps = Integer.valueOf(v.getTag().toString());
            LogUtils.e("text--moreButton" + ps);
            // The holder is passed so the popup can anchor to this row's view.
            showPopWindow(viewHodel,ps);
         }
      });

      viewHodel.fenXiangeButton.setTag(position);
      viewHodel.fenXiangeButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            int ps = Integer.valueOf(v.getTag().toString());
            // The logged-in user id comes from SPUtils under "LOGIN_USER" and is passed on even
            // when it is null.
            userId = SPUtils.getInstance(mContext).
                    getData("LOGIN_USER", null);
            ShareWenAn.getInstance().setData(mContext,
                    viewHodel.view, ShareTypeCode.
                            SQUARE_VIDEO,
                    userId, ""+ listMorebeans.get(ps).
                            getVideoInfo().getId(),
                    -1,null).getShareText();
         }
      });
   }

   /**
    * Builds the shared popup once: full-screen, focusable and dismissed by an outside touch. Its
    * semi-transparent black background drawable is what lets outside touches dismiss it on older
    * Android versions.
    */
   public void initMorePoupWindow()
   {
      View view = LayoutInflater.from(mContext).inflate(R.layout.layout_jubao_poupwindow,null);
      LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
      view.setLayoutParams(lp);
      view.setFitsSystemWindows(true);
      morePopupWindow = new PopupWindow(view,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT,true);
      morePopupWindow.setFocusable(true);
      morePopupWindow.setAnimationStyle(R.style.popwindow_anim_style);
      morePopupWindow.setOutsideTouchable(true);
      morePopupWindow.setBackgroundDrawable(new  ColorDrawable(0x88000000));
      jubaoTextView = (TextView) view.findViewById(R.id.textView_jubao);
      shouCangTextView = (TextView) view.findViewById(R.id.textView_shoucang);
      viewjubao = view.findViewById(R.id.view_jubao);
      // These two entries and their divider start hidden, so by default the popup shows only the
      // delete entry (for the user's own videos) and the cancel entry.
      jubaoTextView.setVisibility(View.GONE);
      shouCangTextView.setVisibility(View.GONE);
      viewjubao.setVisibility(View.GONE);
      shanChuTextView = (TextView) view.findViewById(R.id.textView_shanchu);
      View shanchu  = view.findViewById(R.id.view_shanchu);
      // The delete divider is hidden in both branches; only the delete text's visibility depends
      // on isMySelf.
      if(isMySelf)
      {
         shanchu.setVisibility(View.GONE);
         shanChuTextView.setVisibility(View.VISIBLE);
      }else{
         shanChuTextView.setVisibility(View.GONE);
         shanchu.setVisibility(View.GONE);
      }

      TextView quxiaoTextView = (TextView) view.findViewById(R.id.textView_quxiao);
      quxiaoTextView.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            morePopupWindow.dismiss();
         }
      });
   }

   /**
    * Each call overwrites the entries' tags and listeners, so the shared popup always acts on the
    * row that opened it last.
    */
   public void showPopWindow(ViewHolder viewHodel, int position){
      if(morePopupWindow == null)
      {
         initMorePoupWindow();
      }
      shouCangTextView.setTag(position);
      jubaoTextView.setTag(position);
      shanChuTextView.setTag(position);
      // The size check guards the get; an out-of-range position falls through to the plain collect
      // branch. The label and action follow the bean's collect flag, which the collect callbacks
      // keep current.
      if(listMorebeans.size()  >  position && listMorebeans.get(position).getVideoInfo().isCollect()) {
         shouCangTextView.setText("取消收藏");
         shouCangTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               morePopupWindow.dismiss();
               int ps = Integer.valueOf(v.getTag().toString());
               quXiaoShouCangToServer(ps);
            }
         });
      }else {
         shouCangTextView.setText("收藏");
         shouCangTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               morePopupWindow.dismiss();
               // Without a non-blank logged-in user id, the login screen opens and no request is
               // sent.
               userId =  SPUtils.getInstance(mContext).getData("LOGIN_USER",null);
               if(userId != null  && !TextUtils.isEmpty(userId.trim()))
               {
                  int ps = Integer.valueOf(v.getTag().toString());
                  shouCangToServer(ps);
               }else{
                  mContext.startActivity(new Intent(mContext,LoginActivity.class));
               }
            }
         });
      }

      jubaoTextView.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            morePopupWindow.dismiss();
            userId =  SPUtils.getInstance(mContext).getData("LOGIN_USER",null);
            if(userId != null  && !TextUtils.isEmpty(userId.trim()))
            {
               int ps = Integer.valueOf(v.getTag().toString());
               juBaoToServer(ps);
            }else{
               mContext.startActivity(new Intent(mContext,LoginActivity.class));
            }
         }
      });

      shanChuTextView.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            morePopupWindow.dismiss();
            int ps = Integer.valueOf(v.getTag().toString());
            LogUtils.e("text--shanChuTextView"+ps);
            showDeleteDialog(ps);
         }
      });

      Integer.valueOf(position);
      // Shown at the bottom of the window that holds the tapped row.
      morePopupWindow.showAtLocation(viewHodel.view, Gravity.BOTTOM,0,0);
   }

   /**
    * The index is kept in a field because the confirm handler and shanChuSuccess both use it
    * later, after this call has returned.
    */
   public void showDeleteDialog(int position)
   {
      this.deletePosition = position;
      new android.app.AlertDialog.Builder(mContext).setTitle("提示").setMessage("确认要删除视频“"+listMorebeans.get(
         deletePosition).getVideoInfo().getName()+"”").setNegativeButton("取消", new android.content.DialogInterface
         .OnClickListener(){
         @Override
         public void onClick(DialogInterface dialog, int which) {
            deletePosition = 0;
         }
      }).setPositiveButton("确认",new android.content.DialogInterface
         .OnClickListener(){

         @Override
         public void onClick(DialogInterface dialog, int which) {
            // Stops playback first if the row being deleted is the one playing, so no player keeps
            // running for a removed item.
            if(deletePosition == videoPlayPosition)
            {
               squareMap.get(videoPlayPosition).kMediaPlayer.stop();
               videoPlayPosition = -1;
            }
            deleteVideoToServer(deletePosition);
         }
      }).show();
   }

   /**
    * 点赞
    */
   private void zanToServer(ViewHolder viewHodel,int position)
   {
      this.viewHodel = viewHodel;
      this.position  = position;
      if(Utils.getNetWorkStatus(mContext) == 0)
      {
         ToastAlone.showToast((Activity)mContext,"无网络链接",1);
      }else{
         Map<String, String> params = new HashMap<>();
         userId = SPUtils.getInstance(mContext).getData("LOGIN_USER", null);
         if(userId != null  && !TextUtils.isEmpty(userId.trim())) {
            params.put("userId", userId);
         }
         params.put("videoId",""+listMorebeans.get(position).getVideoInfo().getId());
         preaisePresenter.preaiseToServer(params);
      }
   }


   /**
    * 取消点赞
    */
   private void cancleZanToServer(ViewHolder viewHodel,int position)
   {
      this.position = position;
      this.viewHodel = viewHodel;
      if(Utils.getNetWorkStatus(mContext) == 0)
      {
         ToastAlone.showToast((Activity)mContext,"无网络链接",1);
      }else{
         Map<String, String> params = new HashMap<>();
         userId = SPUtils.getInstance(mContext).getData("LOGIN_USER", null);
         if(userId != null  && !TextUtils.isEmpty(userId.trim())) {
            params.put("userId", userId);
         }
         params.put("videoId",""+listMorebeans.get(position).getVideoInfo().getId());
         preaisePresenter.canclePreaiseToServer(params);
      }
   }


   /*
     举报
    */
   private void juBaoToServer(int position)
   {
      if(Utils.getNetWorkStatus(mContext) == 0)
      {
         ToastAlone.showToast((Activity)mContext,"无网络链接",1);
      }else{
         progressDialog = ProgressDialog.show(mContext, "稍后",
            "正在提交举报信息,请稍后...");
         progressDialog.show();
         Map<String, String> params = new HashMap<>();
         userId = SPUtils.getInstance(mContext).getData("LOGIN_USER", null);
         if(userId != null  && !TextUtils.isEmpty(userId.trim())) {
            params.put("userId", userId);
         }
         params.put("videoId",""+listMorebeans.get(position).getVideoInfo().getId());
         juBaoShanChuPresenter.juBaoServer(params);
      }
   }

   /**
    * Saves the position for shouCangSuccess; unlike the menu handler, it does not check login
    * itself, so the user id is simply left out when absent.
    */
   private void shouCangToServer(int position)
   {
      this.position = position;
      if(Utils.getNetWorkStatus(mContext) == 0)
      {
         ToastAlone.showToast((Activity)mContext,"无网络链接",1);
      }else{
         Map<String, String> params = new HashMap<>();
         userId = SPUtils.getInstance(mContext).getData("LOGIN_USER", null);
         if(userId != null  && !TextUtils.isEmpty(userId.trim())) {
            params.put("userId", userId);
         }
         params.put("videoId",""+listMorebeans.get(position).getVideoInfo().getId());
         shouCangPresenter.shouCangToServer(params);
      }
   }

   /**
    * Same flow as shouCangToServer, calling the presenter's cancel request; cancleShouCangSuccess
    * updates the bean at the saved position.
    */
   private void quXiaoShouCangToServer(int position)
   {
      this.position = position;
      if(Utils.getNetWorkStatus(mContext) == 0)
      {
         ToastAlone.showToast((Activity)mContext,"无网络链接",1);
      }else{
         Map<String, String> params = new HashMap<>();
         userId = SPUtils.getInstance(mContext).getData("LOGIN_USER", null);
         if(userId != null  && !TextUtils.isEmpty(userId.trim())) {
            params.put("userId", userId);
         }
         params.put("videoId",""+listMorebeans.get(position).getVideoInfo().getId());
         shouCangPresenter.cancleShouCangToServer(params);
      }
   }

   /**
    * The position comes from deletePosition via the dialog; the item is removed from the list only
    * later, in shanChuSuccess.
    */
   private void deleteVideoToServer(int position)
   {
      if(Utils.getNetWorkStatus(mContext) == 0)
      {
         ToastAlone.showToast((Activity)mContext,"无网络链接",1);
      }else{
         progressDialog = ProgressDialog.show(mContext, "稍后",
            "正在删除,请稍后...");
         progressDialog.show();
         Map<String, String> params = new HashMap<>();
         userId = SPUtils.getInstance(mContext).getData("LOGIN_USER", null);
         if(userId != null  && !TextUtils.isEmpty(userId.trim())) {
            params.put("userId", userId);
         }
         params.put("videoId",""+listMorebeans.get(position).getVideoInfo().getId());
         juBaoShanChuPresenter.shanChuServer(params);
      }
   }

   @Override
   public void praiseFailure()
   {
      // Re-enables the button without changing its selected state or the bean.
      viewHodel.zanButton.setEnabled(true);
   }

   @Override
   public void praiseSuccess(String result)
   {
      // Marks the saved row and item as praised, keeping the button state and the bean's flag in
      // step.
      viewHodel.zanButton.setEnabled(true);
      viewHodel.zanButton.setSelected(true);
      listMorebeans.get(position).getVideoInfo().setPraise(true);
   }

   @Override
   public void canclePraiseSuccess()
   {
      viewHodel.zanButton.setEnabled(true);
      viewHodel.zanButton.setSelected(false);
      listMorebeans.get(position).getVideoInfo().setPraise(false);
   }

   @Override
   public void getPraiseListSuccess(List<VideoPraiseListBean.PraiseUserBean> listMess)
   {

   }

   @Override
   public void getPraiseListFailure()
   {

   }

   @Override
   public void bangDingPhone()
   {
   }



   @Override
   public void shouCangSuccess()
   {
      ToastAlone.showToast((Activity)mContext,"收藏成功",1);
      // Updating the bean makes the next popup for this item offer the opposite action.
      listMorebeans.get(position).getVideoInfo().setCollect(true);

   }

   @Override
   public void cancleShouCangSuccess()
   {
      ToastAlone.showToast((Activity)mContext,"取消成功",1);
      listMorebeans.get(position).getVideoInfo().setCollect(false);
   }

   @Override
   public void juBaoSuccess()
   {
      ToastAlone.showToast((Activity)mContext, "举报成功", 1);
   }

   @Override
   public void shanChuSuccess()
   {
      // Removes the deleted item and refreshes the list, then re-runs addLisenter on every stored
      // holder with its map key as the position. For example, after deleting index 2 of 5, the
      // list holds 4 items and the item formerly at 3 is now at 2.
      if(squareMap != null)
      {
         listMorebeans.remove(deletePosition);
         notifyDataSetChanged();
         for(Iterator<Integer> iter4 = squareMap.keySet().iterator();
             iter4.hasNext();) {
            Integer key = iter4.next();
            addLisenter(squareMap.get(key), key.intValue());
         }
      }
      ToastAlone.showToast((Activity)mContext, "删除成功", 1);
   }

   /**
    * Creates a dialog only when none is held, so a dialog opened by juBaoToServer or
    * deleteVideoToServer is not doubled.
    */
   @Override
   public void showProgressDialog(String message)
   {
      if (progressDialog == null) {
         progressDialog = ProgressDialog.show(mContext, "稍后", message);
         progressDialog.show();
      }
   }

   @Override
   public void canleProgressDialog()
   {
      // Clearing the reference lets the next showProgressDialog create a fresh dialog.
      if (progressDialog != null) {
         progressDialog.cancel();
         progressDialog = null;
      }
   }

   @Override
   public void showErrMess(String message)
   {
      // Unlike the other toasts, this one passes mContext without casting it to Activity.
      ToastAlone.showToast(mContext, message, 1);

   }
}
