/*
 * Custom on/off switch drawn from three bitmaps: a background for on, one for off, and a slider
 * knob. onTouch updates nowX and onSlip and then invalidates, and onDraw picks the background by
 * whether nowX is past half the on-background width. The knob follows the finger while dragging;
 * otherwise it sits at the end that matches nowStatus. Every ACTION_UP toggles the state, wherever
 * the finger is released, and tells the OnChangedListener, while setChecked sets the state without
 * notifying it.
 */
package com.callenia.framework.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.callenia.framework.tools.DEBUG;
import com.callenia.qudiaoyu.R;

public class SwitchView extends View implements View.OnTouchListener{
	private boolean nowStatus = false;//当前的状态  
	//记录当前按钮是否打开,true为打开,false为关闭  

	private OnChangedListener listener;//用于当开关状态发生变化时响应的监听器  
	private Bitmap bg_on, bg_off, slipper_btn;//开关打开时的背景,开关关闭时的背景,开关滑动的按钮  

	/**
	 * Finger x in view pixels while dragging; it also decides which background is drawn.
	 */
	private float nowX;  
	//滑块的按下状态  

	private boolean onSlip = false;  
	private float downX;  
	//创建矩阵  
	private Matrix matrix = new Matrix();  
	//创建画笔  
	private Paint paint = new Paint();  
	//设置监听方法,在SwitchView状态更改时使用  
	public void setOnChangedListener(OnChangedListener listener) {  
		this.listener = listener;  
	}  
	public SwitchView(Context context, AttributeSet attrs, int defStyle) {  
		super(context, attrs, defStyle);  
		init();  
	}  
	public SwitchView(Context context, AttributeSet attrs) {  
		super(context, attrs);  
		init();  
	}  
	public SwitchView(Context context) {  
		super(context);  
		init();  
	}  
	public void init(){  
		bg_on = BitmapFactory.decodeResource(getResources(), R.drawable.slider_background_open);  
		bg_off = BitmapFactory.decodeResource(getResources(), R.drawable.slider_background_close);  
		slipper_btn = BitmapFactory.decodeResource(getResources(), R.drawable.slider);
		//要记得加上this这个类才能够使用当前类的OnTouch方法  
		setOnTouchListener(this); }  
	//重写onDraw方法  
	@Override
	protected void onDraw(Canvas canvas) {  
		super.onDraw(canvas);  
		//当手指按在滑块上且未抬起时候,滑块的x值为点击位置  
		//未点击则根据状态来判断
		float x =0;  
		//对点击时的位置进行判断
		if (nowX < (bg_on.getWidth()/2)){	//关闭状态下的图片
			canvas.drawBitmap(bg_off, matrix, paint);//画出关闭时的背景  
		} else{	//打开状态下的图片
			canvas.drawBitmap(bg_on, matrix, paint);//画出打开时的背景  
		}
		if (onSlip) {  
			if (nowX >= bg_on.getWidth()){
				x = bg_on.getWidth() - slipper_btn.getWidth()/2;//x点击位置大于背景图片宽度,滑块画在最后  
			}else{
				// Centres the knob under the finger: with a 40px knob, a finger at 70 gives x=30,
				// and the clamp below keeps x between 0 and 100-40=60.
				x = nowX - slipper_btn.getWidth()/2;//使手指点在滑块的中间  
			}  
		} else {  
			//根据nowStatus来画出滑块的位置//当前状态（false）  
			if (nowStatus == false) {    
				x = 0;  
			} else {    
				x = bg_on.getWidth() - slipper_btn.getWidth();  
			}  
		}  
		//对滑动的位置进行异常判断  
		if (x < 0)    
			x = 0;  
		else if (x > bg_on.getWidth() - slipper_btn.getWidth())    
			x = bg_on.getWidth() - slipper_btn.getWidth();      
		//画出滑动的按钮    
		canvas.drawBitmap(slipper_btn, x, 0, paint);  
	}  
	//重写触摸事件
	@Override
	public boolean onTouch(View v, MotionEvent event) {  
			switch (event.getActionMasked()) {  
				case MotionEvent.ACTION_MOVE:    
					nowX = event.getX();  
					DEBUG.d("===ACTION_MOVE===="+nowX+"  width:"+bg_on.getWidth());
					break; 
				case MotionEvent.ACTION_DOWN:    
					// A touch outside the background bitmap returns false, so the gesture is not
					// consumed and later events of that gesture do not arrive.
					if (event.getX() > bg_off.getWidth()|| event.getY() > bg_off.getHeight())    
					return false;    
					onSlip = true;    
					downX = event.getX();    
					nowX = downX;  	
					DEBUG.d("===ACTION_DOWN====");
					break;  
				case MotionEvent.ACTION_CANCEL:  
					// A parent took the gesture: the slider goes back to the current state, which
					// does not change.
					onSlip = false;
					nowX = nowStatus ? bg_on.getWidth() - slipper_btn.getWidth() : 0;
					break;
				case MotionEvent.ACTION_UP:
					DEBUG.d("===ACTION_UP====");
					onSlip = false;    
					boolean lastStatus = nowStatus;  
					// nowX (and thus the background) follows the new state, whatever the release
					// side, so background and slider show the same state.
					if (!lastStatus){   
						nowX = bg_on.getWidth() - slipper_btn.getWidth();// 滑动到开的位置     
					}else{    
						nowX = 0;	// 滑动到关的位置     
					} 
					//每次抬起都切换状态
					nowStatus = !lastStatus;  
					if(listener!=null)    
						listener.OnChanged(SwitchView.this, nowStatus);  
				break;  
			}  
		//刷新控件
		invalidate();    
		// Consuming the event keeps the move and up events of the gesture coming to this view.
		return true;  
	}  
	/**
	 * 主要功能方法,让客户端进行调用
	 * 监听接口,当状态修改的时候,存放监听器
	 */  
	public interface OnChangedListener {  
		public void OnChanged(SwitchView view, boolean checked);  
	}
	/**
	 * 根据传过来的boolean值原状态
	 * @param checked
	 */
	public void setChecked(boolean checked){
		if(checked){
			// The off-bitmap width puts nowX past the halfway point, so the on background is
			// drawn; the knob position then comes from nowStatus because onSlip is false.
			nowX = bg_off.getWidth();
		}else{
			nowX = 0;
		}
		nowStatus = checked;
		invalidate();
	}
}
