/*
 * Builds the live playback section: getView inflates the layout, injects the annotated views and
 * adds one adapter row per entry in the bean's live playback list. It also sets the button to open
 * PlaytBackListActivity. Unlike the sibling managers, the class does not implement OnClickListener
 * itself. Its button handler is an anonymous listener attached inside getView.
 */
package com.example.cloudvideo.module.arena.view.viewmanager;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.FindBean;
import com.example.cloudvideo.module.arena.view.adapter.LivePlayBackAdapter;
import com.example.cloudvideo.module.my.view.activity.PlaytBackListActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class FindLivePlayBackViewManager{
	private Context mContext;
	private FindBean findBean;
	private LayoutInflater layoutInflater;
	private LivePlayBackAdapter playBackAdapter;
	private View contentView;

	@ViewInject(R.id.linearPlayBack)
	private LinearLayout linearPlayBack;
	@ViewInject(R.id.imbtnPalyBack)
	private ImageButton imbtnPalyBack;

	public FindLivePlayBackViewManager(
			Context mContext, FindBean findBean) {
		this.mContext = mContext;
		this.findBean = findBean;
		this.layoutInflater = LayoutInflater.from(mContext);
	}

	public View getView(){
		contentView = layoutInflater.inflate(R.layout.layout_play_back, null);
		// Injection assigns linearPlayBack and imbtnPalyBack, so it must come before either is
		// used.
		ViewUtils.inject(this, contentView);

		playBackAdapter = new LivePlayBackAdapter(mContext, findBean.getLivePlayback());
		// This clears any children the inflated container already holds. The adapter rows are then
		// appended in list order.
		linearPlayBack.removeAllViews();
		for (int i = 0; i < findBean.getLivePlayback().size(); i++) {
			View view = playBackAdapter.getView(i, null, null);
			linearPlayBack.addView(view);
		}

		imbtnPalyBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mContext.startActivity(new Intent(mContext, PlaytBackListActivity.class));
			}
		});

		return contentView;
	}

}
