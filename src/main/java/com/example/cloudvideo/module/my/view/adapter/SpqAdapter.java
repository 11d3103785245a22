/*
 * Shows video items as cells with a square cover half the screen wide, the video name and a heat
 * label. The constructor measures the screen once to fix the cover size, getView applies that size
 * only when a cell is first inflated and keeps the child views in a ViweHodel tag, and hotToString
 * abbreviates large heat values for the label.
 */
package com.example.cloudvideo.module.my.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.SquareMoreInfoBean;
import com.example.cloudvideo.util.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class SpqAdapter extends BaseAdapter {
    private List<SquareMoreInfoBean.VideoInfo> listMoreBeans;
    private Context myContenxt;
    /**
     * Side length in pixels of each square cover, fixed at construction.
     */
    private int imageWidth;
    private DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
            .cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .bitmapConfig(Bitmap.Config.RGB_565).showImageOnLoading(R.drawable.icon_square_moren)
            .showImageOnFail(R.drawable.icon_square_moren)
            .showImageForEmptyUri(R.drawable.icon_square_moren)
            .resetViewBeforeLoading(true).build();

    public SpqAdapter(Context context, List<SquareMoreInfoBean.VideoInfo> listMoreBeans) {
        myContenxt = context;
        // The context is cast to Activity to measure the screen, so the adapter must be built with
        // an Activity; on a 1080-pixel-wide screen imageWidth becomes 540.
        int sreenWidth = Utils.getScreenWithAndHeight((Activity) context)[0];
        imageWidth = (int) sreenWidth / 2;
        this.listMoreBeans = listMoreBeans;
    }

    @Override
    public int getCount() {
        return listMoreBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return listMoreBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViweHodel viweHodel = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(myContenxt).inflate(R.layout.layout_spq_imageview, parent, false);
            viweHodel = new ViweHodel();
            viweHodel.imageView = (ImageView) convertView.findViewById(R.id.imageView_spq);
            viweHodel.textView_hotDigree = (TextView) convertView.findViewById(R.id.textView_hotDigree);
            viweHodel.textViewVideoName = (TextView) convertView.findViewById(R.id.textView_video_name);
            // Size and scale type are set only on newly inflated cells, since recycled cells
            // already carry them; the params are RelativeLayout ones, so the cover's parent in the
            // item layout needs to be a RelativeLayout.
            viweHodel.imageView.setLayoutParams(new RelativeLayout.LayoutParams(imageWidth, imageWidth));
            viweHodel.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            convertView.setTag(viweHodel);
        } else {
            viweHodel = (ViweHodel) convertView.getTag();
        }
        ImageLoader.getInstance().displayImage(listMoreBeans.get(position).getImg(), viweHodel.imageView, displayImageOptions);
        viweHodel.textViewVideoName.setText(listMoreBeans.get(position).getName());
        // The label is the prefix 热度 followed by the abbreviated value, for example 热度 1.5W for a
        // heat of 15000.
        viweHodel.textView_hotDigree.setText("热度 " + hotToString(listMoreBeans.get(position).getHotDigree()));
        return convertView;
    }

    public class ViweHodel {
        ImageView imageView;
        TextView textViewVideoName, textView_hotDigree;

    }

    /**
     * Values of 10000 and above are divided by 10000 and formatted to one decimal with a W suffix,
     * so 12345 gives 1.2W and 99999 rounds up to 10.0W; smaller values, negatives included, are
     * printed as plain integers.
     */
    public String hotToString(int hot) {
        String s;
        if (hot >= 10000) {
            String hotdegree = String.format("%.1f", hot / 10000f);
            s = hotdegree + "W";
        } else {
            s = String.valueOf(hot);
        }
        return s;
    }

}
