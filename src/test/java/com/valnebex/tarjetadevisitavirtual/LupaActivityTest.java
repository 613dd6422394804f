/*
 * Checks that the enlarge screen shows the image at the path given in the string_tarjeta extra. An
 * 800x400 PNG is written to mounted external storage and its path passed in. A bitmap width of 800
 * in the image view shows that file was decoded at its full width.
 */
package com.valnebex.tarjetadevisitavirtual;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class LupaActivityTest {

	@Test
	public void showsTheCardImageAtThePathGiven() throws IOException {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File card = new File(Environment.getExternalStorageDirectory(), "VBC_card1.png");
		Fixtures.png(card);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Lupa_Activity.class)
				.putExtra("string_tarjeta", card.getPath());
		Lupa_Activity lupa = Robolectric.buildActivity(Lupa_Activity.class, intent).setup().get();
		ImageView image = lupa.findViewById(R.id.imageView_Lupa);
		assertEquals(800, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
	}
}
