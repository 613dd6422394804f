package quaverix;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

// clase para cear manear a base de datos de sqlite
public class DataBaseAgenda {

	/**
	 * CursorAdapter needs a column named "_id", so SimpleCursorAdapter in Agenda_Activity depends
	 * on this exact name.
	 */
	public static final String KEY_ROWID = "_id";
	public static final String KEY_NOMECOGNOME = "nome";
	public static final String KEY_TEL = "telefono";
	public static final String KEY_EMAIL = "email";
	public static final String KEY_PROFESSIONE = "professione";
	public static final String KEY_IMGTARJETA = "imagen";
	private static final String DATABASE_NAME = "contactodb";
	private static final int DATABASE_VERSION = 1;
	/**
	 * Must match the table name written into DATABASE_CREATE, which is spelled out by hand.
	 */
	private static final String DATABASE_TABLE = "contactos";
	
	// sentencia sql para crear la base de datos		
	private static final String DATABASE_CREATE = "create table contactos "
	        + "(_id integer primary key autoincrement, "
			+ "nome text not null, "
			+ "telefono text not null, "
			+ "email text not null, "
			+ "professione text not null, "
			+ "imagen text not null);";
			

	private final Context mCtx;
	private DatabaseHelper mDbHelper;
	private SQLiteDatabase mDb;

	/**
	 * SQLiteOpenHelper creates the database file on first use and compares its stored version with
	 * DATABASE_VERSION.
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper{
		
		DatabaseHelper(Context context){
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}
		
		// creamos la base e datos
		@Override
		public void onCreate(SQLiteDatabase db) {
			// Runs only when the database file does not exist yet, so a changed schema never
			// reaches existing installs through here.
			db.execSQL(DATABASE_CREATE);
		}

		// cuando cambiemos de version de sqlite
		@Override
		public void onUpgrade(SQLiteDatabase db, 
				int oldVersion, int newVersion) {
			// Runs only when DATABASE_VERSION is above the stored version. Only a log line is
			// written, and the table stays as it is.
			Log.w("DataBaseAgenda", "Upgrading database from version " + oldVersion + " to "
					+ newVersion + ", which will destroy all old data");
			//registramos el update en un log
		}
	}
	
// contructor del DataBaseadapter
	public DataBaseAgenda(Context ctx){
		this.mCtx = ctx;
	}

//abrir la base de datos
	public DataBaseAgenda open() throws SQLException{
		// open() must run before any other method, because mDb and mDbHelper are only set here.
		mDbHelper = new DatabaseHelper(mCtx);
		mDb = mDbHelper.getWritableDatabase();
		return this;
	}
	
	public void close(){
		// Calling close() before open() throws NullPointerException, since mDbHelper is still
		// null.
		mDbHelper.close();
	}
	
//crear un nueva entrada en a agnada
	public long createEntrada(String nome, String telefono, String email, String professione, 
			String imagen){
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_NOMECOGNOME, nome);
		initialValues.put(KEY_TEL, telefono);
		initialValues.put(KEY_EMAIL, email);
		initialValues.put(KEY_PROFESSIONE, professione);
		initialValues.put(KEY_IMGTARJETA, imagen); 
		// Returns the new row id, or -1 if the insert fails. Every column is NOT NULL, so any null
		// argument gives -1.
		return mDb.insert(DATABASE_TABLE, null, initialValues);
	}

 //borra una entrada e a agnenda
	public boolean deleteEntrada(long rowId){
		// True only if a row with that id existed. rowId is a long, so the clause is a plain
		// number like "_id=7".
		return mDb.delete(DATABASE_TABLE, KEY_ROWID + "=" + rowId, null) > 0;
	}

//actualiza una entrada en la agnenda y llena la base de datos
	public boolean updateEntrada(long rowId, String nome, 
			String telefono,
			String email,
			String professione,
			String imagentarjeta){
		ContentValues args = new ContentValues();
		args.put(KEY_NOMECOGNOME, nome);
		args.put(KEY_TEL, telefono);
		args.put(KEY_EMAIL, email);
		args.put(KEY_PROFESSIONE, professione);
		args.put(KEY_IMGTARJETA, imagentarjeta);
		// Overwrites all five columns. False if no row has that id.
		return mDb.update(DATABASE_TABLE, args, KEY_ROWID + "=" + rowId, null) > 0;
	}

// trae una sola entrada en la agenda
	public Cursor fetchEntrada() throws SQLException{
		// Always reads the row with _id 1, whatever is stored. If that row is absent, the cursor
		// is empty and moveToFirst leaves it before the first row.
		Cursor mCursor = mDb.query(true, DATABASE_TABLE, new String[]{KEY_ROWID, KEY_NOMECOGNOME, KEY_TEL, KEY_EMAIL, KEY_PROFESSIONE, KEY_IMGTARJETA}, KEY_ROWID + "=1", null, null, null, null, null);	
		if (mCursor != null){
			mCursor.moveToFirst();
		}
		return mCursor;
	}

// trae todas lad entradas en la agenda
	public Cursor fetchAllEntradas() throws SQLException{
		// SQLite sorts text with BINARY collation by default, so "Zoe" comes before "ana".
		Cursor mCursor = mDb.query(DATABASE_TABLE, new String[]{KEY_ROWID, KEY_NOMECOGNOME, KEY_TEL, KEY_EMAIL, KEY_PROFESSIONE, KEY_IMGTARJETA},
									null, null, null, null, KEY_NOMECOGNOME);	
		if (mCursor != null){
			mCursor.moveToFirst();
		}
		return mCursor;
	}
	
// trae todas lad entradas organ por profesion en la agenda
		public Cursor allEntradasProfessione() throws SQLException{
			Cursor mCursor = mDb.query(DATABASE_TABLE, new String[]{KEY_ROWID, KEY_NOMECOGNOME, KEY_TEL, KEY_EMAIL, KEY_PROFESSIONE, KEY_IMGTARJETA},
										null, null, null, null, KEY_PROFESSIONE);
			if (mCursor != null){
				mCursor.moveToFirst();
			}
			return mCursor;
		}

// trae todas lad entradas organ por telefono en la agenda
		public Cursor allEntradasTel() throws SQLException{
			Cursor mCursor = mDb.query(DATABASE_TABLE, new String[]{KEY_ROWID, KEY_NOMECOGNOME, KEY_TEL, KEY_EMAIL, KEY_PROFESSIONE, KEY_IMGTARJETA},
										null, null, null, null, KEY_TEL);
			if (mCursor != null){
				mCursor.moveToFirst();
			}
			return mCursor;
		}


// bus de uuna entrada en la agenda de nome
	public Cursor EntradasNome(String comentario) throws SQLException{
		// Substring match. SQLite LIKE ignores ASCII case, so "an" finds "Juan" and "ANA". A % or
		// _ in the input acts as a wildcard. A null argument becomes the pattern "%null%".
		Cursor mCursor = mDb.query(DATABASE_TABLE, new String[]{KEY_ROWID, KEY_NOMECOGNOME, KEY_TEL, KEY_EMAIL, KEY_PROFESSIONE, KEY_IMGTARJETA}, 
				KEY_NOMECOGNOME + " like ?",
				new String[]{"%" + comentario + "%"}, null, null, null);
		if (mCursor != null){
			mCursor.moveToFirst();
		}
		return mCursor;
	}
	
	// bus de uuna entrada en la agenda de telefono
		public Cursor EntradasTel(String tel) throws SQLException{
			Cursor mCursor = mDb.query(DATABASE_TABLE, new String[]{KEY_ROWID, KEY_NOMECOGNOME, KEY_TEL, KEY_EMAIL, KEY_PROFESSIONE, KEY_IMGTARJETA}, 
					KEY_TEL + " like ?",
					new String[]{"%" + tel + "%"}, null, null, null);
			if (mCursor != null){
				mCursor.moveToFirst();
			}
			return mCursor;
		}

// bus de uuna entrada en la agenda de profesion
		public Cursor EntradasProf(String prof) throws SQLException{
			Cursor mCursor = mDb.query(DATABASE_TABLE, new String[]{KEY_ROWID, KEY_NOMECOGNOME, KEY_TEL, KEY_EMAIL, KEY_PROFESSIONE, KEY_IMGTARJETA}, 
					KEY_PROFESSIONE + " like ?",
					new String[]{"%" + prof + "%"}, null, null, null);
			if (mCursor != null){
				mCursor.moveToFirst();
			}
			return mCursor;
		}



}
