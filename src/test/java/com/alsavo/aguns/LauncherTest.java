/*
 * Checks the app's launcher entries: there must be exactly seven. Each must build into a screen
 * whose title matches the entry's label and whose button1 is visible once loading ends.
 */
package com.alsavo.aguns;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Each of the seven screens opens from its launcher entry and shows its gun button under its title. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

	@Test
	public void everyScreenOpensFromTheLauncher() throws Exception {
		PackageManager packages = RuntimeEnvironment.getApplication().getPackageManager();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage("com.alsavo.aguns");
		List<ResolveInfo> entries = packages.queryIntentActivities(main, 0);
		// A screen added to or dropped from the launcher fails here first.
		assertEquals(7, entries.size());
		for (ResolveInfo entry : entries) {
			ActivityInfo info = entry.activityInfo;
			Intent launch = new Intent(main).setClassName(info.packageName, info.name);
			Activity screen = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), launch)
					.setup().get();
			// Needed because two screens keep button1 gone for their first 2 s.
			ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
			assertEquals(info.loadLabel(packages).toString(), screen.getTitle().toString());
			// The class name is the failure message, so a failure names the screen.
			assertEquals(info.name, View.VISIBLE, screen.findViewById(R.id.button1).getVisibility());
		}
	}
}
