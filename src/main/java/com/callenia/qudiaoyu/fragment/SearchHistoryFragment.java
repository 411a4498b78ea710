/*
 * Shows a list of search history words, each row with a time icon, the word and a close icon.
 * onCreateView builds the list view, its adapter and the empty backing list. onLoadData then adds
 * ten HistorySearchItem entries, each with id 0 and the word "ie", and hands them to the adapter.
 */
package com.callenia.qudiaoyu.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.callenia.framework.ui.fragment.BaseFragment;
import com.callenia.framework.ui.widget.ArrowItemViewIconfont;
import com.callenia.qudiaoyu.R;
import com.callenia.qudiaoyu.model.submodel.HistorySearchItem;
import com.ralvero.framework.adapter.BaseAdapterGeneric;

import java.util.ArrayList;

/**
 * 历史搜索
 * @package com.callenia.qudiaoyu.fragment
 * @class SearchHistoryFragment
 */
public class SearchHistoryFragment extends BaseFragment {
    private BaseAdapterGeneric<HistorySearchItem> mHistoryAdapter;
    private ListView mHistoryListView;
    private ArrayList<HistorySearchItem> mWordList;

    /**
     * Callback that receives a chosen word together with its category id.
     */
    public interface  onSearchWordClickListener{
        public void  onSearchWordClick(String word,long categoryId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_search_history, container, false);
        mHistoryListView = (ListView) rootView.findViewById(R.id.listview_history_search);
        initAdapter();
        mHistoryListView.setAdapter(mHistoryAdapter);
        // The word list is created only here, so onLoadData relies on onCreateView having run
        // first.
        mWordList = new ArrayList<HistorySearchItem>();
        return rootView;
    }

    @Override
    protected void onLoadData() {
        // Appends to the existing list, so calling this a second time leaves twenty rows.
        for(int i=0;i<10;i++){
            HistorySearchItem word = new HistorySearchItem();
            word.setId(0L);
            word.setWord("ie");
            mWordList.add(word);
        }
        mHistoryAdapter.setList(mWordList,false);
        mHistoryAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onRefreshView() {

    }

    private  void initAdapter(){
        mHistoryAdapter=new BaseAdapterGeneric<HistorySearchItem>(mActivity){
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A new row view is built for every position, and convertView is not reused.
                ArrowItemViewIconfont view=new ArrowItemViewIconfont(mContext);
                view.setLeftIcon(mContext.getResources().getString(R.string.time_icon));
                view.setRightIcon(mContext.getResources().getString(R.string.close_round_icon));
                view.setText(getItem(position).getWord());
                // A row that is not clickable lets the ListView itself receive taps on the item.
                view.setClickable(false);
                return view;
            }
        };
    }

}
