/*
 * Robolectric tests of the app's wiring. The package's launch intent must resolve to
 * OmSaiPageFirst, whose content root is a LinearLayout. CustomDialog must show the layout it is
 * given, stay open on Back and close on dismiss.
 */
package com.elvozo.omsainamonamah;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void launcherOpensFirstPageWithItsLayout() {
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		assertEquals(OmSaiPageFirst.class.getName(), launch.getComponent().getClassName());
		// setup() drives the activity through create, start and resume, so its layout is inflated.
		Activity page = Robolectric.buildActivity(OmSaiPageFirst.class, launch).setup().get();
		// android.R.id.content holds whatever setContentView installed, so child 0 is the layout's
		// root view.
		ViewGroup content = page.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof LinearLayout);
	}

	@Test
	public void customDialogShowsLayoutIgnoresBackAndClosesOnDismiss() {
		CustomDialog dialog = new CustomDialog(context, R.layout.xxxxxxxxxxxxxxx);
		dialog.show();
		assertNotNull(dialog.findViewById(R.id.button1));
		dialog.onBackPressed();
		// Back press must leave the dialog showing; only dismiss closes it.
		assertTrue(dialog.isShowing());
		dialog.dismiss();
		assertFalse(dialog.isShowing());
	}
}
