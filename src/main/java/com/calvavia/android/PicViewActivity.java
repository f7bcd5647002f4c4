package com.calvavia.android;

import android.app.Activity;
import android.os.Bundle;

/**
 * The launcher activity: shows the PicView of layout main.
 */
public class PicViewActivity extends Activity {
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.main);
		}
}
