/*
 * Builds the club section of a view: getView inflates the layout and binds the annotated fields
 * with xUtils injection. It then adds one adapter row per entry in the bean's club list and wires
 * the more button to open ClubListActivity. Each getView call inflates a fresh tree and replaces
 * the stored contentView.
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
import com.example.cloudvideo.module.arena.view.activity.ClubListActivity;
import com.example.cloudvideo.module.arena.view.adapter.ClubAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class FindClubViewManager implements View.OnClickListener{

	private Context mContext;
	private FindBean findBean;
	private LayoutInflater layoutInflater;
	private ClubAdapter clubAdapter;
	private View contentView;

	@ViewInject(R.id.linearClub)
	private LinearLayout linearClub;
	@ViewInject(R.id.imbtnMoreClub)
	private ImageButton imbtnMoreClub;

	public FindClubViewManager(
			Context mContext, FindBean findBean) {
		this.mContext = mContext;
		this.findBean = findBean;
		this.layoutInflater = LayoutInflater.from(mContext);
	}

	public View getView(){
		contentView = layoutInflater.inflate(R.layout.layout_find_club_item, null);
		// Injection has to run before any annotated field is touched; otherwise linearClub and
		// imbtnMoreClub are still null.
		ViewUtils.inject(this, contentView);

		// The button is hidden as soon as any club reports a default cover, and the loop stops
		// there. Each entry checked before that one sets the button visible. For example, with
		// flags false, true it ends hidden, and with false, false it ends visible. An empty list
		// leaves whatever visibility the layout declares.
		for (int i = 0; i < findBean.getClub().size(); i++) {
			if(findBean.getClub().get(i).getDefaultCover()){
				imbtnMoreClub.setVisibility(View.GONE);
				break;
			}else{
				imbtnMoreClub.setVisibility(View.VISIBLE);
			}
		}

		clubAdapter = new ClubAdapter(mContext, findBean.getClub(), false);
		linearClub.removeAllViews();
		for (int i = 0; i < findBean.getClub().size(); i++) {
			View view = clubAdapter.getView(i, null, null);
			linearClub.addView(view);
		}

		addListener();
		return contentView;
	}

	private void addListener() {
		imbtnMoreClub.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == imbtnMoreClub) {
			mContext.startActivity(new Intent(mContext, ClubListActivity.class));
		}
	}

}
