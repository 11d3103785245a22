/*
 * Lays hot search words out two per row in a list view and reports the tapped word to a listener.
 * Word i goes to row i / 2, on the left when i is even and on the right when it is odd. A last row
 * holding a single word hides its right slot. Each text view keeps its row position as a tag, and
 * the click handler maps that back to the word index.
 */
package com.example.cloudvideo.module.search.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.SearchHotWordsBean;

import java.util.List;

/**
 * 热搜词汇的适配器
 */
public class SearchHotWordsAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Flat word list; rows are built from it in pairs rather than one per entry.
     */
    private List<SearchHotWordsBean.HotWords> hotWordsList;

    public SearchHotWordsAdapter(Context mContext, List<SearchHotWordsBean.HotWords> hotWordsList) {
        this.mContext = mContext;
        this.hotWordsList = hotWordsList;
    }

    public interface OnClickHotWordsListener {
        void onClickHotWords(String words);
    }

    private OnClickHotWordsListener onClickHotWordsListener;

    public void setOnClickHotWordsListener(OnClickHotWordsListener onClickHotWordsListener) {
        this.onClickHotWordsListener = onClickHotWordsListener;
    }

    @Override
    public int getCount() {
        // Rows are half the word count, rounded up: 5 words give 5 / 2 + 1 = 3 rows, 4 words give
        // 2.
        return hotWordsList.size() % 2 == 0 ? hotWordsList.size() / 2 : hotWordsList.size() / 2 + 1;
    }

    @Override
    public Object getItem(int position) {
        return hotWordsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            //取得布局文件view
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_hot_words_item, parent, false);
            //对viewHolder的属性进行赋值
            viewHolder = new ViewHolder(convertView);
            //通过setTag将ViewHolder对象存储在view中
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The left slot always has a word: row p shows word 2p, which exists because rounding up
        // only adds a row when an odd word is left over.
        SearchHotWordsBean.HotWords bean1 = hotWordsList.get(position * 2);
        viewHolder.tvHotWords1.setText(bean1.getWords());
        viewHolder.tvHotWords1.setTag(position);
        viewHolder.tvHotWords1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int ps = Integer.valueOf(view.getTag().toString());
                // The tag holds the row, so the word index is rebuilt as row * 2; row 2 gives word
                // 4.
                onClickHotWordsListener.onClickHotWords(hotWordsList.get(ps * 2).getWords());
            }
        });
        // With 5 words, row 2 gives 2 * 2 + 1 = 5, which is not below 5, so the right slot is
        // hidden.
        if (position * 2 + 1 < hotWordsList.size()) {
            viewHolder.tvHotWords2.setVisibility(View.VISIBLE);//因为某一个item可能只有一个词汇，所以要设置可见不可见
            SearchHotWordsBean.HotWords bean2 = hotWordsList.get(position * 2 + 1);
            viewHolder.tvHotWords2.setText(bean2.getWords());
            viewHolder.tvHotWords2.setTag(position);
            viewHolder.tvHotWords2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int ps = Integer.valueOf(view.getTag().toString());
                    // Row * 2 + 1 picks the right-hand word; row 1 gives word 3.
                    onClickHotWordsListener.onClickHotWords(hotWordsList.get(ps * 2 + 1).getWords());
                }
            });
        } else {
            // INVISIBLE rather than GONE keeps the hidden slot's layout space.
            viewHolder.tvHotWords2.setVisibility(View.INVISIBLE);//因为某一个item可能只有一个词汇，所以要设置可见不可见
        }
        return convertView;
    }

    /**
     * Both word views of one row, looked up once per inflated row and reused through the view tag.
     */
    class ViewHolder {
        View itemView;
        TextView tvHotWords1, tvHotWords2;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
            tvHotWords1 = (TextView) itemView.findViewById(R.id.tvHotWords1);
            tvHotWords2 = (TextView) itemView.findViewById(R.id.tvHotWords2);
        }
    }
}
