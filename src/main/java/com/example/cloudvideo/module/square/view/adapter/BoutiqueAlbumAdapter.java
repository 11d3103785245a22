/*
 * Shows a list of good-album entries two per row: getCount turns the item count into a row count,
 * and getView binds list indexes 2·row and 2·row+1 into the left and right cells of one recycled
 * row layout. Each cell loads its cover through the shared ImageLoader with the
 * displayImageOptions field and shows the entry's name. Clicking a cell opens
 * BoutiqueAlbumDetailActivity with that entry passed as the "GoodAlbumBean" extra. The holder sets
 * the row height from screen metrics once, when a row is first inflated.
 */
package com.example.cloudvideo.module.square.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.BoutiqueAlbumBean;
import com.example.cloudvideo.module.album.view.activity.BoutiqueAlbumDetailActivity;
import com.example.cloudvideo.util.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class BoutiqueAlbumAdapter extends BaseAdapter{
	private LayoutInflater inflater;//布局转换器
	private List<BoutiqueAlbumBean.GoodAlbumBean> mList;//数据源
	private Context mContext;//上下文
	public BoutiqueAlbumAdapter(Context context, List<BoutiqueAlbumBean.GoodAlbumBean> list) {
		mContext=context;
		mList=list;
		inflater=LayoutInflater.from(mContext);
	}
	@Override
	public int getCount() {
		// Rounds up so an odd count gets a last, half-filled row: 5 items give 5/2+1 = 3 rows,
		// while 4 items give 2.
		return mList.size() % 2 == 0 ? mList.size() / 2 : mList.size() / 2 + 1;//根据数量自动调整行数
	}
	@Override
	public Object getItem(int index) {
		return mList.get(index);
	}
	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(final int i, View view, ViewGroup viewGroup) {
		BoutiqueAlbumViewHolder holder;
		if(view==null){//若view为空，则实例化，并获取持有者
			view=inflater.inflate(R.layout.layout_boutique_album_item, viewGroup, false);
			holder=new BoutiqueAlbumViewHolder(view);
			view.setTag(holder);
		}else{//否则，获取持有者
			holder=(BoutiqueAlbumViewHolder) view.getTag();
		}
		//第一列 start
		BoutiqueAlbumBean.GoodAlbumBean albumBean=mList.get(i*2);
		//加载图片
		ImageLoader.getInstance().displayImage(albumBean.getImg(),holder.ivFengmian1,displayImageOptions);;
		holder.tvAlbumTypeName1.setText(albumBean.getName());//精品专辑类型名称
		// The row index is stored on the cell and read back on click, and doubling it gives the
		// left item's list index, so row 2 maps to item 4.
		holder.relativeColumn1.setTag(i);//绑定数据
		holder.relativeColumn1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				int ps=Integer.valueOf(view.getTag().toString());
				BoutiqueAlbumBean.GoodAlbumBean albumBean=mList.get(ps*2);

				mContext.startActivity(
						new Intent(mContext, BoutiqueAlbumDetailActivity.class)
								.putExtra("GoodAlbumBean",albumBean));
			}
		});
		//第二列 start
		if(i*2+1<mList.size()){
			// Reached only when a right-hand item exists; with 5 items, row 2 checks 5 < 5, which
			// fails, so that row shows only its left cell.
			holder.relativeColumn2.setVisibility(View.VISIBLE);
			albumBean=mList.get(i*2+1);
			//加载图片
			ImageLoader.getInstance().displayImage(albumBean.getImg(),holder.ivFengmian2,displayImageOptions);;
			holder.tvAlbumTypeName2.setText(albumBean.getName());//精品专辑类型名称
			holder.relativeColumn2.setTag(i);//绑定数据
			holder.relativeColumn2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					int ps=Integer.valueOf(view.getTag().toString());
					// One more than the doubled row index picks the right-hand item, so row 1 maps
					// to item 3.
					BoutiqueAlbumBean.GoodAlbumBean albumBean=mList.get(ps*2+1);

					mContext.startActivity(
							new Intent(mContext, BoutiqueAlbumDetailActivity.class)
									.putExtra("GoodAlbumBean",albumBean));
				}
			});
		}else{
			// INVISIBLE rather than GONE keeps the empty cell taking up its space in the row
			// layout.
			holder.relativeColumn2.setVisibility(View.INVISIBLE);
		}

		return view;
	}
	/**
	 * Field initializers run before the constructor body, so these options exist before the first
	 * getView call. They cache in memory and on disk, decode with an integer downsampling factor
	 * in RGB_565 (two bytes per pixel), and clear a recycled ImageView before loading so an old
	 * cover is not shown while the new one loads.
	 */
	private DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true)
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.showImageOnLoading(R.drawable.icon_square_moren) // 加载图片时的图片
			.showImageOnFail(R.drawable.icon_square_moren) // 加载失败时的图片
			.showImageForEmptyUri(R.drawable.icon_square_moren) // 网址为空时的图片
			.resetViewBeforeLoading(true).build();

	class BoutiqueAlbumViewHolder {
		View itemView;
		LinearLayout linearBoutique;
		RelativeLayout relativeColumn1,relativeColumn2;
		ImageView ivFengmian1,ivFengmian2;
		TextView tvAlbumTypeName1,tvAlbumTypeName2;
		public BoutiqueAlbumViewHolder(View itemView) {
			this.itemView = itemView;
			linearBoutique=(LinearLayout)itemView.findViewById(R.id.linearBoutique);
			relativeColumn1=(RelativeLayout)itemView.findViewById(R.id.relativeColumn1);
			relativeColumn2=(RelativeLayout)itemView.findViewById(R.id.relativeColumn2);
			ivFengmian1=(ImageView)itemView.findViewById(R.id.ivFengmian1);
			ivFengmian2=(ImageView)itemView.findViewById(R.id.ivFengmian2);
			tvAlbumTypeName1=(TextView)itemView.findViewById(R.id.tvAlbumTypeName1);
			tvAlbumTypeName2=(TextView)itemView.findViewById(R.id.tvAlbumTypeName2);

			ViewGroup.LayoutParams params= linearBoutique.getLayoutParams();
			// Runs once per inflated row, since holders are reused through the view tag. The
			// height is half the first value from Utils.getScreenWithAndHeight minus 3 dp in
			// pixels, for example 1080/2 − 9 = 531 if dip2px returns 9. It reads the outer
			// adapter's mContext, which the constructor sets before any holder exists.
			params.height=Utils.getScreenWithAndHeight(mContext)[0]/2-Utils.dip2px(mContext,3);
			linearBoutique.setLayoutParams(params);//设置布局参数
		}
	}
}
