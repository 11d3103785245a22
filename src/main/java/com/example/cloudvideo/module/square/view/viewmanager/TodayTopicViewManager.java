/*
 * Builds the view for one featured topic block: a large cover picture with the topic's name and a
 * description split across two text views, a single-row grid of the topic's featured videos, and a
 * list of further topics. getView inflates the layout, binds the annotated fields, fills the three
 * parts from the HotTopicVo and item list given to the constructor, then wires the click handlers.
 * The init steps and both inner adapters read those two shared inputs. Tapping the cover or a list
 * row opens TopicDetailActivity with a name and numeric id, and tapping a grid cell opens
 * SquareDetailActivity for that video.
 */
package com.example.cloudvideo.module.square.view.viewmanager;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.Layout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.JingXuanBean;
import com.example.cloudvideo.config.ILDisplayOptionConfig;
import com.example.cloudvideo.module.arena.view.activity.TopicDetailActivity;
import com.example.cloudvideo.module.square.view.activity.SquareDetailActivity;
import com.example.cloudvideo.util.Utils;
import com.example.cloudvideo.view.NoScrollListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Call getView before any click or adapter callback can fire, because those callbacks use the
 * fields that getView injects.
 */
public class TodayTopicViewManager implements View.OnClickListener, AdapterView.OnItemClickListener {
	private Context myContext;
	private LayoutInflater layoutInflater;
	private Resources resources;
	@ViewInject(R.id.gridViewHotTopic)
	private GridView gridViewHotTopic;
	@ViewInject(R.id.noScrollListViewHotTopicList)
	private NoScrollListView noScrollListViewHotTopicList;
	@ViewInject(R.id.ivHotTopicPic)
	private ImageView ivHotTopicPic;
	@ViewInject(R.id.tvHotTopicName)
	private TextView tvHotTopicName;
	@ViewInject(R.id.tvHotTopicDescribe)
	private TextView tvHotTopicDescribe;
	@ViewInject(R.id.ivHotTopicPicTag)
	private ImageView ivHotTopicTag;
	@ViewInject(R.id.tvTopicTitle)
	private TextView tvTopicTitle;
	@ViewInject(R.id.horizontalScrollView)
	private HorizontalScrollView horizontalScrollView;
	@ViewInject(R.id.tvClickInto)
	private TextView tvClickInto;
	@ViewInject(R.id.tvDescribe)
	private TextView tvDescribe;
	@ViewInject(R.id.tvDescribe2)
	private TextView tvDescribe2;
	private JingXuanBean.HotTopicVo hotTopicVo;
	/**
	 * Further topics for the lower list. If this is null or empty, the list is hidden.
	 */
	private List<JingXuanBean.ItemVo> items;
	/**
	 * When false, the title text is made visible and the whole block gets a 10dp top margin.
	 */
	private boolean isVisiableTitle;
	private View hotTopicView;
	private Intent intent;
	/**
	 * Cover height in pixels, set to 1.25 times the screen width in initHotTopicPic.
	 */
	private int hotTopicPicHeight;

	public TodayTopicViewManager(Context context, JingXuanBean.HotTopicVo hotTopicVo, List<JingXuanBean.ItemVo> items,
			boolean isVisiableTitle) {
		this.myContext = context;
		this.resources = context.getResources();
		this.isVisiableTitle = isVisiableTitle;
		layoutInflater = LayoutInflater.from(myContext);
		this.hotTopicVo = hotTopicVo;
		this.items = items;
	}

	public View getView() {
		// The layout is inflated without a parent, so the root's layout params from XML are not
		// applied. initHotTopicPic sets new params only when the title is shown.
		hotTopicView = layoutInflater.inflate(R.layout.layout_jingxuan_todaytopic, null);
		// Fills every @ViewInject field from this tree. The init and listener steps below all use
		// those fields, so this call must come first.
		ViewUtils.inject(this, hotTopicView);
		initHotTopicPic();
		initHotTopicItem();
		initHotTopicListItem();
		addListener();
		return hotTopicView;
	}

	private void addListener() {
		ivHotTopicPic.setOnClickListener(this);
		gridViewHotTopic.setOnItemClickListener(this);
		noScrollListViewHotTopicList.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Reacts only to the cover picture, and only when the topic has a non-empty id.
		if (v == ivHotTopicPic && !TextUtils.isEmpty(hotTopicVo.getId())) {
			// 专题详情
			Intent intent = new Intent(myContext, TopicDetailActivity.class);
			intent.putExtra("topicName", hotTopicVo.getName());
			// A tap with an empty topic id is ignored. Integer.valueOf still throws
			// NumberFormatException if the topic id is not a decimal number.
			intent.putExtra("topicId", Integer.valueOf(hotTopicVo.getId()).intValue());
			myContext.startActivity(intent);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Grid cells are the topic's featured videos. The bounds and empty-id checks skip taps
		// that have no matching item.
		if (parent == gridViewHotTopic) {
			if (null != hotTopicVo.getHotTopicItems() && hotTopicVo.getHotTopicItems().size() > position
					&& !TextUtils.isEmpty(hotTopicVo.getHotTopicItems().get(position).getId())) {
				startVideoPlayActivity(Integer.valueOf(hotTopicVo.getHotTopicItems().get(position).getId()),
						hotTopicVo.getHotTopicItems().get(position).getAlbumId());
			}
		}
		// List rows are further topics. They open the same topic detail screen as the cover, using
		// the row's own name and id.
		if (parent == noScrollListViewHotTopicList) {
			// 专题列表
			if (null != items && items.size() > position && !TextUtils.isEmpty(items.get(position).getId())) {
				// 专题详情
				Intent intent = new Intent(myContext, TopicDetailActivity.class);
				intent.putExtra("topicName", items.get(position).getName());
				intent.putExtra("topicId", Integer.valueOf(items.get(position).getId()).intValue());
				myContext.startActivity(intent);
			}
		}
	}

	/**
	 * 跳转到视频详情
	 */
	private void startVideoPlayActivity(int videoId, int albumId) {
		// The extras carry the tapped video's id and the enclosing topic's id string.
		intent = new Intent(myContext, SquareDetailActivity.class);
		intent.putExtra("videoId", videoId);
		intent.putExtra("topicId", hotTopicVo.getId());
		myContext.startActivity(intent);

	}

	private void initHotTopicPic() {

		if (!isVisiableTitle) {
			// The params are LinearLayout ones, so this block's parent is expected to be a
			// LinearLayout, which then applies the 10dp margin above it.
			tvTopicTitle.setVisibility(View.VISIBLE);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.topMargin = Utils.dip2px(myContext, 10);
			hotTopicView.setLayoutParams(lp);
		}
		// Example: a 1080-pixel-wide screen gives a cover 1350 pixels tall. The cast below
		// requires the picture's parent in the layout to be a RelativeLayout.
		hotTopicPicHeight = (int) (resources.getDisplayMetrics().widthPixels * 1.25);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivHotTopicPic.getLayoutParams();
		layoutParams.height = hotTopicPicHeight;
		ivHotTopicPic.setLayoutParams(layoutParams);

		// Glide keeps the downloaded source image in its disk cache and shows the default cover
		// drawable if loading fails.
		Glide.with(myContext).load(hotTopicVo.getCoverImg()).diskCacheStrategy(DiskCacheStrategy.SOURCE)
				.error(R.drawable.icon_video_fengmian_moren).into(ivHotTopicPic);
		tvHotTopicDescribe.setText(hotTopicVo.getDescript());

		// Line breaks are only known after layout, so the split waits for a global layout pass.
		// The listener stays registered and repeats the split on every later pass.
		ViewTreeObserver vto = tvHotTopicDescribe.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				Layout layout = tvHotTopicDescribe.getLayout();
				// getLayout() returns null until the text view has been laid out.
				if (layout != null) {
					int line = layout.getLineCount();
					String text = "";
					String text2 = "";
					String text3 = layout.getText().toString();
					int start = 0;
					int end = 0;
					// Example: if the first laid-out line ends at offset 12, characters 0 to 11 go
					// to tvDescribe and everything from 12 to the end goes to tvDescribe2.
					if (line > 1) {// 当行数大于1时，进行分割
						start = layout.getLineStart(0);
						end = layout.getLineEnd(0);
						text = text + text3.substring(start, end);
						tvDescribe.setText(text);

						text2 = text3.substring(end, text3.length());
						tvDescribe2.setText(text2);
					} else {
						// A single line goes whole into tvDescribe, and tvDescribe2 is left
						// untouched.
						tvDescribe.setText(text3);
					}
				}
			}
		});

		tvHotTopicName.setText(hotTopicVo.getName());

	}

	private void initHotTopicItem() {
		// A null or empty featured list hides the grid entirely.
		if (null != hotTopicVo.getHotTopicItems() && hotTopicVo.getHotTopicItems().size() > 0) {
			gridViewHotTopic.setVisibility(View.VISIBLE);
			// Each item gets one 170dp column in a single 170dp-tall row, so three items make the
			// grid three times 170dp wide.
			int gridviewWidth = Utils.dip2px(myContext, 170) * hotTopicVo.getHotTopicItems().size();
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth,
					Utils.dip2px(myContext, 170));
			gridViewHotTopic.setLayoutParams(params);
			// GridView spacing is given in pixels, not dp.
			gridViewHotTopic.setHorizontalSpacing(10);
			gridViewHotTopic.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
			gridViewHotTopic.setNumColumns(hotTopicVo.getHotTopicItems().size());
			gridViewHotTopic.setAdapter(new HotTopicAdapter());
		} else {
			gridViewHotTopic.setVisibility(View.GONE);
		}

	}

	private void initHotTopicListItem() {
		// The list adapter reads items directly, so it is attached only when there is at least one
		// item.
		if (null != items && items.size() > 0) {
			noScrollListViewHotTopicList.setAdapter(new HotTopicListAdapter());
			noScrollListViewHotTopicList.setVisibility(View.VISIBLE);
		} else {
			noScrollListViewHotTopicList.setVisibility(View.GONE);
		}

	}

	/**
	 * 主题专题列表的Adapter
	 */
	private class HotTopicListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// items is non-null here, because initHotTopicListItem attaches this adapter only for
			// a non-empty list.
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			HotTopicListViewHolder hotTopicListViewHolder = null;
			// Rows are recycled. A new row inflates its layout and stores its holder in the tag,
			// and a reused row reads the holder back.
			if (convertView == null) {
				convertView = layoutInflater.inflate(R.layout.layout_jingxuan_todaytopic_list_item, parent, false);
				hotTopicListViewHolder = new HotTopicListViewHolder(convertView);
				convertView.setTag(hotTopicListViewHolder);
			} else {
				hotTopicListViewHolder = (HotTopicListViewHolder) convertView.getTag();
			}
			// 如果为列表中的最后一个item，则隐藏底部的一条线
			if (position == getCount() - 1) {
				hotTopicListViewHolder.viewLine.setVisibility(View.GONE);
			} else {
				hotTopicListViewHolder.viewLine.setVisibility(View.VISIBLE);
			}
			// 主题专题列表Item
			JingXuanBean.ItemVo item = items.get(position);
			hotTopicListViewHolder.tvTopicName.setText(item.getName());
			hotTopicListViewHolder.tvTopicDescribe.setText(item.getDescript());

			return convertView;
		}

		class HotTopicListViewHolder {
			@ViewInject(R.id.tvTopicName)
			TextView tvTopicName;
			@ViewInject(R.id.tvTopicDescribe)
			TextView tvTopicDescribe;
			@ViewInject(R.id.viewLine)
			View viewLine;

			public HotTopicListViewHolder(View itemView) {
				ViewUtils.inject(this, itemView);
			}

		}
	}

	/**
	 * 主题专题 专题明星视频的适配器
	 */
	private class HotTopicAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// This adapter is attached only when the featured list is non-empty, so the list is
			// non-null here.
			return hotTopicVo.getHotTopicItems().size();
		}

		@Override
		public Object getItem(int position) {
			return hotTopicVo.getHotTopicItems().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			HotTopicViewHolder hotTopicViewHolder = null;
			if (convertView == null) {
				convertView = layoutInflater.inflate(R.layout.layout_jingxuan_todaytopic_item, parent, false);
				hotTopicViewHolder = new HotTopicViewHolder(convertView);
				convertView.setTag(hotTopicViewHolder);
			} else {
				hotTopicViewHolder = (HotTopicViewHolder) convertView.getTag();
			}
			// 主题专题明星视频
			JingXuanBean.ItemVo item = hotTopicVo.getHotTopicItems().get(position);
			// A missing or blank sign hides the sign line. Otherwise the sign text is shown and
			// coloured by its value.
			if (item.getSign() != null && !TextUtils.isEmpty(item.getSign().trim())) {
				hotTopicViewHolder.line.setVisibility(View.VISIBLE);
				hotTopicViewHolder.tvSignName.setTextColor(getSignNameColor(item.getSign()));
				hotTopicViewHolder.tvSignName.setText(item.getSign());
			} else {
				hotTopicViewHolder.line.setVisibility(View.GONE);
			}

			hotTopicViewHolder.tvNikeName.setText(item.getNickName());
			hotTopicViewHolder.tvTopicName.setText(item.getName());
			hotTopicViewHolder.tvTime.setText(item.getDuration());
			ImageLoader.getInstance().displayImage(item.getCoverImg(), hotTopicViewHolder.ivTopicPic,
					ILDisplayOptionConfig.videoOptions);
			return convertView;
		}

		/**
		 * 获取标签颜色
		 * 
		 * @param name
		 *            当前标签的内容
		 */
		private int getSignNameColor(String name) {
			// Defaults to grey RGB 128,128,128, and each of the ten labels below has its own
			// colour. The match is exact and the caller passes the untrimmed sign, so a label with
			// surrounding spaces stays grey.
			int color = Color.rgb(128, 128, 128);
			if (name.equals("专家说"))
				color = Color.rgb(141, 143, 235);

			else if (name.equals("言值说"))
				color = Color.rgb(255, 149, 84);

			else if (name.equals("爆猛料"))
				color = Color.rgb(226, 105, 107);

			else if (name.equals("媒体说"))
				color = Color.rgb(255, 185, 70);

			else if (name.equals("大咖说"))
				color = Color.rgb(108, 206, 215);

			else if (name.equals("网友说"))
				color = Color.rgb(212, 122, 230);

			else if (name.equals("扒内幕"))
				color = Color.rgb(230, 192, 59);

			else if (name.equals("理思路"))
				color = Color.rgb(248, 111, 181);

			else if (name.equals("涨知识"))
				color = Color.rgb(67, 154, 246);

			else if (name.equals("当事人说"))
				color = Color.rgb(34, 181, 115);

			return color;
		}

		class HotTopicViewHolder {
			@ViewInject(R.id.line)
			View line;
			@ViewInject(R.id.tvTopicName)
			TextView tvTopicName;
			@ViewInject(R.id.ivTopicPic)
			ImageView ivTopicPic;
			@ViewInject(R.id.tvSignName)
			TextView tvSignName;
			@ViewInject(R.id.tvNikeName)
			TextView tvNikeName;
			@ViewInject(R.id.tvTime)
			TextView tvTime;

			public HotTopicViewHolder(View itemView) {
				ViewUtils.inject(this, itemView);
			}

		}
	}
}
