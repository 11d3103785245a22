/*
 * Binds collected topics to list rows and tracks which rows the user has ticked in a multi-select
 * mode. Ticked rows are kept in checkTopic as decimal strings of positions: getView reads the list
 * to restore each checkbox, and the checkbox click handler toggles entries in it. Every change to
 * the selection, whether from a click, checkTopicAll or clearCheckTopicList, passes the whole list
 * to checkedTopic, so setTopicCheckListener must be called before any of these run.
 */
package com.example.cloudvideo.module.my.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.CollectionTopicListBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

public class CollectTopicAdapter extends BaseAdapter {

	private Context myContext;
	private List<CollectionTopicListBean.CollectionTopicBean> beanList;

	private boolean isCheck;
	private boolean checkAll;
	private String userId;
	/**
	 * Thumbnail options: RGB_565 uses two bytes per pixel instead of four, and
	 * resetViewBeforeLoading clears a recycled ImageView so the previous row's picture does not
	 * show before the new one arrives.
	 */
	private DisplayImageOptions videoDisplayImageOptions = null;
	private DisplayImageOptions headDisplayImageOptions = null;
	private CollectVideoAdapter.CollectCheckListener checkListener;
	/**
	 * Entries are row positions rather than topic ids, so they match the right rows only while
	 * beanList keeps the same order and size.
	 */
	public List<String> checkTopic;// 选中的话题位置
	private int selectPosition;

	public CollectTopicAdapter(Context myContext, List<CollectionTopicListBean.CollectionTopicBean> listMoreBeans) {
		this.myContext = myContext;
		this.beanList = listMoreBeans;
		checkTopic = new ArrayList<String>();
		videoDisplayImageOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageOnLoading(R.drawable.icon_square_moren)
				.showImageOnFail(R.drawable.icon_square_moren)
				.showImageForEmptyUri(R.drawable.icon_square_moren)
				.resetViewBeforeLoading(true).build();
		headDisplayImageOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.ARGB_8888)
				.showImageOnLoading(R.drawable.icon_reqiwang_head_moren)
				.showImageOnFail(R.drawable.icon_reqiwang_head_moren)
				.showImageForEmptyUri(R.drawable.icon_reqiwang_head_moren)
				.resetViewBeforeLoading(true).build();
	}

	public void setVisiableCheck(boolean isCheck) {
		this.isCheck = isCheck;
		notifyDataSetChanged();
	}

	public void setisCheckAll(boolean isChecked) {
		this.checkAll = isChecked;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return beanList.size();
	}

	@Override
	public Object getItem(int position) {
		return beanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int ps, View convertview, ViewGroup parent) {

		final ViewHodel viewHodel;

		// A recycled row keeps its ViewHodel in the view tag, so the findViewById lookups run only
		// when a row is first inflated.
		if (convertview == null) {
			convertview = LayoutInflater.from(myContext).inflate(R.layout.layout_collect_topic_item, parent, false);
			viewHodel = new ViewHodel(convertview);
			convertview.setTag(viewHodel);
		} else {
			viewHodel = (ViewHodel) convertview.getTag();
		}

		if (isCheck) {
			viewHodel.ck_select.setVisibility(View.VISIBLE);
		} else {
			viewHodel.ck_select.setVisibility(View.GONE);
		}

		// The checked state is set on every bind because a recycled checkbox still carries the
		// state of the row it showed before.
		if (checkTopic.contains(String.valueOf(ps))) {
			viewHodel.ck_select.setChecked(true);
		} else {
			viewHodel.ck_select.setChecked(false);
		}

		CollectionTopicListBean.CollectionTopicBean videoInfo = beanList.get(ps);
		ImageLoader.getInstance().displayImage(videoInfo.getImg2(), viewHodel.videoImageView, videoDisplayImageOptions);
		// Appending an empty string turns the count into text, so an int is shown as digits rather
		// than taken as a string resource id.
		viewHodel.tvVideoNum.setText(videoInfo.getReviewVideoNum() + "");
		viewHodel.videoNameTextView.setText(videoInfo.getName());
		// The tag holds the current position, so the click handler acts on the row this checkbox
		// is bound to now, not the row the view was first created for.
		viewHodel.ck_select.setTag(ps);
		viewHodel.ck_select.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int position = Integer.valueOf(v.getTag().toString());
				if (checkTopic.contains(String.valueOf(position))) {
					// The argument is a String, so this calls remove(Object) and drops the
					// matching entry: for position 2 it removes "2" wherever it sits in the list.
					checkTopic.remove(String.valueOf(position));
				} else {
					checkTopic.add(String.valueOf(position));
				}
				checkListener.checkedTopic(checkTopic);
			}
		});

		return convertview;
	}

	public class ViewHodel {

		CheckBox ck_select;
		ImageView videoImageView;
		TextView videoNameTextView;
		TextView tvVideoNum;

		public ViewHodel(View view) {
			tvVideoNum = (TextView) view.findViewById(R.id.tvVideoNum);
			ck_select = (CheckBox) view.findViewById(R.id.ck_select);
			videoNameTextView = (TextView) view.findViewById(R.id.textView_video_name);
			videoImageView = (ImageView) view.findViewById(R.id.imageView_xianshi);
		}

	}

	public void setTopicCheckListener(CollectVideoAdapter.CollectCheckListener checkListener) {
		this.checkListener = checkListener;
	}

	/**
	 * 全选所有
	 */
	public void checkTopicAll() {
		if (checkTopic == null || beanList == null || beanList.size() <= 0) {
			return;
		}
		// Clearing first keeps the entries unique. With three topics the list ends as "0", "1",
		// "2" no matter what was ticked before. The rows are not redrawn here.
		checkTopic.clear();
		for (int i = 0; i < beanList.size(); i++) {
			checkTopic.add(String.valueOf(i));
		}
		checkListener.checkedTopic(checkTopic);
	}

	/**
	 * 清空所有选择的话题
	 */
	public void clearCheckTopicList() {
		// Nothing is selected, so the listener is not called.
		if (checkTopic == null || checkTopic.size() <= 0) {
			return;
		}else {
			checkTopic.clear();
			checkListener.checkedTopic(checkTopic);
		}
	}
	
}
