/*
 * Robolectric tests that start the app through its own launcher intent, then check the PicView
 * with id picfrm. Most tests draw the view into a bitmap and compare corner pixels with those of
 * the expoN.png assets, after stepping the picture with simulated taps or prev(). Native graphics
 * mode makes that drawing produce real pixels.
 */
package com.calvavia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PicViewTest {
	private Activity activity;
	private PicView view;

	/** Starts the app as a launcher does, from the manifest's MAIN / LAUNCHER activity. */
	@Before
	public void launch() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The activity class comes from the launcher intent's component, so the test follows the
		// manifest. setup() carries it through create, start and resume, so layout has run before
		// any test reads sizes.
		Class<?> type = Class.forName(intent.getComponent().getClassName());
		activity = Robolectric.buildActivity(type.asSubclass(Activity.class), intent).setup().get();
		view = activity.findViewById(R.id.picfrm);
	}

	private static Bitmap draw(View view) {
		// The bitmap matches the view's size, so a view with zero width or height makes
		// createBitmap throw.
		Bitmap drawn = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(drawn));
		return drawn;
	}

	/** The asset's top left and bottom right pixels stand at the view's corners. */
	private void assertShows(int n) throws Exception {
		Bitmap asset = BitmapFactory.decodeStream(activity.getAssets().open("expo" + n + ".png"));
		Bitmap drawn = draw(view);
		// Only two corners are checked; a picture stretched to fill the view maps its corners onto
		// the view's corners.
		assertEquals("expo" + n, asset.getPixel(0, 0), drawn.getPixel(0, 0));
		assertEquals("expo" + n, asset.getPixel(asset.getWidth() - 1, asset.getHeight() - 1),
				drawn.getPixel(drawn.getWidth() - 1, drawn.getHeight() - 1));
	}

	private void tap() {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
			// DOWN then UP, five pixels inside the view's top left in window coordinates, forms
			// one tap.
			activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + 5, at[1] + 5, 0));
		}
	}

	@Test
	public void launcherShowsLabelAndPicViewFillingContent() {
		View content = activity.findViewById(android.R.id.content);
		assertEquals(activity.getString(R.string.app_name), activity.getTitle().toString());
		assertTrue(view.getWidth() > 0 && view.getHeight() > 0);
		assertEquals(content.getWidth(), view.getWidth());
		assertEquals(content.getHeight(), view.getHeight());
	}

	@Test
	public void startsShowingExpo1() throws Exception {
		assertShows(1);
	}

	/** Each draw closes the asset it opens: AssetManager counts open assets in mNumRefs. */
	@Test
	public void drawClosesThePictureItOpens() throws Exception {
		// mNumRefs is private, so reflection reads the count directly.
		Field refs = AssetManager.class.getDeclaredField("mNumRefs");
		refs.setAccessible(true);
		AssetManager assets = activity.getAssets();
		int before = refs.getInt(assets);
		draw(view);
		assertEquals(before, refs.getInt(assets));
	}

	@Test
	public void eachTapStepsOneOnAndWrapsFrom23To1() throws Exception {
		// Starting at expo1, 22 taps reach expo23 and the 23rd wraps back to expo1.
		for (int n = 2; n <= 23; n++) {
			tap();
			assertShows(n);
		}
		tap();
		assertShows(1);
	}

	@Test
	public void prevStepsBackAndWrapsFrom1To23() throws Exception {
		// From the starting expo1, one step back wraps to 23.
		view.prev();
		assertShows(23);
		view.prev();
		assertShows(22);
	}

	@Test
	public void pictureThatFailsToOpenLeavesViewBlank() {
		PicView blank = new PicView(new ContextWrapper(activity) {
			@Override
			public AssetManager getAssets() {
				// The system assets hold no expo pictures, so opening fails; pixel 0 is fully
				// transparent.
				return Resources.getSystem().getAssets();
			}
		});
		blank.layout(0, 0, 40, 40);
		assertEquals(0, draw(blank).getPixel(20, 20));
	}
}
