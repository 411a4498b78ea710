/*
 * Shows the stored search history and starts keyword searches. onLoadData rebuilds the in-memory
 * word list from the search-history database and hands it to the adapter. Each row's right icon
 * deletes every stored entry with that word and reloads. Pressing search or Enter in the input, or
 * tapping a history row, goes through startSearch. That method rejects blank input and otherwise
 * opens SearchResultActivity with the trimmed keyword and closes this screen.
 */
package com.callenia.qudiaoyu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callenia.framework.tools.DEBUG;
import com.callenia.framework.tools.Tools;
import com.callenia.framework.ui.activity.BaseActivity;
import com.callenia.framework.ui.widget.ArrowItemViewIconfont;
import com.callenia.framework.ui.widget.IconTextView;
import com.callenia.qudiaoyu.R;
import com.callenia.qudiaoyu.SearchList;
import com.callenia.qudiaoyu.greendao.SearchListDbHelper;
import com.callenia.qudiaoyu.model.submodel.HistorySearchItem;
import com.ralvero.framework.adapter.BaseAdapterGeneric;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity{

    private EditText mSearchInputView;
    private IconTextView mClearBtn;
    private ListView mHistoryListView;
    private RelativeLayout mHistoryContainer;
    /**
     * Backs both the adapter and the row-click handler, so a clicked position indexes straight
     * into this list; it is created in onCreate and refilled in place by onLoadData.
     */
    private ArrayList<HistorySearchItem> mWordList;

    private BaseAdapterGeneric<HistorySearchItem> mHistoryAdapter = new BaseAdapterGeneric<HistorySearchItem>(this){
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row view is built on every call; convertView is not reused.
            ArrowItemViewIconfont view = new ArrowItemViewIconfont(mContext);
            view.setLeftIcon(mContext.getResources().getString(R.string.time_icon));
            view.setRightIcon(mContext.getResources().getString(R.string.close_round_icon));
            HistorySearchItem item = this.getItem(position);
            view.setText(item.getWord());
            view.setRightClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SearchListDbHelper dbHelper = SearchListDbHelper.getInstance();
                    // The word is looked up again at click time through the captured position, and
                    // every database row with that word is removed, so duplicate entries disappear
                    // together.
                    List<SearchList> searchLists = dbHelper.loadSearchListByWord(getItem(position).getWord());
                    try {
                        for (int i = 0; i < searchLists.size(); i++) {
                            dbHelper.deleteSearchList(searchLists.get(i));
                        }
                        // Reloading refreshes the list after deletion. If a deletion throws, the
                        // catch skips both the reload and the remaining deletions.
                        SearchActivity.this.onLoadData();
                    } catch (Exception e) {
                    }
                }
            });
            return view;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        mSearchInputView = (EditText) findViewById(R.id.input_search);
        mClearBtn = (IconTextView) findViewById(R.id.icon_clear);
        mHistoryListView = (ListView) findViewById(R.id.listview_history_search);
        mHistoryContainer = (RelativeLayout) findViewById(R.id.history_container);
        mHistoryListView.setAdapter(mHistoryAdapter);
        mWordList = new ArrayList<HistorySearchItem>();
        mHistoryListView.setOnItemClickListener(onItemClick);

        TextView cancelBtn = (TextView) findViewById(R.id.btn_cancel);
        cancelBtn.setOnClickListener(mOnBackClickListener);

        mSearchInputView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // A search starts on the keyboard's search action, which comes without a key event,
                // or on a key-down event that is either the search action or Enter. Otherwise false
                // is returned and the editor keeps its default handling.
                if (event == null ? actionId == EditorInfo.IME_ACTION_SEARCH : event.getAction() == KeyEvent.ACTION_DOWN && (actionId == EditorInfo.IME_ACTION_SEARCH || event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    startSearch(mSearchInputView.getText().toString());
                    handled = true;
                }
                return handled;
            }
        });

        mClearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View child) {
                mSearchInputView.setText("");
                // Clearing empties the input and hides the keyboard but leaves the history list
                // untouched.
                Tools.hideSoftInput(child);
            }
        });
    }

    @Override
    protected void onLoadData() {
        // The list is cleared first so repeated loads do not append duplicates; each database row
        // becomes one HistorySearchItem with the same id and word.
        mWordList.clear();
        SearchListDbHelper dbHelper = SearchListDbHelper.getInstance();
        List<SearchList> dbList = dbHelper.loadSearchList();
        for (int i = 0; i < dbList.size(); i++) {
            HistorySearchItem item = new HistorySearchItem();
            item.setId(dbList.get(i).getId());
            item.setWord(dbList.get(i).getWord());
            mWordList.add(item);
        }
        // The container is only ever made visible here; with an empty history its visibility stays
        // whatever it was before.
        if(mWordList != null && mWordList.size() > 0){
            mHistoryContainer.setVisibility(View.VISIBLE);
        }
        mHistoryAdapter.setList(mWordList, false);
        mHistoryAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onLoadCancelled() {
        dismissLoading();
    }

    @Override
    protected void saveTemp() {

    }
    
    private AdapterView.OnItemClickListener onItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            startSearch(mWordList.get(position).getWord());
        }
    };

    /**
     * For example, "  carp " is sent as keyword "carp", while null, "" or "   " only shows the
     * empty-keyword toast and the screen stays open.
     */
    private void startSearch(String word) {
        DEBUG.i("search : " + word);
        if (word == null || "".equals(word.trim())) {
            Tools.showToast(this, "关键词不能为空");
        } else {
            Intent intent = new Intent();
            intent.setClass(this, SearchResultActivity.class);
            intent.putExtra("keyword",word.trim());
            startActivity(intent);
            finish();
        }
    }
}
