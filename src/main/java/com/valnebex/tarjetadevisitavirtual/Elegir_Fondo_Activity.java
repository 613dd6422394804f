/*
 * Lists card backgrounds. When the user taps one, it renders a virtual business card and saves it,
 * with its data, to external storage. The contact fields come from the extras of the intent that
 * started the activity, and the text colors come from default shared preferences, read once in
 * onCreate. A tap scales the chosen drawable to 800x400, draws the fields over it, and writes a
 * PNG, four plain text files and a vCard 3.0 into the Card folder. It then finishes and opens
 * Preview_Activity. The back key asks for confirmation before leaving, and the action_fondo_volver
 * menu item opens Gestionar_tarjeta.
 */
package com.valnebex.tarjetadevisitavirtual;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import quaverix.FondoAdapter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;

public class Elegir_Fondo_Activity extends ActionBarActivity {

	/**
	 * Card fields copied from the intent extras at the start of every tap; each one except the
	 * description is drawn on the image, and most are also written to the text files and the
	 * vCard.
	 */
	private String string_Descrizione, string_Nome, string_Azienda, string_Via,
	string_NumCiv, string_Cap, string_citta_Prov, string_telefono,
	string_correo;
	/**
	 * bitmap is the decoded background, scaled is its 800x400 copy, and bmpBase is the blank
	 * 800x400 image that canvas draws onto and that is saved as the PNG.
	 */
	private Bitmap bitmap, bmpBase, scaled;
	/**
	 * Streams are kept as fields but opened and closed within a single tap; each is set to null
	 * once closed so its finally block does not close it a second time.
	 */
	private FileOutputStream fos;
	private OutputStreamWriter foutTel;
	private OutputStreamWriter foutEmail;
	private OutputStreamWriter foutnome;
	private OutputStreamWriter foutprofessione;
	/**
	 * Paths are fixed once in onCreate and every tap overwrites the same files, so only the last
	 * card chosen is kept on disk.
	 */
	private File sdCard;
	private File dir;
	private File file;
	private File fileNome;
	private File fileTel;
	private File fileEmail;
	private File fileProfessione;
	private File fileVCard;
	private ListView lv;

	private Canvas canvas;
	private String etiquetaTel, etiquetaCap;
	/**
	 * One Paint per drawn field, rebuilt on every tap so each takes the color and size set there.
	 */
	private Paint paint_Nombre, paint_Azienda, paint_Cap, paint_Via, paint_NumCiv,
	paint_citta_Prov, paint_telefono, paint_correo;
	private ArrayAdapter<String> adapter;
	// descrizione delle tarjeta fondo
	private static final String[] descripcion_string = { "fondo 1", "fondo 2",
		"fondo 3", "fondo 4", "fondo 5", "fondo 6", "fondo 7", "fondo 8",
		"fondo 9", "fondo 10", "fondo 11", "fondo 12", "fondo 13",
		"fondo 14", "fondo 15", "fondo 16", "fondo 17", "fondo 18",
		"fondo 19", "fondo 20", "fonfo 21", "fondo 22", "fondo 23",
		"fondo 24", "fondo 25", "fondo 26", "fondo 27", "fondo 28",
		"fondo 29", "fondo 30", "fondo 31", "fondo 32", "fondo 33",
		"fondo 34", "fondo 35", "fondo 36", "fondo 37", "fondo 38",
		"fondo 39", "fondo 40", "fondo 41", "fondo 42", "fondo 43",
		"fondo 44", "fondo 45", "fondo 46", "fondo 47", "fondo 49",
		"fondo 50", "fondo 51", };

	    // immagini tarjeta
	    private final Integer[] tarjeta_fondos = { R.drawable.a, R.drawable.aa,
	    	R.drawable.ab, R.drawable.ac, R.drawable.ad, R.drawable.ae,
	    	R.drawable.af, R.drawable.ag, R.drawable.ah, R.drawable.ai,
	    	R.drawable.ak, R.drawable.b, R.drawable.c, R.drawable.d,
	    	R.drawable.af, R.drawable.dieci, R.drawable.due, R.drawable.e,
	    	R.drawable.f, R.drawable.g, R.drawable.h, R.drawable.i,
	    	R.drawable.j, R.drawable.k, R.drawable.l, R.drawable.n,
	    	R.drawable.nove, R.drawable.o, R.drawable.p, R.drawable.q,
	    	R.drawable.s, R.drawable.t, R.drawable.u, R.drawable.v,
	    	R.drawable.w, R.drawable.z, R.drawable.m, R.drawable.azul,
	    	R.drawable.azul2, R.drawable.blak1, R.drawable.frutas,
	    	R.drawable.blak2, R.drawable.guitarra, R.drawable.images,
	    	R.drawable.images2, R.drawable.regalos, R.drawable.verde,
	    	R.drawable.violin, R.drawable.violeta, R.drawable.violeta2, };

	    /**
	     * Builds the list and resolves labels, file paths and colors once; all rendering and
	     * saving happens later in the item click listener.
	     */
	    @Override
	    protected void onCreate(Bundle savedInstanceState) {
	    	super.onCreate(savedInstanceState);
	    	setContentView(R.layout.activity_elegir__fondo_);
	    	// Localized labels drawn in front of the postal code and the phone number, as in
	    	// etiquetaTel + ": " + number.
	    	etiquetaTel = getResources().getString(R.string.tel);
	    	etiquetaCap = getResources().getString(R.string.cap);

	    	// Starting at null lets the finally block after the PNG write tell whether a stream is
	    	// still open.
	    	fos = null;

	    	// The list shows descripcion_string, and the tapped position is used directly as an
	    	// index into tarjeta_fondos, so the two arrays must keep the same order and length;
	    	// both hold 50 entries.
	    	adapter = new FondoAdapter(getApplicationContext(),
	    			R.layout.class_fondo_adapter,
	    			R.id.textViewDescripcionFondos, descripcion_string);
	    	lv = (ListView) findViewById(R.id.listView1);

			lv.setAdapter(adapter);

	        // Obtener el directorio del SD
	        sdCard = Environment.getExternalStorageDirectory();

	        // Obtener la carpeta Card
	        dir = new File(sdCard.getAbsolutePath() + "/Card");

	        // Archivo de la imagen de la tarjeta
	        file = new File(dir, "mi_bc.png");

	        // mi_nome.txt, mi_tel.txt, mi_mail.txt and mi_professione.txt each receive one raw
	        // field with no line ending, while mi_VCard.vcf receives the vCard.
	        fileNome = new File(dir, "mi_nome.txt");
	        fileTel = new File(dir, "mi_tel.txt");
	        fileEmail = new File(dir, "mi_mail.txt");
	        fileProfessione = new File(dir, "mi_professione.txt");
	        fileVCard = new File(dir, "mi_VCard.vcf");

	        //recuperamos de las preferencias el color de cada campo de texto
	        SharedPreferences prefs = PreferenceManager
	        		.getDefaultSharedPreferences(this);
	        // Each color must be a string Color.parseColor accepts, such as the default #000000; a
	        // malformed value throws IllegalArgumentException inside the tap. Values are read here
	        // once, so a preference changed while this activity lives is not seen until the
	        // activity is created again.
	        final String colornome = prefs.getString("listpref_Nome", "#000000");
	        final String colorempresa = prefs.getString("listpref_Azienda", "#000000");
	        final String colorcalle = prefs.getString("listpref_Via", "#000000");
	        final String colornum = prefs.getString("listpref_Num", "#000000");
	        final String colorcap = prefs.getString("listpref_Cap", "#000000");
	        final String colorciudad = prefs.getString("listpref_Ciudad", "#000000");
	        final String colortelefono = prefs.getString("listpref_Tel", "#000000");
	        final String colorcorreo = prefs.getString("listpref_Correo", "#000000");
        //montamos la lista y eventos
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        	// Runs the whole build and save on the UI thread: decode, draw, PNG, text files,
        	// vCard, then navigation. Any return before the end skips the success toast and the
        	// move to Preview_Activity, leaving the user on this list.
        	@Override
        	public void onItemClick(AdapterView<?> parent, View view,
        			int position, long id) {
        		// The starting intent must carry extras, since getExtras returns null when it has
        		// none. A missing key yields a null string, which drawText cannot draw.
        		final Bundle extras = getIntent().getExtras();

        		string_Nome = extras.getString("nome");
        		string_Azienda = extras.getString("nomeAzienda");
        		string_Via = extras.getString("via");
        		string_NumCiv = extras.getString("numciv");
        		string_Cap = extras.getString("cap");
        		string_citta_Prov = extras.getString("citta");
        		string_telefono = extras.getString("telefono");
        		string_correo = extras.getString("correo");
        		// descrizione is never drawn on the card; it only ends up in mi_professione.txt.
        		string_Descrizione = extras.getString("descrizione");

	            // Crear la carpeta si no existe
	            dir.mkdirs();
	            // Leer la imagen desde los recursos
	            bitmap = BitmapFactory.decodeResource(getResources(),
	            		tarjeta_fondos[position]);
	            // escalar la imagen
	            scaled = Bitmap.createScaledBitmap(bitmap, 800, 400, true);
	            // crear una bitmap de base
	            bmpBase = Bitmap.createBitmap(800, 400, Bitmap.Config.ARGB_8888);

	            // base canvas
	            canvas = new Canvas(bmpBase);

	            // Asignar las propiedades de la pintura y establecemos el tamaño del texto
	            paint_Nombre = new Paint();
	            // By this point the background has been stretched to exactly 800x400 regardless of
	            // its own aspect ratio. Drawing it at 0,0 therefore covers all of bmpBase. The
	            // Paints below set only color, size and stroke width, so the text uses the default
	            // typeface.
	            paint_Azienda = new Paint();
	            paint_Via = new Paint();
	            paint_NumCiv = new Paint();
	            paint_Cap = new Paint();
	            paint_citta_Prov = new Paint();
	            paint_telefono = new Paint();
	            paint_correo = new Paint();
	            // Sizes are in pixels on the 800x400 bitmap: the name is 48, the company 40, and
	            // every other field 30.
	            paint_Nombre.setColor(Color.parseColor(colornome));
	            paint_Nombre.setTextSize(48); // size
	            paint_Nombre.setStrokeWidth(15);
	            paint_Azienda.setColor(Color.parseColor(colorempresa));
	            paint_Azienda.setTextSize(40); // size
	            paint_Azienda.setStrokeWidth(8);
	            paint_Via.setColor(Color.parseColor(colorcalle));
	            paint_Via.setTextSize(30); // size
	            paint_Via.setStrokeWidth(5);
	            paint_NumCiv.setColor(Color.parseColor(colornum));
	            paint_NumCiv.setTextSize(30); // size
	            paint_NumCiv.setStrokeWidth(5);
	            paint_Cap.setColor(Color.parseColor(colorcap));
	            paint_Cap.setTextSize(30); // size
	            paint_Cap.setStrokeWidth(5);
	            paint_citta_Prov.setColor(Color.parseColor(colorciudad));
	            paint_citta_Prov.setTextSize(30); // size
	            paint_citta_Prov.setStrokeWidth(5);
	            paint_telefono.setColor(Color.parseColor(colortelefono));
	            paint_telefono.setTextSize(30); // size
	            paint_telefono.setStrokeWidth(5);
	            paint_correo.setColor(Color.parseColor(colorcorreo));
	            paint_correo.setTextSize(30); // size
	            paint_correo.setStrokeWidth(5);
	            // Dibujar la imagen en el canvas
	            // at coordinates x= 0 and y = 0px
	            canvas.drawBitmap(scaled, 0, 0, null);

	            // definimos lo q aparecerá escrito en la tarjeta
	            canvas.drawText(string_Nome, 20, 60, paint_Nombre);
	            // Positions are text baselines. The name at y 60 and the company at y 108 sit at
	            // the top. The address block sits at the bottom on baselines 280, 312, 342 and
	            // 372, which leaves 28 px below the last line of the 400 px card.
	            canvas.drawText(string_Azienda, 20, 108, paint_Azienda);
	            canvas.drawText(string_Via, 20, 280, paint_Via);
	            // The house number shares the street's baseline, 480 px to its right at x 500.
	            canvas.drawText(string_NumCiv, 500, 280,
	            		paint_NumCiv);
	            // Example: with label L and postal code 00100 this draws "L 00100" at x 20, and
	            // the city starts at x 350 on the same baseline.
	            canvas.drawText(etiquetaCap + " " + string_Cap, 20, 312, paint_Cap);
	            canvas.drawText(string_citta_Prov, 350, 312,
	            		paint_citta_Prov);
	            // The phone line puts ": " after its label and the email line uses a fixed
	            // "@-mail: " prefix, whereas the postal line only adds a space.
	            canvas.drawText(etiquetaTel + ": " + string_telefono, 20, 342,
	            		paint_telefono);
	            canvas.drawText("@-mail: " + string_correo, 20, 372,
	            		paint_correo);

	            // Compress writes the whole of bmpBase, background and text together. PNG is
	            // lossless, so the quality value 100 is ignored by the encoder. FileOutputStream
	            // truncates any existing mi_bc.png.
	            try {
	                // Creamos el flujo de salida en el archivo (en el directorio seleccionado y con el nombre deseado)
	                fos = new FileOutputStream(file);

	                // Grabamos el bitmap a un png en el flujo de salida SD
	                bmpBase.compress(Bitmap.CompressFormat.PNG, 100, fos);

	                // Flush and close happen inside the try so that a failing close also reaches
	                // the catch; clearing fos afterwards stops the finally block from closing it
	                // again.
	                fos.flush();
	                fos.close();
	                fos = null;

	            } catch (IOException e) {
	                // Nos da el error por log
	                e.printStackTrace();
	                Log.e("MYAPP", "exception: " + e.getMessage());
	                // An image failure shows this toast and the tap goes on. A text file or vCard
	                // that cannot be opened shows its own toast and ends the tap before the success
	                // toast. Later write failures are just logged.
	                Toast.makeText(getApplicationContext(),
	                		"Error al guardar la imagen", Toast.LENGTH_LONG)
	                		.show();
	            } finally {
	                // Always close the output stream in a finally block to make
	                // sure it is closed.
	                if (fos != null) {
	                    // Reached only when the stream was opened but an exception came before fos
	                    // was cleared.
	                    try {
	                        fos.close();
	                        fos = null;
	                    } catch (IOException e1) {
	                        e1.printStackTrace();
	                    }
	                }
	            }
	            // The four text files share one pattern. Each FileOutputStream truncates an
	            // existing file, and OutputStreamWriter encodes with the platform default charset.
	            try {
	                // Archivo de creación
	                foutTel = new OutputStreamWriter(
	                		new FileOutputStream(fileTel));

	            } catch (FileNotFoundException e) {
	                e.printStackTrace();
	                Toast.makeText(getApplicationContext(),
	                		"Error al guardar los datos", Toast.LENGTH_LONG).show();
	                return;
	            }
	            // Writes the phone number exactly as received, with no trailing newline.
	            try {
	                // los datos de escritura
	                foutTel.write(string_telefono);

	            } catch (IOException e) {
	                e.printStackTrace();
	            }
	            try {
	                // vaciar y cerrar
	                foutTel.flush();
	                foutTel.close();
	                foutTel = null;

	            } catch (IOException e) {
	                e.printStackTrace();
	            } finally {
	                if (foutTel != null) {
	                    try {
	                        foutTel.close();
	                        foutTel = null;
	                    } catch (IOException e) {
	                        e.printStackTrace();
	                    }
	                }
	            }
	            try {
	                // Archivo de creación
	                foutEmail = new OutputStreamWriter(
	                		new FileOutputStream(fileEmail));

	            } catch (FileNotFoundException e) {
	                e.printStackTrace();
	                Toast.makeText(getApplicationContext(),
	                		"Error al guardar los datos", Toast.LENGTH_LONG).show();
	                return;
	            }
	            try {
	                // los datos de escritura
	                foutEmail.write(string_correo);

	            } catch (IOException e) {
	                e.printStackTrace();
	            }
	            try {
	                // vaciar y cerrar
	                foutEmail.flush();
	                foutEmail.close();
	                foutEmail = null;

	            } catch (IOException e) {
	                e.printStackTrace();
	            } finally {
	                if (foutEmail != null) {
	                    try {
	                        foutEmail.close();
	                        foutEmail = null;
	                    } catch (IOException e) {
	                        e.printStackTrace();
	                    }
	                }
	            }
	            // The name file is opened after the phone and email files. If it cannot be opened,
	            // those two are already replaced, while this file and the profession file keep
	            // their old content.
	            try {
	                // Archivo de creación
	                foutnome = new OutputStreamWriter(
	                		new FileOutputStream(fileNome));

	            } catch (FileNotFoundException e) {
	                e.printStackTrace();
	                Toast.makeText(getApplicationContext(),
	                		"Error al guardar los datos", Toast.LENGTH_LONG).show();
	                return;
	            }
	            try {
	                // los datos de escritura
	                foutnome.write(string_Nome);

	            } catch (IOException e) {
	                e.printStackTrace();
	            }
	            try {
	                // vaciar y cerrar
	                foutnome.flush();
	                foutnome.close();
	                foutnome = null;

	            } catch (IOException e) {
	                e.printStackTrace();
	            } finally {
	                if (foutnome != null) {
	                    try {
	                        foutnome.close();
	                        foutnome = null;
	                    } catch (IOException e) {
	                        e.printStackTrace();
	                    }
	                }
	            }
	            // mi_professione.txt receives the descrizione extra, the one field that appears
	            // neither on the image nor in the vCard.
	            try {
	                // Archivo de creación
	                foutprofessione = new OutputStreamWriter(
	                		new FileOutputStream(fileProfessione));

	            } catch (FileNotFoundException e) {
	                e.printStackTrace();
	                Toast.makeText(getApplicationContext(),
	                		"Error al guardar los datos", Toast.LENGTH_LONG).show();
	                return;
	            }
	            try {
	                // los datos de escritura
	                foutprofessione.write(string_Descrizione);

	            } catch (IOException e) {
	                e.printStackTrace();
	            }
	            try {
	                // vaciar y cerrar
	                foutprofessione.flush();
	                foutprofessione.close();
	                foutprofessione = null;

	            } catch (IOException e) {
	                e.printStackTrace();
	            } finally {
	                if (foutprofessione != null) {
	                    try {
	                        foutprofessione.close();
	                        foutprofessione = null;
	                    } catch (IOException e) {
	                        e.printStackTrace();
	                    }
	                }
	            }
	            // vCard 3.0 lines end with CRLF. "\\n" writes a literal backslash-n, the vCard
	            // escape for a line break, as the whole value of TITLE and the work TEL.
	            FileWriter fw = null;
	            //creamos archivo de texto que será la tarjeta de visita
	            try {
	                // FileWriter also truncates and uses the platform default charset. Each
	                // property below sits in its own try, so one failed write does not stop the
	                // rest.
	                fw = new FileWriter(fileVCard);
	            } catch (IOException e) {
	                e.printStackTrace();
	                Toast.makeText(getApplicationContext(),
	                		"Error al guardar los datos", Toast.LENGTH_LONG).show();
	                return;
	            }
	            try {
	                fw.write("BEGIN:VCARD" + "\r\n");
	            } catch (IOException e) {
	                e.printStackTrace();
	            }
	            try {
	                fw.write("VERSION:3.0" + "\r\n");
	            } catch (IOException e) {
	                e.printStackTrace();
	            }
	            try {
	                // N and FN both receive the full name unsplit, so N carries the whole name in
	                // its first component.
	                fw.write("N:" + string_Nome + "\r\n");
	            } catch (IOException e) {
	                e.printStackTrace();
	            }
	            try {
	                fw.write("FN:" + string_Nome + "\r\n");
	            } catch (IOException e) {
	                e.printStackTrace();
	            }
	            try {
	                fw.write("ORG:" + string_Azienda + "\r\n");
	            } catch (IOException e) {
	                e.printStackTrace();
	            }
	            try {
	                fw.write("TITLE:" + "\\n" + "\r\n");
	            } catch (IOException e) {
	                e.printStackTrace();
	            }
	            try {
	                fw.write("TEL;TYPE=WORK,VOICE:" + "\\n" + "\r\n");
	            } catch (IOException e) {
	                e.printStackTrace();

	            }
	            try {
	                // The phone number from the extras goes into the home TEL.
	                fw.write("TEL;TYPE=HOME,VOICE:" + string_telefono + "\r\n");
	            } catch (IOException e) {
	                e.printStackTrace();
	            }
	            try {
	                // ADR components are post office box, extended address, street, locality,
	                // region, postal code and country. Example: via Roma 1, citta Milano and cap
	                // 20100 give ADR;TYPE=WORK:;;Roma 1;Milano;\n;20100;\n, with a literal \n as
	                // region and country. The house number is not written anywhere in the vCard.
	                fw.write("ADR;TYPE=WORK:;;" + string_Via + ";"
	                		+ string_citta_Prov + ";" + "\\n" + ";"
	                		+ string_Cap + ";" + "\\n" + "\r\n");
	            } catch (IOException e) {
	                e.printStackTrace();

	            }
	            try {
	                fw.write("EMAIL;TYPE=PREF,INTERNET:" + string_correo + "\r\n");
	            } catch (IOException e) {

	                e.printStackTrace();
	            }
	            try {
	                // END:VCARD is written before the finally block flushes and closes, so the
	                // file is a complete card whenever every write succeeded.
	                fw.write("END:VCARD" + "\r\n");
	            } catch (IOException e1) {
	                e1.printStackTrace();
	            } finally {
	                // Clearing fw after close lets the inner finally close it only if flush or
	                // close threw.
	                try {
	                    fw.flush();
	                    fw.close();
	                    fw = null;
	                } catch (IOException e) {
	                    e.printStackTrace();
	                } finally {
	                    if (fw != null) {
	                        try {
	                            fw.close();
	                        } catch (IOException e) {
	                            e.printStackTrace();
	                        }
	                    }
	                }
	            }
	            /**Aquí se supone que todos los documentos (la tarjeta de foto y cinco textos) fueron creador o sobreescritos **/
	            Toast.makeText(getApplicationContext(), R.string.datosguardados,
	            		Toast.LENGTH_LONG).show();
	            //cerramos la actividad y mandamos a otra de presentación
	            finish();
	            // finish only marks this activity to end, so startActivity still runs. With
	            // CLEAR_TOP and SINGLE_TOP, an existing Preview_Activity in the task has the
	            // activities above it removed and receives this intent through onNewIntent instead
	            // of being recreated.
	            Intent a = new Intent(getApplicationContext(),
	            		Preview_Activity.class)
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_SINGLE_TOP);
	            // On this path Preview_Activity receives chiamata set to false.
	            a.putExtra("chiamata", false);
	            startActivity(a);
			}
		});
	}

	/**
	 * super is not called, so back only opens the confirmation dialog and never leaves directly.
	 */
	@Override
	public void onBackPressed() {

		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		// Establecer propiedades del mensaje de alerta
		alertDialog.setCancelable(true);
		// Because the dialog is cancelable, pressing back again while it shows closes it with no
		// action.
		alertDialog.setTitle(R.string.atencion); // Titulo
		alertDialog.setMessage(R.string.salap); // Mensaje
		// The negative button, labeled with R.string.salir, ends the activity; the positive one,
		// R.string.Deshacer, only closes the dialog and keeps the user on this list.
		alertDialog.setNegativeButton(R.string.salir,
				new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
				dialog.dismiss();
			}
		});
		alertDialog.setPositiveButton(R.string.Deshacer,
				new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		alertDialog.show();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.elegir__fondo_, menu);
		// Returning true makes the inflated menu visible.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		final int id = item.getItemId();
		// Only action_fondo_volver is handled here: it ends this activity and opens
		// Gestionar_tarjeta with no intent flags.
		if (id == R.id.action_fondo_volver) {
			finish();
			Intent m = new Intent(getApplicationContext(),
					Gestionar_tarjeta.class);
			startActivity(m);
		}
		// super's result is returned for every item, including the handled one.
		return super.onOptionsItemSelected(item);
	}
}
