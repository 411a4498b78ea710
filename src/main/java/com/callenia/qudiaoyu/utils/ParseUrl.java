package com.callenia.qudiaoyu.utils;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.callenia.qudiaoyu.activity.MainActivity;
import com.callenia.qudiaoyu.activity.NewFansActivity;
import com.callenia.qudiaoyu.activity.TopicHomeActivity;
import com.callenia.qudiaoyu.activity.WebViewActivity;
import com.callenia.qudiaoyu.activity.YuboActivity;

public class ParseUrl {
	public static final String DATATYPE_TID = "tid";

	/**
	 * url must be non-null, since startsWith is called on it straight away. In this branch builder
	 * is null, so every "builder" extra put here is null.
	 */
	static  public void startUrl(Context context, String url, String builder){
		if(builder==null){
			Intent in=new Intent();
			if(url.startsWith("http://")||url.startsWith("https://")||url.startsWith("www")){
				if (url.startsWith("www")) {
					url = "http://" + url;
				}
				in.setClass(context, WebViewActivity.class);
				in.putExtra("url", url);
				context.startActivity(in);
			}else if(url.startsWith("qudiaoyu://")){
				if(url.contains("?")){
					int startIndex=url.indexOf("=")+1;
					String value=url.substring(startIndex);
					int nIndex=url.indexOf(":")+3;
					int nIndexEnd=url.indexOf("?");
					url=url.substring(nIndex, nIndexEnd);
					if(url.equals("blog/view")){
						Intent in1=new Intent();
						in1.setClass(context, YuboActivity.class);
						in1.putExtra(DATATYPE_TID, value);
						in1.putExtra("builder",builder);
						context.startActivity(in1);
					}else if(url.equals("topic/view")){
						Intent in1=new Intent();
						in1.setClass(context, TopicHomeActivity.class);
						// Topic screens read their id under "ctid", not DATATYPE_TID.
						in1.putExtra("ctid", value);
						in1.putExtra("builder",builder);
						context.startActivity(in1);
					}
				}else{
					// Without a query, the whole text after "://" must equal a path exactly, so a
					// trailing slash or extra segment matches nothing.
					int nIndex=url.indexOf(":")+3;
					url=url.substring(nIndex);
					if(url.equals("blog/attentions")){
						Intent in1=new Intent();
						in1.setClass(context, MainActivity.class);
						in1.putExtra("builder", builder);
						context.startActivity(in1);
					}else if(url.equals("user/new_fans")){
						Intent in1=new Intent();
						in1.setClass(context, NewFansActivity.class);
						in1.putExtra("builder", builder);
						context.startActivity(in1);
					}
				}
			}			
		}else{
			if(url.startsWith("http://")||url.startsWith("https://")||url.startsWith("www")){
				Intent in1 = new Intent();
				if (url.startsWith("www")) {
					url = "http://" + url;
				}
				in1.setClass(context, WebViewActivity.class);
				Log.i("url", "url------webview-----" + url);
				// FLAG_ACTIVITY_NEW_TASK lets startActivity succeed when context is not an
				// Activity, such as an application or service context.
				in1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				in1.putExtra("url", url);
				in1.putExtra("builder", builder);
				context.startActivity(in1);
			}else if(url.startsWith("qudiaoyu://")){
				if(url.contains("?")){
					int startIndex=url.indexOf("=")+1;
					String value=url.substring(startIndex);
					int nIndex=url.indexOf(":")+3;
					int nIndexEnd=url.indexOf("?");
					url=url.substring(nIndex, nIndexEnd);
					if(url.equals("blog/view")){
						Intent in1=new Intent();
						in1.setClass(context, YuboActivity.class);
						in1.putExtra(DATATYPE_TID, value);
						in1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						in1.putExtra("builder",builder);
						context.startActivity(in1);
					}else if(url.equals("topic/view")){
						Intent in1=new Intent();
						in1.setClass(context, TopicHomeActivity.class);
						in1.putExtra("ctid", value);
						in1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						in1.putExtra("builder",builder);
						context.startActivity(in1);
					}
				}else{
					int nIndex=url.indexOf(":")+3;
					url=url.substring(nIndex);
					if(url.equals("blog/attentions")){
						Intent in1=new Intent();
						in1.setClass(context, MainActivity.class);
						in1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						in1.putExtra("builder", builder);
						context.startActivity(in1);
					}else if(url.equals("user/new_fans")){
						Intent in1=new Intent();
						in1.setClass(context, NewFansActivity.class);
						in1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						in1.putExtra("builder", builder);
						context.startActivity(in1);
					}
				}
			}
		}
	}
}
