/*
 * Shows a saved card image from a "Card" folder on external storage and offers either keeping it
 * or deleting it along with its companion files. The boolean extra "chiamata" picks the mode. When
 * it is true, the first button is relabelled and turned red, the second button is hidden, and the
 * delete dialog uses one title and message; when it is false, the layout's buttons stay and
 * another title and message are used. In both modes the dialog's positive and negative choices
 * delete the same files and folder, finish, and open Gestionar_tarjeta (with "alerta" = 1) or
 * MainActivity.
 */
package com.valnebex.tarjetadevisitavirtual;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import java.io.File;

public class Preview_Activity extends ActionBarActivity {

	/**
	 * Paths are built once in onCreate and read by the dialog listeners, so the files that get
	 * deleted are exactly the ones the preview points at.
	 */
	private File sdCard;
	private File dir;
	private File file;
	private File fileTel;
	private File fileEmail;
	private File fileVCard;
	private File fileNome;
	private File fileProfessione;

	Button borrar;
	Button guardar;
	/**
	 * Resource text applied to the first button only when "chiamata" is true.
	 */
	String eliminare;
	private ImageView preview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_preview_);

		preview = (ImageView) findViewById(R.id.imageView_previsualizazione);
		borrar = (Button) findViewById(R.id.button_borrar_tarjeta);
		guardar = (Button) findViewById(R.id.button_guardar_tarjeta);

		eliminare = getResources().getString(R.string.borrar);

		// Bundle.getBoolean returns false when the key is absent, so a missing flag selects the
		// non-"chiamata" mode.
		boolean chiamata = getIntent().getExtras().getBoolean("chiamata");

		sdCard = Environment.getExternalStorageDirectory();
		// Every path below resolves to <external storage root>/Card/<name>.
		dir = new File(sdCard.getAbsolutePath() + "/Card");
		file = new File(dir, "mi_bc.png");
		fileTel = new File(dir, "mi_tel.txt");
		fileEmail = new File(dir, "mi_mail.txt");
		fileVCard = new File(dir, "mi_VCard.vcf");
		fileNome = new File(dir, "mi_nome.txt");
		fileProfessione = new File(dir, "mi_professione.txt");

		// The URI is built before branching because the preview image is shown the same way in
		// both modes.
		Uri uri = Uri.fromFile(file);


		if (chiamata)	

		{
			borrar.setText(eliminare);
			borrar.setBackgroundColor(Color.RED);
			guardar.setVisibility(View.GONE);
			borrar.setOnClickListener(new Button.OnClickListener() {
				public void onClick(View v) {
					AlertDialog.Builder alertDialog = new AlertDialog.Builder(
							Preview_Activity.this);

					alertDialog.setCancelable(true);
					alertDialog.setTitle(R.string.borrado);
					alertDialog.setMessage(R.string.vaaborrar);
					alertDialog.setPositiveButton(R.string.creartarjeta,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Files go before the folder because File.delete on a
									// directory succeeds only when it is empty. Return values are
									// ignored, so an already missing file does not stop the
									// sequence.
									fileNome.delete();
									fileProfessione.delete();
									fileTel.delete();
									fileEmail.delete();
									fileVCard.delete();
									file.delete();
									dir.delete();

									// The current screen finishes first. CLEAR_TOP with SINGLE_TOP
									// reuses an existing Gestionar_tarjeta on the back stack and
									// drops the activities above it, rather than stacking a new
									// copy.
									finish();
									Intent intent = new Intent(
											getApplicationContext(),
											Gestionar_tarjeta.class)
											.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
													| Intent.FLAG_ACTIVITY_SINGLE_TOP);
									// The value 1 is only passed along; what it triggers is
									// decided by the receiving activity.
									intent.putExtra("alerta",1);
									startActivity(intent);

								}
							});

					alertDialog.setNegativeButton(R.string.menuin,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {

									// Same deletion order as the positive choice, then a return to
									// MainActivity with the same flags and no extra.
									fileNome.delete();
									fileProfessione.delete();
									fileTel.delete();
									fileEmail.delete();
									fileVCard.delete();
									file.delete();
									dir.delete();
									finish();

									Intent intent = new Intent(
											getApplicationContext(),
											MainActivity.class)
											.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
													| Intent.FLAG_ACTIVITY_SINGLE_TOP);

									startActivity(intent);
								}
							});

					alertDialog.setNeutralButton(R.string.cancelar,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// The neutral choice leaves every file in place.
									dialog.dismiss();
								}
							});
					AlertDialog alert = alertDialog.create();
					alert.show();
				}
			});
		}
		preview.setImageURI(uri);

		// This mode differs from the one above only in the dialog's title and message; the button
		// text and colour come from the layout.
		if (!chiamata)	
			borrar.setOnClickListener(new Button.OnClickListener() {
				public void onClick(View v) {
					AlertDialog.Builder alertDialog = new AlertDialog.Builder(
							Preview_Activity.this);

					alertDialog.setCancelable(true);
					alertDialog.setTitle(R.string.cambio);
					alertDialog.setMessage(R.string.hacer);
					alertDialog.setPositiveButton(R.string.creartarjeta,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									fileNome.delete();
									fileProfessione.delete();
									fileTel.delete();
									fileEmail.delete();
									fileVCard.delete();
									file.delete();
									dir.delete();

									finish();
									Intent intent = new Intent(
											getApplicationContext(),
											Gestionar_tarjeta.class)
											.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
													| Intent.FLAG_ACTIVITY_SINGLE_TOP);
									intent.putExtra("alerta",1);
									startActivity(intent);
								}
							});

					alertDialog.setNegativeButton(R.string.menuin,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {

									fileNome.delete();
									fileProfessione.delete();
									fileTel.delete();
									fileEmail.delete();
									fileVCard.delete();
									file.delete();
									dir.delete();
									finish();

									Intent intent = new Intent(
											getApplicationContext(),
											MainActivity.class)
											.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
													| Intent.FLAG_ACTIVITY_SINGLE_TOP);

									startActivity(intent);	
								}
							});

					alertDialog.setNeutralButton(R.string.cancelar,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
					AlertDialog alert = alertDialog.create();
					alert.show();

				}
			});

		// The keep path opens MainActivity without clearing flags and leaves the files untouched.
		// It is registered in both modes, but the button is hidden when "chiamata" is true.
		guardar.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),
						MainActivity.class);
				startActivity(intent);	
				finish();
				}
			
		});
	}

	@Override
	public void onBackPressed() {

		// super.onBackPressed is never called, so the activity closes only through the positive
		// choice; the negative choice or cancelling keeps it open.
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog.setCancelable(true);
		alertDialog.setTitle(R.string.atencion);
		alertDialog.setMessage(R.string.salap);
		alertDialog.setPositiveButton(R.string.salir,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
						dialog.dismiss();
					}
				});

		alertDialog.setNegativeButton(R.string.Deshacer,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		AlertDialog alert = alertDialog.create();
		alert.show();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Returning true makes the inflated preview_ menu visible.
		getMenuInflater().inflate(R.menu.preview_, menu);
		return true;}
		
	

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The settings item takes the same route as the keep button, and the selection is still
		// passed to super afterwards.
		if (id == R.id.action_settings) {
			Intent intent = new Intent(getApplicationContext(),
					MainActivity.class);
			startActivity(intent);
			finish();
			

		}
		return super.onOptionsItemSelected(item);
	}}
