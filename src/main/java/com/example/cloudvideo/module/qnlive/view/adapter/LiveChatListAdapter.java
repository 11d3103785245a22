/*
 * Holds the live room's chat messages in arrival order and turns each into one line of text in its
 * row. addMessage appends and notifies a single insertion, so only the new row is bound.
 * onBindViewHolder picks the text by the type of the message content.
 */
package com.example.cloudvideo.module.qnlive.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.cloudvideo.R;

import io.rong.imlib.model.Message;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * The live room's chat list: notices as they are, text messages as "name:text".
 */
public class LiveChatListAdapter extends RecyclerView.Adapter<LiveChatListAdapter.ViewHolder> {

    private Context context;
    /**
     * Owned by the adapter and only grown; nothing here removes or reorders messages.
     */
    private List<Message> messageList = new ArrayList<Message>();

    public LiveChatListAdapter(Context context) {
        this.context = context;
    }

    public void addMessage(Message message) {
        messageList.add(message);
        // The new message always lands at the last index, so size()-1 lets only that row animate
        // in.
        notifyItemInserted(messageList.size() - 1);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_chatmsg_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Message message = messageList.get(position);
        String text = null;
        // Notices show their message text unchanged, with no sender prefix.
        if (message.getContent() instanceof InformationNotificationMessage) {
            text = ((InformationNotificationMessage) message.getContent()).getMessage();
        } else if (message.getContent() instanceof TextMessage) {
            TextMessage textMessage = (TextMessage) message.getContent();
            if (textMessage.getUserInfo() != null) {
                // A text "hi" from sender "Viewer1" shows as "Viewer1:hi"; without user info only
                // the text is shown.
                text = textMessage.getUserInfo().getName() + ":" + textMessage.getContent();
            } else {
                text = textMessage.getContent();
            }
        }
        // Any other content type leaves text null, which shows an empty row instead of the
        // recycled row's old text.
        holder.tvChatMsg.setText(text);
    }

    @Override
    public int getItemCount() {
        return messageList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvChatMsg;

        ViewHolder(View itemView) {
            super(itemView);
            tvChatMsg = (TextView) itemView.findViewById(R.id.textview_chatmsg);
        }
    }
}
