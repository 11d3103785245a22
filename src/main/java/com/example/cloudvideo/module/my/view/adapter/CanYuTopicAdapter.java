/*
 * Turns a list of topic beans into list rows. Each row shows the topic's name, optional content,
 * relative creation time, praise count and a media area. getView reuses inflated rows through a
 * ViewHodel stored as the view tag, fills the text, then picks a media layout: a grid for several
 * images, one picture for a single image, or a picture with a play icon for a video cover. It then
 * calls addLisenter to wire the clicks, which look up the bean in topicList by the bound position
 * when the click happens.
 */
package com.example.cloudvideo.module.my.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.CanYuTopicBean;
import com.example.cloudvideo.config.ILDisplayOptionConfig;
import com.example.cloudvideo.module.arena.view.activity.TopicPlayActivity;
import com.example.cloudvideo.module.arena.view.adapter.TopicGridAdapter;
import com.example.cloudvideo.poupwindow.ImageShowPopWindow;
import com.example.cloudvideo.util.Utils;
import com.example.cloudvideo.view.NoScrollGridView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CanYuTopicAdapter extends BaseAdapter {
	
	private Context context;
	private List<CanYuTopicBean.TopicBean> topicList;
	/**
	 * Holds only the grid adapter created most recently; each multi-image row binding replaces it.
	 */
	private TopicGridAdapter adapter;
	/**
	 * Only values 1 and 2 are checked: either hides the comment count, and only 1 makes the single
	 * picture clickable.
	 */
	private int type;

	public CanYuTopicAdapter(Context context, List<CanYuTopicBean.TopicBean> topicList, int type) {
		super();
		this.context = context;
		this.topicList = topicList;
		this.type = type;
	}

	@Override
	public int getCount() {
		return topicList.size();
	}

	@Override
	public Object getItem(int position) {
		return topicList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as its id, so ids are not stable if topicList is reordered.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated only when none is offered for recycling; otherwise the holder
		// cached in its tag is reused.
		ViewHodel viewHodel = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.layout_canyu_topic_item, null);
			viewHodel = new ViewHodel(convertView);
			convertView.setTag(viewHodel);
		} else {
			viewHodel = (ViewHodel) convertView.getTag();
		}
		final CanYuTopicBean.TopicBean myTopic = topicList.get(position);
		viewHodel.tvName.setText(myTopic.getName());
		// Null or empty content hides the field, so a recycled row does not keep text from another
		// topic.
		if (!TextUtils.isEmpty(myTopic.getContent())) {
			viewHodel.tvContent.setVisibility(View.VISIBLE);
			viewHodel.tvContent.setText(myTopic.getContent());
		} else {
			viewHodel.tvContent.setVisibility(View.GONE);
		}
		viewHodel.tvCreateTime.setText(Utils
				.dateAndNowDateChanBie(myTopic.getCreateTime()));
		// For any other type the comment count's visibility is left as the recycled row had it.
		if (type == 1) {
			viewHodel.tvCommentNum.setVisibility(View.GONE);
		} else if (type == 2) {
			viewHodel.tvCommentNum.setVisibility(View.GONE);
			viewHodel.tvCommentNum.setText(myTopic.getCommentNum()+"");
		}
		viewHodel.tvZanNum.setText(myTopic.getPraiseNum()+"");
		// Example: three image URLs show a three-cell grid; one URL shows only ivTopicPic; no
		// images but a video cover shows the cover with the play icon; neither hides all three
		// views.
		if (myTopic.getImgs() != null && myTopic.getImgs().size() > 0) {
			viewHodel.palyImageView.setVisibility(View.GONE);
			if (myTopic.getImgs().size() > 1) {
				viewHodel.gridView.setVisibility(View.VISIBLE);
				viewHodel.ivTopicPic.setVisibility(View.GONE);
				// The URLs are copied into an array because TopicGridAdapter is built from a
				// String array.
				String[] imgs = new String[myTopic.getImgs().size()];
				for (int i = 0; i < myTopic.getImgs().size(); i++) {
					imgs[i] = myTopic.getImgs().get(i);
				}
				adapter = new TopicGridAdapter(context, imgs);
				viewHodel.gridView.setAdapter(adapter);
			} else {
				viewHodel.ivTopicPic.setVisibility(View.VISIBLE);
				viewHodel.gridView.setVisibility(View.GONE);
				ImageLoader.getInstance().displayImage(
						myTopic.getImgs().get(0), viewHodel.ivTopicPic,
						ILDisplayOptionConfig.videoOptions);
			}
		} else if (!TextUtils.isEmpty(myTopic.getVideoImg())) {
			viewHodel.palyImageView.setVisibility(View.VISIBLE);
			viewHodel.gridView.setVisibility(View.GONE);
			viewHodel.ivTopicPic.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(myTopic.getVideoImg(),
					viewHodel.ivTopicPic, ILDisplayOptionConfig.videoOptions);
		} else {
			viewHodel.palyImageView.setVisibility(View.GONE);
			viewHodel.ivTopicPic.setVisibility(View.GONE);
			viewHodel.gridView.setVisibility(View.GONE);
		}
		// Listeners are set again on every bind so they point at this row's position rather than a
		// recycled one.
		addLisenter(viewHodel, position);
		return convertView;
	}

	/**
	 * Wires the single-picture click only when type is 1, and always wires the grid's item clicks;
	 * ps is the row position in topicList.
	 */
	public void addLisenter(final ViewHodel viewHodel, final int ps) {
		if (type == 1) {
			// The position goes into the view tag, and the listener reads it back at click time.
			viewHodel.ivTopicPic.setTag(ps);
			viewHodel.ivTopicPic.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int ps = Integer.valueOf(v.getTag().toString());
					// A non-empty video cover opens TopicPlayActivity with the topic's video URL,
					// cover and id; otherwise the first image is shown in a popup.
					if (topicList.get(ps).getVideoImg() != null
							&& !TextUtils.isEmpty(topicList.get(ps)
									.getVideoImg())) {
						if (topicList == null || topicList.get(ps) == null) {
							return;
						}
						Intent intent = new Intent(context,
								TopicPlayActivity.class);
						intent.putExtra("videoUrl", topicList.get(ps)
								.getVideoUrl());
						intent.putExtra("videoImg", topicList.get(ps)
								.getVideoImg());
						intent.putExtra("videoId", topicList.get(ps)
								.getVideoId());
						context.startActivity(intent);
					} else {
						// Only the first image is passed, so the popup opens at index 0 of a
						// one-element array.
						String[] imgs = new String[] { topicList.get(ps)
								.getImgs().get(0) };
						ImageShowPopWindow popupWindow = new ImageShowPopWindow(
								context, imgs, 0, null);
						popupWindow
								.showAtLocation(viewHodel.ivTopicPic,
										Gravity.CENTER, 0, 0);
					}
				}
			});
		}
		viewHodel.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// All of the topic's image URLs are copied so the popup opens at the tapped cell
				// and can show the others.
				String[] imgs = new String[topicList.get(ps).getImgs().size()];
				for (int i = 0; i < topicList.get(ps).getImgs().size(); i++) {
					imgs[i] = topicList.get(ps).getImgs().get(i);
				}
				ImageShowPopWindow popupWindow = new ImageShowPopWindow(
						context, imgs, position, null);
				// The popup is anchored to ivTopicPic and centred, whether or not that view is
				// visible.
				popupWindow.showAtLocation(viewHodel.ivTopicPic,
						Gravity.CENTER, 0, 0);
			}
		});
	}

	/**
	 * Caches the row's child views, found once at inflation, so rebinding skips findViewById.
	 */
	class ViewHodel {

		public ViewHodel(View view) {
			this.view = view;
			relativeTopicName = (RelativeLayout) view
					.findViewById(R.id.relativeTopicName);
			tvName = (TextView) view.findViewById(R.id.tvName);
			tvContent = (TextView) view.findViewById(R.id.tvContent);
			ivTopicPic = (ImageView) view.findViewById(R.id.ivTopicPic);
			gridView = (NoScrollGridView) view.findViewById(R.id.gridView);
			palyImageView = (ImageView) view
					.findViewById(R.id.imageView_play);
			tvCreateTime = (TextView) view.findViewById(R.id.tvTime);
			tvZanNum = (TextView) view.findViewById(R.id.tvZanNum);
			tvCommentNum = (TextView) view.findViewById(R.id.tvCommentNum);
		}

		View view;
		RelativeLayout relativeTopicName;
		TextView tvName;
		TextView tvContent;
		ImageView ivTopicPic;
		NoScrollGridView gridView;
		ImageView palyImageView;
		TextView tvCreateTime;
		TextView tvZanNum;
		TextView tvCommentNum;
	}
}
