/*
 * Lets the user write and send a reply to a message passed in as the "TopMessInfo" intent extra. A
 * layout listener shows the character counter only while the soft keyboard appears to be open. A
 * text watcher updates the counter, colours the send button and trims input beyond 150 characters.
 * Pressing send disables the button and posts the reply to one of two endpoints chosen by the
 * message type, and each exit from the request re-enables it.
 */
package com.example.cloudvideo.module.my.view.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.cloudvideo.R;
import com.example.cloudvideo.base.BaseActivity;
import com.example.cloudvideo.bean.MyTopNewsBean;
import com.example.cloudvideo.network.BaseRequestCallBack;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.util.ToastAlone;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.HashMap;
import java.util.Map;

/**
 * 回复评论页面
 */
@ContentView(R.layout.activity_reply_comment)
public class ReplyCommentActivity extends BaseActivity
{

	@ViewInject(R.id.editext_focus)
	private EditText editext_focus;
	@ViewInject(R.id.activity_reply_comment)
	private RelativeLayout reply_comment;
	@ViewInject(R.id.textview_num)
	private TextView textview_num;
	@ViewInject(R.id.tvCancel)
	private TextView tvCancel;
	@ViewInject(R.id.tvSend)
	private TextView tvSend;

	private MyTopNewsBean.TopMessInfo topMessInfo;

	@Override
	public void initViews()
	{
		ViewUtils.inject(this);
		if (getIntent().getExtras() != null)
		{
			topMessInfo = (MyTopNewsBean.TopMessInfo) getIntent().getExtras().getSerializable("TopMessInfo");
		}
		// The code needs topMessInfo to be set here, since it is used without a null check both
		// here and in addCommentServer.
		editext_focus.setHint("回复" + topMessInfo.getNickName());
	}

	@Override
	public void initData()
	{

	}

	@Override
	public void addLisenter()
	{
		tvCancel.setOnClickListener(this);
		tvSend.setOnClickListener(this);
		reply_comment.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
		{
			@Override
			public void onGlobalLayout()
			{
				// 一旦视图树的布局发生改变，请求此方法
				int heightDiff = reply_comment.getRootView().getHeight() - reply_comment.getHeight();
				if (heightDiff > 100)
				{
					// 表示软键盘弹出
					textview_num.setVisibility(View.VISIBLE);
				}
				else
				{
					// 表示软键盘隐藏
					textview_num.setVisibility(View.GONE);
				}
			}
		});

		editext_focus.addTextChangedListener(new TextWatcher()
		{
			// Set in beforeTextChanged to the text being edited, then read by the other two
			// callbacks.
			private CharSequence temp;
			private int editStart;
			private int editEnd;
			private final int charMaxNum = 150;

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				// The counter reads, for example, "37/150". The send text takes the first colour
				// when any text is present and the second when the field is empty.
				textview_num.setText(temp.length() + "/150");
				if (temp.length() > 0)
				{
					tvSend.setTextColor(getResources().getColor(R.color.color_FF904C));
				}
				else
				{
					tvSend.setTextColor(getResources().getColor(R.color.color_999999));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
				temp = s;

			}

			@Override
			public void afterTextChanged(Editable s)
			{
				editStart = editext_focus.getSelectionStart();
				editEnd = editext_focus.getSelectionEnd();
				// Over the limit, the code deletes from one before the selection start to the
				// selection end. For example, typing a 151st character with the cursor at 151
				// removes index 150, the character just typed.
				if (temp.length() > charMaxNum)
				{
					ToastAlone.showToast(getApplicationContext(), "你输入的字数已经超过了限制！", Toast.LENGTH_SHORT);
					s.delete(editStart - 1, editEnd);
					int tempSelection = editStart;
					editext_focus.setText(s);
					editext_focus.setSelection(tempSelection);

				}
			}

		});
	}

	@Override
	public void onClick(View v)
	{
		if (v == tvCancel)
		{
			finish();
		}
		if (v == tvSend)
		{
			// Disabled so a second tap cannot send again while this request is pending; it is
			// re-enabled on the empty-input path and in each callback.
			tvSend.setEnabled(false);
			addCommentServer();
		}
	}

	/** 发布评论 服务器接口 */
	private void addCommentServer()
	{
		Map<String, String> parem = new HashMap<>();
		// Empty or whitespace-only input is rejected, but the untrimmed text is what gets sent.
		if (editext_focus.getText() == null || editext_focus.getText().toString() == null || TextUtils.isEmpty(editext_focus.getText().toString().trim()))
		{
			ToastAlone.showToast(ReplyCommentActivity.this, "评论内容不能为空", Toast.LENGTH_LONG);
			tvSend.setEnabled(true);
			return;
		}
		parem.put("content", editext_focus.getText().toString());

		String url;
		// Message types 1, 5 and 6 post to the video comment endpoint with the video id, replied
		// comment id and replied user id. Any other type posts to the topic endpoint with type
		// "4", the topic id as competitionId, and replyCommentId.
		if (topMessInfo.getMessageType() == 1 || topMessInfo.getMessageType() == 5 || topMessInfo.getMessageType() == 6)
		{
			url = "https://api.cloudvideo.example/twitter/v11/service/user/comment/add";
			parem.put("videoId", topMessInfo.getReply().getVideoId() + "");
			parem.put("replyCommId", topMessInfo.getCommentId() + "");
			parem.put("replyUserId", topMessInfo.getUserId() + "");
		}
		else
		{
			url = "https://api.cloudvideo.example/twitter/v11/service/user/newTopicPub";
			parem.put("type", "4");
			parem.put("competitionId", topMessInfo.getReply().getTopicId() + "");
			parem.put("replyCommentId", topMessInfo.getCommentId() + "");
			parem.put("replyUserId", topMessInfo.getUserId() + "");
		}

		NetWorkUtil.getInitialize().sendPostRequest(ReplyCommentActivity.this, url, parem, new BaseRequestCallBack()
		{
			@Override
			public void onSuccess(String result)
			{
				tvSend.setEnabled(true);
				ToastAlone.showToast(ReplyCommentActivity.this, "回复成功", Toast.LENGTH_SHORT);
				// A successful reply closes the screen; on failure the screen stays open with the
				// server message shown.
				finish();
			}

			@Override
			public void onFailure(String msg)
			{
				tvSend.setEnabled(true);
				ToastAlone.showToast(ReplyCommentActivity.this, msg, Toast.LENGTH_SHORT);
			}

			@Override
			public void onComplete()
			{
				tvSend.setEnabled(true);
			}
		});
	}
}
