package quaverix;

import android.content.Context;
import android.widget.ArrayAdapter;

// adaptador de la lista de fondos: una fila class_fondo_adapter por descripcion
public class FondoAdapter extends ArrayAdapter<String> {

	public FondoAdapter(Context context, int resource, int textViewResourceId, String[] objects) {
		super(context, resource, textViewResourceId, objects);
	}
}
