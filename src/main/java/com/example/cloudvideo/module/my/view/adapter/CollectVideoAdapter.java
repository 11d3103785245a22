/*
 * Binds collected videos to list rows, showing each video's thumbnail, duration and name, and
 * supports a multi-select mode for picking videos. Ticked rows are stored in checkVideo as decimal
 * strings of positions: getView restores each recycled checkbox from it, and the checkbox click
 * handler toggles entries in it. After each change, whether from a click, checkAlbumAll or
 * clearCheckAlbumList, the full list goes to checkedVideo, so setVideoCheckListener must be called
 * first. The listener interface is declared here and also serves the topic adapter through
 * checkedTopic.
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
import com.example.cloudvideo.bean.CollectionVideoListBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频收藏列表适配器
 *
 */
public class CollectVideoAdapter extends BaseAdapter {

	private Context myContext;
	private List<CollectionVideoListBean.CollectionVideoBean> listMoreBeans;

	private boolean isCheck;
	private boolean checkAll;
	private String userId;
	private DisplayImageOptions videoDisplayImageOptions = null;
	private DisplayImageOptions headDisplayImageOptions = null;
	private CollectCheckListener checkListener;
	/**
	 * Entries are row positions as strings, so they match the rows only while listMoreBeans keeps
	 * its order.
	 */
	public List<String> checkVideo;// 选中的视频
	private int selectPosition;

	public CollectVideoAdapter(Context myContext,
			List<CollectionVideoListBean.CollectionVideoBean> listMoreBeans) {

		this.myContext = myContext;
		this.listMoreBeans = listMoreBeans;
		checkVideo = new ArrayList<String>();
		// Thumbnail options use RGB_565 to halve bitmap memory. They show the same placeholder
		// while loading, on failure and for an empty URI, and they clear a recycled ImageView
		// before loading.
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
		return listMoreBeans.size();
	}

	@Override
	public Object getItem(int i) {
		return listMoreBeans.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int ps, View convertview, ViewGroup parent) {

		final ViewHodel viewHodel;

		if (convertview == null) {
			convertview = LayoutInflater.from(myContext).inflate(R.layout.layout_shoucang_item, parent, false);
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

		// The checked state is set on every bind because the checkbox may come from a recycled row
		// that was checked for another position.
		viewHodel.ck_select.setChecked(checkVideo.contains(String.valueOf(ps)));

		CollectionVideoListBean.CollectionVideoBean videoInfo = listMoreBeans.get(ps);
		// The play icon is set visible on every bind, so it always shows on the thumbnail.
		viewHodel.ivPlay.setVisibility(View.VISIBLE);
		ImageLoader.getInstance().displayImage(videoInfo.getImg(), viewHodel.videoImageView, videoDisplayImageOptions);
		viewHodel.timeTextView.setText(videoInfo.getDuration());
		viewHodel.videoNameTextView.setText(videoInfo.getName());
		// Storing the position in the tag lets the click handler find the row this checkbox is
		// currently bound to.
		viewHodel.ck_select.setTag(ps);
		viewHodel.ck_select.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int position = Integer.valueOf(v.getTag().toString());
				if (checkVideo.contains(String.valueOf(position))) {
					// Because String.valueOf gives a String, this calls remove(Object): for
					// position 5 it deletes the entry "5" rather than the element at index 5.
					checkVideo.remove(String.valueOf(position));
				} else {
					checkVideo.add(String.valueOf(position));
				}
				checkListener.checkedVideo(checkVideo);
			}
		});

		return convertview;
	}

	public class ViewHodel {

		CheckBox ck_select;
		ImageView videoImageView;
		ImageView ivPlay;
		TextView timeTextView;
		TextView videoNameTextView;

		public ViewHodel(View view) {
			ck_select = (CheckBox) view.findViewById(R.id.ck_select);
			timeTextView = (TextView) view.findViewById(R.id.textView_shoucang_time);
			videoNameTextView = (TextView) view.findViewById(R.id.textView_video_name);
			videoImageView = (ImageView) view.findViewById(R.id.imageView_xianshi);
			ivPlay = (ImageView) view.findViewById(R.id.ivPlay);
		}

	}

	public void setVideoCheckListener(CollectCheckListener checkListener) {
		this.checkListener = checkListener;
	}

	/**
	 * 全选所有
	 */
	public void checkAlbumAll() {
		if (checkVideo == null || listMoreBeans == null || listMoreBeans.size() <= 0) {
			return;
		}
		checkVideo.clear();
		// The list is cleared and refilled with every index, so with four videos it becomes "0" to
		// "3" with no duplicates. The rows are not redrawn here.
		for (int i = 0; i < listMoreBeans.size(); i++) {
			checkVideo.add(String.valueOf(i));
		}
		checkListener.checkedVideo(checkVideo);
	}

	/**
	 * 清空所有选择的视频
	 */
	public void clearCheckAlbumList() {
		// There is nothing to clear, so the listener is not called.
		if (checkVideo == null || checkVideo.size() <= 0) {
			return;
		}else {
			checkVideo.clear();
			checkListener.checkedVideo(checkVideo);
		}
	}
	
	/**
	 * Receives the whole current selection after every change. The video adapter calls only
	 * checkedVideo, and the topic adapter calls only checkedTopic.
	 */
	public interface CollectCheckListener{
		public void checkedVideo(List<String> videoList);
		public void checkedTopic(List<String> topicList);
	}
}
