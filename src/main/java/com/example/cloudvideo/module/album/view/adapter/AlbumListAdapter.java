/*
 * Binds a list of album beans to rows of a list widget. getView inflates a new row or reuses one,
 * reads its ViewHolder back from the view tag, and fills in the cover, avatar, name, labels,
 * author and badges from the bean at that position. The row height is computed once in the
 * constructor, and each ViewHolder reads it when it is built. Because rows are recycled, the
 * ranking views and the labels text are given an explicit state on every bind.
 */
package com.example.cloudvideo.module.album.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.AlbumBannerListBean;
import com.example.cloudvideo.util.Utils;
import com.example.cloudvideo.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class AlbumListAdapter extends BaseAdapter {

	/**
	 * Backing list, kept by reference. The count, item lookup and binding all read it, so changes
	 * to it appear only after the adapter is told to refresh.
	 */
	private List<AlbumBannerListBean.AlbumBean> albumBeanList;
	private List<AlbumBannerListBean.VideoBean> videoBeanList;
	/**
	 * Overwritten on every getView call with the bean being bound, so it carries nothing from one
	 * row to the next.
	 */
	private AlbumBannerListBean.AlbumBean albumBean;
	private Context mContext;
	/**
	 * Fixed pixel height given to every row layout. It is set once in the constructor and read by
	 * the ViewHolder constructor.
	 */
	private int height;
	private String name;

	/** 专辑图片图片加载设置 */
	private DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true)
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.showImageOnLoading(R.drawable.icon_square_moren)
			.showImageOnFail(R.drawable.icon_square_moren)
			.showImageForEmptyUri(R.drawable.icon_square_moren)
			.resetViewBeforeLoading(true).build();
	
	/**
     * 头像图片加载
     */
    private  DisplayImageOptions displayHeaderImageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT).
			bitmapConfig(Bitmap.Config.RGB_565).showImageOnLoading(R.drawable.icon_lef_head_moren).
			showImageOnFail(R.drawable.icon_lef_head_moren).showImageForEmptyUri(R.drawable.icon_lef_head_moren).
			resetViewBeforeLoading(true).build();

	public AlbumListAdapter(Context context,
			List<AlbumBannerListBean.AlbumBean> albumBeanList) {
		this.mContext = context;
		this.albumBeanList = albumBeanList;
		int[] wh = Utils.getScreenWithAndHeight(mContext);
		// Half of the first array value, times 0.55, truncated. For example, 1080 gives 1080 / 2 =
		// 540, then 540 * 0.55 = 297. The integer division runs before the multiply, so 1081 also
		// gives 297.
		height = (int) ((wh[0] / 2) * 0.55);
	}

	@Override
	public int getCount() {
		return albumBeanList.size();
	}

	@Override
	public Object getItem(int position) {
		return albumBeanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they do not follow an item when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A null convertView means there is no row to reuse. A new one is inflated with
		// attachToRoot false, because the list attaches it itself, and its ViewHolder is stored in
		// the tag that the else branch reads back.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.layout_album_list_item, parent, false);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		albumBean = albumBeanList.get(position);
		videoBeanList = albumBean.getVideoList();

		// Hidden first so that a reused row which last showed position 0 drops the label; only
		// position 0 turns it back on.
		viewHolder.tvPaihang.setVisibility(View.GONE);
		// Positions 0, 1 and 2 each get their own ranking badge, and every later row hides it.
		if(position == 0){
			viewHolder.tvPaihang.setVisibility(View.VISIBLE);
			viewHolder.ivRanking.setVisibility(View.VISIBLE);
			viewHolder.ivRanking.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_ranking_first));
		}else if(position == 1){
			viewHolder.ivRanking.setVisibility(View.VISIBLE);
			viewHolder.ivRanking.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_ranking_sencond));
		}else if(position == 2){
			viewHolder.ivRanking.setVisibility(View.VISIBLE);
			viewHolder.ivRanking.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_ranking_third));
		}else{
			viewHolder.ivRanking.setVisibility(View.GONE);
		}

		// Both options reset the view before loading and show a placeholder while loading, on
		// failure or for an empty URI. A reused row therefore shows the placeholder rather than
		// the previous album's picture.
		ImageLoader.getInstance().displayImage(albumBean.getCoverImg(),
				viewHolder.ivFengmian, displayImageOptions);
		ImageLoader.getInstance().displayImage(albumBean.getImg(), viewHolder.cImageView_head, displayHeaderImageOptions); 
		viewHolder.tvAlbumName.setText(albumBean.getAlbumName());

		// Each label name is followed by two spaces, so labels "a" and "b" give "a  b  ".
		if (albumBean.getLabels() != null
				&& albumBean.getLabels().size() > 0) {
			StringBuilder builder = new StringBuilder();
			for (int i = 0; i < albumBean.getLabels().size(); i++) {
				builder.append(albumBean.getLabels().get(i).getName() + "  ");
			}
			viewHolder.tv_labels.setText(builder.toString());
		} else {
			// recycled rows must not keep the previous album's labels
			viewHolder.tv_labels.setText("");
		}
		viewHolder.textView_user_name.setText(albumBean
				.getNickName());
		// Auth types 3, 2 and 1 each pick a different small badge, and type 0 hides it.
		if (3 == albumBean.getUserAuthType()) {
			viewHolder.imageView_v.setVisibility(View.VISIBLE);
			//设置认证信息
			viewHolder.imageView_v.setImageResource(R.drawable.zhiye_auth_small);
		} else if(2 == albumBean.getUserAuthType()){
			viewHolder.imageView_v.setVisibility(View.VISIBLE);
			//设置认证信息
			viewHolder.imageView_v.setImageResource(R.drawable.business_auth_small);
		}else if(1 == albumBean.getUserAuthType()){
			viewHolder.imageView_v.setVisibility(View.VISIBLE);
			//设置认证信息
			viewHolder.imageView_v.setImageResource(R.drawable.personal_auth_small);
		}else {
			if(albumBean.getUserAuthType() == 0){
				viewHolder.imageView_v.setVisibility(View.GONE);
			}
			
		}
		
		return convertView;
	}

	public class ViewHolder {
		LinearLayout itemLayout;
		LinearLayout.LayoutParams lp;
		ImageView ivFengmian, ivRanking;
		CircleImageView cImageView_head;
		TextView tvAlbumName, tvAlbumPublicTime,tv_labels, textView_user_name, tvPaihang;
		ImageView imageView_v;


		/**
		 * This is an inner, non-static class, so it can read the adapter's height field. The row
		 * layout's params are replaced with full width and that fixed height.
		 */
		public ViewHolder(View view) {
			itemLayout = (LinearLayout) view
					.findViewById(R.id.linaerLayout_album_item);
			lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
			itemLayout.setLayoutParams(lp);
			tvPaihang = (TextView) view.findViewById(R.id.tvPaihang);
			ivFengmian = (ImageView) view.findViewById(R.id.ivFengmian);
			ivRanking = (ImageView) view.findViewById(R.id.ivRanking);
			tvAlbumName = (TextView) view.findViewById(R.id.tvAlbumName);
			tvAlbumPublicTime = (TextView) view
					.findViewById(R.id.tvAlbumPublicTime);
			// The typeface is set once per inflated row, so reused rows keep it without being set
			// again on bind.
			tvAlbumPublicTime.setTypeface(Typeface.MONOSPACE, Typeface.ITALIC);
			tv_labels = (TextView) view.findViewById(R.id.tv_labels);
			textView_user_name = (TextView) view
					.findViewById(R.id.textView_user_name);
			cImageView_head = (CircleImageView) view.findViewById(R.id.cImageView_head);
			imageView_v = (ImageView) view.findViewById(R.id.imageView_v);

		}

	}

}
