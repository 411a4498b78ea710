/*
 * Callback that receives a Bitmap together with an ImageView.
 */
package com.ralvero.demos.choosepics;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface PicsCallBack 
{
	public void resultPicCall(ImageView imageView, Bitmap bitmap);
}
