package com.calvavia.android;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows one of the assets expo1.png to expo23.png stretched over the whole view; each touch moves
 * to the next.
 */
public class PicView extends View {
		private int index = 1;
		/**
		 * index stays within 1..maxNum, so asset names run from expo1.png to expo23.png.
		 */
		private int maxNum = 23;
		
		public PicView(Context context) {
			super(context);
		}
		public PicView(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
		}
		public PicView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}
		
		// this is where I suppose to draw
		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			
			// load new picture
			drawPicture(canvas);
		}// end onDraw
		
		// this is run whenever touch is seen
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			next();
			return super.onTouchEvent(event);
		}
		
		// this method draws the index'th picture from the assets into canvas
		public void drawPicture(Canvas canvas) {
			AssetManager assets = getContext().getAssets();
			InputStream is = null;
			try {
				is = assets.open("expo" + index + ".png");
			} catch (IOException e) {
				e.printStackTrace();
			}
			// If the asset fails to open, nothing is drawn and the view stays blank.
			if (is != null) {
				int height = getHeight();
				int width = getWidth();
				// Scaling into the full view bounds does not keep the picture's aspect ratio.
				Rect re = new Rect(0, 0, width, height);
				BitmapDrawable bmD = new BitmapDrawable(is);
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				Bitmap bitmap = bmD.getBitmap();
				canvas.drawBitmap(bitmap, null, re, null);
			}
		}
		
		// this method moves to the next picture, wrapping around to the first
		public void next() {
			if(index < maxNum)
				index ++;
			else
				index = 1;
			// Requests a redraw; onDraw then reloads the new index'th file.
			invalidate();
		}	
		// this method moves to the previous picture, wrapping around to the last
		public void prev() {
			if(index>1) {
				index --;
				invalidate();
			} else
				index = maxNum;
			invalidate();
		}
}
