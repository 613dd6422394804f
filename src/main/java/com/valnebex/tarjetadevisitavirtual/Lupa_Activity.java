/*
 * Full-screen viewer that shows the card image from the file path passed in the "string_tarjeta"
 * extra, loaded as a file Uri.
 */
package com.valnebex.tarjetadevisitavirtual;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.widget.ImageView;

import java.io.File;

public class Lupa_Activity extends ActionBarActivity {
	
	private ImageView lupa_view;
	private String string_ruta_tarj;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lupa);
		
		lupa_view = (ImageView) findViewById(R.id.imageView_Lupa);
		// The launching intent must carry the "string_tarjeta" extra holding a filesystem path.
		string_ruta_tarj = getIntent().getExtras().getString("string_tarjeta");
		File file = new File(string_ruta_tarj);
		Uri uri_tarj = Uri.fromFile(file);
	   	lupa_view.setImageURI(uri_tarj);
	}
	
	
	
}
