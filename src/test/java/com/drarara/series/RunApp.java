/*
 * Builds whichever activity the package manager reports in the app's launch intent and takes it
 * through create, start, resume and visible, so its window is attached and measured. The decor
 * view is then drawn into an ARGB bitmap written as PNG, and the first service the activity
 * started is printed.
 */
package com.drarara.series;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start: opens the launcher activity as a device would, draws its screen into
 * target/screen.png and prints what it started. Run with {@code mvn -B test -Dtest=RunApp}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "land")
public class RunApp {

	@Test
	public void start() throws Exception {
		android.content.Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// Class.forName on the component name lets the test follow whatever activity the manifest
		// marks as launcher.
		Class<? extends Activity> type = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(type, launch).create().start().resume().visible().get();

		View root = activity.getWindow().getDecorView();
		Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		// NATIVE graphics mode is what makes this draw produce real pixels; the size is the decor
		// view's after visible().
		root.draw(new Canvas(screen));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Started " + activity.getClass().getName() + ", screen in target/screen.png");
		Intent service = shadowOf(activity).getNextStartedService();
		// getNextStartedService gives null when nothing was started.
		System.out.println("Service started: " + (service == null ? "none" : service.getComponent().getClassName()));
	}
}
