/*
 * Lists users, with a letter heading above the first row of each group. getView compares each
 * row's first letter with the previous row's, so headings group correctly only when the list is
 * already ordered by pinyin. An unordered list shows a heading at every letter change. firstLetter
 * maps each user to its heading, and rows are recycled through a ViewHolder held in the tag.
 */
package com.example.cloudvideo.module.square.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.cloudvideo.R;
import com.example.cloudvideo.db.AiTeUserInfoDB;
import com.example.cloudvideo.view.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * @用户列表Adapter：按拼音排好序的关注用户，每个首字母的第一行显示字母标题
 */
public class PingLunAiteAdapter extends BaseAdapter {

    private Context myContext;
    private List<AiTeUserInfoDB> userInfosList;

    public PingLunAiteAdapter(Context context, List<AiTeUserInfoDB> userInfosList) {
        this.myContext = context;
        this.userInfosList = userInfosList;
    }

    @Override
    public int getCount() {
        return userInfosList == null ? 0 : userInfosList.size();
    }

    @Override
    public Object getItem(int position) {
        return userInfosList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(myContext).inflate(R.layout.layout_pinglun_aite_item, parent, false);
            // The holder is filled once per inflated row; the tag lets recycled rows skip these
            // lookups.
            holder = new ViewHolder();
            holder.catalogTextView = (TextView) convertView.findViewById(R.id.textView_catalog);
            holder.headImageView = (CircleImageView) convertView.findViewById(R.id.cImageView_head);
            holder.nameTextView = (TextView) convertView.findViewById(R.id.textView_userName);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AiTeUserInfoDB userInfo = userInfosList.get(position);
        String letter = firstLetter(userInfo);
        // Row 0 always gets a heading; later rows get one only when the letter changes. For
        // example, a "wang" row after a "li" row shows "W", while a second "wang" row hides it.
        if (position == 0 || !letter.equals(firstLetter(userInfosList.get(position - 1)))) {
            holder.catalogTextView.setVisibility(View.VISIBLE);
            holder.catalogTextView.setText(letter);
        } else {
            // GONE rather than INVISIBLE, so rows without a heading take no space and recycled
            // rows drop a heading they had.
            holder.catalogTextView.setVisibility(View.GONE);
        }
        holder.nameTextView.setText(userInfo.getNickName());
        if (!TextUtils.isEmpty(userInfo.getImg())) {
            ImageLoader.getInstance().displayImage(userInfo.getImg(), holder.headImageView);
        } else {
            // This also replaces the avatar left over from the row's previous user.
            holder.headImageView.setImageResource(R.drawable.icon_reqiwang_head_moren);
        }
        return convertView;
    }

    private String firstLetter(AiTeUserInfoDB userInfo) {
        String pinYin = userInfo.getPinYin();
        // Empty pinyin, or pinyin starting with a digit or symbol, goes under "#".
        // Character.isLetter is also true for Han characters, so such a pinyin uses that character
        // as its heading.
        if (TextUtils.isEmpty(pinYin) || !Character.isLetter(pinYin.charAt(0))) {
            return "#";
        }
        // Only the first character is kept and upper-cased, so "li" and "Li" share the heading
        // "L".
        return pinYin.substring(0, 1).toUpperCase();
    }

    static class ViewHolder {
        TextView catalogTextView;
        CircleImageView headImageView;
        TextView nameTextView;
    }
}
