/*
 * Binds a list of topic comments to reusable rows and handles the actions users take on each row.
 * getView resets every optional widget, then shows one of three things: deleted-comment text,
 * content with clickable links, or image and video attachments. It also adds up to five inline
 * replies, then calls addLisenter to attach click handlers. Handlers read the row's list position
 * from view tags when they fire, not from when the row was bound. Praise and delete requests go to
 * the server and, on success, change the shared commentList in place before notifyDataSetChanged
 * redraws the list.
 */
package com.example.cloudvideo.module.arena.view.adapter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.DeleteCommentBean;
import com.example.cloudvideo.bean.JsonBean;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.bean.TopicCommentBean;
import com.example.cloudvideo.module.arena.view.activity.TopicCommentDetailActivity;
import com.example.cloudvideo.module.arena.view.activity.TopicPlayActivity;
import com.example.cloudvideo.module.login.view.activity.LoginActivity;
import com.example.cloudvideo.module.my.view.activity.UserHomeActivity;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.poupwindow.CopyTextPopupwindow;
import com.example.cloudvideo.poupwindow.LookImagePopWindow;
import com.example.cloudvideo.util.GsonUtil;
import com.example.cloudvideo.util.JsonBeanUtil;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.util.Utils;
import com.example.cloudvideo.view.CircleImageView;
import com.example.cloudvideo.view.CustomUrlSpan;
import com.example.cloudvideo.view.LinkMovementClickMethod;
import com.example.cloudvideo.view.NoScrollGridView;
import com.example.cloudvideo.view.NoUnderlineSpan;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TopicCommentAdapter extends BaseAdapter{
	/**
	 * Holds the caller's list itself, not a copy, so the praise and delete callbacks change the
	 * caller's data as well.
	 */
	private List<TopicCommentBean> commentList;
	private Context context;
	/**
	 * Replaced on every bind that has more than one image; it always points at the most recently
	 * created grid adapter.
	 */
	private TopicCommentGridAdapter adapter;
	/**
	 * Shown by deleteToServer while the delete request is running; its callbacks cancel it.
	 */
	public ProgressDialog progressDialog;
	private int topicId;
	/**
	 * Login id from SharedPreferences-style storage, or null when no one is logged in; the praise
	 * click handler reloads it.
	 */
	private String userId;
	private int screenWidth;
	/**
	 * Fixed pixel width given to the grid used for two or four images.
	 */
	private int intFourPicWidth;
	/**
	 * Anchor view for every popup this adapter shows, and passed on to reply adapters.
	 */
	private View mView;
	private LookImagePopWindow popupWindow;
	/**
	 * Passed unchanged to each ReplyCommentListAdapter created in getView.
	 */
	private ReplyCommentListAdapter.OnClickReplyCommentListener onClickReplyCommentListener;

	/**
	 * Stores the listener that getView passes to every inline reply adapter.
	 */
	public void setOnClickHotCommentListener(ReplyCommentListAdapter.OnClickReplyCommentListener onClickHotCommentListener) {
		this.onClickReplyCommentListener = onClickHotCommentListener;
	}

	/**
	 * Told the list position when a comment's body text is tapped.
	 */
	private OnItemClickCommentListener onItemClickCommentListener;

	public void setOnItemClickCommentListener(OnItemClickCommentListener onItemClickCommentListener){
		this.onItemClickCommentListener = onItemClickCommentListener;
	}

	/**
	 * Keeps mView for later popups; the login id and sizes are computed once here.
	 */
	public TopicCommentAdapter(Context context, int topicId, List<TopicCommentBean> commentList, View mView) {
		this.context = context;
		this.commentList = commentList;
		this.topicId = topicId;
		this.mView = mView;
		userId = SPUtils.getInstance(context).getData("LOGIN_USER", null);
		// Takes the first element returned by Utils.getScreenWithAndHeight.
		screenWidth = Utils.getScreenWithAndHeight(context)[0];
		// Two times (a third of the width minus 90) plus 10 dp in pixels; a 1080-pixel width gives
		// (360 - 90) * 2 = 540, plus whatever Utils.dip2px returns for 10 dp.
		intFourPicWidth = (screenWidth / 3 -90) * 2 + Utils.dip2px(context, 10.0F);
	}
	
	@Override
	public int getCount() {
		return commentList.size();
	}

	@Override
	public Object getItem(int position) {
		return commentList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids change when a row is removed.
		return position;
	}
	private static final long CLICK_DELAY = 5001;
	private long lastClickTime;
	/**
	 * Caches the row's widgets so a recycled convertView needs no lookups.
	 */
	class ViewHodel {
		@ViewInject(R.id.cImageView_head)
		CircleImageView cImageView_head;
		@ViewInject(R.id.imageView_v)
		ImageView imageView_v;
		@ViewInject(R.id.tvUserName)
		TextView tvUserName;
		@ViewInject(R.id.tvZan)
		TextView tvZan;
		@ViewInject(R.id.tvCreateTime)
		TextView tvCreateTime;
		@ViewInject(R.id.ivTopicPic)
		ImageView ivTopicPic;
		@ViewInject(R.id.relativeVideo)
		RelativeLayout relativeVideo;
		@ViewInject(R.id.gridView)
		NoScrollGridView gridView;
		@ViewInject(R.id.gridViewFour)
		NoScrollGridView gridViewFour;
		@ViewInject(R.id.tvContent)
		TextView tvContent;
		@ViewInject(R.id.linearReplyList)
		LinearLayout linearReplyList;
		@ViewInject(R.id.tvDel)
		TextView tvDel;
		@ViewInject(R.id.tvMoreComment)
		TextView tvMoreComment;
		@ViewInject(R.id.ivTopicPlay)
		ImageView ivTopicPlay;
		View view;
		public ViewHodel(View view) {
			this.view = view;
			// Fills every @ViewInject field from the inflated row; this must run before
			// gridViewFour is used on the next line.
			ViewUtils.inject(this, view);
			// Narrows the two-or-four image grid to intFourPicWidth while its height follows its
			// content.
			gridViewFour.setLayoutParams(new LinearLayout.LayoutParams((int) intFourPicWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
		}
	}
	
	/**
	 * Rows are recycled, so every optional widget is hidden first and then shown again only when
	 * this comment needs it.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHodel viewHodel;
		// Inflates with a null parent, so root layout params from the item XML are not applied.
		if(null == convertView){
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_topic_list_item,null);
			viewHodel = new ViewHodel(convertView);
			convertView.setTag(viewHodel);
		} else {
			viewHodel = (ViewHodel) convertView.getTag();
		}
		
		// The avatar falls back to a default drawable when loading fails.
		TopicCommentBean commentBean = commentList.get(position);
		//设置用户头像
		Glide.with(context).fromString()
		.load(commentBean.getAvatar())
		.error(R.drawable.icon_reqiwang_head_moren)
		.centerCrop()
		.into(viewHodel.cImageView_head);
		//设置用户v认证
		if(3 == commentBean.getUserAuthType()){
			// Auth types 3, 2 and 1 each choose a different small badge drawable; type 0 hides the
			// badge.
			viewHodel.imageView_v.setVisibility(View.VISIBLE);
			viewHodel.imageView_v.setImageResource(R.drawable.zhiye_auth_small);
		} else if(2 == commentBean.getUserAuthType()){
			viewHodel.imageView_v.setVisibility(View.VISIBLE);
			viewHodel.imageView_v.setImageResource(R.drawable.business_auth_small);
		} else if(1 == commentBean.getUserAuthType()){
			viewHodel.imageView_v.setVisibility(View.VISIBLE);
			viewHodel.imageView_v.setImageResource(R.drawable.personal_auth_small);
		} else if(commentBean.getUserAuthType() == 0){
			viewHodel.imageView_v.setVisibility(View.GONE);
		}
		//设置用户昵称
		viewHodel.tvUserName.setText(commentBean.getUserName());
		if(commentBean.getIsPraise() == 0){
			viewHodel.tvZan.setSelected(false);
		} else {
			viewHodel.tvZan.setSelected(true);
		}
		viewHodel.tvZan.setText(""+ commentBean.getPraiseNum());
		//设置发表时间
		viewHodel.tvCreateTime.setText(Utils.dateAndNowDateChanBie(commentBean.getCreateTime().longValue()).replace("-", "."));
		// Resetting here stops attachments, delete buttons or replies from a previous comment
		// showing on a reused row.
		viewHodel.relativeVideo.setVisibility(View.GONE);
		viewHodel.gridView.setVisibility(View.GONE);
		viewHodel.gridViewFour.setVisibility(View.GONE);
		viewHodel.tvDel.setVisibility(View.GONE);
		viewHodel.ivTopicPic.setVisibility(View.GONE);
		viewHodel.ivTopicPlay.setVisibility(View.GONE);
		viewHodel.linearReplyList.setVisibility(View.GONE);
		viewHodel.tvMoreComment.setVisibility(View.GONE);
		// isDel values 1, 2 and 3 replace the body with grey placeholder text and skip attachments
		// and the delete button; any other value shows the real content.
		if(commentBean.getIsDel() == 2){
			viewHodel.tvContent.setTextColor(context.getResources().getColor(R.color.color_808080));
			viewHodel.tvContent.setText("该评论已被作者删除");
		} else if(commentBean.getIsDel() == 1) {
			viewHodel.tvContent.setTextColor(context.getResources().getColor(R.color.color_808080));
			viewHodel.tvContent.setText("该评论已被系统删除");
		} else if(commentBean.getIsDel() == 3){
			viewHodel.tvContent.setTextColor(context.getResources().getColor(R.color.color_808080));
			viewHodel.tvContent.setText("该评论已被删除");
		} else {
			//设置正文
			viewHodel.tvContent.setTextColor(context.getResources().getColor(R.color.color_4a4a4a));
			viewHodel.tvContent.setText(commentBean.getContent());
			// Runs before the underline removal so that the underline span lands on the rebuilt
			// text this call sets.
			interceptHyperLink(viewHodel.tvContent);
			removeHyperLinkUnderline(viewHodel.tvContent);

			//设置附件（视频或图片）
			List<String> imgList = commentBean.getImgList();
			// Chooses the layout by image count: 2 or 4 images use the narrow grid, 3 or 5 and up
			// use the full grid, exactly 1 uses the single picture, and none falls back to the
			// video cover.
			if(imgList != null && imgList.size() > 1){
				adapter = new TopicCommentGridAdapter(context,imgList);
				if(imgList.size() == 2 || imgList.size() ==4){
					viewHodel.gridViewFour.setVisibility(View.VISIBLE);
					viewHodel.gridViewFour.setAdapter(adapter);
				} else {
					viewHodel.gridView.setVisibility(View.VISIBLE);
					viewHodel.gridView.setAdapter(adapter);
				}
			} else if(imgList != null && imgList.size() > 0 ){
				// A single image shows without the play icon; clicking it opens the image viewer,
				// not the player.
				viewHodel.relativeVideo.setVisibility(View.VISIBLE);
				viewHodel.ivTopicPic.setVisibility(View.VISIBLE);
				Glide.with(context).fromString()
				.load(imgList.get(0))
				.error(R.drawable.icon_square_moren)
				.centerCrop()
				.into(viewHodel.ivTopicPic);
			} else if((commentBean.getVideoCover() != null) && !TextUtils.isEmpty(commentBean.getVideoCover())){
				// A non-empty video cover shows the play icon as well; clicking opens
				// TopicPlayActivity because imgList is empty.
				viewHodel.relativeVideo.setVisibility(View.VISIBLE);
				viewHodel.ivTopicPic.setVisibility(View.VISIBLE);
				viewHodel.ivTopicPlay.setVisibility(View.VISIBLE);
				Glide.with(context).fromString()
				.load(commentBean.getVideoCover())
				.error(R.drawable.icon_square_moren)
				.centerCrop()
				.into(viewHodel.ivTopicPic);
			}
			// A logged-in user sees delete on their own comment even when isShowDel is not 1; the
			// ids are compared as strings.
			if(userId != null && !TextUtils.isEmpty(userId.trim())){
				if((commentBean.getIsShowDel() == 1)
						|| userId.equals(String.valueOf(commentBean.getUserId()))){// 1: 可以删除
					viewHodel.tvDel.setVisibility(View.VISIBLE);
				}
			} else {
				if( commentBean.getIsShowDel() == 1){// 1: 可以删除
					viewHodel.tvDel.setVisibility(View.VISIBLE);
				}
			}
		}
		//回复列表
		List<TopicCommentBean.NewTopicCommentVo> replyList = commentBean.getReplyList();
		// Replies are shown even for deleted comments, because this block is outside the isDel
		// check.
		if(replyList != null && replyList.size() > 0){
			viewHodel.linearReplyList.setVisibility(View.VISIBLE);
			// A local reply adapter, separate from the grid adapter field; passing false and mView
			// configures it for this list.
			ReplyCommentListAdapter adapter = new ReplyCommentListAdapter(context,position,replyList,false,mView);
			adapter.setOnClickHotCommentListener(onClickReplyCommentListener);
			// Clears the replies added the last time this row was bound; without this a recycled
			// row would collect more replies each time.
			viewHodel.linearReplyList.removeAllViews();
			// Caps inline replies at five; for example, eight replies show five rows here.
			int length = replyList.size() > 5 ? 5 :replyList.size();
			for (int i = 0; i < length; i++) {
				// Each reply view is built with no convertView, so all of them are new on every
				// bind.
				View replyView = adapter.getView(i, null, null);
				viewHodel.linearReplyList.addView(replyView);
			}
		}
		
		//更多回复
		if(commentBean.isMoreReply() || commentBean.getMoreReplyNum() > 0){
			// The count comes from getMoreReplyNum even when only isMoreReply caused the row to
			// show.
			viewHodel.tvMoreComment.setVisibility(View.VISIBLE);
			viewHodel.tvMoreComment.setText("还有"+commentBean.getMoreReplyNum()+"条评论");
		}
		
		//设置监听
		addLisenter(viewHodel, position);
		return convertView;
	}
	
	/**
	 * Attached again on every bind, so each listener replaces the one from the row's previous
	 * comment.
	 */
	public void addLisenter(final ViewHodel viewHodel, final int nowPosition){
		//点击头像进入个人主页
		viewHodel.cImageView_head.setTag(R.id.glide_header_id,nowPosition);
		// Glide keeps its own request in an ImageView's plain tag, so the position is stored under
		// a keyed tag.
		viewHodel.cImageView_head.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The position is read at click time, so it matches the comment this row shows
				// now.
				int ps =Integer.valueOf(v.getTag(R.id.glide_header_id).toString());
				SquareMoreInfoBean.UserInfo userInfo = new SquareMoreInfoBean.UserInfo();
				userInfo.setId(commentList.get(ps).getUserId());
				userInfo.setNickName(commentList.get(ps).getUserName());
				userInfo.setImg(commentList.get(ps).getAvatar());
				userInfo.setId(commentList.get(ps).getUserId());
				context.startActivity(new Intent(new Intent(context, UserHomeActivity.class).putExtra("userInfo", userInfo)));
			}
		});

		viewHodel.tvDel.setTag(nowPosition);
		// The tap only opens a confirmation dialog; the request is sent from the dialog's confirm
		// button.
		viewHodel.tvDel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int ps =Integer.valueOf(v.getTag().toString());
				showDeleteDialog(viewHodel, ps);
			}
		});

		// Uses a keyed tag for the same Glide reason as the avatar.
		viewHodel.ivTopicPic.setTag(R.id.glide_image_uri,nowPosition);
		viewHodel.ivTopicPic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int ps = Integer.valueOf(v.getTag(R.id.glide_image_uri).toString());
				// Images open the viewer at the first image; otherwise the video's url, cover and
				// id go to the player.
				if(commentList.get(ps).getImgList() != null && commentList.get(ps).getImgList().size()>0){
					LookImagePopWindow popupWindow = new LookImagePopWindow(context, commentList.get(ps).getImgList(),0,mView);
					popupWindow.showAtLocation(mView, Gravity.CENTER, 0, 0);
				} else {
					if (commentList != null&&commentList.get(ps)!=null) {
						Intent intent = new Intent(context, TopicPlayActivity.class);
						intent.putExtra("videoUrl", commentList.get(ps).getVideoUrl());
						intent.putExtra("videoImg", commentList.get(ps).getVideoCover());
						intent.putExtra("videoId", commentList.get(ps).getVideoId());
						context.startActivity(intent);
					}
				}
			}
		});

		viewHodel.gridView.setTag(nowPosition);
		// The grid's own position picks the first image the viewer shows; the row position comes
		// from the grid's tag.
		viewHodel.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				int ps = Integer.valueOf(parent.getTag().toString());
				popupWindow = new LookImagePopWindow(context, commentList.get(ps).getImgList(),position,mView);
				popupWindow.showAtLocation(mView, Gravity.CENTER, 0, 0);
			}
		});

		viewHodel.gridViewFour.setTag(nowPosition);
		viewHodel.gridViewFour.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				int ps = Integer.valueOf(parent.getTag().toString());
				popupWindow = new LookImagePopWindow(context, commentList.get(ps).getImgList(),position,mView);
				popupWindow.showAtLocation(mView, Gravity.CENTER, 0, 0);
			}
		});

		viewHodel.tvZan.setTag(nowPosition);
		viewHodel.tvZan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reloads the login id because the user may have logged in since construction;
				// this also changes the field that later binds use for delete visibility.
				userId = SPUtils.getInstance(context).getData("LOGIN_USER", null);
				int ps = Integer.valueOf(v.getTag().toString());
				if(userId != null && !TextUtils.isEmpty(userId.trim())){
					// A selected praise view means the user already praised the comment, so type 2
					// undoes the praise and type 1 adds it.
					if(viewHodel.tvZan.isSelected()){
						zanToServer(2, ps, viewHodel);
					} else {
						zanToServer(1, ps, viewHodel);
					}
				} else {
					context.startActivity(new Intent(context, LoginActivity.class));
				}
			}
		});

		viewHodel.tvMoreComment.setTag(nowPosition);
		viewHodel.tvMoreComment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The comment bean is cast to Serializable for the extra, so TopicCommentBean must
				// implement Serializable or this throws ClassCastException.
				int ps = Integer.valueOf(v.getTag().toString());
				context.startActivity(new Intent(context, TopicCommentDetailActivity.class).putExtra("position", ps)
						.putExtra("topicId", topicId).putExtra("TopicComment", (Serializable) commentList.get(ps)));
			}
		});

		viewHodel.tvContent.setTag(nowPosition);
		// Returning true uses up the long press so the plain click handler below does not also
		// fire.
		viewHodel.tvContent.setOnLongClickListener(new View.OnLongClickListener(){
			@Override
			public boolean onLongClick(View v) {
				int ps = Integer.valueOf(v.getTag().toString());
				CopyTextPopupwindow popupwindow = new CopyTextPopupwindow(context);
				popupwindow.setCopyText(commentList.get(ps).getContent());
				popupwindow.showAtLocation(mView, Gravity.CENTER, 0, 0);
				return true;
			}
		});

		// Repeats the same tag; the click forwards the row position to the outside listener if one
		// is set.
		viewHodel.tvContent.setTag(nowPosition);
		viewHodel.tvContent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int ps = Integer.valueOf(v.getTag().toString());
				if(null!=onItemClickCommentListener){
					onItemClickCommentListener.onItemClickComment(ps);
				}
			}
		});
	}

	/**
	 * 去掉URL中的下划线
	 */
	private void removeHyperLinkUnderline(TextView tv) {
		// Only Spannable text can take a span, so plain text is left as it is.
		CharSequence text = tv.getText();
		if (text instanceof Spannable) {
			Spannable spannable = (Spannable) tv.getText();
			NoUnderlineSpan noUnderlineSpan = new NoUnderlineSpan();
			// One NoUnderlineSpan covers the whole text instead of one span per link.
			spannable.setSpan(noUnderlineSpan, 0, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		}
	}

	/**
	 * 截获点击事件
	 */
	private void interceptHyperLink(TextView tv) {
		// Puts CustomUrlSpan over web links and leaves the original URLSpans in place in the
		// copied text.
		CharSequence text = tv.getText();
		if (text instanceof Spannable) {
			int end = text.length();
			Spannable spannable = (Spannable) tv.getText();
			URLSpan[] urlSpans = spannable.getSpans(0, end, URLSpan.class);
			// Returning early here also skips the setMovementMethod call at the end.
			if (urlSpans.length == 0) {
				return;
			}
			// The copy keeps all existing spans, and the new spans are added to it, not to the
			// TextView's current text.
			SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
			for (URLSpan uri : urlSpans) {
				String url = uri.getURL();
				if ((url.indexOf("http://")) == 0 || (url.indexOf("https://")) == 0) {
					CustomUrlSpan customUrlSpan = new CustomUrlSpan(context, url);
					spannableStringBuilder.setSpan(customUrlSpan, spannable.getSpanStart(uri),
							spannable.getSpanEnd(uri), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				}
			}
			tv.setText(spannableStringBuilder);
		}
		// Without a movement method, the spans on the TextView do not receive taps.
		tv.setMovementMethod(LinkMovementClickMethod.getInstance());
	}

	//删除按钮点击显示确认删除对话框
	public void showDeleteDialog(final ViewHodel viewHodel, final int position){
		// Cancel has an empty handler because the dialog closes itself; only confirm sends the
		// delete.
		new AlertDialog.Builder(context)
		.setTitle("提示")
		.setMessage("确认要删除此评论吗？")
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
		})
		.show();
	}


	private void zanToServer(final int type, final int nowPosition, final ViewHodel viewHodel){
		// Sends the comment id and the praise type (1 adds, 2 undoes) as string form fields.
		Map<String, String> params = new HashMap<>();
		params.put("topicCommentId", "" + commentList.get(nowPosition).getId());
		params.put("type", "" + type);
		try {
			// The catch below handles only exceptions thrown while sending; server and network
			// failures arrive in the callbacks.
			NetWorkUtil.getInitialize().sendPostRequest(context,
					"http://api.videoapp.example/twitter/v11/service/user/topicCommentPraise", params,
					new RequestCallBack<String>() {
						public void onFailure(HttpException exception,
								String err) {
							ToastAlone.showToast(context, "请求失败", Toast.LENGTH_LONG);
						};

						public void onSuccess(ResponseInfo<String> responseInfo) {
							if (responseInfo !=null) {
								String json = responseInfo.result;
								LogUtils.e("json-->"+json);
								if(json != null && !TextUtils.isEmpty(json.trim())){
									try {
										JsonBean jsonBean = JsonBeanUtil.getJsonBean(json);
										// A code of "0" means success; on failure a non-blank
										// server message is shown, otherwise a generic failure
										// toast.
										if(jsonBean != null && "0".equals(jsonBean.getCode())){
											if(1 == type){
												// Praising shows the bean's count plus one, then
												// updates the bean; for example, 7 shows 8 and
												// isPraise becomes 1.
												viewHodel.tvZan.setText(""+(commentList.get(nowPosition).getPraiseNum()+1));
												viewHodel.tvZan.setSelected(true);
												commentList.get(nowPosition).setIsPraise(1);
												commentList.get(nowPosition).setPraiseNum(commentList.get(nowPosition).getPraiseNum() + 1);
											} else {
												viewHodel.tvZan.setSelected(false);
												// Undo reads the displayed number and subtracts one;
												// non-numeric text throws here and is caught as a
												// failure.
												int count = Integer.valueOf(viewHodel.tvZan.getText().toString().trim()) - 1;
												viewHodel.tvZan.setText(""+count);
												commentList.get(nowPosition).setIsPraise(0);
												commentList.get(nowPosition).setPraiseNum(commentList.get(nowPosition).getPraiseNum() - 1);
											}
											// Rebinding reads the updated bean, so the list stays
											// in step with the text set above.
											notifyDataSetChanged();
										} else if(jsonBean != null){
											if(jsonBean.getMsg() != null && !TextUtils.isEmpty(jsonBean.getMsg().trim())){
												ToastAlone.showToast(context, jsonBean.getMsg(), Toast.LENGTH_LONG);
											} else {
												ToastAlone.showToast(context, "请求失败", Toast.LENGTH_LONG);
											}
										} else {
											ToastAlone.showToast(context, "请求失败", Toast.LENGTH_LONG);
										}
									} catch (Exception e) {
										e.printStackTrace();
										ToastAlone.showToast(context, "请求失败", Toast.LENGTH_LONG);
									}
								} else {
									ToastAlone.showToast(context, "请求失败", Toast.LENGTH_LONG);
								}
							} else {
								ToastAlone.showToast(context, "请求失败", Toast.LENGTH_LONG);
							}
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
			ToastAlone.showToast(context, "请求失败", Toast.LENGTH_LONG);
		}
	}
	
	//删除评论请求接口
	private void deleteToServer(final int nowPosition, final ViewHodel viewHodel){
		Map<String, String> params = new HashMap<>();
		// The same comment id is sent under both keys, and topicId is sent as competitionId.
		params.put("topicMainCommentId", "" + commentList.get(nowPosition).getId());
		params.put("topicCommentId", "" + commentList.get(nowPosition).getId());
		params.put("competitionId", "" + topicId);
		// The dialog appears before the request starts and is cancelled in both callbacks.
		progressDialog = ProgressDialog.show(context, "稍后", "正在加载，请稍后...");
		try {
			NetWorkUtil.getInitialize().sendPostRequest(context,
					"http://api.videoapp.example/twitter/v11/service/user/newTopicCommentDelete", params,
					new RequestCallBack<String>() {
						public void onFailure(HttpException exception,
								String err) {
							ToastAlone.showToast(context, "请求失败", Toast.LENGTH_LONG);
							progressDialog.cancel();
						};

						public void onSuccess(ResponseInfo<String> responseInfo) {
							// Cancelled before parsing, so the dialog closes whatever the response
							// contains.
							progressDialog.cancel();
							if (responseInfo !=null) {
								String json = responseInfo.result;
								LogUtils.e("json-->"+json);
								if(json != null && !TextUtils.isEmpty(json.trim())){
									try {
										JsonBean jsonBean = JsonBeanUtil.getJsonBean(json);
										if(jsonBean != null && "0".equals(jsonBean.getCode())){
											// Parses the result field of the response envelope
											// into a DeleteCommentBean.
											DeleteCommentBean deleteCommentBean = GsonUtil.jsonToBean(jsonBean.getResult(), DeleteCommentBean.class);
											ToastAlone.showToast(context, "删除成功", Toast.LENGTH_SHORT);
											// A hasReply value of "0" or a missing returned
											// comment removes the row; otherwise the returned
											// comment replaces it in place.
											if("0".equals(deleteCommentBean.getHasReply()) || deleteCommentBean.getTopicComment() == null){
												commentList.remove(nowPosition);
												notifyDataSetChanged();
											} else {
												commentList.set(nowPosition, deleteCommentBean.getTopicComment());
												notifyDataSetChanged();
											}
										} else if(jsonBean != null){
											if(jsonBean.getMsg() != null && !TextUtils.isEmpty(jsonBean.getMsg().trim())){
												ToastAlone.showToast(context, jsonBean.getMsg(), Toast.LENGTH_LONG);
											} else {
												ToastAlone.showToast(context, "请求失败", Toast.LENGTH_LONG);
											}
										} else {
											ToastAlone.showToast(context, "请求失败", Toast.LENGTH_LONG);
										}
									} catch (Exception e) {
										e.printStackTrace();
										ToastAlone.showToast(context, "请求失败", Toast.LENGTH_LONG);
									}
								} else {
									ToastAlone.showToast(context, "请求失败", Toast.LENGTH_LONG);
								}
							} else {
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
	 * Implemented by the host to react when a comment's body is tapped.
	 */
	public interface OnItemClickCommentListener{
		void onItemClickComment(int nowPosition);
	}
}
