/*
 * Searches a contact database and shows matching business-card images in a grid, by name, by phone
 * or by profession, chosen by the int extra "selectbus" (0, 1 or 2). onCreate opens the database,
 * builds the adapter on an initial cursor, then wires the mode's controls: each search assigns a
 * new query cursor to the shared cursor field and swaps it into the adapter. Grid taps read the
 * tapped row from that same cursor and offer to call, email or enlarge the card. Each grid cell
 * starts a CargarFondos task that turns the row's stored image path into a file URI and sets it on
 * that cell's ImageView.
 */
package com.valnebex.tarjetadevisitavirtual;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SimpleCursorAdapter;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import quaverix.DataBaseAgenda;

import java.io.File;

public class Busqueda_Activity extends ActionBarActivity {
	private ImageButton imageButtonBusqueda;
	private EditText editTextBusqueda;
	private GridView gridViewBusqueda;
	private DataBaseAgenda dataBase;
	private Cursor cursor;
	private ContactoAdapter contAd;
	private Spinner mspinner;
	private ArrayAdapter<String> adattatore;
	private ContactoAdapter.ViewHolder holder;
	private String string_que_buscar;
	/**
	 * The first entry is a placeholder matched by literal text in the profession listener, so the
	 * two strings must stay identical.
	 */
	private String[] string_spinner_professione ={"Choose Profession (not available in this version)", "Otros"};
	/**
	 * Binds the card-image column to the row layout's ImageView; the adapter constructor reads
	 * these two arrays.
	 */
	private String[] from = new String[] {DataBaseAgenda.KEY_IMGTARJETA};
	private int[] to = new int[] { R.id.imageViewbusqueda };
	/**
	 * Filled from string resources in onCreate; tel keeps the last phone number searched.
	 */
	String borrar,chiamarea,nodisponible,envcorreoa,envcorrelec,tel;
    Integer modoBusqueda;
	

	/**
	 * Closes the database and the current search cursor before the superclass teardown.
	 */
	public void onDestroy() {
		if (dataBase !=null) { dataBase.close();}
		if (cursor !=null){ cursor.close();}
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_busqueda);
		borrar=this.getResources().getString(R.string.borrar);
		chiamarea=this.getResources().getString(R.string.llamar);
		nodisponible=this.getResources().getString(R.string.nodispon);
		envcorreoa=this.getResources().getString(R.string.envcorreo);
		envcorrelec=this.getResources().getString(R.string.envcorrelec);
		adattatore= new ArrayAdapter<String>(this, android.R.layout.simple_list_item_checked, string_spinner_professione);
		editTextBusqueda = (EditText)findViewById(R.id.editText_busqueda);
		imageButtonBusqueda = (ImageButton)findViewById(R.id.button_busqueda);
		gridViewBusqueda = (GridView)findViewById(R.id.gridView_res_busqeda);
		mspinner= (Spinner)findViewById(R.id.spinnerbusqueda); 
		// The database must be open before fillData, because fillData queries it at once.
		dataBase = new DataBaseAgenda(this);
		dataBase.open();
		// fillData both sets cursor and creates contAd, so setAdapter must come after it or the
		// grid would get null.
		fillData();
		gridViewBusqueda.setAdapter(contAd);
		// 0 selects name search, 1 phone search and 2 profession search; any other value leaves
		// the grid and button without listeners.
		modoBusqueda= getIntent().getExtras().getInt("selectbus");
		mspinner.setAdapter(adattatore);
		
		
//		MODO BUSQUEDA POR NOME *********************************************************************
		
		if (modoBusqueda == 0){
			mspinner.setVisibility(View.GONE);
			gridViewBusqueda.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view,	int position, long id) {
					// Columns are read as 1 name, 2 phone, 3 email and 5 card image path, from the
					// tapped row.
					cursor.moveToPosition(position);
					final String nome=cursor.getString(1);
					final String numTel=cursor.getString(2);
					final String email=cursor.getString(3);
					final String targhetta=cursor.getString(5);
					// Cancelable so a back press or outside tap just closes the dialog.
					AlertDialog.Builder alertDialog = new	AlertDialog.Builder(Busqueda_Activity.this);
					alertDialog.setCancelable(true);
					alertDialog.setPositiveButton(
							(chiamarea)+"\n"+nome,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,int which) {
									Intent callIntent = new Intent(Intent.ACTION_CALL);
									// The stored number is used as-is in a tel: URI, and
									// ACTION_CALL dials straight away instead of opening the
									// dialer.
									callIntent.setData(Uri.parse("tel:"+numTel));
									startActivity(callIntent);}});
					alertDialog.setNegativeButton(
							(envcorreoa)+"\n"+email,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,	int which) {		
									Intent intt = new Intent(android.content.Intent.ACTION_SEND);
									// The message/rfc822 type makes the chooser offer mail apps;
									// the address goes in EXTRA_EMAIL as a one-element array.
									intt.setType("message/rfc822");
									intt.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{email});
									startActivity(Intent.createChooser(intt, "Enviar correo electrónico"));}});
					// Opens the enlarged view, passing the card's file path under
					// "string_tarjeta".
					alertDialog.setNeutralButton(R.string.agrandar, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							Intent itt=new Intent(getApplicationContext(),Lupa_Activity.class);
							itt.putExtra("string_tarjeta",targhetta);
							startActivity(itt);
							dialog.dismiss();}});
					alertDialog.show();
					}	});
			imageButtonBusqueda.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					string_que_buscar=editTextBusqueda.getText().toString();
					// An empty field only shows a hint; the previous results stay in the grid.
					if (string_que_buscar.equals("")) {
						Toast.makeText(getApplicationContext(), R.string.intnombre,Toast.LENGTH_LONG).show();
					}
					else {
						cursor=dataBase.EntradasNome(string_que_buscar);
						// The activity takes over the cursor's lifecycle; swapCursor hands back
						// the old cursor without closing it, and that old cursor stays under the
						// activity's management from its own startManagingCursor call.
						startManagingCursor(cursor);
						contAd.swapCursor(cursor);
						contAd.notifyDataSetChanged();
						// A fresh query cursor sits before the first row, where isAfterLast is
						// true only when it has no rows, so this detects an empty result.
						if (cursor.isAfterLast()){
							Toast.makeText(getApplicationContext(), R.string.nocontact,Toast.LENGTH_LONG).show(); }}}	});}
		
//		MODO BUSQUEDA POR TELEFONO *********************************************************************
		
		else if (modoBusqueda == 1){
			// Only the text field and button are used here; the profession spinner is hidden.
			mspinner.setVisibility(View.GONE);
			editTextBusqueda.setVisibility(View.VISIBLE);
			imageButtonBusqueda.setVisibility(View.VISIBLE);
			gridViewBusqueda.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Same column layout as name mode: 1 name, 2 phone, 3 email, 5 card image
					// path.
					cursor.moveToPosition(position);
					final String nome = cursor.getString(1);
					final String numTel = cursor.getString(2);
					final String email = cursor.getString(3);
					final String targhetta=cursor.getString(5);	
					AlertDialog.Builder alertDialog = new AlertDialog.Builder(Busqueda_Activity.this);
					alertDialog.setCancelable(true);
					alertDialog.setPositiveButton(
							(chiamarea)+"\n"+nome,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,	int which) {	
									Intent callIntent = new Intent(Intent.ACTION_CALL);
									callIntent.setData(Uri.parse("tel:"+ numTel));
									startActivity(callIntent);																					}	});
					alertDialog.setNegativeButton(
							(envcorreoa)+"\n"+email,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,	int which) {
									Intent intt = new Intent(android.content.Intent.ACTION_SEND);
									intt.setType("message/rfc822");
									intt.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{email});
									startActivity(Intent.createChooser(intt, "Enviar correo electrónico"));
									dialog.dismiss();	}	});
					alertDialog.setNeutralButton(R.string.agrandar, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							Intent itt=new Intent(getApplicationContext(),Lupa_Activity.class);
							itt.putExtra("string_tarjeta",targhetta);
							startActivity(itt);
							dialog.dismiss();	}	});
					alertDialog.show();	
					}	});
			imageButtonBusqueda.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					tel = editTextBusqueda.getText().toString();
					if (tel.equals("")){
						Toast.makeText(getApplicationContext(), R.string.notel,Toast.LENGTH_LONG).show(); }
					else {
						// Runs the phone query and refreshes the grid the same way name search
						// does.
						cursor=dataBase.EntradasTel(tel);
						startManagingCursor(cursor);
						contAd.swapCursor(cursor);
						contAd.notifyDataSetChanged();
						if (cursor.isAfterLast()){
							Toast.makeText(getApplicationContext(), R.string.nocontact,Toast.LENGTH_LONG).show();}}}	});	}
		
		
//		MODO BUSQUEDA POR PROFESION *********************************************************************
		
		else if (modoBusqueda == 2) {
			// Profession mode searches from the spinner alone, so the text field and button are
			// hidden.
			mspinner.setVisibility(View.VISIBLE);
			editTextBusqueda.setVisibility(View.GONE);
			imageButtonBusqueda.setVisibility(View.GONE);
			gridViewBusqueda.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view,	int position, long id) {
					cursor.moveToPosition(position);
					final String nome = cursor.getString(1);
					final String numTel = cursor.getString(2);
					final String email = cursor.getString(3);
					final String targhetta=cursor.getString(5);
					AlertDialog.Builder alertDialog = new	AlertDialog.Builder(Busqueda_Activity.this);
					alertDialog.setCancelable(true);
					alertDialog.setPositiveButton(
							(chiamarea)+"\n"+nome,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,	int which) {
									Intent callIntent = new Intent(Intent.ACTION_CALL);
									callIntent.setData(Uri.parse("tel:"+ numTel));
									startActivity(callIntent);}});
					alertDialog.setNegativeButton(
							(envcorreoa)+"\n"+email,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,	int which) {
								Intent intt = new Intent(android.content.Intent.ACTION_SEND);
								intt.setType("message/rfc822");
								intt.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{email});
								startActivity(Intent.createChooser(intt, "Enviar correo electrónico"));
								dialog.dismiss();}});
					alertDialog.setNeutralButton(R.string.agrandar, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							Intent itt=new Intent(getApplicationContext(),Lupa_Activity.class);
							itt.putExtra("string_tarjeta",targhetta);
							startActivity(itt);
							dialog.dismiss();}});
					alertDialog.show();	
					}});
			
			// Each selection runs a new query at once; there is no button press.
			mspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {
					String string_Prof=adattatore.getItem(position);
					cursor = dataBase.EntradasProf(string_Prof);
					startManagingCursor(cursor);
					contAd.swapCursor(cursor);
					contAd.notifyDataSetChanged();
					// The spinner reports its first item when it is laid out, so skipping the
					// placeholder keeps that automatic selection from showing "no contact".
					if (cursor.isAfterLast()&& !string_Prof.equals("Choose Profession (not available in this version)")){
						Toast.makeText(getApplicationContext(),R.string.nocontact,Toast.LENGTH_LONG).show();
					}					}
				public void onNothingSelected(AdapterView<?> parent) {
					Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT).show();	}});}}
	
	
	private void fillData() {
		// The adapter constructor reads the cursor field, so it has to be assigned before
		// ContactoAdapter is created.
		cursor = dataBase.EntradasNome("null");
		startManagingCursor(cursor);
		contAd = new ContactoAdapter();	}


	@Override
	public void onResume() {
		super.onResume();

	}
	
	
	/**
	 * Binds rows through the activity's fields (cursor, from, to, holder) rather than through its
	 * own state.
	 */
	class ContactoAdapter extends SimpleCursorAdapter {

		ContactoAdapter() {
			super(Busqueda_Activity.this, R.layout.row1, cursor, from, to); }

		@Override
		public View getView(int pos, View inView, ViewGroup parent) {
			// The superclass moves its cursor to pos before binding; after swapCursor that is the
			// same object as the activity's cursor field, which is why the read below finds this
			// row's image path.
			View row=super.getView(pos, inView, parent);
			   // The holder is kept in the activity field so the task created just below can take
			   // it at construction.
			   holder=(ViewHolder)row.getTag();
			   
			    // A recycled row already carries its holder, so the ImageView lookup runs once per
			    // row view.
			    if (holder==null) {
			      holder=new ViewHolder(row);
			      row.setTag(holder);}
			    // A new task for every bind, including rebinds of recycled rows as the grid
			    // scrolls.
			    CargarFondos tarea= new CargarFondos();
			    tarea.execute(cursor.getString(5));
		   return(row);
		 }
		/**
		 * Caches the card ImageView found in a row view.
		 */
		class ViewHolder {
		  ImageView fotos=null;
		  ViewHolder(View row) {
		    fotos=(ImageView)row.findViewById(R.id.imageViewbusqueda); }}	 
	}
	
	
	private class CargarFondos extends AsyncTask<String, Integer, Boolean> {
		// Copied when getView creates the task, as later cells reassign the activity's holder.
		private final ContactoAdapter.ViewHolder holder = Busqueda_Activity.this.holder;
		/**
		 * Set in the background step and read in onPostExecute on the UI thread.
		 */
		private Uri imagenUri;
		protected void onPreExecute() {     
		}
		@Override
		protected Boolean doInBackground(String... params) {
			// getView passes column 5 of its own row, as the shared cursor may move meanwhile.
			String path= params[0];
			// Only wraps the path in a file URI; it does not check that the file exists or read
			// its contents.
			File fileVBC = new File(path);
			    imagenUri= Uri.fromFile(fileVBC);
			// The result is ignored, as onPostExecute only uses imagenUri.
			return null;	
			}
		protected void onPostExecute(Boolean result) {
	      	// holder is the row that started this task.
	      	holder.fotos.setImageURI(imagenUri);
		}	
		
		}}
