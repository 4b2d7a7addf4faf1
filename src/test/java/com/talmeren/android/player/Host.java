/*
 * Brings HomeActivity up under Robolectric with its tab pages hosted by the platform's own code,
 * and fills a stub media library for it. mediaLibrary registers the stub provider and inserts rows
 * through the app's content resolver. StartApp calls it before start, so the rows are there while
 * HomeActivity is built. start hooks every activity's creation to copy its platform parent into
 * its shadow, runs HomeActivity's whole start-up, then drains the main looper.
 */
package com.talmeren.android.player;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Application;
import android.app.TabActivity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.TabHost;

import com.talmeren.android.player.activity.HomeActivity;
import com.talmeren.android.player.stub.MediaLibraryProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts HomeActivity under Robolectric as the host does, with its tab pages really hosted, and
 * registers the media-library stand-in.
 */
public class Host {

	/** Empty shadows in place of Robolectric's, so that the real LocalActivityManager runs. */
	@Implements(TabActivity.class)
	public static class RealTabActivity extends ShadowActivity {
	}

	@Implements(ActivityGroup.class)
	public static class RealActivityGroup extends ShadowActivity {
	}

	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	/**
	 * Matched by class name, since the class is not in the public SDK; every intent is reported as
	 * not a sandbox activity intent.
	 */
	@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
	public static class NoSdkSandbox {
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			return false;
		}
	}

	/** The device's media library holding the given title and path pairs. */
	public static void mediaLibrary(String... titlesAndPaths) {
		Robolectric.setupContentProvider(MediaLibraryProvider.class, MediaStore.AUTHORITY);
		// Arguments alternate title and path: (a, /1, b, /2) inserts two rows, at i = 0 and i = 2.
		// An odd count throws ArrayIndexOutOfBoundsException when it looks up the last title's
		// path.
		for (int i = 0; i < titlesAndPaths.length; i += 2) {
			ContentValues values = new ContentValues();
			values.put(MediaStore.Audio.Media.TITLE, titlesAndPaths[i]);
			values.put(MediaStore.Audio.Media.DATA, titlesAndPaths[i + 1]);
			RuntimeEnvironment.getApplication().getContentResolver()
					.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
		}
	}

	public static HomeActivity start() {
		RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			@Override
			public void onActivityPreCreated(Activity activity, Bundle savedInstanceState) {
				// Reads the platform's parent field, which is set when a LocalActivityManager
				// starts a tab page and is null for HomeActivity, and gives it to the shadow
				// before onCreate runs.
				Activity parent = ReflectionHelpers.getField(activity, "mParent");
				shadowOf(activity).setParent(parent);
			}

			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
			public void onActivityStarted(Activity activity) {}
			public void onActivityResumed(Activity activity) {}
			public void onActivityPaused(Activity activity) {}
			public void onActivityStopped(Activity activity) {}
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
			public void onActivityDestroyed(Activity activity) {}
		});
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// Runs what setup left queued on the main looper, so the caller sees the activity after
		// that work.
		idle();
		return home;
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
