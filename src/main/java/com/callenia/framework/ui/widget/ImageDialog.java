/*
 * Full-screen image viewer dialog: given an array of image URLs and a starting index, it pages
 * through them in a ViewPager, each page a zoomable ScaleImageView loaded through Universal Image
 * Loader. The constructor only stores data; show() runs init() every time, wiring the pager, title
 * bar and save menu before the dialog appears. mCurrentIndex is shared state, set at construction,
 * updated on each page change and read by the menu to choose which URL SavePicTask downloads,
 * writes to a file and records in the device media store. Changing page resets the zoom of the
 * other pages, and a zoom gesture stops the pager from taking touches as swipes.
 */
package com.callenia.framework.ui.widget;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.callenia.framework.tools.DEBUG;
import com.callenia.framework.tools.ImageUtils;
import com.callenia.framework.tools.Tools;
import com.callenia.qudiaoyu.R;
import com.callenia.qudiaoyu.window.BaseMutilItemMenu;
import com.callenia.qudiaoyu.window.BigPicMoreMenu;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 全屏大图浏览对话框，支持滑动切换、缩放和保存图片
 *
 */
public class ImageDialog extends Dialog {
	/**
	 * 照片数目
	 */
	private int mImageCount = 0;

	/**
	 * 当前显示第几张图片
	 */
	private int mCurrentIndex = 0;

	/**
	 * 图片列表
	 */
	private String[] mImageArray = null;
	/**
	 * 当前上下文
	 */
	private Context mContext = null;
	/**
	 * 标题栏
	 */
	private TitleBar mTitleBar;
	/**
	 * 适配器
	 */
	private ImagePager mPagerAdapter;

	/**
	 * 图片ViewPager类
	 */
	private ViewPager mViewPager;

	/**
	 * 加载图标
	 */
	private ProgressBar mLoadingIconView;

	// 菜单View
	private BigPicMoreMenu mDropMenu;

	/**
	 * 滑动页面监听
	 */
	private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			// The title is one-based, so position 0 of 5 images reads "1 / 5".
			setTitleText(position);
			mCurrentIndex = position;
			// Resets the other attached pages, so a page swiped back into view starts at normal
			// scale.
			recoveryZoom(position);
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};

	/**
	 * 菜单事件
	 */
	private BaseMutilItemMenu.MenuItemClickListener mMenuClickListener = new BaseMutilItemMenu.MenuItemClickListener() {
		@Override
		public void onMenuItemClick(int resId) {
			mDropMenu.dismiss();
			// Skips the save when the array is empty or mCurrentIndex is past its end.
			if (mImageArray.length > 0 && mImageArray.length > mCurrentIndex) {
				new SavePicTask()
						.execute(mImageArray[mCurrentIndex]);
			}
		}
	};

	/**
	 * imageArray must be non-null because its length is read at once; Theme_NoTitleBar drops the
	 * platform title so the layout's own TitleBar takes its place.
	 */
	public ImageDialog(Context context, String[] imageArray, int index) {
		super(context, android.R.style.Theme_NoTitleBar);
		mContext = context;
		mImageArray = imageArray;
		mImageCount = imageArray.length;
		mCurrentIndex = index;
	}

	/**
	 * Runs on each show(), so every showing inflates the content again and creates a fresh adapter
	 * and menu.
	 */
	private void init() {
		getWindow().getAttributes().windowAnimations = R.style.WindowAnimation;

		setContentView(R.layout.image_dialog);
		mViewPager = (ViewPager) findViewById(R.id.image_pager);

		mPagerAdapter = new ImagePager();
		mViewPager.setAdapter(mPagerAdapter);
		// Jumps straight to the start page without animation; the page listener is attached only
		// afterwards, so this jump does not call onPageSelected.
		mViewPager.setCurrentItem(mCurrentIndex, false);
		mViewPager.setOnPageChangeListener(mOnPageChangeListener);

		// 加载图标
		mLoadingIconView = (ProgressBar) findViewById(R.id.loading_icon);
		mLoadingIconView.setVisibility(View.GONE);
		mLoadingIconView.setVisibility(View.VISIBLE);

		// 标题栏
		mTitleBar = (TitleBar) findViewById(R.id.image_dialog_title_bar);
		// Because the initial jump bypassed onPageSelected, the title for the start page is set
		// directly here.
		setTitleText(mCurrentIndex);
		mTitleBar.setLeftClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		mTitleBar
				.setRightClickListener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// mDropMenu is assigned further down in init, but a click can only arrive
						// after init returns, so it is set by then.
						mDropMenu.show(mTitleBar);
					}
				});

		// 初始化下拉菜单
		mDropMenu = new BigPicMoreMenu(mContext);
		mDropMenu.setMenuClickListener(mMenuClickListener);

	}

	@Override
	public void show() {
		// init must come before super.show so the content, adapter and title exist when the dialog
		// appears.
		init();
		super.show();
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	/**
	 * 设置标题
	 * 
	 * @param pos
	 */
	private void setTitleText(int pos) {
		// mImageCount is fixed at construction from the array length.
		mTitleBar.setTitle((pos + 1) + " / " + mImageCount);
	}

	/**
	 * 回到正常状态
	 * 
	 * @param index
	 *            当前图片Index
	 */
	private void recoveryZoom(int index) {
		// Walks the pager's attached children; each page is tagged with its position, and every
		// page other than index is set back to scale 1.0.
		for (int child = 0; child < mViewPager.getChildCount(); child++) {
			// Tags are Integers set in instantiateItem; equals compares by value, and a child
			// whose tag is not an Integer counts as not matching.
			if (!Integer.valueOf(index).equals(mViewPager.getChildAt(child).getTag())) {
				// The cast holds because instantiateItem adds only ScaleImageView pages to the
				// pager.
				ScaleImageView zoomView = (ScaleImageView) mViewPager
						.getChildAt(child);
				if (zoomView != null) {
					DEBUG.d("=======zoome in recovery====");
					zoomView.zoomTo(1.0f);
					// postInvalidate schedules a redraw after the scale change.
					zoomView.postInvalidate();
				}

			}
		}
	}

	/**
	 * 图片滑动适配类
	 * 
	 * 
	 */
	public class ImagePager extends PagerAdapter {
		/**
		 * 页面加载监听
		 */
		ImageLoadingListener mLoadingListener = new ImageLoadingListener() {
			// All pages share the one loading spinner, so whichever page's load reports last
			// decides whether it shows.
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				mLoadingIconView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
				mLoadingIconView.setVisibility(View.GONE);
				((ScaleImageView) view).setImageResource(R.drawable.ic_android_1);
			}

			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				mLoadingIconView.setVisibility(View.GONE);
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				mLoadingIconView.setVisibility(View.GONE);
			}
		};

		@Override
		public int getCount() {
			return mImageCount;
		}

		@Override
		public boolean isViewFromObject(View view, Object obj) {
			// Each page view is its own key object, since instantiateItem returns the view it
			// adds.
			return view == obj;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// 生成图片View
			ScaleImageView imgView = new ScaleImageView(mContext);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			imgView.setLayoutParams(layoutParams);

			imgView.setBackgroundResource(android.R.color.black);
			imgView.setContentDescription("");
			// MATRIX scale type draws the bitmap through the view's image matrix, which lets
			// ScaleImageView do the scaling.
			imgView.setScaleType(ImageView.ScaleType.MATRIX);
			// The position tag is what recoveryZoom compares to tell the current page from the
			// others.
			imgView.setTag(position);

			// 缩放监听。在缩放时，ViewPager不拦截触摸事件
			imgView.setZoomListener(new ScaleImageView.ZoomListener() {
				@Override
				public void startZoom(MotionEvent event) {
					// While zooming, the pager is told not to intercept touches, so a pinch or pan
					// is not read as a page swipe; endZoom hands touches back.
					mViewPager.requestDisallowInterceptTouchEvent(true);
					mViewPager.postInvalidate();
				}

				@Override
				public void endZoom(MotionEvent event) {
					mViewPager.requestDisallowInterceptTouchEvent(false);
					mViewPager.postInvalidate();
				}
			});

			// 加载图片
			ImageLoader.getInstance().displayImage(mImageArray[position], imgView,
					ImageUtils.getGrayBgOptions(), mLoadingListener);
			container.addView(imgView, 0);

			// 去掉硬件加速
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				try {
					// Goes through reflection via NewerMethods; an IOException from it is caught
					// and ignored here.
					NewerMethods.setLayerType(imgView, View.LAYER_TYPE_SOFTWARE, null);
				} catch (IOException e) {
				}
			}
			// A tap on the image closes the whole viewer.
			imgView.setOnClickListener(new android.view.View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
			return imgView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the page view created for this position when the pager no longer keeps it.
			container.removeView((View) object);
		}
	}

	/**
	 * 新版本的接口
	 */
	public static class NewerMethods {
		/**
		 * Looked up once in the static initializer; it stays null when View has no setLayerType,
		 * and then setLayerType below does nothing.
		 */
		private static Method LayerType;

		static {
			initMethods();
		}

		private static void initMethods() {
			try {
				LayerType = View.class.getMethod("setLayerType", int.class,
						Paint.class);
			} catch (NoSuchMethodException e) {
			}
		}

		public static void setLayerType(View v, int layerType, Paint paint)
				throws IOException {
			try {
				if (LayerType != null) {
					LayerType.invoke(v, layerType, paint);
				}
			} catch (InvocationTargetException ite) {
				// Unwraps the exception thrown inside setLayerType so callers see the original:
				// IOException, RuntimeException and Error are rethrown as they are, any other
				// cause is wrapped in a RuntimeException.
				Throwable cause = ite.getCause();
				if (cause instanceof IOException)
					throw (IOException) cause;
				if (cause instanceof RuntimeException)
					throw (RuntimeException) cause;
				if (cause instanceof Error)
					throw (Error) cause;
				throw new RuntimeException(ite);
			} catch (IllegalAccessException ie) {
				// An access failure is only printed, and the call returns normally.
				System.err.println("unexpected " + ie);
			}
		}
	}

	/**
	 * The single parameter is the image URL; the result string is the message shown to the user.
	 */
	class SavePicTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {

			ImageLoader imageLoader = ImageLoader.getInstance();

			// loadImageSync blocks this background thread until the bitmap is loaded from cache or
			// network; null counts as a failed save.
			Bitmap bitmap = imageLoader.loadImageSync(params[0]);
			String result = "";
			if (bitmap != null) {
				try {
					// File name is a fixed prefix plus the name from Tools.getAutoSaveFileName
					// with a jpg extension, placed in the app's save directory.
					String name = "qudiaoyu" + Tools.getAutoSaveFileName("jpg");
					String path = Tools.getSavePath(mContext) + File.separator
							+ name;
					Tools.saveBmpFile(bitmap, path);

					ContentValues values = new ContentValues();
					// Inserting the file path into MediaStore registers the saved file with the
					// device's image collection so gallery apps can list it.
					values.put(MediaStore.Images.Media.DATA, path);
					values.put(MediaStore.Images.Media.DESCRIPTION, "save image ---");
					values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");

					ContentResolver contentResolver = mContext
							.getContentResolver();
					contentResolver.insert(
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
					result = "图像保存成功";
				} catch (UnsupportedOperationException e) {
					e.printStackTrace();
					result = "图像保存失败";
				} catch (IOException e) {
					e.printStackTrace();
					result = "图像保存失败";
				}
			} else {
				result = "图像保存失败";
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			// onPostExecute runs on the UI thread, where the toast can be shown.
			Tools.showToast(mContext, result);
			super.onPostExecute(result);
		}

	}
}
