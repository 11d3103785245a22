/*
 * Shows viewer avatars from a list it shares with its creator, so additions and removals here are
 * visible to the caller, and the reverse. addUserInfo first drops any entry with the same id and
 * then inserts, so a viewer appears once and can be moved to a chosen spot. Every change redraws
 * the whole list. Paging is driven from binding: each time the last row is bound, the listener is
 * asked for more.
 */
package com.example.cloudvideo.module.qnlive.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.ChatUserInfoBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Iterator;
import java.util.List;

/**
 * The live room's row of viewer heads. Works on the caller's list; reaching its last item asks the
 * listener for the next page.
 */
public class LiveHeaderListAdapter extends RecyclerView.Adapter<LiveHeaderListAdapter.ViewHolder> {

    public interface ChatHeaderListListener {
        void getMoreUserHeader();
    }

    private Context context;
    /**
     * Not copied: the constructor keeps the caller's list object itself.
     */
    private List<ChatUserInfoBean> userList;
    private ChatHeaderListListener chatHeaderListListener;

    public LiveHeaderListAdapter(Context context, List<ChatUserInfoBean> userList) {
        this.context = context;
        this.userList = userList;
    }

    public void setChatHeaderListListener(ChatHeaderListListener listener) {
        this.chatHeaderListListener = listener;
    }

    public void addAllData(List<ChatUserInfoBean> beans) {
        userList.addAll(beans);
        notifyDataSetChanged();
    }

    public void addUserInfo(int position, ChatUserInfoBean bean) {
        // Removing first keeps ids unique. With three viewers, re-adding the one at index 2 at
        // position 0 still leaves three entries, with that viewer in front. position applies to
        // the list after removal, so it must be at most the new size.
        removeUserInfo(bean);
        userList.add(position, bean);
        notifyDataSetChanged();
    }

    /** Removes the viewer with the same id. */
    public void removeUserInfo(ChatUserInfoBean bean) {
        Iterator<ChatUserInfoBean> it = userList.iterator();
        while (it.hasNext()) {
            // Every matching entry is removed, not just the first.
            if (it.next().getId() == bean.getId()) {
                it.remove();
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_live_header_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Each bind loads the avatar of that position, replacing the image the recycled row
        // showed.
        ImageLoader.getInstance().displayImage(userList.get(position).getImg(), holder.ivHeader);
        // This runs on every bind of the last row, including rebinds after notifyDataSetChanged,
        // so the listener can be asked more than once while the same last item is shown.
        if (position == userList.size() - 1 && chatHeaderListListener != null) {
            chatHeaderListListener.getMoreUserHeader();
        }
    }

    @Override
    public int getItemCount() {
        return userList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivHeader;

        ViewHolder(View itemView) {
            super(itemView);
            ivHeader = (ImageView) itemView.findViewById(R.id.iv_header);
        }
    }
}
