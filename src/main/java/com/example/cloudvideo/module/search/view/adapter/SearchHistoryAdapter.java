/*
 * Shows saved search history entries in a RecyclerView and passes taps to a listener set from
 * outside. Tapping a row sends its text to searchHistoryClick. Tapping the delete icon first
 * removes every stored SearchHistoryDB record with the same content through LitePal, then calls
 * deleteHistoryClick with the position, and leaves changes to the list itself to the listener.
 * setDatas swaps in a new list and redraws every row.
 */
package com.example.cloudvideo.module.search.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.cloudvideo.R;
import com.example.cloudvideo.db.SearchHistoryDB;

import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 搜索的历史搜索记录的适配器
 */
public class SearchHistoryAdapter extends RecyclerView.Adapter {

    private Context mContext;
    /**
     * Held by reference; the delete handler reads an entry from it but never removes one.
     */
    private List<SearchHistoryDB> searchHistoryDBs;

    public SearchHistoryAdapter(Context mContext, List<SearchHistoryDB> searchHistoryDBs) {
        this.mContext = mContext;
        this.searchHistoryDBs = searchHistoryDBs;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        TextView tvContent;
        ImageView ivDelete;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            tvContent = (TextView) itemView.findViewById(R.id.tvContent);
            ivDelete = (ImageView) itemView.findViewById(R.id.ivDelete);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, and viewType is not consulted.
        return new SearchHistoryAdapter.ViewHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.adapter_search_history_words, parent, false));
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SearchHistoryAdapter.ViewHolder viewHolder = (SearchHistoryAdapter.ViewHolder) holder;
        SearchHistoryDB bean = searchHistoryDBs.get(position);
        viewHolder.tvContent.setText(bean.getContent());
        // The position is read back from this tag when the icon is tapped.
        viewHolder.ivDelete.setTag(position);
        viewHolder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int ps = Integer.valueOf(v.getTag().toString());
                // Deletion matches on content, so every stored record with the same text goes, not
                // only this row; two saved "cat" entries would both be removed.
                DataSupport.deleteAll(SearchHistoryDB.class, "content=?", searchHistoryDBs.get(ps).getContent());
                searchHistoryClickListener.deleteHistoryClick(ps);
            }
        });
        //点击列表重新搜索该历史词
        viewHolder.itemView.setTag(R.id.search_history_item, position);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int ps = Integer.valueOf(v.getTag(R.id.search_history_item).toString());
                // With no listener set, a row tap does nothing.
                if (searchHistoryClickListener != null) {
                    searchHistoryClickListener.searchHistoryClick(searchHistoryDBs.get(ps).getContent());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return searchHistoryDBs.size();
    }

    /**
     * Callbacks to the hosting screen: searchHistoryClick receives the entry text, and
     * deleteHistoryClick the position whose stored records were just deleted.
     */
    public interface SearchHistoryClickListener {
        void searchHistoryClick(String words);

        void deleteHistoryClick(int position);
    }

    private SearchHistoryClickListener searchHistoryClickListener;

    public void setSearchHistoryClickListener(SearchHistoryClickListener searchHistoryClickListener) {
        this.searchHistoryClickListener = searchHistoryClickListener;
    }

    /**
     * Replaces the list reference and signals the whole list as changed, whatever its new size.
     */
    public void setDatas(List<SearchHistoryDB> searchHistoryDBs) {
        this.searchHistoryDBs = searchHistoryDBs;
        notifyDataSetChanged();
    }
}
