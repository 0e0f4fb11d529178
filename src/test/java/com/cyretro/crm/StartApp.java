package com.cyretro.crm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyretro.crm.main.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import crmstub.CrmStub;

/**
 * Starts the app (README "Start the app"): the stub server, then the manifest's launcher activity and each
 * screen it opens in turn, printing the visible texts and saving a PNG of each screen in the build folder.
 * With -Dcrm.user and -Dcrm.password it signs in to company demo on the login form, as a person would.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	@Test
	public void start() throws Exception {
		CrmStub.start();
		Context app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		File dir = new File(new File(System.getProperty("jdk.net.hosts.file", "target/hosts")).getParentFile(), "screens");
		dir.mkdirs();
		String user = System.getProperty("crm.user"), password = System.getProperty("crm.password");
		for (int n = 1; intent != null; n++) {
			Activity a = run(intent);
			show(n, a, dir);
			TextView company = a.findViewById(R.id.txtCRMURL);
			boolean tap = user != null && password != null && company != null;
			if (tap) {
				company.setText("demo");
				((TextView) a.findViewById(R.id.txtUserName)).setText(user);
				((TextView) a.findViewById(R.id.txtPassword)).setText(password);
				a.findViewById(R.id.btnLogin).performClick();
			}
			TextView error = a.findViewById(R.id.txtLoginErrorInfo);
			intent = next(a, tap ? 120000 : 5000, () -> tap && error.length() > 0);
			if (intent == null && tap) {
				show(n + 1, a, dir);
				Dialog dialog = ShadowDialog.getLatestDialog();
				if (dialog != null && dialog.isShowing())
					print(dialog.getWindow().getDecorView());
			}
		}
		CrmStub.stop();
	}

	/** Prints the screen's visible texts and saves its PNG; a TabActivity's current tab is drawn in its tab content. */
	private static void show(int n, Activity a, File dir) throws Exception {
		System.out.println("== " + n + ". " + a.getClass().getSimpleName());
		View root = a.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		root.draw(canvas);
		print(root);
		if (a instanceof TabActivity) {
			// The host's LocalActivityManager part: the current tab's activity, laid out in the tab content
			Activity tab = run(shadowOf(shadowOf(((TabActivity) a).getTabHost()).getCurrentTabSpec()).getContentAsIntent());
			View frame = a.findViewById(android.R.id.tabcontent), content = tab.getWindow().getDecorView();
			content.measure(View.MeasureSpec.makeMeasureSpec(frame.getWidth(), View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(frame.getHeight(), View.MeasureSpec.EXACTLY));
			content.layout(0, 0, frame.getWidth(), frame.getHeight());
			int[] at = new int[2];
			frame.getLocationInWindow(at);
			canvas.translate(at[0], at[1]);
			content.draw(canvas);
			System.out.println("   tab " + tab.getClass().getSimpleName() + ":");
			print(content);
		}
		File png = new File(dir, n + "-" + a.getClass().getSimpleName() + ".png");
		try (OutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("   -> " + png);
	}

	private static Activity run(Intent intent) throws ClassNotFoundException {
		Activity a = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
		TestSupport.waitFor(() -> false, 3000);
		return a;
	}

	/** The next activity of the app that the screen starts within the time (or until stop holds), or null. */
	private static Intent next(Activity a, long timeoutMs, BooleanSupplier stop) {
		Intent[] next = {null};
		TestSupport.waitFor(() -> {
			for (Intent i; next[0] == null && (i = shadowOf(a).getNextStartedActivity()) != null; )
				if (i.getComponent() != null && i.getComponent().getPackageName().equals(a.getPackageName()))
					next[0] = i;
			return next[0] != null || stop.getAsBoolean();
		}, timeoutMs);
		return next[0];
	}

	private static void print(View v) {
		if (!v.isShown())
			return;
		if (v instanceof TextView) {
			TextView t = (TextView) v;
			CharSequence text = t.getText().length() == 0 ? t.getHint() == null ? "" : "[" + t.getHint() + "]"
					: t.getTransformationMethod() instanceof PasswordTransformationMethod ? "******" : t.getText();
			if (text.length() > 0)
				System.out.println("   " + v.getClass().getSimpleName() + ": " + text);
		}
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				print(((ViewGroup) v).getChildAt(i));
	}
}
