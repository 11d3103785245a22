/*
 * Shows a list of keyword strings in a RecyclerView and reports a tapped keyword to an optional
 * listener. The caller can swap the whole list through setDatas, which rebinds every item. Each
 * bind tags the row with its position, so the click handler looks the keyword up in whichever list
 * is current.
 */
package com.example.cloudvideo.module.search.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.cloudvideo.R;

import java.util.List;

public class SearchSuggestAdapter extends RecyclerView.Adapter {

    private Context mContext;

    private List<String> stringList;

    /**
     * Callback that receives the text of the tapped item.
     */
    public interface SearchSuggestClickListener {
        void searchHistoryClick(String keyword);
    }

    /**
     * Stays null until it is set; clicks are ignored while it is null.
     */
    private SearchSuggestClickListener searchSuggestClickListener;

    public SearchSuggestAdapter(Context mContext, List<String> stringList) {
        this.mContext = mContext;
        this.stringList = stringList;
    }

    public void setSearcSuggestClickListener(SearchSuggestClickListener searchSuggestClickListener){
        this.searchSuggestClickListener = searchSuggestClickListener;
    }

    /**
     * Replaces the list reference instead of copying into it, then asks the RecyclerView to rebind
     * all items; the new list must be non-null because getItemCount calls size() on it.
     */
    public void setDatas(List<String> stringList){
        this.stringList = stringList;

        //通知数据改变，刷新页面
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_search_suggest_words,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        String searchHistory = stringList.get(position);
        viewHolder.tvContent.setText(searchHistory);

        viewHolder.itemView.setTag(R.id.search_history_item, position);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is read from the keyed tag at click time and looked up in stringList,
                // so it resolves against the list that is current when the tap happens.
                int ps = Integer.valueOf(v.getTag(R.id.search_history_item).toString());
                if (searchSuggestClickListener != null) {
                    searchSuggestClickListener.searchHistoryClick(stringList.get(ps));
                }
            }
        });
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return stringList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        View itemView;
        TextView tvContent;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            tvContent = (TextView) itemView.findViewById(R.id.tvContent);
        }
    }
}
