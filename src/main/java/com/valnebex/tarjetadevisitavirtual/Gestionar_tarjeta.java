/*
 * Form screen for entering the card's contact details: name, company, street, number, postal code,
 * city, phone, email and a profession chosen from a spinner. On every exit path (pause, destroy,
 * back confirmation, the "volver" menu item, both buttons) it copies the edit texts into the
 * unsuffixed string fields and writes them, with the spinner position valorCont, to the "myPrefs"
 * preferences. onResume reads them back into the suffix-1 fields and the widgets. It also applies
 * per-field text colors from the default preferences. The "siguiente" button validates the form
 * and passes the values as extras to Elegir_Fondo_Activity.
 */
package com.valnebex.tarjetadevisitavirtual;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

public class Gestionar_tarjeta extends ActionBarActivity {
	
	private Button siguiente, text_color_button;
	private EditText nomeCognome, via, numCiv, cap,
	citta_Prov, telefono,correo, nomeAzienda;
	/**
	 * The unsuffixed strings hold what was last read from the widgets and is about to be saved.
	 * The suffix-1 strings hold what onResume loaded. string_Descrizione1 is also overwritten by
	 * the spinner listener, so it always carries the latest profession choice.
	 */
	private String string_Nome, string_Via, string_NumCiv, string_Cap,
	string_citta_Prov, string_telefono, string_correo, string_Descrizione, string_Azienda,
	string_Nome1, string_Via1, string_NumCiv1, string_Cap1,
	string_citta_Prov1, string_telefono1, string_correo1, string_Descrizione1,string_Azienda1;
	private Spinner spinner_professione;
	private ArrayAdapter<String> adattatore;
	/**
	 * Spinner position stored under "valorCont" and restored with setSelection in onResume; as an
	 * int field it starts at 0, the first profession entry.
	 */
	int valorCont;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gestionar_tarjeta);

	//	CAMBIAR COLOR DE LOS ARCHIVOS STRING

		
        adattatore = new ArrayAdapter<String>
        (this, android.R.layout.simple_list_item_checked, 
        		getResources().getStringArray(R.array.listValues_Prof));
        
   	    siguiente = (Button) findViewById(R.id.button_siguiente);
   	    text_color_button = (Button) findViewById(R.id.button_color_string);
   	    nomeCognome = (EditText) findViewById(R.id.editText_nome_cognome);	
   	    nomeAzienda = (EditText) findViewById(R.id.editText_nome_azienda);
   	    via = (EditText) findViewById(R.id.editText_via);
   	    numCiv = (EditText) findViewById(R.id.editText_numero);
   	    cap = (EditText) findViewById(R.id.editText_cap);
   	    citta_Prov = (EditText) findViewById(R.id.editText_citta_provincia);
   	    telefono = (EditText) findViewById(R.id.editText_telefono);
   	    correo = (EditText) findViewById(R.id.editText_email);
   	    spinner_professione = (Spinner) findViewById(R.id.spinner_descrizione);
   	    // Items come from the listValues_Prof array shown with a checked-list row. The adapter
   	    // must be set here, before onResume calls setSelection(valorCont).
   	    spinner_professione.setAdapter(adattatore);
   	    spinner_professione.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

   	    	@Override
   	    	public void onItemSelected(AdapterView<?> parent, View view,
   	    		int position, long id) {
   	    		
   	    		// Selections made by setSelection in onResume also arrive here, keeping
   	    		// string_Descrizione1 and valorCont in step with the visible item.
   	    		string_Descrizione1 = adattatore.getItem(position);
   	    		// getPosition returns the index of the first item equal to the text. With no
   	    		// duplicate entries this equals position, e.g. picking the third item stores 2.
   	    		valorCont=adattatore.getPosition(string_Descrizione1);
   	    	}

   	    	@Override
   	    	public void onNothingSelected(AdapterView<?> parent) {
   	    		Toast.makeText(getApplicationContext(), "", Toast.LENGTH_LONG).show();				
   	    	}
   	    });
   	    
   	    
   	    

   	    
   	    // Saves every field before opening PrefsActivity, so when the user returns, onResume
   	    // reloads the same text and then applies any newly chosen colors.
   	    text_color_button.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				
				// OBTENER LOS STRINGS PARA GUARDARLOS EN LAS VARIABLES
		   	    string_Nome = nomeCognome.getText().toString();
		   	    string_Azienda = nomeAzienda.getText().toString();
		   	    string_Via = via.getText().toString();
		   	    string_NumCiv = numCiv.getText().toString();
		   	    string_Cap = cap.getText().toString();
		   	    string_citta_Prov = citta_Prov.getText().toString();
		   	    string_telefono = telefono.getText().toString();
		   	    string_correo = correo.getText().toString();
		   	    // The profession does not come from an edit text; it is the spinner's last value
		   	    // kept in string_Descrizione1.
		   	    string_Descrizione = string_Descrizione1;
		   	    
		   	    
		   	    
		   	    //GUARDADO DE STRINGS EN FICHERO TEXTOS Y ACTIVITY DE PREFERENCIAS DE COLORES POR STRING
		   	    SharedPreferences settings = getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
		   	    SharedPreferences.Editor prefEditor = settings.edit();
		   	    prefEditor.putString("nome", string_Nome); 
		   	    prefEditor.putString("azienda", string_Azienda);
		   	    prefEditor.putString("via", string_Via); 
		   	    prefEditor.putString("num", string_NumCiv); 
		   	    prefEditor.putString("cap", string_Cap); 
		   	    prefEditor.putString("ciudad", string_citta_Prov); 
		   	    prefEditor.putString("tel", string_telefono); 
		   	    prefEditor.putString("correo", string_correo);
		   	    prefEditor.putString("professione", string_Descrizione);
		   	    prefEditor.putInt("valorCont", valorCont);
		   	    // commit writes synchronously, so the values are on disk before the next activity
		   	    // starts and reads them.
		   	    prefEditor.commit();
		   	     
		   	    // INICIAR ACTIVITY DE PREFERENCIAS POR STRING
	           	Intent w = new Intent(getApplicationContext(),PrefsActivity.class);
					startActivity(w);
					
			}
   	    	
   	    });
   	    	
		// Validates, saves and moves on to background selection; on any failed check only a toast
		// is shown and nothing is saved by this handler.
		siguiente.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				
				// OBTENER LOS STRINGS PARA GUARDARLOS EN LAS VARIABLES
   	  	    string_Nome = nomeCognome.getText().toString();
   	  	    string_Azienda = nomeAzienda.getText().toString();
   	  	    string_Via = via.getText().toString();
   	  	    string_NumCiv = numCiv.getText().toString();
   	  	    string_Cap = cap.getText().toString();
   	  	    string_citta_Prov = citta_Prov.getText().toString();
   	  	    string_telefono = telefono.getText().toString();
   	  	    string_correo = correo.getText().toString();
   	  	    string_Descrizione = string_Descrizione1;
   	  	    
   	  	    // ALERTAS 
   	  	    if(string_Nome.equals("")||string_Via.equals("")||string_NumCiv.equals("")||string_Cap.equals("")||
   	  	    		string_citta_Prov.equals("")||string_telefono.equals("")||string_correo.equals(""))
   	  	    {
   	  	    	
   	  	    	// Any one of the seven checked fields being empty stops here. The company field is
   	  	    	// not part of the check, so an empty company passes. For example, a blank phone
   	  	    	// shows alertgeneral.
   	  	    	Toast.makeText(getApplicationContext(),R.string.alertgeneral,Toast.LENGTH_LONG).show();
   	  	    	
   	  	    }else{
   	  	    	
   	  	    	// Blocks progress while the spinner still shows the entry with exactly this text,
   	  	    	// which is treated as the "no profession chosen" choice.
   	  	    	if(string_Descrizione.equals("Choose Profession (not available in this version)")){
   	  	    		
   	  	    		Toast.makeText(getApplicationContext(),R.string.alertprof,Toast.LENGTH_LONG).show();
   	  	    		
   	  	    	}else{
   	  	    	
   	  	    //GUARDADO DE STRINGS EN FICHERO TEXTOS Y INICIAR ACTIVITY
   	  	    SharedPreferences settings = getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
   	  	    SharedPreferences.Editor prefEditor = settings.edit();
   	  	    prefEditor.putString("nome", string_Nome); 
   	  	    prefEditor.putString("azienda", string_Azienda); 
   	  	    prefEditor.putString("via", string_Via); 
   	  	    prefEditor.putString("num", string_NumCiv); 
   	  	    prefEditor.putString("cap", string_Cap);
   	  	    prefEditor.putString("ciudad", string_citta_Prov); 
   	  	    prefEditor.putString("tel", string_telefono); 
   	  	    prefEditor.putString("correo", string_correo);
   	  	    prefEditor.putString("professione", string_Descrizione);
   	  	    prefEditor.putInt("valorCont", valorCont);
   	  	    prefEditor.commit();
   	  	     
   	  	    //INICIAR ACTIVITY 2 
   	           	Intent i = new Intent(getApplicationContext(),Elegir_Fondo_Activity.class);
   	 			// The extra keys differ from the preference keys for some fields ("numciv" vs
   	 			// "num", "citta" vs "ciudad", "nomeAzienda" vs "azienda"), so the receiving
   	 			// activity must read these extra names.
   	 			i.putExtra("nome", string_Nome);
   	 			i.putExtra("nomeAzienda", string_Azienda);
   	 			i.putExtra("via", string_Via);
   	 			i.putExtra("numciv", string_NumCiv);
   	 			i.putExtra("cap", string_Cap);
   	 			i.putExtra("citta", string_citta_Prov);
   	 			i.putExtra("telefono", string_telefono);
   	 			i.putExtra("correo", string_correo);
   	 			i.putExtra("descrizione", string_Descrizione);
   	 			startActivity(i);
	     		// finish removes this form from the back stack. The onPause and onDestroy that
	     		// follow save the same values again.
	     		finish();
   	  	    	}
   	  	    }
			} 
		});
	}

   /**
    * Each getString/getInt default is the field's current value, so a missing key keeps whatever
    * the field already held. On a first run that is null for the strings and 0 for valorCont.
    */
   @Override
   public void onResume() {
   	
   // RECOGE LOS DATOS GUARDADOS POR SHAREDPREFERENCE, MEMORIA PERSISTENTE, Y LOS PASA A LAS VARIABLES CONSTRUCTORAS
  	  
   	SharedPreferences shared_preferences = getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
  	 string_Nome1 = shared_preferences.getString("nome", string_Nome1);
  	 string_Azienda1 = shared_preferences.getString("azienda", string_Azienda1);
  	 string_Via1 = shared_preferences.getString("via", string_Via1);
  	 string_NumCiv1 = shared_preferences.getString("num", string_NumCiv1);
  	 string_Cap1 = shared_preferences.getString("cap", string_Cap1); 
  	 string_telefono1 = shared_preferences.getString("tel", string_telefono1);
  	 string_citta_Prov1 = shared_preferences.getString("ciudad", string_citta_Prov1);
     string_correo1 = shared_preferences.getString("correo", string_correo1);
     string_Descrizione1 = shared_preferences.getString("professione", string_Descrizione1);
     valorCont = shared_preferences.getInt("valorCont", valorCont);
     
     nomeCognome.setText(string_Nome1);
     nomeAzienda.setText(string_Azienda1);
     via.setText(string_Via1);
     numCiv.setText(string_NumCiv1);
     cap.setText(string_Cap1);
     citta_Prov.setText(string_citta_Prov1);
     telefono.setText(string_telefono1);
     correo.setText(string_correo1);
     string_Descrizione = string_Descrizione1;
     // With no saved position valorCont is 0, so the first profession entry is selected.
     spinner_professione.setSelection(valorCont);
     
     // PREFERENCIAS COLOR STRING
     SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
     // Missing color keys fall back to "#000000" (black). Color.parseColor throws
     // IllegalArgumentException for text it cannot parse, so the stored values must be color
     // strings such as "#RRGGBB".
     String colorname = prefs.getString("listpref_Nome", "#000000");
     String colorazienda = prefs.getString("listpref_Azienda", "#000000");
     String colorvia = prefs.getString("listpref_Via", "#000000");
     String colornum = prefs.getString("listpref_Num", "#000000");
     String colorcap = prefs.getString("listpref_Cap", "#000000");
     String colorciudad = prefs.getString("listpref_Ciudad", "#000000");
     String colortel = prefs.getString("listpref_Tel", "#000000");
     String colorcorreo = prefs.getString("listpref_Correo", "#000000");
     
     nomeCognome.setTextColor(Color.parseColor(colorname));
     nomeAzienda.setTextColor(Color.parseColor(colorazienda));
     via.setTextColor(Color.parseColor(colorvia));
     numCiv.setTextColor(Color.parseColor(colornum));
     cap.setTextColor(Color.parseColor(colorcap));
     citta_Prov.setTextColor(Color.parseColor(colorciudad));
     telefono.setTextColor(Color.parseColor(colortel));
     correo.setTextColor(Color.parseColor(colorcorreo));
     
     
     // The superclass call comes after the widgets are filled and colored.
     super.onResume();
   }

   /**
    * Repeats the onPause save, so the last widget contents are stored once more when the activity
    * is destroyed.
    */
   @Override
   public void onDestroy() {
      
      // OBTENER LOS STRINGS PARA GUARDARLOS EN LAS VARIABLES
	    string_Nome = nomeCognome.getText().toString();
	    string_Azienda = nomeAzienda.getText().toString();
	    string_Via = via.getText().toString();
	    string_NumCiv = numCiv.getText().toString();
	    string_Cap = cap.getText().toString();
	    string_citta_Prov = citta_Prov.getText().toString();
	    string_telefono = telefono.getText().toString();
	    string_correo = correo.getText().toString();
	    // The profession is taken from the spinner state, not from a widget read.
	    string_Descrizione = string_Descrizione1;
	    
	    //GUARDADO DE STRINGS EN FICHERO TEXTOS 
	    SharedPreferences settings = getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
	    SharedPreferences.Editor prefEditor = settings.edit();
	    prefEditor.putString("nome", string_Nome); 
	    prefEditor.putString("azienda", string_Azienda); 
	    prefEditor.putString("via", string_Via); 
	    prefEditor.putString("num", string_NumCiv); 
	    prefEditor.putString("cap", string_Cap); 
	    prefEditor.putString("ciudad", string_citta_Prov); 
	    prefEditor.putString("tel", string_telefono); 
	    prefEditor.putString("correo", string_correo);
	    prefEditor.putString("professione", string_Descrizione);
	    prefEditor.putInt("valorCont", valorCont);
	    // Every save path writes the same ten keys, so any of them leaves "myPrefs" in the same
	    // shape for onResume.
	    prefEditor.commit();
	 	
	 	// SE TERMINA EL ACTIVITY, unless it is torn down to be recreated for a configuration change
	   if (getChangingConfigurations() == 0) finish();
      super.onDestroy();
   }


  // ESTE METODO GUARDA LOS DATOS CUANDO EL ACTIVITY PASA A SEGUNDO PLANO
   @Override
   public void onPause() {
      
      // OBTENER LOS STRINGS PARA GUARDARLOS EN LAS VARIABLES
	    string_Nome = nomeCognome.getText().toString();
	    string_Azienda = nomeAzienda.getText().toString();
	    string_Via = via.getText().toString();
	    string_NumCiv = numCiv.getText().toString();
	    string_Cap = cap.getText().toString();
	    string_citta_Prov = citta_Prov.getText().toString();
	    string_telefono = telefono.getText().toString();
	    string_correo = correo.getText().toString();
	    string_Descrizione = string_Descrizione1;
	    
	    //GUARDADO DE STRINGS EN FICHERO TEXTOS 
	    SharedPreferences settings = getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
	    SharedPreferences.Editor prefEditor = settings.edit();
	    prefEditor.putString("nome", string_Nome); // Storing string 
	    prefEditor.putString("azienda", string_Azienda);
	    prefEditor.putString("via", string_Via); // Storing string 
	    prefEditor.putString("num", string_NumCiv); // Storing string  
	    prefEditor.putString("cap", string_Cap); // Storing string  
	    prefEditor.putString("ciudad", string_citta_Prov); // Storing string 
	    prefEditor.putString("tel", string_telefono); // Storing string  
	    prefEditor.putString("correo", string_correo);
	    prefEditor.putString("professione", string_Descrizione);
	    prefEditor.putInt("valorCont", valorCont);
	    prefEditor.commit();
 
	 		
	       // onPause runs whenever another activity comes to the front, so typed text is stored
	       // even when no button was pressed.
	       super.onPause();

   }
   
   
   /**
    * super.onBackPressed is never called, so the Back key leaves only through the dialog's
    * positive button.
    */
   @Override
   public void onBackPressed(){
		
        // pregunta si salir o no 	
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		// Being cancelable, the dialog can also be closed with Back or a touch outside it; that
		// has the same effect as the negative button and keeps the user on the form.
		alertDialog.setCancelable(true);
		alertDialog.setTitle(R.string.atencion);
		alertDialog.setMessage(R.string.salap);
		alertDialog.setPositiveButton(R.string.salir, new DialogInterface.OnClickListener(){

			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				// OBTENER LOS STRINGS PARA GUARDARLOS EN LAS VARIABLES
		   	    string_Nome = nomeCognome.getText().toString();
		   	    string_Azienda = nomeAzienda.getText().toString();
		   	    string_Via = via.getText().toString();
		   	    string_NumCiv = numCiv.getText().toString();
		   	    string_Cap = cap.getText().toString();
		   	    string_citta_Prov = citta_Prov.getText().toString();
		   	    string_telefono = telefono.getText().toString();
		   	    string_correo = correo.getText().toString();
		   	    string_Descrizione = string_Descrizione1;
		   	    
		   	    //GUARDADO DE STRINGS EN FICHERO TEXTOS 
		   	    SharedPreferences settings = getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
		   	    SharedPreferences.Editor prefEditor = settings.edit();
		   	    prefEditor.putString("nome", string_Nome); // Storing string 
		   	    prefEditor.putString("azienda", string_Azienda);
		   	    prefEditor.putString("via", string_Via); // Storing string 
		   	    prefEditor.putString("num", string_NumCiv); // Storing string  
		   	    prefEditor.putString("cap", string_Cap); // Storing string  
		   	    prefEditor.putString("ciudad", string_citta_Prov); // Storing string 
		   	    prefEditor.putString("tel", string_telefono); // Storing string  
		   	    prefEditor.putString("correo", string_correo);
		   	    prefEditor.putString("professione", string_Descrizione);
		   	    prefEditor.putInt("valorCont", valorCont);
		   	    prefEditor.commit();
				
				// finish takes effect after this handler returns, so dismissing the dialog
				// afterwards still runs.
				finish();
				dialog.dismiss();
			}
				
		});
		
		alertDialog.setNegativeButton(R.string.Deshacer, new DialogInterface.OnClickListener(){

			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			 // Only closes the dialog; the form and its unsaved text stay as they are.
			 dialog.dismiss();
				
			}
			
		});
	    alertDialog.show();	
	}



	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.gestionar_tarjeta, menu);
		// Returning true makes the inflated gestionar_tarjeta menu visible.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();

		// Saves like the other exit paths, closes this form and opens MainActivity.
		if (id == R.id.action_volver) {

			// OBTENER LOS STRINGS PARA GUARDARLOS EN LAS VARIABLES
		    string_Nome = nomeCognome.getText().toString();
		    string_Azienda = nomeAzienda.getText().toString();
		    string_Via = via.getText().toString();
		    string_NumCiv = numCiv.getText().toString();
		    string_Cap = cap.getText().toString();
		    string_citta_Prov = citta_Prov.getText().toString();
		    string_telefono = telefono.getText().toString();
		    string_correo = correo.getText().toString();
		    string_Descrizione = string_Descrizione1;
		    
		    //GUARDADO DE STRINGS EN FICHERO TEXTOS 
		    SharedPreferences settings = getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
		    SharedPreferences.Editor prefEditor = settings.edit();
		    prefEditor.putString("nome", string_Nome); // Storing string 
		    prefEditor.putString("azienda", string_Azienda);
		    prefEditor.putString("via", string_Via); // Storing string 
		    prefEditor.putString("num", string_NumCiv); // Storing string  
		    prefEditor.putString("cap", string_Cap); // Storing string  
		    prefEditor.putString("ciudad", string_citta_Prov); // Storing string 
		    prefEditor.putString("tel", string_telefono); // Storing string  
		    prefEditor.putString("correo", string_correo);
		    prefEditor.putString("professione", string_Descrizione);
		    prefEditor.putInt("valorCont", valorCont);
		    prefEditor.commit();
			    
		 	finish();
		 	Intent n = new Intent(getApplicationContext(), MainActivity.class);
			startActivity(n);

		}
		// The superclass result is returned for every item, including action_volver after it has
		// been handled above.
		return super.onOptionsItemSelected(item);
	}
}
