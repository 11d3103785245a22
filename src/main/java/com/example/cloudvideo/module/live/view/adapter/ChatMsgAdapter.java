/*
 * Shows chat-room messages in a RecyclerView as one line of text each, and marks lines sent by the
 * logged-in user as selected. The adapter works on the list passed in, so messages added through
 * addMessage land in the caller's list too. The user id is read once from SPUtils at construction.
 */
package com.example.cloudvideo.module.live.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.cloudvideo.R;
import com.example.cloudvideo.util.SPUtils;

import io.rong.imlib.model.Message;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.TextMessage;

import java.util.List;

public class ChatMsgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<Message> messageList;
    private String userId;
    public ChatMsgAdapter(Context context, List<Message> messageList) {
        this.context = context;
        this.messageList = messageList;
        // Null when nothing is stored under LOGIN_USER, and then the id match below never selects
        // a line.
        userId = SPUtils.getInstance(context).getData("LOGIN_USER", null);
    }
    public void addMessage(Message message){
        messageList.add(message);
        // Appending puts the new item at index size-1. For example, after adding to a list of 4,
        // the insert is announced at position 4 with count 1.
        notifyItemRangeInserted(messageList.size()-1,1);
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChatMsgAdapter.ViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_chatmsg_item, parent, false));
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so an item's id is only as steady as its index.
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final Message chatMessage = messageList.get(position);
        if(chatMessage.getContent()!=null){
            // Stays null for content types other than the two below, so such rows show empty text.
            String publicMsg = null;
            // 1 系统聊天室消息
            if (chatMessage.getContent() instanceof InformationNotificationMessage) {
                InformationNotificationMessage infoMsg = (InformationNotificationMessage) chatMessage.getContent();
                publicMsg = infoMsg.getMessage();
            } else if (chatMessage.getContent() instanceof TextMessage) {
                // 2 普通聊天室消息
                TextMessage infoMsg = (TextMessage) chatMessage.getContent();
                if (infoMsg.getUserInfo() != null) {
                    // Text messages with sender info read as "name:content"; without sender info
                    // only the content is shown.
                    publicMsg = infoMsg.getUserInfo().getName() + ":" + infoMsg.getContent();
                } else {
                    publicMsg = infoMsg.getContent();
                }
            }
            ((ChatMsgAdapter.ViewHolder)holder).tvChatMsg.setText(publicMsg);
            // Selection is set only for messages that carry user info, by matching their userId
            // against the logged-in id.
            if (chatMessage.getContent().getUserInfo() != null) {

                if (userId != null && chatMessage.getContent().getUserInfo().getUserId().equals(userId)) {

                    ((ChatMsgAdapter.ViewHolder)holder).tvChatMsg.setSelected(true);

                } else {
                    ((ChatMsgAdapter.ViewHolder)holder).tvChatMsg.setSelected(false);
                }
            }
        }

    }

    @Override
    public int getItemCount() {
        return messageList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvChatMsg;
        public ViewHolder(View itemView) {
            super(itemView);
            tvChatMsg = (TextView) itemView.findViewById(R.id.textview_chatmsg);

        }
    }
}
