/*
 * Binds a list of news items to list rows, showing for each an avatar, an authentication badge, a
 * title, HTML content, a relative time and an optional background picture. getView inflates
 * layout_news_item only when no recycled row is offered, and it stores a ViewHodel in the row's
 * tag so that reused rows skip the view lookups. Images load asynchronously through Universal
 * Image Loader, with one option set for avatars and one for background pictures. The adapter reads
 * the caller's list directly rather than a copy, so count and contents follow whatever that list
 * holds when the widget asks.
 */
package com.example.cloudvideo.module.news.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.NewInfoBean;
import com.example.cloudvideo.util.Utils;
import com.example.cloudvideo.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class NewsAdapter extends BaseAdapter {

	private Context myContext;
	private List<NewInfoBean> listNews;

	/**
	 * Avatar options: cache in memory and on disk, and decode subsampled by an integer factor.
	 * RGB_565 uses two bytes per pixel and has no alpha. The default head drawable is shown while
	 * loading, on failure and for an empty URI. resetViewBeforeLoading clears a recycled ImageView
	 * so it does not show the previous row's avatar while the new one loads.
	 */
	private DisplayImageOptions headDisplayImageOptions = new DisplayImageOptions.Builder().cacheInMemory(true)// 缓存在内存
			.cacheOnDisk(true)// 存储在本地磁盘
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT)// 设置图片用什么加载策略
			.bitmapConfig(Bitmap.Config.RGB_565)
			.showImageOnLoading(R.drawable.icon_lef_head_moren)
			.showImageOnFail(R.drawable.icon_lef_head_moren)
			.showImageForEmptyUri(R.drawable.icon_lef_head_moren).resetViewBeforeLoading(true).build();

	/**
	 * Same settings as the avatar options but with the square placeholder; used for the optional
	 * background picture.
	 */
	private DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder().cacheInMemory(true)// 缓存在内存
			.cacheOnDisk(true)// 存储在本地磁盘
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT)// 设置图片用什么加载策略
			.bitmapConfig(Bitmap.Config.RGB_565)
			.showImageOnLoading(R.drawable.icon_square_moren)
			.showImageOnFail(R.drawable.icon_square_moren)
			.showImageForEmptyUri(R.drawable.icon_square_moren).resetViewBeforeLoading(true).build();

	/**
	 * Stores the list reference as given, so a null list makes getCount throw a
	 * NullPointerException.
	 */
	public NewsAdapter(Context context, List<NewInfoBean> list) {
		myContext = context;
		listNews = list;
	}

	@Override
	public int getCount() {
		return listNews.size();
	}

	@Override
	public Object getItem(int position) {
		return listNews.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so an id follows the position and not the item when
		// the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodel viewHodel = null;
		// Passing parent with attachToRoot false applies the parent's layout params without adding
		// the row to it; the holder goes into the tag so later reuse just reads it back.
		if (convertView == null) {
			convertView = LayoutInflater.from(myContext).inflate(R.layout.layout_news_item, parent, false);
			viewHodel = new ViewHodel(convertView);
			convertView.setTag(viewHodel);
		} else {
			viewHodel = (ViewHodel) convertView.getTag();
		}
		// 添加数据
		NewInfoBean newInfoBean = listNews.get(position);
		if (newInfoBean != null) {
			ImageLoader.getInstance().displayImage(newInfoBean.getImg(), viewHodel.headCImageView,
					headDisplayImageOptions);
			// Auth type picks the badge: 3 shows the professional badge, 2 the business badge, 1
			// the personal badge, and 0 hides it.
			if (3 == newInfoBean.getUserAuthType()) {
				// 职业V
				viewHodel.vImageView.setVisibility(View.VISIBLE);
				viewHodel.vImageView.setImageResource(R.drawable.zhiye_auth_big);
			} else if (2 == newInfoBean.getUserAuthType()) {
				// 商家V
				viewHodel.vImageView.setVisibility(View.VISIBLE);
				viewHodel.vImageView.setImageResource(R.drawable.business_auth_big);
			} else if (1 == newInfoBean.getUserAuthType()) {
				// 个人V
				viewHodel.vImageView.setVisibility(View.VISIBLE);
				viewHodel.vImageView.setImageResource(R.drawable.personal_auth_big);
			} else if (newInfoBean.getUserAuthType() == 0) {
				// 不是用户，不显示标示
				viewHodel.vImageView.setVisibility(View.GONE);
			}
			// Null title or content is written as empty text so a recycled row does not keep the
			// previous item's text.
			if (newInfoBean.getTitle() != null) {
				viewHodel.titleTextView.setText(newInfoBean.getTitle());
			} else {
				viewHodel.titleTextView.setText("");
			}
			if (newInfoBean.getContent() != null) {
				// Content is parsed as HTML, so tags in it render as styled text instead of
				// appearing literally.
				viewHodel.contentTextView.setText(Html.fromHtml(newInfoBean.getContent()));
			} else {
				viewHodel.contentTextView.setText("");
			}
			// A create time of zero is treated as unset; any other value is turned into display
			// text by Utils.dateAndNowDateChanBie.
			if (0 != newInfoBean.getCreateTime()) {
				viewHodel.timeTextView.setText(Utils.dateAndNowDateChanBie(newInfoBean.getCreateTime()));
			}
			// The picture container shows only for a non-null URL that is not blank after
			// trimming; for example "   " hides it, while a real URL shows it and starts the load.
			if (newInfoBean.getBgImg()!=null&&!TextUtils.isEmpty(newInfoBean.getBgImg().trim())) {
				viewHodel.relative_image.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(newInfoBean.getBgImg(), viewHodel.image_xianshi, displayImageOptions);
			} else {
				viewHodel.relative_image.setVisibility(View.GONE);
			}
			
		}else {
			viewHodel.relative_image.setVisibility(View.GONE);
		}

		return convertView;
	}

	private SpannableString getClickableSpan() {
		View.OnClickListener l = new View.OnClickListener() {
			@Override
			public void onClick(View widget) {
				Toast.makeText(myContext, "Click Success", Toast.LENGTH_SHORT).show();
			}
		};
		SpannableString spanableInfo = new SpannableString("Click Success");
		int start = 16;
		int end = spanableInfo.length();
		spanableInfo.setSpan(new ForegroundColorSpan(Color.BLUE), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanableInfo.setSpan(new UnderlineSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanableInfo.setSpan(new Clickable(l), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		return spanableInfo;
	}

	private void avoidHintColor(View view) {
		if (view instanceof TextView) {
			((TextView) view).setHighlightColor(myContext.getResources().getColor(android.R.color.transparent));
		}
	}

	/**
	 * Holds one row's subviews, looked up once when the row is inflated.
	 */
	public class ViewHodel {
		CircleImageView headCImageView;
		/**
		 * V标识
		 */
		ImageView vImageView;

		TextView titleTextView;
		TextView contentTextView;
		TextView timeTextView;
		ImageView image_xianshi;
		RelativeLayout relative_image;

		public ViewHodel(View view) {
			this.headCImageView = (CircleImageView) view.findViewById(R.id.cImageView_head);
			this.titleTextView = (TextView) view.findViewById(R.id.textView_title);
			this.contentTextView = (TextView) view.findViewById(R.id.textView_content);
			this.timeTextView = (TextView) view.findViewById(R.id.textView_time);
			this.relative_image = (RelativeLayout) view.findViewById(R.id.relative_image);
			this.image_xianshi = (ImageView) view.findViewById(R.id.imageView_xianshi);
			this.vImageView = (ImageView) view.findViewById(R.id.imageView_v);
		}
	}

	/**
	 * Span that forwards taps on its text range to a wrapped View.OnClickListener.
	 */
	class Clickable extends ClickableSpan implements View.OnClickListener {
		private final View.OnClickListener mListener;

		public Clickable(View.OnClickListener l) {
			mListener = l;
		}

		public void onClick(View v) {
			mListener.onClick(v);
		}

		/**
		 * Replaces the default span styling with an underline and no shadow; because super is not
		 * called, the text keeps its existing colour instead of taking the link colour.
		 */
		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setUnderlineText(true);
			ds.clearShadowLayer();
		}
	}

}
