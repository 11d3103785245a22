/*
 * Lays out the discovery page as up to four section rows: albums, clubs, guess-you-like and live
 * playback. There is one row per non-empty list in the FindBean, always in that order. getCount
 * counts the non-empty lists and getItemViewType maps a position to a section by skipping empty
 * ones, so the two must stay in agreement. Binding a section row creates the matching child
 * adapter and calls its getView for each index, with null convertView and parent. The results are
 * added to the row's LinearLayout, and every bind rebuilds those children. Each section's more
 * button opens that section's full-list screen.
 */
package com.example.cloudvideo.module.arena.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.FindBean;
import com.example.cloudvideo.module.arena.view.activity.ClubListActivity;
import com.example.cloudvideo.module.my.view.activity.PlaytBackListActivity;
import com.example.cloudvideo.module.square.view.activity.BoutiqueAlbumActivity;
import com.example.cloudvideo.module.square.view.activity.HomePastActivity;

/**
 * 发现(找直播)的ListView适配器
 */
public class FindAdapter extends BaseAdapter {

    //专辑
    private static final int ALBUM_TYPE=0;
    //俱乐部
    private static final int CLUB_TYPE=1;
    //猜你喜欢
    private static final int LIKE_TYPE=2;
    //直播回放
    private static final int LIVE_PLAY_BACK=3;

    private Context mContext;
   /**
    * Read fresh on every count, type and bind call; nothing from it is cached in this adapter.
    */
   private FindBean findBean;
    private LayoutInflater inflater;

    public FindAdapter(Context mContext,FindBean findBean) {
        this.mContext = mContext;
        this.findBean=findBean;
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * Counts the non-empty sections that getItemViewType maps to a type.
     */
    @Override
    public int getCount(){
        // A section counts only when its list is non-null and non-empty. For example, albums and
        // likes present, clubs null and playback empty give 2.
        int count=0;
        if(findBean.getAlbum()!=null&&findBean.getAlbum().size()>0){
            count++;
        }
        if(findBean.getClub()!=null&&findBean.getClub().size()>0){
            count++;
        }
        if(findBean.getLike()!=null&&findBean.getLike().size()>0){
            count++;
        }
        if(findBean.getLivePlayback()!=null&&findBean.getLivePlayback().size()>0){
            count++;
        }

        return count;
    }
    /**
     * Visits the sections in fixed order and gives positions only to non-empty ones. A section's
     * position therefore equals the number of non-empty sections before it. Example: albums empty,
     * clubs and playback present, likes null gives clubs position 0 and playback position 1.
     */
    public int getItemViewType(int position) {
        // Starts from BaseAdapter's default of 0, the same value as ALBUM_TYPE. That value is kept
        // for any position no branch matches.
        int type=super.getItemViewType(position);

        if(findBean.getAlbum()!=null&&findBean.getAlbum().size()>0) {
            if (position == 0) {
                type = ALBUM_TYPE;
            }
            // With albums at 0, clubs take 1 and each later non-empty section takes the next
            // position.
            if (findBean.getClub() != null && findBean.getClub().size() > 0) {
                if (position == 1) {
                    type = CLUB_TYPE;
                }
                if(findBean.getLike()!=null&&findBean.getLike().size()>0) {
                    if (position == 2) {
                        type = LIKE_TYPE;
                    }
                    if(findBean.getLivePlayback()!=null&&findBean.getLivePlayback().size()>0){
                        if(position==3){
                            type=LIVE_PLAY_BACK;
                        }
                    }
                }else {
                    // Likes are empty here, so playback moves up to position 2.
                    if(findBean.getLivePlayback()!=null&&findBean.getLivePlayback().size()>0) {
                        if(position==2){
                            type=LIVE_PLAY_BACK;
                        }
                    }
                }
            }else {
                // Clubs are empty. Likes move up to 1 and playback to 2, or playback takes 1 when
                // likes are empty too.
                if(findBean.getLike()!=null&&findBean.getLike().size()>0) {
                    if (position == 1) {
                        type = LIKE_TYPE;
                    }
                    if(findBean.getLivePlayback()!=null&&findBean.getLivePlayback().size()>0){
                        if(position==2){
                            type=LIVE_PLAY_BACK;
                        }
                    }
                }else {
                    if(findBean.getLivePlayback()!=null&&findBean.getLivePlayback().size()>0) {
                        if(position==1){
                            type=LIVE_PLAY_BACK;
                        }
                    }
                }
            }

        }else {
            // No albums, so positions start at 0 with the first non-empty list among clubs, likes
            // and playback.
            if(findBean.getClub()!=null&&findBean.getClub().size()>0) {
                if(position == 0){
                    type=CLUB_TYPE;
                }
                if(findBean.getLike()!=null&&findBean.getLike().size()>0) {
                    if (position == 1) {
                        type = LIKE_TYPE;
                    }
                    if(findBean.getLivePlayback()!=null&&findBean.getLivePlayback().size()>0){
                        if(position==2){
                            type=LIVE_PLAY_BACK;
                        }
                    }
                }else {
                    if(findBean.getLivePlayback()!=null&&findBean.getLivePlayback().size()>0){
                        if(position==1){
                            type=LIVE_PLAY_BACK;
                        }
                    }
                }
            }else {
                // Only likes and playback can remain. Likes take 0 and playback 1, or playback
                // takes 0 on its own.
                if(findBean.getLike()!=null&&findBean.getLike().size()>0) {
                    if (position == 0) {
                        type = LIKE_TYPE;
                    }
                    if(findBean.getLivePlayback()!=null&&findBean.getLivePlayback().size()>0){
                        if(position==1){
                            type=LIVE_PLAY_BACK;
                        }
                    }
                }else {
                    if(findBean.getLivePlayback()!=null&&findBean.getLivePlayback().size()>0){
                        if(position==0){
                            type=LIVE_PLAY_BACK;
                        }
                    }
                }
            }

        }


        return type;
    }

    /**
     * Four layouts match the type constants 0 through 3. ListView requires every getItemViewType
     * result to stay below this count.
     */
    public int getViewTypeCount() {
        return 4;
    }
    @Override
    public Object getItem(int position) {
        // A section row has no single data item, so this returns null.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FindAlbumViewHolder albumViewHolder = null;
        FindClubViewHolder clubViewHolder = null;
        FindLikeViewHolder likeViewHolder = null;
        LivePlayBackViewHolder livePlayBackViewHolder = null;

        // The layout and holder class are chosen by view type. ListView only passes back a
        // convertView created for the same type, so the cast in the else branch matches the stored
        // holder.
        if (convertView == null) {
            if (getItemViewType(position) == ALBUM_TYPE) {
                convertView = inflater.inflate(R.layout.layout_find_album_item, parent, false);
                albumViewHolder = new FindAlbumViewHolder(convertView);
                convertView.setTag(albumViewHolder);
            }else if(getItemViewType(position) == CLUB_TYPE) {
                convertView = inflater.inflate(R.layout.layout_find_club_item, parent, false);
                clubViewHolder = new FindClubViewHolder(convertView);
                convertView.setTag(clubViewHolder);
            }else if(getItemViewType(position) == LIKE_TYPE) {
                convertView = inflater.inflate(R.layout.layout_find_like_item, parent, false);
                likeViewHolder = new FindLikeViewHolder(convertView);
                convertView.setTag(likeViewHolder);
            }else if(getItemViewType(position) == LIVE_PLAY_BACK) {
                convertView = inflater.inflate(R.layout.layout_play_back, parent, false);
                livePlayBackViewHolder = new LivePlayBackViewHolder(convertView);
                convertView.setTag(livePlayBackViewHolder);
            }
        } else {
            if(getItemViewType(position) == ALBUM_TYPE) {
                albumViewHolder = (FindAlbumViewHolder) convertView.getTag();
            }
            else if(getItemViewType(position) == CLUB_TYPE) {
                clubViewHolder = (FindClubViewHolder) convertView.getTag();
            }
            else if(getItemViewType(position) == LIKE_TYPE) {
                likeViewHolder = (FindLikeViewHolder) convertView.getTag();
            }
            else if(getItemViewType(position) == LIVE_PLAY_BACK) {
                livePlayBackViewHolder = (LivePlayBackViewHolder) convertView.getTag();
            }
        }
        // Album row: children are cleared and rebuilt on every bind, so a recycled row never keeps
        // stale child views.
        if(getItemViewType(position) == ALBUM_TYPE){
            ChosenAlbumAdapter chsenAlbumAdapter=new ChosenAlbumAdapter(mContext,findBean.getAlbum());
            albumViewHolder.linearAlbum.removeAllViews();
            // Runs size()+1 times to include ChosenAlbumAdapter's trailing "see all" row, matching
            // its getCount.
            for(int i=0;i<findBean.getAlbum().size()+1;i++){
                albumViewHolder.linearAlbum.addView(chsenAlbumAdapter.getView(i,null,null));
            }
            albumViewHolder.imbtnMoreAlbum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.startActivity(new Intent(mContext, BoutiqueAlbumActivity.class));
                }
            });
        }else if(getItemViewType(position) == CLUB_TYPE){
            // The more button is hidden as soon as any club has a default cover, because that card
            // itself opens ClubListActivity, the same screen as this button. With no such card the
            // button stays visible.
            for(int i=0;i<findBean.getClub().size();i++){
                if(findBean.getClub().get(i).getDefaultCover()){
                    clubViewHolder.imbtnMoreClub.setVisibility(View.GONE);
                    break;
                }else {
                    clubViewHolder.imbtnMoreClub.setVisibility(View.VISIBLE);
                }
            }
           // Passing false means ClubAdapter does not hide the divider lines in this inline strip.
           ClubAdapter clubAdapter=new ClubAdapter(mContext,findBean.getClub(),false);
            clubViewHolder.linearClub.removeAllViews();
            // One card per club, default-cover entries included; ClubAdapter's position tags match
            // these indexes.
            for(int i=0;i<findBean.getClub().size();i++){
                clubViewHolder.linearClub.addView(clubAdapter.getView(i,null,null));
            }

            clubViewHolder.imbtnMoreClub.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.startActivity(new Intent(mContext, ClubListActivity.class));
                }
            });
        }else if(getItemViewType(position) == LIKE_TYPE){
            // Like row: one child per liked entry, built by GuessLikeAdapter.getView without
            // reuse. The more button opens HomePastActivity.
            GuessLikeAdapter guessLikeAdapter=new GuessLikeAdapter(mContext,findBean.getLike());
            likeViewHolder.linearLike.removeAllViews();
            for(int i=0;i<findBean.getLike().size();i++){
                likeViewHolder.linearLike.addView(guessLikeAdapter.getView(i,null,null));
            }

            likeViewHolder.imbtnMoreLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.startActivity(new Intent(mContext, HomePastActivity.class));
                }
            });
        }else if (getItemViewType(position) == LIVE_PLAY_BACK){
            // Playback row: rebuilt the same way from the live playback list. Its more button
            // opens PlaytBackListActivity.
            LivePlayBackAdapter playBackAdapter=new LivePlayBackAdapter(mContext,findBean.getLivePlayback());
            livePlayBackViewHolder.linearPlayBack.removeAllViews();
            for(int i=0;i<findBean.getLivePlayback().size();i++){
                livePlayBackViewHolder.linearPlayBack.addView(playBackAdapter.getView(i,null,null));
            }

            livePlayBackViewHolder.imbtnPalyBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.startActivity(new Intent(mContext, PlaytBackListActivity.class));
                }
            });
        }
        return convertView;
    }

    /**
     * Each section holder pairs the LinearLayout that receives the child views with that section's
     * more button. It is stored in the row's tag by getView.
     */
    class LivePlayBackViewHolder {

        public LivePlayBackViewHolder(View itemView) {
            this.itemView = itemView;
            imbtnPalyBack=(ImageButton)itemView.findViewById(R.id.imbtnPalyBack);
            linearPlayBack=(LinearLayout)itemView.findViewById(R.id.linearPlayBack);
        }

        View itemView;
        //直播回放列表
        LinearLayout linearPlayBack;
        //直播回放更多
        ImageButton imbtnPalyBack;
    }

    class FindLikeViewHolder {

        public FindLikeViewHolder(View itemView) {
            this.itemView = itemView;
            imbtnMoreLike=(ImageButton)itemView.findViewById(R.id.imbtnMoreLike);
            linearLike=(LinearLayout)itemView.findViewById(R.id.linearLike);
        }

        View itemView;
        //点击更多猜你喜欢
        ImageButton imbtnMoreLike;
        //猜你喜欢列表
        LinearLayout linearLike;
    }
    class FindClubViewHolder {

        public FindClubViewHolder(View itemView) {
            this.itemView = itemView;
            imbtnMoreClub=(ImageButton)itemView.findViewById(R.id.imbtnMoreClub);
            linearClub=(LinearLayout)itemView.findViewById(R.id.linearClub);
        }

        View itemView;
        //点击更多俱乐部
        ImageButton imbtnMoreClub;
        //俱乐部列表
        LinearLayout linearClub;
    }

    class FindAlbumViewHolder {

        public FindAlbumViewHolder(View itemView) {
            this.itemView = itemView;
            imbtnMoreAlbum=(ImageButton)itemView.findViewById(R.id.imbtnMoreAlbum);
            linearAlbum=(LinearLayout)itemView.findViewById(R.id.linearAlbum);
        }

        View itemView;
        //点击更多专辑
        ImageButton imbtnMoreAlbum;
        //专辑列表
        LinearLayout linearAlbum;
    }
}
