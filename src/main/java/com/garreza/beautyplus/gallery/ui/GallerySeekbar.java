/*
 * SeekBar whose touch handling can be switched off with setSeekable.
 */
package com.garreza.beautyplus.gallery.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class GallerySeekbar extends SeekBar{

	boolean seekable = true;
	
	public GallerySeekbar(Context context) {
		super(context);
	}
	
	public GallerySeekbar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSeekable(boolean b) {
		seekable = b;
	}
	
	@Override   
    public boolean onTouchEvent(MotionEvent event) {
		// When seekable is false, or the base handler throws, it returns false and the touch is
		// left unconsumed.
		if (seekable) {
			try {
	            return super.onTouchEvent(event);
			} catch (Exception e) {
				return false;
			}
		}
		return false;
        
    }
	
	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
}
