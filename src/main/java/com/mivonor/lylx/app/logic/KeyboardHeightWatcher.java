/*
 * Detects the soft keyboard by comparing the decor view's visible display frame height on each
 * global layout pass with the last accepted height. A shrink of more than 200 pixels is reported
 * as a show and a growth of more than 200 as a hide, each with the difference. The static pair
 * keeps a keyboard height in the shared CommonVariables store.
 */
package com.mivonor.lylx.app.logic;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.mivonor.lylx.app.common.CommonVariables;

/**
 * 键盘高度帮助类
 */
public class KeyboardHeightWatcher {
	
	public interface KeyboardListener{
		void keyBoardShow(int height);
		
		void keyBoardHide(int height);
	}
	
	private View rootView;
	
	private KeyboardListener listener;
	
	private int lastVisibleHeight;

	private KeyboardHeightWatcher(Activity context) {
		rootView = context.getWindow().getDecorView();
		rootView
				.getViewTreeObserver()
				.addOnGlobalLayoutListener(
						new ViewTreeObserver.OnGlobalLayoutListener() {

							@Override
							public void onGlobalLayout() {
								Rect rect = new Rect();
								rootView.getWindowVisibleDisplayFrame(rect);
								int currentHeight = rect.height();
								// The first layout pass only records the baseline, and no event
								// fires then.
								if (lastVisibleHeight == 0) {
									lastVisibleHeight = currentHeight;
								} else if (lastVisibleHeight != currentHeight) {
									// Example: with a baseline of 1800 and a new height of 1000,
									// keyBoardShow(800) fires and the baseline becomes 1000; a
									// return to 1800 then fires keyBoardHide(800). Changes of 200
									// or less leave the baseline unchanged.
									if (lastVisibleHeight - currentHeight > 200) {
										/*键盘显示*/
										int heightDiff = lastVisibleHeight - currentHeight;
										if (listener != null) {
											listener.keyBoardShow(heightDiff);
										}
										lastVisibleHeight = currentHeight;
									} else if (currentHeight - lastVisibleHeight > 200) {
										/*键盘隐藏*/
										int heightDiff = currentHeight - lastVisibleHeight;
										if (listener != null) {
											listener.keyBoardHide(heightDiff);
										}
										lastVisibleHeight = currentHeight;
									}
								}

							}

						});
	}

	private void setListener(KeyboardListener listener) {
		this.listener = listener;
	}

	/**
	 * The instance is not returned, but the layout listener it added keeps a reference to it, so
	 * its callbacks keep running.
	 */
	public static void register(Activity context, KeyboardListener listener) {
		KeyboardHeightWatcher instance = new KeyboardHeightWatcher(context);
		instance.setListener(listener);
	}

	public static int getSoftKeyBoardHeight() {
		return (int)CommonVariables.getInstance().getObjectOrDefault("softKeyBoardHeight", Integer.valueOf(0));
	}
	
	public static void setSoftKeyBoardHeight(int height) {
		CommonVariables.getInstance().putObject("softKeyBoardHeight", height);
	}

}
