/*
 * Renders every launcher screen of the app to a PNG. It asks the package manager for the app's own
 * MAIN/LAUNCHER activities, then builds and shows each one. After idling the looper, it draws the
 * decor view into a bitmap and writes the bitmap under target/screens.
 */
package com.alsavo.aguns;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start: the phone (Robolectric) opens each of the app's launcher entries, lets the screen load
 * and saves it as target/screens/&lt;Screen&gt;.png. Run with {@code mvn -B test -Dtest=Launch}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

	@Test
	public void launch() throws Exception {
		PackageManager packages = RuntimeEnvironment.getApplication().getPackageManager();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		File folder = new File("target/screens");
		// The result is ignored; an existing folder is fine.
		folder.mkdirs();
		for (ResolveInfo entry : packages.queryIntentActivities(main, 0)) {
			String name = entry.activityInfo.name;
			Intent launch = new Intent(main).setClassName(entry.activityInfo.packageName, name);
			Activity screen = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), launch)
					.setup().get();
			// Two seconds lets the loading screens finish, so the gun is drawn and not the
			// progress bar.
			ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
			View window = screen.getWindow().getDecorView();
			// NATIVE graphics mode makes the drawing real pixels. A window of zero width or height
			// would make createBitmap throw.
			Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
			window.draw(new Canvas(picture));
			// Named by the simple class name: com.alsavo.aguns.M240 gives M240.png, overwritten on
			// each run.
			File file = new File(folder, name.substring(name.lastIndexOf('.') + 1) + ".png");
			try (OutputStream out = new FileOutputStream(file)) {
				picture.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println(screen.getTitle() + ": " + file.getPath());
		}
	}
}
