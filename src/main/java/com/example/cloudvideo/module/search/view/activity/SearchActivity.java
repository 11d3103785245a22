/*
 * Drives the search screen. Typing in the text box requests suggestions. A search action, or a tap
 * on a hot word, history or suggestion entry, runs a full search, and each result is shown in one
 * of two fragments. Requests go out through SearchPresenter and come back through the
 * BaseSearchView callbacks. The visibility of linearSearch tells which state the screen is in:
 * visible before the first result and gone afterwards, with each state having its own history list
 * and clear button. The flags clickItemWords and isCanCloseHistory keep the text watcher, the
 * suggestion callback and onLayoutChange from overwriting each other's list.
 */
package com.example.cloudvideo.module.search.view.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.cloudvideo.R;
import com.example.cloudvideo.base.BaseActivity;
import com.example.cloudvideo.bean.SearchHotWordsBean;
import com.example.cloudvideo.bean.SearchResultBean;
import com.example.cloudvideo.db.SearchHistoryDB;
import com.example.cloudvideo.module.search.iview.BaseSearchView;
import com.example.cloudvideo.module.search.presenter.SearchPresenter;
import com.example.cloudvideo.module.search.view.adapter.SearchHistoryAdapter;
import com.example.cloudvideo.module.search.view.adapter.SearchHotWordsAdapter;
import com.example.cloudvideo.module.search.view.adapter.SearchSuggestAdapter;
import com.example.cloudvideo.module.search.view.fragment.SearchNoResultFragment;
import com.example.cloudvideo.module.search.view.fragment.SearchYesResultFragment;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.util.Utils;
import com.lidroid.xutils.util.LogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

public class SearchActivity extends BaseActivity implements BaseSearchView,View.OnLayoutChangeListener {
   private ImageButton imbtnBack;
   private EditText etSearch;
   private TextView tvClearHistory,tvResultClearHistory;
   private View lineHistory,searchView;
   private ListView hotSearchList;
   private LinearLayout linearSearch;
   private RecyclerView searchHistoryList,searchResultHistoryList;
   private FrameLayout searchResultFrameLayout;
   private SearchHotWordsAdapter hotWordsAdapter;
   private SearchHistoryAdapter searchHistoryAdapter;
   private SearchSuggestAdapter suggestAdapter;
   private LinearLayoutManager linearLayoutManager,searchHistorylinearManager;
   private SearchPresenter searchPresenter;
   private SearchYesResultFragment searchYesFragment;
   private SearchNoResultFragment searchNoFragment;
   private FragmentManager fragmentManager;
   private FragmentTransaction fragmentTransaction;
   private Fragment currentFragment;
   /**
    * Query of the last search, set by getSearchResultByServer and passed to the result fragments
    * under the key content.
    */
   private String content;
   /**
    * page is sent with every search request, and nothing in this class changes it from 1.
    * screenHeight is set in initData and sets the threshold used by onLayoutChange.
    */
   private int page=1,screenHeight;
   /**
    * clickItemWords is true from the tap on a history or suggestion entry until the result
    * arrives, so the setText it causes is not treated as typing. isCanCloseHistory is false while
    * suggestions are listed, so layout changes do not replace them with history.
    */
   private boolean clickItemWords,isCanCloseHistory=true;
   /**
    * Read from SPUtils under LOGIN_USER in initData. It may be null, and then history rows are
    * saved without a user id.
    */
   private String userId;
    @Override
    public void initViews() {
        // The root is kept in searchView because addLisenter registers the layout change listener
        // on it, so initViews must run before addLisenter.
        searchView= LayoutInflater.from(this).inflate(R.layout.activity_search,null);
        setContentView(searchView);
        imbtnBack=(ImageButton) searchView.findViewById(R.id.imbtnBack);
        etSearch=(EditText)searchView.findViewById(R.id.etSearch);
        tvClearHistory=(TextView)searchView.findViewById(R.id.tvClearHistory);
        tvResultClearHistory=(TextView)searchView.findViewById(R.id.tvResultClearHistory);
        lineHistory=(View)searchView.findViewById(R.id.lineHistory);
        linearSearch=(LinearLayout)searchView.findViewById(R.id.linearSearch);
        searchResultHistoryList=(RecyclerView) searchView.findViewById(R.id.searchResultHistoryList);
        searchHistoryList = (RecyclerView) searchView.findViewById(R.id.searchHistoryList);
        hotSearchList=(ListView)searchView.findViewById(R.id.hotSearchList);
        searchResultFrameLayout=(FrameLayout)searchView.findViewById(R.id.searchResultFrameLayout);
        // The two history lists need separate layout managers, because a LayoutManager can be
        // attached to only one RecyclerView.
        linearLayoutManager = new LinearLayoutManager(SearchActivity.this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        searchHistoryList.setLayoutManager(linearLayoutManager);
        searchHistorylinearManager=new LinearLayoutManager(this);
        searchHistorylinearManager.setOrientation(LinearLayoutManager.VERTICAL);
        searchResultHistoryList.setLayoutManager(searchHistorylinearManager);
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
    }

    @Override
    public void initData() {
        // The second element of the returned array is used as the screen height.
        screenHeight= Utils.getScreenWithAndHeight(this)[1];
        userId=SPUtils.getInstance(this).getData("LOGIN_USER",null);
        // The presenter must exist before getFindHotSearchWords runs, because that method sends
        // the hot word request through it.
        searchPresenter=new SearchPresenter(this,this);
        getFindHotSearchWords();
    }

    @Override
    public void addLisenter() {
        // The activity handles the clicks and layout changes registered here itself, through
        // onClick and onLayoutChange.
        searchView.addOnLayoutChangeListener(this);
        imbtnBack.setOnClickListener(this);
        tvClearHistory.setOnClickListener(this);
        tvResultClearHistory.setOnClickListener(this);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search action passes a null text, so the query is read from
                // etSearch and sent with type 0.
                if(actionId== EditorInfo.IME_ACTION_SEARCH){
                    getSearchResultByServer(null,0);
                    return true;
                }
                return false;

            }
        });
        etSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On gaining focus, shows the history for the current state: the pre-search list
                // while linearSearch is visible, the result-screen list otherwise.
                if(linearSearch.getVisibility()== View.VISIBLE && hasFocus){
                    searchBeforeVisiable();
                }else if(linearSearch.getVisibility()!= View.VISIBLE && hasFocus){
                    searchAfterVisiable();
                }

            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty box, or text set by a tapped entry, brings back the history list. Any
                // other edit asks the server for suggestions for the whole current text; for
                // example, typing a then b sends name=a and then name=ab.
                if(TextUtils.isEmpty(s) || clickItemWords){
                    if(linearSearch.getVisibility()== View.VISIBLE){
                        searchBeforeVisiable();
                    }else if(linearSearch.getVisibility()!= View.VISIBLE){
                        searchAfterVisiable();
                    }

                }else{
                    getSearchSuggestByServer(s.toString());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The checks are separate ifs, but a clicked view matches at most one of them.
        if(v==imbtnBack){
            finish();
        }
        if(v==tvClearHistory){
            // Both clear buttons delete every stored history row, not only the current user's, and
            // then hide the history views of their own state.
            DataSupport.deleteAll(SearchHistoryDB.class);
            searchHistoryList.setVisibility(View.GONE);
            tvClearHistory.setVisibility(View.GONE);
            lineHistory.setVisibility(View.GONE);
            ToastAlone.showToast(this,"已清空历史记录",1);
        }
        if(v==tvResultClearHistory){
            DataSupport.deleteAll(SearchHistoryDB.class);
            searchResultHistoryList.setVisibility(View.GONE);
            tvResultClearHistory.setVisibility(View.GONE);
            ToastAlone.showToast(this,"已清空历史记录",1);
        }

    }
    /**
     * @param state 1:展示有搜索结果的fragment ，0：展示没有搜索结果的fragment
     */
    private void selectShowFragment(int state,SearchResultBean.SearchBean searchBean) {
        // The old fragment is hidden and committed in its own transaction before a fresh one is
        // begun for the show, so only one fragment is visible in the frame.
        hidenCurrentFragment();
        fragmentTransaction = fragmentManager.beginTransaction();
        // Hiding linearSearch moves the screen into the after-search state, so later history calls
        // use the result-side views.
        linearSearch.setVisibility(View.GONE);
        Bundle bundle = new Bundle();
        if(content!=null){
            bundle.putString("content",content);
        }
        // The bundle is used only as arguments the first time a fragment is shown; later searches
        // reach the fragment through setSearchBean.
        bundle.putSerializable("searchResult",searchBean);
        if (state == 1) {
            if (searchYesFragment == null) {
                searchYesFragment = new SearchYesResultFragment();
                fragmentTransaction.add(R.id.searchResultFrameLayout, searchYesFragment);
            }
            // A fragment added in this still uncommitted transaction reports isAdded false, so its
            // first showing takes the setArguments branch.
            LogUtils.e("searchYesFragment=="+searchYesFragment.isAdded());
                    if (!searchYesFragment.isAdded()) {
                        searchYesFragment.setArguments(bundle);
                    } else {
                        // setArguments is not allowed on an active fragment, so an existing
                        // fragment gets the new result and query through setSearchBean.
                        searchYesFragment.setSearchBean(searchBean,content);
                    }

            fragmentTransaction.show(searchYesFragment);
            currentFragment = searchYesFragment;
        } else {
            if (searchNoFragment == null) {
                searchNoFragment = new SearchNoResultFragment();
                fragmentTransaction.add(R.id.searchResultFrameLayout, searchNoFragment);
            }
            LogUtils.e("searchNoFragment=="+searchNoFragment.isAdded());
                    if (!searchNoFragment.isAdded()) {
                        searchNoFragment.setArguments(bundle);
                    } else {
                        // The no-result fragment receives only the bean here, without the query.
                        searchNoFragment.setSearchBean(searchBean);
                    }

            fragmentTransaction.show(searchNoFragment);
            currentFragment = searchNoFragment;
        }
        fragmentTransaction.commit();
    }
    private void hidenCurrentFragment() {
        if (currentFragment != null) {
            fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.hide(currentFragment).commit();
        }
    }
    /**
     * 加载热搜关键字
     */
    public void getFindHotSearchWords(){
        // A status of 0 from Utils.getNetWorkStatus shows a toast and sends nothing; any other
        // value sends the request with an empty parameter map.
        if(Utils.getNetWorkStatus(this)== 0){
            ToastAlone.showToast(this,"无网络链接",1);
        }else{
            Map<String,String> params=new HashMap<>();
            searchPresenter.getFindHotSearchWords(params);
        }

    }
    /**
     * 搜索关联
     */
    public void getSearchSuggestByServer(String name){
        // Sends the current text as name; the answer arrives in getSearchSuggestSuccess.
        Map<String,String> params=new HashMap<>();
        params.put("name",name);
        searchPresenter.getSearchSuggestByServer(params);
    }

    /**
     * 获取搜索结果
     */
    public void getSearchResultByServer(String textContent,int type) {
            if (etSearch.getText() == null) {
                ToastAlone.showToast(this, "请输入要搜索的内容", 1);
            } else {
                    // A null textContent means the query is read from etSearch and trimmed. A
                    // given one, from a tapped hot word, history or suggestion entry, is copied
                    // into etSearch, and that fires the text watcher.
                    if(textContent==null){
                        content=etSearch.getText().toString().trim();
                    }else{
                        content=textContent;
                        etSearch.setText(content);
                    }
                // A blank query stops here with a toast and is neither saved nor sent.
                if(content!=null && !TextUtils.isEmpty(content)){
                    // History keeps one row per query text. A row is saved only when no row with
                    // the same content exists, stamped with the current time and, when non-blank,
                    // the user id.
                    List<SearchHistoryDB> searchHistoryDBList=DataSupport.where("content=?",content).find(SearchHistoryDB.class);
                    if(searchHistoryDBList==null || searchHistoryDBList.size()<=0){
                        SearchHistoryDB searchHistoryDB=new SearchHistoryDB();
                        searchHistoryDB.setContent(content);
                        if(SearchActivity.this.userId !=null && !TextUtils.isEmpty(SearchActivity.this.userId.trim())){
                            searchHistoryDB.setUserId(SearchActivity.this.userId);
                        }
                        searchHistoryDB.setSaveTime(System.currentTimeMillis());
                        searchHistoryDB.save();
                    }
                    // The request carries name, page and type as strings; a keyboard search for
                    // cat sends name=cat, page=1, type=0.
                    Map<String,String> params=new HashMap<>();
                    params.put("name",content);
                    params.put("page",page+"");
                    params.put("type",type+"");
                    searchPresenter.getSearchResultByServer(params);
                }else{
                    ToastAlone.showToast(this,"请输入要搜索的内容",1);
                }

            }

    }



    @Override
    public void onPage() {

    }

    @Override
    public void getSearchResultSuccess(SearchResultBean.SearchBean searchBean) {
        // A result ends any tap-driven search and any suggestion listing, so both flags go back to
        // their defaults before the result-side history is hidden.
        clickItemWords=false;
        isCanCloseHistory=true;
        Utils.ColoseJianPan(this,etSearch);
        etSearch.clearFocus();
        searchResultHistoryList.setVisibility(View.GONE);
        tvResultClearHistory.setVisibility(View.GONE);
        // Status 1 shows the result fragment and any other status shows the no-result fragment,
        // both with the bean; a null bean only shows a toast.
        if(searchBean!=null){
            if(searchBean.getStatus()==1){
                selectShowFragment(1,searchBean);
            }else{
                selectShowFragment(0,searchBean);
            }

        }else{
            ToastAlone.showToast(this,"暂无数据",1);
        }
    }

    @Override
    public void getFindHotWordsSuccess(List<SearchHotWordsBean.HotWords> hotWordsList) {
        // A null list leaves the hot word list as it was. Otherwise a new adapter replaces it, and
        // a tapped word is searched with type 0. That tap does not set clickItemWords, so the
        // setText in getSearchResultByServer also requests suggestions.
        if(hotWordsList!=null){
            hotWordsAdapter =new SearchHotWordsAdapter(this,hotWordsList);
            hotSearchList.setAdapter(hotWordsAdapter);
            hotWordsAdapter.setOnClickHotWordsListener(new SearchHotWordsAdapter.OnClickHotWordsListener() {
                @Override
                public void onClickHotWords(String textContent) {
                    getSearchResultByServer(textContent,0);
                }
            });
        }
    }

    @Override
    public void getSearchSuggestSuccess(List<String> result) {
        // Suggestions take over the history list of the current state, and isCanCloseHistory is
        // cleared so onLayoutChange leaves them in place.
        if(result!=null && result.size()>0){
            isCanCloseHistory=false;
             if(linearSearch.getVisibility()== View.VISIBLE){
                 suggestAdapter = new SearchSuggestAdapter(this, result);
                 searchHistoryList.setAdapter(suggestAdapter);
                 // Only the pre-search branch forces the list visible and hides its clear button;
                 // the result-side list keeps whatever visibility it already had.
                 searchHistoryList.setVisibility(View.VISIBLE);
                 tvClearHistory.setVisibility(View.GONE);
             }else{
                 suggestAdapter = new SearchSuggestAdapter(this, result);
                 searchResultHistoryList.setAdapter(suggestAdapter);
             }

            suggestAdapter.setSearcSuggestClickListener(new SearchSuggestAdapter.SearchSuggestClickListener() {
                @Override
                public void searchHistoryClick(String textContent) {
                    // Marks the coming setText as a tap, so the text watcher shows history instead
                    // of requesting suggestions again.
                    clickItemWords=true;
                    getSearchResultByServer(textContent,0);
                }
            });
        }else{
            // With no suggestions, layout changes may act again, and the history for the current
            // state is shown.
            isCanCloseHistory=true;
            if(linearSearch.getVisibility()== View.VISIBLE){
               searchBeforeVisiable();
            }else if(linearSearch.getVisibility()!= View.VISIBLE){
               searchAfterVisiable();
            }
        }
    }

    /**
     * 查询搜索缓存
     */
    private void searchBeforeVisiable(){
        // Loads the five newest history rows by descending id on every call and rebuilds the
        // adapter from them.
        final  List<SearchHistoryDB> searchHistoryDBList = DataSupport.order("id desc").limit(5).find(SearchHistoryDB.class);
        if(searchHistoryDBList!=null && searchHistoryDBList.size()>0){
            searchHistoryList.setVisibility(View.VISIBLE);
            tvClearHistory.setVisibility(View.VISIBLE);
            lineHistory.setVisibility(View.VISIBLE);
            searchHistoryAdapter =new SearchHistoryAdapter(this,searchHistoryDBList);
            searchHistoryList.setAdapter(searchHistoryAdapter);
            searchHistoryAdapter.setSearchHistoryClickListener(new SearchHistoryAdapter.SearchHistoryClickListener() {
                @Override
                public void searchHistoryClick(String textContent) {
                    clickItemWords=true;
                    getSearchResultByServer(textContent,0);
                }

                @Override
                public void deleteHistoryClick(int position) {
                        // Removes the entry from the list handed to the adapter, then hides the
                        // pre-search history views once that list is empty.
                        searchHistoryDBList.remove(position);
                    if (searchHistoryDBList.size() <= 0) {
                        searchHistoryList.setVisibility(View.GONE);
                        tvClearHistory.setVisibility(View.GONE);
                        lineHistory.setVisibility(View.GONE);
                    }else{
                        searchHistoryList.setVisibility(View.VISIBLE);
                        tvClearHistory.setVisibility(View.VISIBLE);
                        lineHistory.setVisibility(View.VISIBLE);
                    }
                    searchHistoryAdapter.notifyDataSetChanged();
                }
            });
        }else{
            // With no history only the list is hidden; the clear button and divider keep their
            // current visibility.
            searchHistoryList.setVisibility(View.GONE);
        }
    }

    /**
     * Works like searchBeforeVisiable, but for the result-screen list and its clear button, which
     * have no divider line.
     */
    private void searchAfterVisiable(){
        final  List<SearchHistoryDB> searchHistoryDBList = DataSupport.order("id desc").limit(5).find(SearchHistoryDB.class);
        if(searchHistoryDBList!=null && searchHistoryDBList.size()>0){
            searchResultHistoryList.setVisibility(View.VISIBLE);
            tvResultClearHistory.setVisibility(View.VISIBLE);
            searchHistoryAdapter =new SearchHistoryAdapter(this,searchHistoryDBList);
            searchResultHistoryList.setAdapter(searchHistoryAdapter);
            searchHistoryAdapter.setSearchHistoryClickListener(new SearchHistoryAdapter.SearchHistoryClickListener() {
                @Override
                public void searchHistoryClick(String textContent) {
                    clickItemWords=true;
                    getSearchResultByServer(textContent,0);
                }

                @Override
                public void deleteHistoryClick(int position) {
                    searchHistoryDBList.remove(position);
                    if (searchHistoryDBList.size() <= 0) {
                        searchResultHistoryList.setVisibility(View.GONE);
                        tvResultClearHistory.setVisibility(View.GONE);
                    }else{
                        searchResultHistoryList.setVisibility(View.VISIBLE);
                        tvResultClearHistory.setVisibility(View.VISIBLE);
                    }
                    searchHistoryAdapter.notifyDataSetChanged();
                }
            });
        }else{
            searchResultHistoryList.setVisibility(View.GONE);
            tvResultClearHistory.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Both bottoms must be non-zero, which skips the first layout pass. When the root's bottom
        // drops by more than a third of the screen height, history is shown; with screenHeight
        // 1920 the threshold is 640, so a bottom going from 1800 to 1000 (800) qualifies. A rise
        // by the same margin calls Utils.ColoseJianPan and, after a search, hides the result-side
        // history. Nothing happens while suggestions are listed.
        if((oldBottom!=0 && bottom!=0) && (oldBottom-bottom>screenHeight/3)){
            if(isCanCloseHistory){
                if(linearSearch.getVisibility()== View.VISIBLE){
                    searchBeforeVisiable();
                }else if(linearSearch.getVisibility()!= View.VISIBLE){
                    searchAfterVisiable();
                }
            }
        }else if((oldBottom!=0 && bottom!=0) && bottom-oldBottom > screenHeight/3){
           if(isCanCloseHistory){
               Utils.ColoseJianPan(this, etSearch);
               if(linearSearch.getVisibility()!= View.VISIBLE){
                   searchResultHistoryList.setVisibility(View.GONE);
                   tvResultClearHistory.setVisibility(View.GONE);
               }
           }
        }
    }
}
