/*
 * Builds a hot-topic block from a JingXuanBean: an optional title, a big picture for the first
 * item, and a grid of items through the inner TopicItemAdapter. The isShowBigPic flag is chosen in
 * getView. It sets both the grid's item count and the offset used to map grid positions back to
 * itemVoList, in the adapter's getView and in onItemClick. Clicking the big picture or a grid cell
 * opens TopicDetailActivity with the topic's name and integer id; the click is skipped when the id
 * is empty. getView must run before any click, because it injects the views and sets the flag.
 */
package com.example.cloudvideo.module.square.view.viewmanager;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;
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
import com.example.cloudvideo.module.arena.view.activity.TopicDetailActivity;
import com.example.cloudvideo.util.Utils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HotTopicViewManager implements View.OnClickListener, AdapterView.OnItemClickListener {
    private Context myContext;
    private LayoutInflater layoutInflater;
    private Resources resources;
    private View contentView;

    @ViewInject(R.id.tvTopicTitle)
    private TextView tvTopicTitle;
    @ViewInject(R.id.noScrollGridView)
    private GridView noScrollGridView;

    @ViewInject(R.id.ivTopicPic)
    private ImageView ivTopicPic;
    @ViewInject(R.id.tvTopicName)
    private TextView tvTopicName;
    @ViewInject(R.id.tvSeeNumber)
    private TextView tvSeeNumber;
    @ViewInject(R.id.tvVideoNum)
    private TextView tvVideoNum;

    private int ivWidth;
    private int ivHeight;

    //传入的精选数据
    private JingXuanBean jingXuanBean;

    private boolean isShowheader;
    private boolean isShowBigPic;
    private List<JingXuanBean.ItemVo> itemVoList;

    public HotTopicViewManager(Context context, boolean isShowheader, JingXuanBean jingXuanBean) {
        this.myContext = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.resources = context.getResources();
        // The grid picture width is half of the screen width less 110px, and its height is 65% of
        // that. Example: 1080px gives (1080-110)/2 = 485 and (int)(485*0.65) = 315.
        this.ivWidth = (resources.getDisplayMetrics().widthPixels - 110) / 2;
        this.ivHeight = (int) (ivWidth * 0.65);
        this.jingXuanBean = jingXuanBean;
        this.isShowheader = isShowheader;
        this.itemVoList = jingXuanBean.getItems();
    }

    public View getView() {
        contentView = layoutInflater.inflate(R.layout.layout_jingxuan_hottopic, null);
        ViewUtils.inject(this, contentView);
        // Layout params with a 10dp top margin are set only when the title is shown; otherwise the
        // inflated view keeps no params from here.
        if (isShowheader == false) {
            tvTopicTitle.setVisibility(View.GONE);
        } else {
            tvTopicTitle.setText(jingXuanBean.getName());
            tvTopicTitle.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = Utils.dip2px(myContext, 10);
            contentView.setLayoutParams(layoutParams);
        }
        // With an empty list neither the grid nor the big picture is shown.
        if (itemVoList.size() > 2) {
            // With 3 or more items, item 0 becomes the big picture and the grid shows the rest (5
            // items give 4 cells). With exactly 2 items, both go in the grid and there is no big
            // picture.
            isShowBigPic = true;
            noScrollGridView.setVisibility(View.VISIBLE);
            noScrollGridView.setAdapter(new TopicItemAdapter());
        } else if (itemVoList.size() > 1) {
            isShowBigPic = false;
            noScrollGridView.setVisibility(View.VISIBLE);
            noScrollGridView.setAdapter(new TopicItemAdapter());
        } else {
            // With a single item, only the big picture is shown and the grid is hidden.
            isShowBigPic = !itemVoList.isEmpty();
            noScrollGridView.setVisibility(View.GONE);
        }
        // Everything shown here comes from item 0, the item the grid skips when isShowBigPic is
        // true.
        if (isShowBigPic == true) {
            JingXuanBean.ItemVo itemVo = itemVoList.get(0);
            ivTopicPic.setVisibility(View.VISIBLE);
            tvTopicName.setVisibility(View.VISIBLE);
            tvSeeNumber.setVisibility(View.VISIBLE);
            tvVideoNum.setVisibility(View.VISIBLE);
            tvTopicName.setText(itemVo.getName());
            // The view count is shown as a plain number; the video count gets the suffix 个视频
            // appended.
            tvSeeNumber.setText(itemVo.getLookNum() + "");
            tvVideoNum.setText(itemVo.getReviewVideoNum() + "个视频");
            //获取图片地址
            ImageLoader.getInstance().displayImage(itemVo.getCoverImg(), ivTopicPic, ILDisplayOptionConfig.videoOptions);
        } else {
            tvTopicName.setVisibility(View.GONE);
            ivTopicPic.setVisibility(View.GONE);
            tvSeeNumber.setVisibility(View.GONE);
            tvVideoNum.setVisibility(View.GONE);
        }
        addListener();
        return contentView;
    }

    /**
     * 添加监听方法
     */
    private void addListener() {
        ivTopicPic.setOnClickListener(this);
        noScrollGridView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The big picture always refers to item 0. Its id is parsed with Integer.valueOf, so a
        // non-empty id must be numeric.
        if (TextUtils.isEmpty(itemVoList.get(0).getId())) {
            return;
        }
        Intent intent = new Intent(myContext, TopicDetailActivity.class);
        intent.putExtra("topicName", itemVoList.get(0).getName());
        intent.putExtra("topicId", Integer.valueOf(itemVoList.get(0).getId()).intValue());
        myContext.startActivity(intent);

    }


    /**
     * Grid adapter over itemVoList. When isShowBigPic is true it skips index 0, which is already
     * shown as the big picture.
     */
    class TopicItemAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Example: with 5 items and the big picture shown, the grid has 4 cells, mapped to
            // indices 1 to 4.
            return isShowBigPic ? itemVoList.size() - 1 : itemVoList.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem returns the position rather than the bean; the beans are read from
            // itemVoList directly.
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
                convertView = layoutInflater.inflate(R.layout.layout_jingxuan_hottopic_gridview_item, parent, false);
                topicItemViewHolder = new TopicItemViewHolder(convertView);
                convertView.setTag(topicItemViewHolder);
            } else {
                topicItemViewHolder = (TopicItemViewHolder) convertView.getTag();
            }
            JingXuanBean.ItemVo itemVo = null;
            // Uses the same +1 offset as onItemClick, so the cell drawn and the topic opened
            // match.
            if (isShowBigPic == true) {
                itemVo = itemVoList.get(position + 1);
            } else {
                itemVo = itemVoList.get(position);
            }
            topicItemViewHolder.tvTopicName.setText(itemVo.getName());
            topicItemViewHolder.tvSeeNumber.setText("" + itemVo.getLookNum());
            topicItemViewHolder.tvVideoNum.setText(itemVo.getReviewVideoNum() + "个视频");
            ImageLoader.getInstance().displayImage(itemVo.getCoverImg(), topicItemViewHolder.ivTopicPic, ILDisplayOptionConfig.videoOptions);
            return convertView;
        }

        /**
         * Holder filled by xUtils injection. It fixes the picture height once, when the cell is
         * first inflated.
         */
        class TopicItemViewHolder {

            @ViewInject(R.id.ivTopicPic)
            private ImageView ivTopicPic;
            @ViewInject(R.id.tvTopicName)
            private TextView tvTopicName;
            @ViewInject(R.id.tvSeeNumber)
            private TextView tvSeeNumber;
            @ViewInject(R.id.tvVideoNum)
            private TextView tvVideoNum;

            public TopicItemViewHolder(View v) {
                ViewUtils.inject(this, v);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivTopicPic.getLayoutParams();
                // Every cell picture gets the ivHeight computed in the constructor; the width is
                // left to the layout.
                layoutParams.height = ivHeight;
                ivTopicPic.setLayoutParams(layoutParams);
                ivTopicPic.invalidate();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int selectPosition;
        if (isShowBigPic == true) {
            //第一项已作为大图显示，网格从第二项开始
            selectPosition = position + 1;
        } else {
            selectPosition = position;
        }
        // The same empty-id rule as the big-picture click: an item without an id opens nothing.
        if (TextUtils.isEmpty(itemVoList.get(selectPosition).getId())) {
            return;
        }
        Intent intent = new Intent(myContext, TopicDetailActivity.class);
        intent.putExtra("topicName", itemVoList.get(selectPosition).getName());
        intent.putExtra("topicId", Integer.valueOf(itemVoList.get(selectPosition).getId()).intValue());
        myContext.startActivity(intent);
    }
}
