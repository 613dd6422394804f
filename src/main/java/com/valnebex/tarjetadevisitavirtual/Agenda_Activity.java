/*
 * Shows the saved contacts as a list backed by a database cursor and acts on them through dialogs.
 * onCreate opens the database, fillData builds the cursor and the adapter, and the list then draws
 * each row through contactoAdapter, which reads the same cursor the activity holds in
 * agendaCursor. A tap copies the tapped row's columns into the activity's fields for the call,
 * email and enlarge buttons. A long tap also takes the row id and offers to delete the row and its
 * image file. Deleting and sorting swap a new cursor into the adapter, so agendaCursor and the
 * adapter's cursor stay the same object.
 */
package com.valnebex.tarjetadevisitavirtual;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SimpleCursorAdapter;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import quaverix.DataBaseAgenda;

import java.io.File;

public class Agenda_Activity extends ActionBarActivity {
	
	/**
	 * Filled from the selected row on each tap or long tap; the dialog listeners read these fields
	 * when a button is pressed.
	 */
	String chiamarea, borrar, nodisponible, envcorreoa, envcorrelec, targhetta,
	       nome, numTel, email, prof;
	/**
	 * Row id, column 0, of the row chosen by the last long tap, used by the delete button.
	 */
	long idt;
	private ListView lv;
	private Cursor agendaCursor;
	// adaptador personalizado
	private contactoAdapter contAd; 
	private DataBaseAgenda mDataBase;
	/**
	 * Paired with "to" by index.
	 */
	private String[] from = new String[] {DataBaseAgenda.KEY_NOMECOGNOME, DataBaseAgenda.KEY_TEL,
			DataBaseAgenda.KEY_EMAIL, DataBaseAgenda.KEY_PROFESSIONE, DataBaseAgenda.KEY_IMGTARJETA};
	/**
	 * The base adapter also binds the imagen text to imageView1 before getView starts its own
	 * image load.
	 */
	private int[] to = new int[] {R.id.textView1,R.id.textView2, R.id.textView3, R.id.textView4, R.id.imageView1 };
	/**
	 * Overwritten on every getView call, so it only refers to the row drawn last.
	 */
	private contactoAdapter.ViewHolder holder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_agenda);
        borrar=this.getResources().getString(R.string.borrar);
       	chiamarea=this.getResources().getString(R.string.llamar);
        nodisponible=this.getResources().getString(R.string.nodispon);
        envcorreoa=this.getResources().getString(R.string.envcorreo); 
        envcorrelec=this.getResources().getString(R.string.envcorrelec);
		lv = (ListView) findViewById(R.id.listView1);
		//intanciar o acceso a la base de datos
		mDataBase = new DataBaseAgenda(this);
		mDataBase.open();
		// fillData must run before setAdapter, since it is what creates contAd; until then contAd
		// is null.
		fillData();
		lv.setAdapter(contAd);
		
		//click en listview
		lv.setOnItemClickListener( new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> a, View v, int position, long id) {
				// Column indexes follow the projection of the DataBaseAgenda queries: 0 _id, 1
				// nome, 2 telefono, 3 email, 4 professione, 5 imagen. Position maps straight to
				// the cursor row, so tapping the third row reads cursor row 2.
				agendaCursor.moveToPosition(position);
				nome= agendaCursor.getString(1);
				numTel= agendaCursor.getString(2);
				email= agendaCursor.getString(3);
				prof= agendaCursor.getString(4);
				targhetta= agendaCursor.getString(5);
			    AlertDialog.Builder alertDialog = new AlertDialog.Builder(Agenda_Activity.this);
				alertDialog.setCancelable(true);
			    alertDialog.setPositiveButton(chiamarea+"\n"+nome ,new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent callIntent = new Intent(Intent.ACTION_CALL);
			            // ACTION_CALL places the call directly instead of opening the dialer; the
			            // number is the one copied from the tapped row.
			            callIntent.setData(Uri.parse("tel:"+numTel));
			            startActivity(callIntent);
					}
				});
// ojo debe enviar email
			    alertDialog.setNegativeButton(envcorreoa+"\n"+email ,new DialogInterface.OnClickListener() 
			    {
					public void onClick(DialogInterface dialog, int which) {
						Intent intt = new Intent(Intent.ACTION_SEND);
						// message/rfc822 asks the chooser for apps that handle mail; EXTRA_EMAIL
						// takes an array, here holding the single address.
						intt.setType("message/rfc822");
						intt.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
						startActivity(Intent.createChooser(intt, envcorrelec));
						dialog.dismiss();
					}
				});
			    alertDialog.setNeutralButton(R.string.agrandar, new DialogInterface.OnClickListener() 
			    {
					public void onClick(DialogInterface dialog, int which) {
						Intent itt = new Intent(getApplicationContext(), Lupa_Activity.class);
						// Lupa_Activity receives the image file path under the key string_tarjeta.
						itt.putExtra("string_tarjeta", targhetta);
						startActivity(itt);
						dialog.dismiss();
					}
				});
			    alertDialog.show();
			}
		});

//llamada on long click con el onitem provoca que se borre el contacto
		lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int pos, long id) {
				agendaCursor.moveToPosition(pos);
                nome= agendaCursor.getString(1);
 				numTel= agendaCursor.getString(2);
				email= agendaCursor.getString(3);
				prof= agendaCursor.getString(4);
				targhetta= agendaCursor.getString(5);
				// Unlike the tap handler, a long tap also stores the row id, which the delete
				// button needs.
				idt= agendaCursor.getLong(0);
				// The File is built from the path now, so the delete button removes the image of
				// the row that was long-tapped.
				final File file = new File(targhetta);
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(Agenda_Activity.this);
				alertDialog.setCancelable(true);
                alertDialog.setTitle(R.string.alertborrado);
                alertDialog.setMessage(borrar +" a "+nome+"\nTel: "+numTel+"\nEmail: "+email+" ?"); 
			    alertDialog.setPositiveButton(borrar+"\n"+nome ,new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						mDataBase.deleteEntrada(idt);
					    file.delete();
						// After the delete, a fresh cursor is fetched in name order and swapped
						// in, so the list drops the row; any phone-number ordering chosen earlier
						// is replaced by name order.
						agendaCursor = mDataBase.fetchAllEntradas();
		    			startManagingCursor(agendaCursor);
		    			contAd.swapCursor(agendaCursor);
		    			contAd.notifyDataSetChanged();
					}
				});
			    // The undo button only closes the dialog; nothing has been deleted yet at this
			    // point.
			    alertDialog.setNegativeButton(R.string.Deshacer ,new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						
					}
				});
			    alertDialog.show();
                // Returning true consumes the long press, so no tap event follows it.
                return true;
			}
		});
		
	}

	// llenar datos en el cursor
	private void fillData(){
		// Must be set before the adapter is built, since contactoAdapter's constructor passes
		// agendaCursor to the base adapter.
		agendaCursor= mDataBase.fetchAllEntradas();
		startManagingCursor(agendaCursor);
		contAd= new contactoAdapter();
	}

	
	@Override
	public void onPause(){
		super.onPause();
	}
	
	@Override
	public void onResume(){
		super.onResume();

	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		// The database is closed first, then the cursor that came from it.
		if(mDataBase != null){
			mDataBase.close();
		}
		if(agendaCursor != null){
			agendaCursor.close();
		}		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.agenda_, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		int id = item.getItemId();
		
		//Menu ordenar contactos
		if (id == R.id.action_ordenar) 
		{
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(Agenda_Activity.this);
			alertDialog.setCancelable(true);
			alertDialog.setTitle(R.string.ordenarpor);
			alertDialog.setPositiveButton(R.string.profesion ,new DialogInterface.OnClickListener() 
		    {
				public void onClick(DialogInterface dialog, int which) {
					Toast.makeText(getApplicationContext(), nodisponible, Toast.LENGTH_SHORT).show();
				}
			});
		    alertDialog.setNegativeButton(R.string.tel ,new DialogInterface.OnClickListener() 
		    {
				public void onClick(DialogInterface dialog, int which) 
				{
					// Sorting by phone replaces the cursor with one ordered by telefono; the
					// profession option only shows the not-available message.
					agendaCursor = mDataBase.allEntradasTel();
	    			startManagingCursor(agendaCursor);
	    			contAd.swapCursor(agendaCursor);
	    			contAd.notifyDataSetChanged();
				}
			});
		    alertDialog.show();	
		}
		
		//Menu busquedas de contactos
		else if(id == R.id.action_busqueda) 
		{
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(Agenda_Activity.this);
			alertDialog.setCancelable(true);
			alertDialog.setTitle(R.string.buscarcontacto);
			alertDialog.setPositiveButton(R.string.nombre ,new DialogInterface.OnClickListener() 
		    {
				public void onClick(DialogInterface dialog, int which) {
					Toast.makeText(getApplicationContext(), nodisponible, Toast.LENGTH_SHORT).show();
				}
			});
		    alertDialog.setNegativeButton(R.string.nTel ,new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					Intent i = new Intent(getApplicationContext(),
							Busqueda_Activity.class);
					// Busqueda_Activity receives selectbus set to 1 from the phone-number button.
					i.putExtra("selectbus", 1);
					startActivity(i);
				}
			});
		    alertDialog.setNeutralButton(R.string.profesion ,new DialogInterface.OnClickListener() 
		    {
				public void onClick(DialogInterface dialog, int which) {
					Toast.makeText(getApplicationContext(), nodisponible, Toast.LENGTH_SHORT).show();
				}
			});
		    alertDialog.show();	
		}
		
		else{ return super.onOptionsItemSelected(item);}
		// Reached only for the two handled items; any other id returns through the base class
		// above.
		return true;
	}
	
//// adaptador personalizado para la lista de contactos
	class contactoAdapter extends  SimpleCursorAdapter
	{
		contactoAdapter() 
		{
			// Uses agendaCursor as it is at construction; later cursors arrive through swapCursor.
			super(Agenda_Activity.this, R.layout.row, agendaCursor, from, to);
		}

		public View getView(int position, View convertView, ViewGroup parent)
		{
			// The base getView moves the cursor to position and binds the from/to columns, so the
			// agendaCursor reads below see this row's values.
			View row= super.getView(position, convertView, parent);
			holder =(ViewHolder) row.getTag();
			
			// Recycled rows carry a holder in their tag, so only new rows pay for the findViewById
			// calls.
			if (holder==null)
			{
				holder=new ViewHolder(row);
				 
				row.setTag(holder);
			}
			
				// A new task starts on every getView call, with this row's image path. It keeps
				// this row's holder and its own imagenUri.
				CargarFondos tarea=new CargarFondos();
				tarea.execute(agendaCursor.getString(5));
				// These setText calls repeat the binding for the four text columns, reading the
				// same cursor row.
				holder.nombre.setText(agendaCursor.getString(1));
				holder.telefono.setText(agendaCursor.getString(2));
				holder.correo.setText(agendaCursor.getString(3));
				holder.profesion.setText(agendaCursor.getString(4));
			 
			return row;
		}
		
//// clase interna ViewHolder para poder contruir la lista personalizada 		
		class ViewHolder
		{
			ImageView fotos=null;
			TextView nombre=null;
			TextView telefono=null;
			TextView correo=null;
			TextView profesion=null;

			ViewHolder(View row) 
			{
				 fotos= (ImageView) row.findViewById(R.id.imageView1);
				 nombre=(TextView) row.findViewById(R.id.textView1);
				 telefono=(TextView) row.findViewById(R.id.textView2);
				 correo=(TextView) row.findViewById(R.id.textView3);
				 profesion=(TextView) row.findViewById(R.id.textView4);
			}
		}
//// clase interna CargarFondos para poder cargar imagenes de fondo en la pantalla con AsyncTask
		public class CargarFondos extends AsyncTask<String,Integer,Boolean> {
			
			ProgressDialog dialog;
			// Copied when getView creates the task, as later rows reassign the activity's holder.
			private final ViewHolder holder = Agenda_Activity.this.holder;
			private Uri imagenUri;
	 
			protected void onPreExecute() 
			{
			}
		 
			/**
			 * Does no I/O off the main thread: it only turns the path into a file Uri, and
			 * setImageURI later decodes the image on the main thread.
			 */
			protected Boolean doInBackground(String... urls) {
		 
				// getView passes column 5, the imagen path, as the cursor may move meanwhile.
				String path=urls[0];
				File fileVBC = new File(path);
				imagenUri = Uri.fromFile(fileVBC);
				// The Boolean result is null, and onPostExecute does not use it.
				return null;
		 	
				}
		 
			@Override
			protected void onPostExecute(final Boolean success) {
				//fijar imagen en backgroud
				holder.fotos.setImageURI(imagenUri);
				}
			}
		}
}
