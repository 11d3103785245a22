/*
 * Lists columns one per row, binding each entry's name and English name into a recycled row layout
 * through the ViewHodel holder. getCount, getItem and getItemId map directly onto positions in the
 * list passed to the constructor.
 */
package com.example.cloudvideo.module.square.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.BannerCloumnsBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * 栏目适配器
 */
public class CloumnsAdapter extends BaseAdapter {

    private Context myContext;
    private List<BannerCloumnsBean.CloumnsInfo> listCloumnsInfo;

    /**
     * Stores the caller's list itself, so getCount and getView read its current contents each time
     * they run.
     */
    public CloumnsAdapter(Context context, List<BannerCloumnsBean.CloumnsInfo> list) {
        this.myContext = context;
        this.listCloumnsInfo = list;
    }

    @Override
    public int getCount() {
        return listCloumnsInfo.size();
    }

    @Override
    public Object getItem(int position) {
        return listCloumnsInfo.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodel viewHodel;
        // A new row is inflated only when the list has none to recycle. Its holder is stored as
        // the view's tag, so later reuses skip the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(myContext)
                    .inflate(R.layout.layout_columns_topic_item, parent,
                            false);
            viewHodel = new ViewHodel(convertView);
            convertView.setTag(viewHodel);
        } else {
            viewHodel = (ViewHodel) convertView.getTag();
        }

        BannerCloumnsBean.CloumnsInfo cloumnsInfo = listCloumnsInfo.get(position);
        viewHodel.topicName.setText(cloumnsInfo.getName());
        viewHodel.topicEnglishName.setText(cloumnsInfo.getEnName());

        return convertView;
    }

    /**
     * Caches the two text views of one row, so rebinding only has to set their text.
     */
    public class ViewHodel {

        TextView topicName;
        TextView topicEnglishName;

        public ViewHodel(View view) {
            topicName = (TextView) view.findViewById(R.id.tv_topic_name);
            topicEnglishName = (TextView) view
                    .findViewById(R.id.tv_topic_en_name);
        }
    }
    /**
     * Built like the image options in the other adapters: memory and disk caching, RGB_565
     * decoding, and the default square placeholder while loading, on failure and for an empty URL.
     */
    private DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true)
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .showImageOnLoading(R.drawable.icon_square_moren) // 加载图片时的图片
            .showImageOnFail(R.drawable.icon_square_moren) // 加载失败时的图片
            .showImageForEmptyUri(R.drawable.icon_square_moren) // 网址为空时的图片
            .resetViewBeforeLoading(true).build();

}
