/*
 * Lets the user tick images from a FileTraversal passed in the launching Intent, then returns the
 * chosen paths. Each tap toggles a path in filelist and updates the count in the title. The title
 * bar's right button checks the count against picsLimit and finishes with the list under "files".
 */
package com.ralvero.demos.choosepics;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;

import com.callenia.framework.tools.Tools;
import com.callenia.framework.ui.widget.TitleBar;
import com.callenia.qudiaoyu.Config;
import com.callenia.qudiaoyu.R;

import java.util.ArrayList;

public class MultiPicsActivity  extends Activity
{
	GridView imgGridView;
	PicsAdapter picsAdapter;
	ArrayList<String> filelist;
	MultiPicsUtil util;
	TitleBar mTitleBar;
	public static final String DATA_PIC_LIMIT = "limit";
	int picsLimit = Config.UPLOAD_PIC_NUM;
	
	FileTraversal fileTraversal;
	PicsAdapter.OnItemClickClass onItemClickClass = new PicsAdapter.OnItemClickClass()
	{
		@Override
		public void OnItemClick(View v, int Position, CheckBox checkBox)
		{
			// Grid positions count from the end of filecontent: with 10 paths, position 0 reads
			// index 9 and position 9 reads index 0.
			String filePath = fileTraversal.filecontent.
					get(fileTraversal.filecontent.size() - Position - 1);
			if (checkBox.isChecked())
			{
				checkBox.setChecked(false);
				filelist.remove(filePath);
				mTitleBar.setTitle("已选择("+filelist.size()+")张");
			}
			else
			{
				checkBox.setChecked(true);
				filelist.add(filePath);
				mTitleBar.setTitle("已选择("+filelist.size()+")张");
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_multi_pics);
		imgGridView = (GridView) findViewById(R.id.gridview_pics);
		// Requires extras holding a FileTraversal under "data". Without extras, getExtras returns
		// null and this line throws.
		fileTraversal = getIntent().getExtras().getParcelable("data");
		picsAdapter = new PicsAdapter(this, fileTraversal.filecontent,onItemClickClass);
		imgGridView.setAdapter(picsAdapter);
		filelist = new ArrayList<String>();
		util = new MultiPicsUtil(MultiPicsActivity.this);
		
		mTitleBar = (TitleBar) findViewById(R.id.title_bar);
		mTitleBar.setLeftClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v) {
				finish();
			}
			
		});
		mTitleBar.setRightClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v) {
				sendfiles();
			}
			
		});
		
		// The caller can set a different cap; without the extra it stays Config.UPLOAD_PIC_NUM.
		picsLimit = getIntent().getIntExtra(DATA_PIC_LIMIT, Config.UPLOAD_PIC_NUM);
	}

	public void sendfiles() 
	{
		if (filelist.size() == 0) 
		{
			Tools.showToast(this, "请至少选择1张");
		} 
		else if (filelist.size() > picsLimit) 
		{
			Tools.showToast(this, "您本次最多只能选择" + picsLimit + "张");
		} 
		else 
		{
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putStringArrayList("files", filelist);
			intent.putExtras(bundle);
			setResult(RESULT_OK, intent);
			finish();
		}
	}
}
