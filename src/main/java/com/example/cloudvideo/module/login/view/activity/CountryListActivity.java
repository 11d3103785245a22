/*
 * Shows a picker of countries or regions fetched from the server and returns the chosen one to the
 * caller as an activity result. initData asks CountryPresenter for the list, and
 * getCountryListSuccess receives it. That callback fills two lists through CountryListAdapter: the
 * hot ListView embedded in the main list's header, and a sorted full list. Building the adapter
 * for the full list also fills the activity's alphaIndexer and sections. The side letter bar reads
 * those to jump to a letter and flash it in an overlay, which a delayed Runnable then hides.
 * Tapping a row in either list puts CountryName and CountryCode into the result intent with
 * RESULT_OK and finishes.
 */
package com.example.cloudvideo.module.login.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.cloudvideo.R;
import com.example.cloudvideo.TitleBarManager;
import com.example.cloudvideo.base.BaseActivity;
import com.example.cloudvideo.bean.CountryListBean;
import com.example.cloudvideo.bean.CountryListBean.CountryBean;
import com.example.cloudvideo.module.login.iview.BaseCountryView;
import com.example.cloudvideo.module.login.persenter.CountryPresenter;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.util.Utils;
import com.example.cloudvideo.view.MyLetterListView;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 国家列表界面
 */
public class CountryListActivity extends BaseActivity implements AdapterView.OnItemClickListener, BaseCountryView {
    private ListView listViewCountry;// 国家列表
    private List<CountryBean> hotCountryBeanList;// 热门国家/地区列表List
    private List<CountryBean> allCountryBeanList;// 所有国家/地区列表List
    private CountryListAdapter countryListAdapter;//国家列表数据适配器
    private MyLetterListView listViewLetter;
    private TextView tvShowLetter;
    /**
     * Posts overlayThread on the main thread so the letter overlay hides after a delay.
     */
    private Handler handler;
    private OverlayThread overlayThread;
    private boolean isPause;
    /**
     * Every CountryListAdapter constructor replaces this map, so the letter bar sees the one built
     * last, which is the full list's.
     */
    private HashMap<String, Integer> alphaIndexer;//存放存在的汉语拼音首字母和与之对应的列表位置
    /**
     * Sized like the list it was built from; only the index where a letter first appears holds
     * that letter, and the other slots stay null.
     */
    String[] sections;//存放存在的汉语拼音首字母
    /**
     * The full list in sorted order; row clicks and the letter index both refer to positions in
     * it.
     */
    private List<CountryBean> listAll;
    private View view;
    private CountryPresenter countryPresenter;
    private CountryListBean countryListBean;
    private CountryBean countryBean;
    private ListView listviewHotCountry;

    @Override
    public void initViews() {
        view = LayoutInflater.from(this).inflate(R.layout.activity_country_list, null);
        setContentView(view);
        new TitleBarManager(this, "选择国家/地区", true, false);
        listViewCountry = (ListView) findViewById(R.id.listView_Country);
        listViewLetter = (MyLetterListView) findViewById(R.id.listViewLetter);
        tvShowLetter = (TextView) findViewById(R.id.tvShowLetter);
        // Runs after listViewCountry is found, because it attaches the header to that list.
        initHead();
    }

    /**
     * 头视图
     */
    private void initHead() {
        // 获取Header视图对象
        View header = LayoutInflater.from(this).inflate(R.layout.layout_country_list_head, null);
        // The hot list lives inside the header as a separate ListView with its own clicks, which
        // go to this same onItemClick.
        listviewHotCountry = (ListView) header.findViewById(R.id.listviewHotCountry);
        listviewHotCountry.setOnItemClickListener(this);
        // 增加Header,必须在setAdapter方法前
        listViewCountry.addHeaderView(header);
    }

    @Override
    public void initData() {
        countryPresenter = new CountryPresenter(this, this);
        handler = new Handler();
        overlayThread = new OverlayThread();
        // The list arrives later through getCountryListSuccess; without a network nothing is
        // requested and both lists stay empty.
        getCountryListByServer();
    }

    @Override
    public void addLisenter() {
        listViewCountry.setOnItemClickListener(this);
        listViewLetter.setOnTouchingLetterChangedListener(new LetterListViewListener());
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Both ListViews share this listener, so the view id tells which list was tapped.
        if (parent.getId() == R.id.listView_Country) {
            if (listAll != null && listAll.size() > 0) {
                // The header view takes position 0 of listViewCountry, so the third country sits
                // at position 3 and maps to listAll.get(2).
                countryBean = listAll.get(position - 1);
                Intent intent = new Intent();
                intent.putExtra("CountryName", countryBean.getCountryName());
                intent.putExtra("CountryCode", countryBean.getCountryCode());
                // The caller reads CountryName and CountryCode from this intent in its
                // onActivityResult.
                setResult(RESULT_OK, intent);
                finish();
            }
        }
        if (parent.getId() == R.id.listviewHotCountry) {
            if (hotCountryBeanList != null && hotCountryBeanList.size() > 0) {
                // The hot list has no header, so its positions map straight onto
                // hotCountryBeanList.
                countryBean = hotCountryBeanList.get(position);
                Intent intent = new Intent();
                intent.putExtra("CountryName", countryBean.getCountryName());
                intent.putExtra("CountryCode", countryBean.getCountryCode());
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    /**
     * 请求服务器
     */
    private void getCountryListByServer() {
        // A status of 0 is treated as no connection; then only a toast is shown and no request is
        // made.
        if (Utils.getNetWorkStatus(this) == 0) {
            ToastAlone.showToast(this, "无网络连接", 0);
        } else {
            // The request carries no parameters; the presenter reports back through
            // getCountryListSuccess.
            ArrayMap<String, String> params = new ArrayMap<String, String>();
            countryPresenter.getCountryByServer(params);
        }
    }

    /**
     * 隐藏中间的字母提示
     */
    private class OverlayThread implements Runnable {
        @Override
        public void run() {
            tvShowLetter.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPause = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPause = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 国家列表
     */
    class CountryListAdapter extends BaseAdapter {

        private Context mContext;
        private List<CountryBean> listBean;
        /**
         * True for the full list, where rows get letter headings and the index is built; false for
         * the hot list, where only the first row gets a label.
         */
        private boolean boo;
        /**
         * This counter belongs to the adapter instance rather than to a row position. It counts how
         * often the hot label was set; the labelled row is the one at position 0.
         */
        private int hotHeaderCount = 0;

        public CountryListAdapter(Context context, List<CountryBean> listBean, boolean boo) {
            mContext = context;
            this.listBean = listBean;
            this.boo = boo;
            /**通过list计算每个首字母第一次出现的位置*/
            alphaIndexer = new HashMap<>();
            // This writes to the activity's fields. The hot adapter, created first, leaves an
            // empty index until the full-list adapter replaces it.
            sections = new String[listBean.size()];
            if (boo) {
                for (int i = 0; i < listBean.size(); i++) {
                    // A new section starts when the uppercased first character differs from the
                    // previous row's; row 0 is compared with a space, so it always starts one. For
                    // letters Aa, Ab, Ba this gives alphaIndexer {A=0, B=2} and sections [A, null,
                    // B]. Each countryLetter must be non-empty for substring(0, 1).
                    String currentStr = listBean.get(i).getCountryLetter().substring(0, 1).toUpperCase();// 当前 首字母
                    String previewStr = (i - 1) >= 0 ? listBean.get(i - 1).getCountryLetter().substring(0, 1).toUpperCase() : " ";// 前一个首字母
                    if (!previewStr.equals(currentStr)) {
                        String name = listBean.get(i).getCountryLetter().substring(0, 1).toUpperCase();
                        alphaIndexer.put(name, i);// 首字母 和  首 字母的 索引
                        sections[i] = name;
                    }
                }
            }
        }

        public int getCount() {
            return listBean.size();
        }

        public Object getItem(int pos) {
            return listBean.get(pos);
        }

        public long getItemId(int pos) {
            return pos;
        }

        /**
         * Rows are recycled through the ViewHolder tag, so every branch below sets the tvLetter
         * visibility explicitly; otherwise a reused row could show a stale heading.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHoler;
            if (convertView == null) {
                viewHoler = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_country_list, null);
                viewHoler.tvLetter = (TextView) convertView.findViewById(R.id.tvLetter);
                viewHoler.countryName = (TextView) convertView.findViewById(R.id.textView_CountryName);
                viewHoler.countryCode = (TextView) convertView.findViewById(R.id.textView_CountryCode);
                convertView.setTag(viewHoler);
            } else {
                viewHoler = (ViewHolder) convertView.getTag();
            }
            viewHoler.countryName.setText(listBean.get(position).getCountryName());
            // The code is shown with a leading plus sign, so 44 displays as +44.
            viewHoler.countryCode.setText("+" + listBean.get(position).getCountryCode());
            if (boo) {
                // Uses the same rule as the constructor, so headings appear exactly at the rows
                // the letter index points to.
                String currentStr = listBean.get(position).getCountryLetter().substring(0, 1).toUpperCase();// 当前 首字母
                String previewStr = (position - 1) >= 0 ? listBean.get(position - 1).getCountryLetter().substring(0, 1).toUpperCase() : " ";// 前一个首字母
                if (!previewStr.equals(currentStr)) {
                    viewHoler.tvLetter.setVisibility(View.VISIBLE);
                    viewHoler.tvLetter.setText(currentStr);
                } else {
                    viewHoler.tvLetter.setVisibility(View.GONE);
                }
            } else {
                // In the hot branch, only the row at position 0 shows the label; every other row
                // hides it.
                if (position == 0) {
                    viewHoler.tvLetter.setText("常用");
                    viewHoler.tvLetter.setVisibility(View.VISIBLE);
                    hotHeaderCount++;
                } else {
                    viewHoler.tvLetter.setVisibility(View.GONE);
                }
            }
            return convertView;
        }

        public class ViewHolder {
            private TextView countryName;
            private TextView countryCode;
            private TextView tvLetter;
        }
    }

    /**
     * 为ListView填充数据
     */
    @Override
    public void getCountryListSuccess(CountryListBean countryListBean) {
        this.countryListBean = countryListBean;
        // The hot list keeps the order the bean returns, while the full list is re-sorted below.
        hotCountryBeanList = countryListBean.getHotList();
        allCountryBeanList = countryListBean.getAllList();
        /** 初始化hot国家列表 **/
        for (int i = 0; i < hotCountryBeanList.size(); i++) {
        }
        countryListAdapter = new CountryListAdapter(this, hotCountryBeanList, false);
        listviewHotCountry.setAdapter(countryListAdapter);
        /** 初始化all国家列表 **/
        Comparator com = Collator.getInstance(Locale.CHINA);// 指定排序器
        List<String> mList = new ArrayList<String>();
        listAll = new ArrayList<CountryBean>();
        for (int j = 0; j < allCountryBeanList.size(); j++) {
            mList.add(allCountryBeanList.get(j).getCountryLetter());
        }
        Collections.sort(mList, com);// 排序
        // For letter strings Bei, Ai, Ai the sort gives Ai, Ai, Bei. The first Ai adds both
        // matching countries in their original order, the second Ai is skipped, then Bei is added.
        for (int a = 0; a < mList.size(); a++) {
            if (a > 0 && mList.get(a).equals(mList.get(a - 1))) {
                continue;
            }
            // Each distinct string scans the whole source list, so the work grows with the square
            // of the list size.
            for (int b = 0; b < allCountryBeanList.size(); b++) {
                // When several countries share the same letter string, only the first of those
                // sorted strings is matched, so each of them is added once.
                if (mList.get(a).equals(allCountryBeanList.get(b).getCountryLetter())) {
                    listAll.add(allCountryBeanList.get(b));
                }
            }
        }
        // Created after the hot adapter, so its constructor leaves alphaIndexer and sections
        // describing listAll.
        countryListAdapter = new CountryListAdapter(CountryListActivity.this, listAll, true);
        listViewCountry.setAdapter(countryListAdapter);
    }

    /**
     * 点击右侧字母显示中间的提示，包括定位列表
     */
    private class LetterListViewListener implements MyLetterListView.OnTouchingLetterChangedListener {
        @Override
        public void onTouchingLetterChanged(final String s) {
            // Keys are uppercase first letters, so only a matching string from the bar jumps; any
            // other letter just shows a toast.
            if (alphaIndexer != null && alphaIndexer.get(s) != null) {
                int position = alphaIndexer.get(s);
                listViewCountry.setSelection(position);
                // The slot at an indexed position holds the letter stored there, so the overlay
                // shows the touched letter.
                tvShowLetter.setText(sections[position]);
                tvShowLetter.setVisibility(View.VISIBLE);
                // Removing the pending hide first restarts the timer, so while letters keep
                // changing the overlay stays up until 1.5 s after the last touch.
                handler.removeCallbacks(overlayThread);
                // 延迟1.5秒后执行，让overlay为不可见
                handler.postDelayed(overlayThread, 1500);
            } else {
                ToastAlone.showToast(CountryListActivity.this, "没有此字母开头的国家/地区", 0);
            }
        }
    }
}
