/*
 * Builds the view for one featured section of videos from a JingXuanBean: an optional header, an
 * optional large picture for the first video, and a grid of the rest. getView decides from the
 * item count whether the first video is shown large and stores that choice in isShowBigPic. The
 * grid adapter and the item click handler both rely on that flag to shift grid positions by one.
 * Tapping the header opens AlbumClassifyVideoListActivity for the section's label, and tapping the
 * large picture or a grid cell opens SquareDetailActivity for that video.
 */
package com.example.cloudvideo.module.square.view.viewmanager;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.JingXuanBean;
import com.example.cloudvideo.config.ILDisplayOptionConfig;
import com.example.cloudvideo.module.album.view.activity.AlbumClassifyVideoListActivity;
import com.example.cloudvideo.module.square.view.activity.SquareDetailActivity;
import com.example.cloudvideo.util.Utils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 视频广场-精选-专题
 * 
 */
public class TopicViewManager implements View.OnClickListener, AdapterView.OnItemClickListener {
	private View contentView;
	private Context myContext;
	private LayoutInflater layoutInflater;
	private Resources resources;
	@ViewInject(R.id.ivTopicPic)
	private ImageView ivTopicPic;
	@ViewInject(R.id.tvTopicName)
	private TextView tvTopicName;
	@ViewInject(R.id.tvUserName)
	private TextView tvUserName;
	@ViewInject(R.id.tvTime)
	private TextView tvTime;
	@ViewInject(R.id.noScrollGridView)
	private GridView noScrollGridView;
	@ViewInject(R.id.tvTopicTitle)
	private TextView tvTopicTitle;
	@ViewInject(R.id.relative_title)
	private RelativeLayout relative_title;
	@ViewInject(R.id.imagePlay)
	private ImageView imagePlay;
	@ViewInject(R.id.viewUserInfoBg)
	private View viewUserInfoBg;
	/** Item高度 **/
	private int ivHeight;
	/**
	 * Grid image width in pixels, half of the screen width minus 110. It is used only to derive
	 * ivHeight.
	 */
	private int ivWidth;
	private JingXuanBean jingXuanBean;
	private boolean isShowheader;

	public TopicViewManager(Context context, boolean isShowheader, JingXuanBean jingXuanBean) {
		this.myContext = context;
		layoutInflater = LayoutInflater.from(context);
		resources = context.getResources();
		// Example: a 1080-pixel screen gives (1080 - 110) / 2 = 485 pixels wide, and 485 * 0.65 =
		// 315.25, which truncates to 315 pixels tall.
		ivWidth = (int) ((resources.getDisplayMetrics().widthPixels - 110) / 2);
		ivHeight = (int) (ivWidth * 0.65);
		this.jingXuanBean = jingXuanBean;
		this.isShowheader = isShowheader;
		this.itemVoList = jingXuanBean.getItems();
	}

	/**
	 * Videos of the section. When isShowBigPic is true, item 0 is shown as the large picture.
	 */
	private List<JingXuanBean.ItemVo> itemVoList;
	/**
	 * Set in getView and read by the grid adapter and the click handler. When true, grid position
	 * p shows item p + 1.
	 */
	private boolean isShowBigPic;

	public View getView() {
		contentView = layoutInflater.inflate(R.layout.layout_jingxuan_topic, null);
		ViewUtils.inject(this, contentView);
		// Without the header, the view keeps no layout params of its own. With it, the section
		// gets LinearLayout params with a 10dp top margin and uses the bean's name as its title.
		if (!isShowheader) {
			relative_title.setVisibility(View.GONE);
		} else {
			tvTopicTitle.setText(jingXuanBean.getName());
			relative_title.setVisibility(View.VISIBLE);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.topMargin = Utils.dip2px(myContext, 10);
			contentView.setLayoutParams(layoutParams);
		}
		// Three or more items: the first is shown large and the rest go in the grid. Exactly two:
		// both go in the grid with no large picture. Exactly one: only the large picture, with the
		// grid hidden. A null or empty list leaves isShowBigPic unchanged, which is false on a new
		// instance, so the large picture is hidden.
		if (null != itemVoList && itemVoList.size() > 0) {
			if (itemVoList.size() > 2) {
				isShowBigPic = true;
				noScrollGridView.setVisibility(View.VISIBLE);
				noScrollGridView.setAdapter(new TopicItemAdapter());
			} else {
				if (itemVoList.size() > 1) {
					isShowBigPic = false;
					noScrollGridView.setVisibility(View.VISIBLE);
					noScrollGridView.setAdapter(new TopicItemAdapter());
				} else {
					isShowBigPic = true;
					noScrollGridView.setVisibility(View.GONE);
				}

			}
		}

		if (isShowBigPic) {
			// 第一个视频显示为大图
			JingXuanBean.ItemVo itemVo = itemVoList.get(0);
			ivTopicPic.setVisibility(View.VISIBLE);
			imagePlay.setVisibility(View.VISIBLE);
			tvTopicName.setVisibility(View.VISIBLE);
			tvTime.setVisibility(View.VISIBLE);
			tvUserName.setVisibility(View.VISIBLE);
			viewUserInfoBg.setVisibility(View.VISIBLE);
			tvTopicName.setText(itemVo.getName());
			tvUserName.setText(itemVo.getNickName());
			// Prefixing an empty string turns the duration into text whatever its type.
			tvTime.setText("" + itemVo.getDuration());
			ImageLoader.getInstance().displayImage(itemVo.getCoverImg(), ivTopicPic,
					ILDisplayOptionConfig.videoOptions);

		} else {
			ivTopicPic.setVisibility(View.GONE);
			imagePlay.setVisibility(View.GONE);
			tvTopicName.setVisibility(View.GONE);
			viewUserInfoBg.setVisibility(View.GONE);
			tvTime.setVisibility(View.GONE);
			tvUserName.setVisibility(View.GONE);
		}

		addListener();
		return contentView;
	}

	private void addListener() {
		relative_title.setOnClickListener(this);
		ivTopicPic.setOnClickListener(this);
		noScrollGridView.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		// Header taps open the classified video list for the section's label id.
		if (v == relative_title) {
			intent.setClass(myContext, AlbumClassifyVideoListActivity.class);
			intent.putExtra("labelId", jingXuanBean.getItemId());
			myContext.startActivity(intent);

		}
		// The large picture always shows item 0.
		if (v == ivTopicPic) {
			if (null != itemVoList && itemVoList.size() > 0) {
				intent.setClass(myContext, SquareDetailActivity.class);
				intent.putExtra("videoId", Integer.valueOf(itemVoList.get(0).getId()).intValue());
				intent.putExtra("albumId", itemVoList.get(0).getAlbumId());
				myContext.startActivity(intent);
			}

		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int selectPosition;
		// Example: with four items and the large picture shown, grid position 0 opens item 1 and
		// position 2 opens item 3.
		if (isShowBigPic) {
			selectPosition = position + 1;
		} else {
			selectPosition = position;
		}
		Intent intent = new Intent();
		intent.setClass(myContext, SquareDetailActivity.class);
		intent.putExtra("videoId", Integer.valueOf(itemVoList.get(selectPosition).getId()).intValue());
		intent.putExtra("albumId", itemVoList.get(selectPosition).getAlbumId());
		myContext.startActivity(intent);
	}

	class TopicItemAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Example: three items with a large picture give a grid of two cells.
			return isShowBigPic ? itemVoList.size() - 1 : itemVoList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TopicItemViewHolder topicItemViewHolder = null;
			if (convertView == null) {
				convertView = layoutInflater.inflate(R.layout.layout_jingxuan_topic_gridview_item, parent, false);
				topicItemViewHolder = new TopicItemViewHolder(convertView);
				convertView.setTag(topicItemViewHolder);
			} else {
				topicItemViewHolder = (TopicItemViewHolder) convertView.getTag();
			}
			JingXuanBean.ItemVo itemVo;
			if (isShowBigPic) {
				itemVo = itemVoList.get(position + 1);
			} else {
				itemVo = itemVoList.get(position);
			}
			topicItemViewHolder.tvTopicName.setText(itemVo.getName());
			topicItemViewHolder.tvUserName.setText(itemVo.getNickName());
			topicItemViewHolder.tvTime.setText("" + itemVo.getDuration());
			ImageLoader.getInstance().displayImage(itemVo.getCoverImg(), topicItemViewHolder.ivTopicPic,
					ILDisplayOptionConfig.videoOptions);

			return convertView;
		}

		class TopicItemViewHolder {
			@ViewInject(R.id.ivTopicPic)
			private ImageView ivTopicPic;
			@ViewInject(R.id.tvTopicName)
			private TextView tvTopicName;
			@ViewInject(R.id.tvUserName)
			private TextView tvUserName;
			@ViewInject(R.id.tvTime)
			private TextView tvTime;

			/**
			 * Sets the image height once per inflated row, and recycled rows keep it. The cast
			 * requires the image's parent in the item layout to be a RelativeLayout.
			 */
			public TopicItemViewHolder(View v) {
				ViewUtils.inject(this, v);
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivTopicPic.getLayoutParams();
				layoutParams.height = ivHeight;
				ivTopicPic.setLayoutParams(layoutParams);
				ivTopicPic.invalidate();
			}
		}
	}

}
