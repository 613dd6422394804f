package com.valnebex.tarjetadevisitavirtual;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Looper;

import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;

/** Files and dialog answers that several tests need. */
final class Fixtures {

	private Fixtures() {
	}

	/** A real 800x400 PNG, as a card image. */
	static void png(File file) throws IOException {
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(800, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	static void text(File file, String text) throws IOException {
		FileWriter out = new FileWriter(file);
		out.write(text);
		out.close();
	}

	/** Presses a button of the dialog shown last and runs what it posted. */
	static void answer(int button) {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Back asks first: the stay answer keeps the activity, the leave answer finishes it. */
	static void assertBackAsks(Activity activity, int stay, int leave) {
		activity.onBackPressed();
		answer(stay);
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		answer(leave);
		assertTrue(activity.isFinishing());
	}
}
