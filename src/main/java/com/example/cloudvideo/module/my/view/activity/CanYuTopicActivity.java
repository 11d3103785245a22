/*
 * Shows two tabbed pages about a user's topics: a comment list and a review-group list, held in a
 * ViewPager that stays in step with a RadioGroup. initViews reads the optional otherUserId extra
 * and injects the views. initData builds both fragments with the same argument bundle and
 * registers this activity as their listener, so the fragments can push counts back into the tab
 * labels. addLisenter links the two controls both ways: checking a button selects its page, and
 * selecting a page checks its button. The injected fields stay null until initViews has run, so
 * initData and addLisenter depend on it running first.
 */
package com.example.cloudvideo.module.my.view.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.example.cloudvideo.R;
import com.example.cloudvideo.TitleBarManager;
import com.example.cloudvideo.base.BaseActivity;
import com.example.cloudvideo.module.my.view.fragment.CanYuCommentFragment;
import com.example.cloudvideo.module.my.view.fragment.ReviewGroupFragment;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class CanYuTopicActivity extends BaseActivity implements CanYuCommentFragment.ClickTopicTabListener{

    @ViewInject(R.id.rgCanYu)
    private  RadioGroup rgCanYu;
    @ViewInject(R.id.rbComment)
    private RadioButton rbComment;
    //点评团
    @ViewInject(R.id.rbReView)
    private RadioButton rbReView;

    @ViewInject(R.id.viewPager)
    private ViewPager viewPager;

    /**
     * This stays null when the activity is started without extras, and the null is still passed on
     * to both fragments.
     */
    private String otherUserId;

    private CanYuTopicPageAdapter pageAdapter;

    private CanYuCommentFragment commentFragment;
    private ReviewGroupFragment reviewGroupFragment;

    private List<Fragment> fragmentList = new ArrayList<>();

    @Override
    public void initViews() {
        if(getIntent().getExtras()!=null){
           otherUserId = getIntent().getExtras().getString("otherUserId",null);
        }
        setContentView(R.layout.activity_can_yu_topic);
        // The @ViewInject fields are filled here, against the layout set on the line above, and so
        // must come after setContentView.
        ViewUtils.inject(this);
        new TitleBarManager(this, "参与的专题", true, false);
    }

    @Override
    public void initData() {
        // Both fragments receive this one bundle, so both see the same otherUserId.
        Bundle bundle = new Bundle();
        bundle.putString("otherUserId",otherUserId);
        commentFragment = new CanYuCommentFragment();
        // Both fragments report to this activity, through getTopicCommentNum and getTopicGroupNum
        // below.
        commentFragment.setTopicTabListener(this);
        commentFragment.setArguments(bundle);

        reviewGroupFragment = new ReviewGroupFragment();
        reviewGroupFragment.setTopicTabListener(this);
        reviewGroupFragment.setArguments(bundle);

        // The order of this list fixes the page indices: 0 is comments and 1 is the review group.
        // The radio switch and onPageSelected both depend on this order.
        fragmentList.add(commentFragment);
        fragmentList.add(reviewGroupFragment);

        // The adapter reads fragmentList directly, so the list must be filled before setAdapter.
        pageAdapter = new CanYuTopicPageAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pageAdapter);
    }

    @Override
    public void addLisenter() {

        rgCanYu.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each button id maps to the page index given by the order of fragmentList. Any
                // other id leaves the page unchanged.
                switch (checkedId) {
                    case R.id.rbComment:
                        viewPager.setCurrentItem(0);
                        break;
                    case R.id.rbReView:
                        viewPager.setCurrentItem(1);
                        break;

                    default:
                        break;
                }
            }
        });



        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Checking a button here fires the RadioGroup listener above, which asks for the
                // same page again. This keeps the tab highlight in line with pages reached by
                // swiping.
                if (position == 0) {
                    rbComment.setChecked(true);
                }

                if(position == 1){
                    rbReView.setChecked(true);
                }


            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    public void onClick(View v) {

    }


    /**
     * Serves the fragments straight from fragmentList, so getCount is 2 after initData. getItem
     * returns the same instances each time instead of building new ones.
     */
    private class CanYuTopicPageAdapter extends FragmentPagerAdapter {

        public CanYuTopicPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            return fragmentList.get(position);
        }

        @Override
        public int getCount() {

            return fragmentList.size();
        }


    }

    @Override
    public void getTopicGroupNum(int groupNum) {
        // For example, a groupNum of 5 gives the label 点评团(5).
        rbReView.setText("点评团("+groupNum+")");

    }

    @Override
    public void getTopicCommentNum(int commentNum) {
        // For example, a commentNum of 12 gives the label 评论(12).
        rbComment.setText("评论("+commentNum+")");
    }
}
