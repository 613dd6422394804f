/*
 * Runs the app's start screen. On each creation it imports at most one card, then attaches the
 * menu listeners. With external storage mounted, onCreate checks five slots of files in the
 * bluetooth folder; each slot is an image plus name, phone, mail and job text files. It takes the
 * first slot whose five files all exist, numbers the card from a counter in the myPrefs
 * preferences, saves a 400x200 PNG copy under VBC_agenda and reads the first line of each text
 * file. It then passes the values to the agenda helper, opens the contacts app and deletes the
 * slot's files. When no slot is complete it deletes every leftover slot file plus 250 further
 * suffixed names, while display settings from the default preferences are applied in onCreate,
 * onResume, onStart and onPause.
 */
package com.valnebex.tarjetadevisitavirtual;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import quaverix.DataBaseAgenda;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * All state lives in fields. View references are assigned in onCreate and read by later lifecycle
 * methods and listeners; File objects name everything the import and cleanup touch; scratch fields
 * (stream, reader, bitmaps, read strings) are filled by one onCreate pass and shared by its
 * branches. onCreate must have run before onStart, onResume, onPause or any listener, since they
 * all read views and verimgbox that it assigns.
 */
public class MainActivity extends ActionBarActivity{
	
	/**
	 * Button that switches the screen to the web view and loads a page into it; its listener sets
	 * up the web view again on every press.
	 */
	private ImageButton imButton;
	/**
	 * Close button of the info area; pressing it returns to the picture-or-nothing state chosen by
	 * verimgbox.
	 */
	private ImageButton imButtonCerrar;
	/**
	 * Output stream shared by all five import branches. Each branch sets it to null after a
	 * successful close, so the branch's finally block closes it only when an exception left it
	 * open.
	 */
	private FileOutputStream fos;
	/**
	 * Web view that starts hidden and becomes the only visible panel when imButton is pressed;
	 * onStart, onPause and the close button hide it again.
	 */
	private WebView myWb;
	/**
	 * 250 extra names in the bluetooth folder, touched only by the cleanup branch when no slot is
	 * complete. Each block of 50 shares one numeric suffix from 1 to 5: 10 images (five slot
	 * stems, each in an underscore form and a hyphen form) and 40 text files (four kinds, five
	 * slots, two forms). For example control1 is mi_bc_1.png and control6 is mi_bc-1.png; five
	 * suffixes times 50 names gives the 250.
	 */
	private File control51, control52, control53, control54,
			control55,control56,control57,control58, control59, control60,
			control61, control62, control63,control64, control65,
			control66, control67, control68, control69, control70,
			control71, control72, control73,control74, control75,
			control76, control77, control78, control79, control80,
			control81, control82, control83,control84, control85,
			control86, control87, control88, control89, control90,
			control91, control92, control93,control94, control95,
			control96, control97, control98, control99, control100,
			control1, control2, control3, control4, control5,
			control6, control7, control8, control9, control10,
			control11, control12, control13,control14, control15,
			control16, control17, control18, control19, control20,
			control21, control22, control23,control24, control25,
			control26, control27, control28, control29, control30,
			control31, control32, control33,control34, control35,
			control36, control37, control38, control39, control40,
			control41, control42, control43,control44, control45,
			control46, control47, control48, control49, control50,
			control101, control102, control103, control104, control105,
			control106, control107, control108,control109, control110,
			control111, control112, control113,control114, control115,
			control116, control117, control118, control119, control120,
			control121, control122, control123,control124, control125,
			control126, control127, control128, control129, control130,
			control131, control132, control133,control134, control135,
			control136, control137, control138, control139, control140,
			control141, control142, control143,control144, control145,
			control146, control147, control148, control149, control150,
			control151, control152, control153, control154, control155,
			control156, control157, control158,control159, control160,
			control161, control162, control163,control164, control165,
			control166, control167, control168, control169, control170,
			control171, control172, control173,control174, control175,
			control176, control177, control178, control179, control180,
			control181, control182, control183,control184, control185,
			control186, control187, control188, control189, control190,
			control191, control192, control193,control194, control195,
			control196, control197, control198, control199, control200,
			control201, control202, control203, control204, control205,
			control206, control207, control208, control209, control210,
			control211, control212, control213,control214, control215,
			control216, control217, control218, control219, control220,
			control221, control222, control223,control224, control225,
			control226, control227, control228, control229, control230,
			control231, control232, control233,control234, control235,
			control236, control237, control238, control239, control240,
			control241, control242, control243,control244, control245,
			control246, control247, control248, control249, control250;
	/**
	 * Five import slots in the bluetooth folder: the base slot with no suffix, then uno, due, tre
	 * and quatro, each with an image and name, phone, mail and job text files, 25 files in all.
	 * dir is the Card folder and fileVBC the PNG copy written for the imported card. The base
	 * mail, phone, name and job fields are reassigned during an import, so after onCreate they may
	 * name another slot's files.
	 */
	private File fileTarjetaImage, fileTarjetaImageUno, fileTarjetaImageDue, 
					fileTarjetaImageTre, fileTarjetaImageQuatro, filenome, 
						fileNomeContactoUno, fileTelContactoUno, 
						fileEmailContactoUno, fileProfesioneContactoUno, 
						fileNomeContactoDue, fileTelContactoDue, 
						fileEmailContactoDue, fileProfesioneContactoDue, 
						fileNomeContactoTre, fileTelContactoTre, 
						fileEmailContactoTre, fileProfesioneContactoTre, 
						fileNomeContactoQuatro, fileTelContactoQuatro, 
						fileEmailContactoQuatro, fileProfesioneContactoQuatro, 
						filetelefono, fileprofessione, fileemail, dir, fileVBC;
	/**
	 * Reader for the one-line text files; each read opens a fresh reader on this field and closes
	 * it after taking the first line.
	 */
	private BufferedReader fin = null;
	/**
	 * Import scratch: bitmap is the decoded card image, scaled its 400x200 thumbnail, and bmpBase
	 * the blank bitmap the thumbnail is painted onto and that is then saved as PNG.
	 */
	private Bitmap bitmap, bmpBase, scaled;
	/**
	 * External storage root, the same value as path; the bluetooth and Card folders and the send
	 * list's paths are built from it.
	 */
	private File sdCard;
	/**
	 * Folder where all five import slots and the 250 cleanup names are looked up and deleted.
	 */
	private File dirTarjetaBluet;
	/**
	 * Tapping this label opens a mail chooser with a fixed recipient.
	 */
	private TextView miCorreo;
    /**
     * Tapping this label places a call to a fixed number.
     */
    private TextView miTel;
    /**
     * Root layout whose background onResume sets from the listpref_Image_fondo preference.
     */
    private LinearLayout layoutMain;
    /**
     * Info panel, hidden at start and by onStart, onPause and the close button; only the info
     * button shows it.
     */
    private ScrollView scInfo;
    /**
     * Main picture; onResume sets its background from listpref_Image_box and its visibility from
     * listpref_Visibiliti_box.
     */
    private ImageView imageviewInfo;
    /**
     * Default shared preferences holding the display settings read in onCreate and onResume; the
     * card counter is kept in the separate myPrefs file.
     */
    private SharedPreferences prefs;
    /**
     * Menu buttons. gestionarTarjeta, enviar and agenda get listeners only when external storage
     * is mounted, while ajuste and info get theirs in every case.
     */
    private Button gestionarTarjeta, enviar, ajuste, agenda, info;
    /**
     * First lines of the chosen slot's text files. They stay null when a read fails, except
     * textoemail, which is replaced by an empty string.
     */
    private String textoemail, textonome;
    private String textotel, textoprofessione;
    /**
     * string_file_tarjeta is the source image path, string_file_vbc the saved copy's path passed
     * to the agenda, nomeIniziale the card's base name such as VBC_card3, and verimgbox the
     * visibility setting, "0" or "1", read by the close button, onStart and onPause.
     */
    private String string_file_tarjeta, nomeIniziale, string_file_vbc, verimgbox;
    /**
     * Number of the card being imported. Its starting 0 is also the fallback passed to getInt, so
     * the first import ever gets 1.
     */
    private Integer numTarjeta=0;
    /**
     * External storage root used to build the VBC_agenda folder and the re-read bluetooth paths.
     */
    private File path;
    /**
     * The activity itself, used by the send listener to start the chooser from inside the
     * anonymous class.
     */
    private Context mContext;
    /**
     * Agenda helper opened in onCreate. Every mounted-storage branch of onCreate closes it, and
     * onDestroy and the exit dialog call close on it again when it is non-null.
     */
    private DataBaseAgenda dBA;
    /**
     * Canvas over bmpBase, used to paint the thumbnail at its top-left corner.
     */
    private Canvas canvas;


	/**
	 * Closes the agenda helper before the framework tears the activity down; the null check keeps
	 * this from throwing if dBA was never assigned.
	 */
	@Override
	public void onDestroy() {

		if (dBA != null)
			dBA.close();
		super.onDestroy();
	}
	
	/**
	 * Builds the screen, imports at most one card and attaches the listeners. The steps run in a
	 * fixed order: views and preferences, file names, opening the agenda helper, then the storage
	 * check that gates the import, the cleanup and three of the listeners.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// Default preferences are fetched first because verimgbox is read from them further down
		// in onCreate.
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
    	miTel = (TextView) findViewById (R.id.textViewMitel);
    	miCorreo = (TextView) findViewById (R.id.textViewMicorreo);
    	layoutMain = (LinearLayout) findViewById(R.id.layoutMain);
    	scInfo = (ScrollView) findViewById(R.id.scrollViewInfo);
    	imageviewInfo= (ImageView) findViewById (R.id.imageViewMain);
    	imButtonCerrar = (ImageButton) findViewById (R.id.imageButtoncerrar);
    	myWb = (WebView) findViewById (R.id.webView1);
    	imButton = (ImageButton) findViewById (R.id.imageButton1);
    	// Start state has the web view and info panel hidden and the picture shown; onStart then
    	// applies verimgbox, which may make the picture invisible.
    	myWb.setVisibility(View.GONE);
    	imageviewInfo.setVisibility(View.VISIBLE);
    	scInfo.setVisibility(View.GONE);

    	// The default "1" keeps the picture visible when the setting has never been saved.
    	verimgbox = prefs.getString("listpref_Visibiliti_box", "1");
    	path = Environment.getExternalStorageDirectory();
    	mContext = this;

    	sdCard = Environment.getExternalStorageDirectory();
    	// Card folder. Its existence decides whether the send button is made visible and which
    	// screen the manage button opens, and the send list reads its six files.
    	dir = new File (sdCard.getAbsolutePath()+"/Card");
    	dirTarjetaBluet = new File (sdCard.getAbsolutePath()+"/bluetooth");
    	// Base slot image; the other four slot images differ only by the uno, due, tre or quatro
    	// suffix.
    	fileTarjetaImage = new File (dirTarjetaBluet + "/mi_bc.png");
    	fileTarjetaImageUno = new File (dirTarjetaBluet + "/mi_bc_uno.png");
    	fileTarjetaImageDue= new File (dirTarjetaBluet + "/mi_bc_due.png");
    	fileTarjetaImageTre = new File (dirTarjetaBluet + "/mi_bc_tre.png");
    	fileTarjetaImageQuatro = new File (dirTarjetaBluet + "/mi_bc_quatro.png");
    	
    	// Name files for the five slots, in the same slot order as the images; the phone, mail and
    	// job files below follow the same pattern.
    	filenome = new File (dirTarjetaBluet + "/mi_nome.txt");
    	fileNomeContactoUno= new File (dirTarjetaBluet + "/mi_nome_uno.txt");
    	fileNomeContactoDue = new File (dirTarjetaBluet + "/mi_nome_due.txt");
    	fileNomeContactoTre = new File (dirTarjetaBluet + "/mi_nome_tre.txt");
    	fileNomeContactoQuatro = new File (dirTarjetaBluet + "/mi_nome_quatro.txt");
    	
    	filetelefono = new File (dirTarjetaBluet + "/mi_tel.txt");
    	fileTelContactoUno = new File (dirTarjetaBluet + "/mi_tel_uno.txt");
    	fileTelContactoDue = new File (dirTarjetaBluet + "/mi_tel_due.txt");
    	fileTelContactoTre = new File (dirTarjetaBluet + "/mi_tel_tre.txt");
    	fileTelContactoQuatro = new File (dirTarjetaBluet + "/mi_tel_quatro.txt");
    	
    	fileemail = new File (dirTarjetaBluet + "/mi_mail.txt");
    	fileEmailContactoUno= new File (dirTarjetaBluet + "/mi_mail_uno.txt");
    	fileEmailContactoDue = new File (dirTarjetaBluet + "/mi_mail_due.txt");
    	fileEmailContactoTre = new File (dirTarjetaBluet + "/mi_mail_tre.txt");
    	fileEmailContactoQuatro = new File (dirTarjetaBluet + "/mi_mail_quatro.txt");
    	
    	fileprofessione = new File (dirTarjetaBluet + "/mi_professione.txt");
    	fileProfesioneContactoUno = new File (dirTarjetaBluet + "/mi_professione_uno.txt");
    	fileProfesioneContactoDue = new File (dirTarjetaBluet + "/mi_professione_due.txt");
    	fileProfesioneContactoTre = new File (dirTarjetaBluet + "/mi_professione_tre.txt");
    	fileProfesioneContactoQuatro = new File (dirTarjetaBluet + "/mi_professione_quatro.txt");
    	
    	
     	// Suffix 1 block, control1 to control50: underscore then hyphen forms of the five slot
     	// images, then of the name, phone, mail and job files.
     	control1 = new File (dirTarjetaBluet + "/mi_bc_1.png");
    	control2 = new File (dirTarjetaBluet + "/mi_bc_uno_1.png");
    	control3 = new File (dirTarjetaBluet + "/mi_bc_due_1.png");
    	control4 = new File (dirTarjetaBluet + "/mi_bc_tre_1.png");
    	control5 = new File (dirTarjetaBluet + "/mi_bc_quatro_1.png");
    	control6 = new File (dirTarjetaBluet + "/mi_bc-1.png");
    	control7 = new File (dirTarjetaBluet + "/mi_bc_uno-1.png");
    	control8= new File (dirTarjetaBluet + "/mi_bc_due-1.png");
    	control9 = new File (dirTarjetaBluet + "/mi_bc_tre-1.png");
    	control10 = new File (dirTarjetaBluet + "/mi_bc_quatro-1.png");
    	control11 = new File (dirTarjetaBluet + "/mi_nome_1.txt");
    	control12= new File (dirTarjetaBluet + "/mi_nome_uno_1.txt");
    	control13 = new File (dirTarjetaBluet + "/mi_nome_due_1.txt");
    	control14 = new File (dirTarjetaBluet + "/mi_nome_tre_1.txt");
    	control15 = new File (dirTarjetaBluet + "/mi_nome_quatro_1.txt");
    	control16 = new File (dirTarjetaBluet + "/mi_nome-1.txt");
    	control17= new File (dirTarjetaBluet + "/mi_nome_uno-1.txt");
    	control18 = new File (dirTarjetaBluet + "/mi_nome_due-1.txt");
    	control19 = new File (dirTarjetaBluet + "/mi_nome_tre-1.txt");
    	control20 = new File (dirTarjetaBluet + "/mi_nome_quatro-1.txt");
    	control21 = new File (dirTarjetaBluet + "/mi_tel_1.txt");
    	control22= new File (dirTarjetaBluet + "/mi_tel_uno_1.txt");
    	control23= new File (dirTarjetaBluet + "/mi_tel_due_1.txt");
    	control24 = new File (dirTarjetaBluet + "/mi_tel_tre_1.txt");
    	control25 = new File (dirTarjetaBluet + "/mi_tel_quatro_1.txt");
    	control26 = new File (dirTarjetaBluet + "/mi_tel-1.txt");
    	control27= new File (dirTarjetaBluet + "/mi_tel_uno-1.txt");
    	control28 = new File (dirTarjetaBluet + "/mi_tel_due-1.txt");
    	control29 = new File (dirTarjetaBluet + "/mi_tel_tre-1.txt");
    	control30 = new File (dirTarjetaBluet + "/mi_tel_quatro-1.txt");
    	control31 = new File (dirTarjetaBluet + "/mi_mail_1.txt");
    	control32= new File (dirTarjetaBluet + "/mi_mail_uno_1.txt");
    	control33 = new File (dirTarjetaBluet + "/mi_mail_due_1.txt");
    	control34 = new File (dirTarjetaBluet + "/mi_mail_tre_1.txt");
    	control35 = new File (dirTarjetaBluet + "/mi_mail_quatro_1.txt");
    	control36 = new File (dirTarjetaBluet + "/mi_mail-1.txt");
    	control37= new File (dirTarjetaBluet + "/mi_mail_uno-1.txt");
    	control38 = new File (dirTarjetaBluet + "/mi_mail_due-1.txt");
    	control39 = new File (dirTarjetaBluet + "/mi_mail_tre-1.txt");
    	control40 = new File (dirTarjetaBluet + "/mi_mail_quatro-1.txt");
    	control41 = new File (dirTarjetaBluet + "/mi_professione_1.txt");
    	control42= new File (dirTarjetaBluet + "/mi_professione_uno_1.txt");
    	control43= new File (dirTarjetaBluet + "/mi_professione_due_1.txt");
    	control44 = new File (dirTarjetaBluet + "/mi_professione_tre_1.txt");
    	control45 = new File (dirTarjetaBluet + "/mi_professione_quatro_1.txt");
    	control46 = new File (dirTarjetaBluet + "/mi_professione-1.txt");
    	control47= new File (dirTarjetaBluet + "/mi_professione_uno-1.txt");
    	control48 = new File (dirTarjetaBluet + "/mi_professione_due-1.txt");
    	control49 = new File (dirTarjetaBluet + "/mi_professione_tre-1.txt");
    	control50 = new File (dirTarjetaBluet + "/mi_professione_quatro-1.txt");
    	
    	// Suffix 2 block, control51 to control100, with the same layout of 50 names as the suffix
    	// 1 block.
    	control51 = new File (dirTarjetaBluet + "/mi_bc_2.png");
    	control52 = new File (dirTarjetaBluet + "/mi_bc_uno_2.png");
    	control53 = new File (dirTarjetaBluet + "/mi_bc_due_2.png");
    	control54 = new File (dirTarjetaBluet + "/mi_bc_tre_2.png");
    	control55 = new File (dirTarjetaBluet + "/mi_bc_quatro_2.png");
    	control56 = new File (dirTarjetaBluet + "/mi_bc-2.png");
    	control57 = new File (dirTarjetaBluet + "/mi_bc_uno-2.png");
    	control58= new File (dirTarjetaBluet + "/mi_bc_due-2.png");
    	control59 = new File (dirTarjetaBluet + "/mi_bc_tre-2.png");
    	control60 = new File (dirTarjetaBluet + "/mi_bc_quatro-2.png");
    	control61 = new File (dirTarjetaBluet + "/mi_nome_2.txt");
    	control62= new File (dirTarjetaBluet + "/mi_nome_uno_2.txt");
    	control63= new File (dirTarjetaBluet + "/mi_nome_due_2.txt");
    	control64 = new File (dirTarjetaBluet + "/mi_nome_tre_2.txt");
    	control65 = new File (dirTarjetaBluet + "/mi_nome_quatro_2.txt");
    	control66 = new File (dirTarjetaBluet + "/mi_nome-2.txt");
    	control67 = new File (dirTarjetaBluet + "/mi_nome_uno-2.txt");
    	control68 = new File (dirTarjetaBluet + "/mi_nome_due-2.txt");
    	control69 = new File (dirTarjetaBluet + "/mi_nome_tre-2.txt");
    	control70 = new File (dirTarjetaBluet + "/mi_nome_quatro-2.txt");
    	control71 = new File (dirTarjetaBluet + "/mi_tel_2.txt");
    	control72= new File (dirTarjetaBluet + "/mi_tel_uno_2.txt");
    	control73= new File (dirTarjetaBluet + "/mi_tel_due_2.txt");
    	control74 = new File (dirTarjetaBluet + "/mi_tel_tre_2.txt");
    	control75 = new File (dirTarjetaBluet + "/mi_tel_quatro_2.txt");
    	control76 = new File (dirTarjetaBluet + "/mi_tel-2.txt");
    	control77= new File (dirTarjetaBluet + "/mi_tel_uno-2.txt");
    	control78 = new File (dirTarjetaBluet + "/mi_tel_due-2.txt");
    	control79 = new File (dirTarjetaBluet + "/mi_tel_tre-2.txt");
    	control80 = new File (dirTarjetaBluet + "/mi_tel_quatro-2.txt");
    	control81 = new File (dirTarjetaBluet + "/mi_mail_2.txt");
    	control82= new File (dirTarjetaBluet + "/mi_mail_uno_2.txt");
    	control83 = new File (dirTarjetaBluet + "/mi_mail_due_2.txt");
    	control84 = new File (dirTarjetaBluet + "/mi_mail_tre_2.txt");
    	control85 = new File (dirTarjetaBluet + "/mi_mail_quatro_2.txt");
    	control86 = new File (dirTarjetaBluet + "/mi_mail-2.txt");
    	control87= new File (dirTarjetaBluet + "/mi_mail_uno-2.txt");
    	control88 = new File (dirTarjetaBluet + "/mi_mail_due-2.txt");
    	control89 = new File (dirTarjetaBluet + "/mi_mail_tre-2.txt");
    	control90 = new File (dirTarjetaBluet + "/mi_mail_quatro-2.txt");
    	control91 = new File (dirTarjetaBluet + "/mi_professione_2.txt");
    	control92= new File (dirTarjetaBluet + "/mi_professione_uno_2.txt");
    	control93= new File (dirTarjetaBluet + "/mi_professione_due_2.txt");
    	control94 = new File (dirTarjetaBluet + "/mi_professione_tre_2.txt");
    	control95 = new File (dirTarjetaBluet + "/mi_professione_quatro_2.txt");
    	control96 = new File (dirTarjetaBluet + "/mi_professione-2.txt");
    	control97= new File (dirTarjetaBluet + "/mi_professione_uno-2.txt");
    	control98 = new File (dirTarjetaBluet + "/mi_professione_due-2.txt");
    	control99 = new File (dirTarjetaBluet + "/mi_professione_tre-2.txt");
    	control100 = new File (dirTarjetaBluet + "/mi_professione_quatro-2.txt");
    	
    	
    	// Suffix 3 block, control101 to control150, in the same order.
    	control101= new File (dirTarjetaBluet + "/mi_bc_3.png");
    	control102 = new File (dirTarjetaBluet + "/mi_bc_uno_3.png");
    	control103 = new File (dirTarjetaBluet + "/mi_bc_due_3.png");
    	control104 = new File (dirTarjetaBluet + "/mi_bc_tre_3.png");
    	control105 = new File (dirTarjetaBluet + "/mi_bc_quatro_3.png");
    	control106 = new File (dirTarjetaBluet + "/mi_bc-3.png");
    	control107 = new File (dirTarjetaBluet + "/mi_bc_uno-3.png");
    	control108= new File (dirTarjetaBluet + "/mi_bc_due-3.png");
    	control109 = new File (dirTarjetaBluet + "/mi_bc_tre-3.png");
    	control110 = new File (dirTarjetaBluet + "/mi_bc_quatro-3.png");
    	control111 = new File (dirTarjetaBluet + "/mi_nome_3.txt");
    	control112= new File (dirTarjetaBluet + "/mi_nome_uno_3.txt");
    	control113= new File (dirTarjetaBluet + "/mi_nome_due_3.txt");
    	control114 = new File (dirTarjetaBluet + "/mi_nome_tre_3.txt");
    	control115 = new File (dirTarjetaBluet + "/mi_nome_quatro_3.txt");
    	control116 = new File (dirTarjetaBluet + "/mi_nome-3.txt");
    	control117 = new File (dirTarjetaBluet + "/mi_nome_uno-3.txt");
    	control118 = new File (dirTarjetaBluet + "/mi_nome_due-3.txt");
    	control119 = new File (dirTarjetaBluet + "/mi_nome_tre-3.txt");
    	control120 = new File (dirTarjetaBluet + "/mi_nome_quatro-3.txt");
    	control121 = new File (dirTarjetaBluet + "/mi_tel_3.txt");
    	control122= new File (dirTarjetaBluet + "/mi_tel_uno_3.txt");
    	control123= new File (dirTarjetaBluet + "/mi_tel_due_3.txt");
    	control124 = new File (dirTarjetaBluet + "/mi_tel_tre_3.txt");
    	control125 = new File (dirTarjetaBluet + "/mi_tel_quatro_3.txt");
    	control126 = new File (dirTarjetaBluet + "/mi_tel-3.txt");
    	control127= new File (dirTarjetaBluet + "/mi_tel_uno-3.txt");
    	control128 = new File (dirTarjetaBluet + "/mi_tel_due-3.txt");
    	control129 = new File (dirTarjetaBluet + "/mi_tel_tre-3.txt");
    	control130 = new File (dirTarjetaBluet + "/mi_tel_quatro-3.txt");
    	control131 = new File (dirTarjetaBluet + "/mi_mail_3.txt");
    	control132= new File (dirTarjetaBluet + "/mi_mail_uno_3.txt");
    	control133 = new File (dirTarjetaBluet + "/mi_mail_due_3.txt");
    	control134 = new File (dirTarjetaBluet + "/mi_mail_tre_3.txt");
    	control135 = new File (dirTarjetaBluet + "/mi_mail_quatro_3.txt");
    	control136 = new File (dirTarjetaBluet + "/mi_mail-3.txt");
    	control137= new File (dirTarjetaBluet + "/mi_mail_uno-3.txt");
    	control138 = new File (dirTarjetaBluet + "/mi_mail_due-3.txt");
    	control139 = new File (dirTarjetaBluet + "/mi_mail_tre-3.txt");
    	control140 = new File (dirTarjetaBluet + "/mi_mail_quatro-3.txt");
    	control141 = new File (dirTarjetaBluet + "/mi_professione_3.txt");
    	control142= new File (dirTarjetaBluet + "/mi_professione_uno_3.txt");
    	control143= new File (dirTarjetaBluet + "/mi_professione_due_3.txt");
    	control144 = new File (dirTarjetaBluet + "/mi_professione_tre_3.txt");
    	control145 = new File (dirTarjetaBluet + "/mi_professione_quatro_3.txt");
    	control146 = new File (dirTarjetaBluet + "/mi_professione-3.txt");
    	control147= new File (dirTarjetaBluet + "/mi_professione_uno-3.txt");
    	control148 = new File (dirTarjetaBluet + "/mi_professione_due-3.txt");
    	control149 = new File (dirTarjetaBluet + "/mi_professione_tre-3.txt");
    	control150 = new File (dirTarjetaBluet + "/mi_professione_quatro-3.txt");
    	
    	
    	// Suffix 4 block, control151 to control200, in the same order.
    	control151 = new File (dirTarjetaBluet + "/mi_bc_4.png");
    	control152 = new File (dirTarjetaBluet + "/mi_bc_uno_4.png");
    	control153 = new File (dirTarjetaBluet + "/mi_bc_due_4.png");
    	control154 = new File (dirTarjetaBluet + "/mi_bc_tre_4.png");
    	control155 = new File (dirTarjetaBluet + "/mi_bc_quatro_4.png");
    	control156 = new File (dirTarjetaBluet + "/mi_bc-4.png");
    	control157 = new File (dirTarjetaBluet + "/mi_bc_uno-4.png");
    	control158= new File (dirTarjetaBluet + "/mi_bc_due-4.png");
    	control159 = new File (dirTarjetaBluet + "/mi_bc_tre-4.png");
    	control160 = new File (dirTarjetaBluet + "/mi_bc_quatro-4.png");
    	control161 = new File (dirTarjetaBluet + "/mi_nome_4.txt");
    	control162= new File (dirTarjetaBluet + "/mi_nome_uno_4.txt");
    	control163= new File (dirTarjetaBluet + "/mi_nome_due_4.txt");
    	control164 = new File (dirTarjetaBluet + "/mi_nome_tre_4.txt");
    	control165 = new File (dirTarjetaBluet + "/mi_nome_quatro_4.txt");
    	control166 = new File (dirTarjetaBluet + "/mi_nome-4.txt");
    	control167 = new File (dirTarjetaBluet + "/mi_nome_uno-4.txt");
    	control168 = new File (dirTarjetaBluet + "/mi_nome_due-4.txt");
    	control169 = new File (dirTarjetaBluet + "/mi_nome_tre-4.txt");
    	control170 = new File (dirTarjetaBluet + "/mi_nome_quatro-4.txt");
    	control171 = new File (dirTarjetaBluet + "/mi_tel_4.txt");
    	control172= new File (dirTarjetaBluet + "/mi_tel_uno_4.txt");
    	control173= new File (dirTarjetaBluet + "/mi_tel_due_4.txt");
    	control174 = new File (dirTarjetaBluet + "/mi_tel_tre_4.txt");
    	control175 = new File (dirTarjetaBluet + "/mi_tel_quatro_4.txt");
    	control176 = new File (dirTarjetaBluet + "/mi_tel-4.txt");
    	control177= new File (dirTarjetaBluet + "/mi_tel_uno-4.txt");
    	control178 = new File (dirTarjetaBluet + "/mi_tel_due-4.txt");
    	control179 = new File (dirTarjetaBluet + "/mi_tel_tre-4.txt");
    	control180 = new File (dirTarjetaBluet + "/mi_tel_quatro-4.txt");
    	control181 = new File (dirTarjetaBluet + "/mi_mail_4.txt");
    	control182= new File (dirTarjetaBluet + "/mi_mail_uno_4.txt");
    	control183 = new File (dirTarjetaBluet + "/mi_mail_due_4.txt");
    	control184 = new File (dirTarjetaBluet + "/mi_mail_tre_4.txt");
    	control185 = new File (dirTarjetaBluet + "/mi_mail_quatro_4.txt");
    	control186 = new File (dirTarjetaBluet + "/mi_mail-4.txt");
    	control187= new File (dirTarjetaBluet + "/mi_mail_uno-4.txt");
    	control188 = new File (dirTarjetaBluet + "/mi_mail_due-4.txt");
    	control189 = new File (dirTarjetaBluet + "/mi_mail_tre-4.txt");
    	control190 = new File (dirTarjetaBluet + "/mi_mail_quatro-4.txt");
    	control191 = new File (dirTarjetaBluet + "/mi_professione_4.txt");
    	control192= new File (dirTarjetaBluet + "/mi_professione_uno_4.txt");
    	control193= new File (dirTarjetaBluet + "/mi_professione_due_4.txt");
    	control194 = new File (dirTarjetaBluet + "/mi_professione_tre_4.txt");
    	control195 = new File (dirTarjetaBluet + "/mi_professione_quatro_4.txt");
    	control196 = new File (dirTarjetaBluet + "/mi_professione-4.txt");
    	control197= new File (dirTarjetaBluet + "/mi_professione_uno-4.txt");
    	control198 = new File (dirTarjetaBluet + "/mi_professione_due-4.txt");
    	control199 = new File (dirTarjetaBluet + "/mi_professione_tre-4.txt");
    	control200 = new File (dirTarjetaBluet + "/mi_professione_quatro-4.txt");
    	
    	
    	// Suffix 5 block, control201 to control250; the last name is the hyphen form of the quatro
    	// job file.
    	control201 = new File (dirTarjetaBluet + "/mi_bc_5.png");
    	control202 = new File (dirTarjetaBluet + "/mi_bc_uno_5.png");
    	control203 = new File (dirTarjetaBluet + "/mi_bc_due_5.png");
    	control204 = new File (dirTarjetaBluet + "/mi_bc_tre_5.png");
    	control205 = new File (dirTarjetaBluet + "/mi_bc_quatro_5.png");
    	control206 = new File (dirTarjetaBluet + "/mi_bc-5.png");
    	control207 = new File (dirTarjetaBluet + "/mi_bc_uno-5.png");
    	control208= new File (dirTarjetaBluet + "/mi_bc_due-5.png");
    	control209 = new File (dirTarjetaBluet + "/mi_bc_tre-5.png");
    	control210 = new File (dirTarjetaBluet + "/mi_bc_quatro-5.png");
    	control211 = new File (dirTarjetaBluet + "/mi_nome_5.txt");
    	control212= new File (dirTarjetaBluet + "/mi_nome_uno_5.txt");
    	control213= new File (dirTarjetaBluet + "/mi_nome_due_5.txt");
    	control214 = new File (dirTarjetaBluet + "/mi_nome_tre_5.txt");
    	control215 = new File (dirTarjetaBluet + "/mi_nome_quatro_5.txt");
    	control216 = new File (dirTarjetaBluet + "/mi_nome-5.txt");
    	control217 = new File (dirTarjetaBluet + "/mi_nome_uno-5.txt");
    	control218 = new File (dirTarjetaBluet + "/mi_nome_due-5.txt");
    	control219 = new File (dirTarjetaBluet + "/mi_nome_tre-5.txt");
    	control220 = new File (dirTarjetaBluet + "/mi_nome_quatro-5.txt");
    	control221 = new File (dirTarjetaBluet + "/mi_tel_5.txt");
    	control222= new File (dirTarjetaBluet + "/mi_tel_uno_5.txt");
    	control223= new File (dirTarjetaBluet + "/mi_tel_due_5.txt");
    	control224 = new File (dirTarjetaBluet + "/mi_tel_tre_5.txt");
    	control225 = new File (dirTarjetaBluet + "/mi_tel_quatro_5.txt");
    	control226 = new File (dirTarjetaBluet + "/mi_tel-5.txt");
    	control227= new File (dirTarjetaBluet + "/mi_tel_uno-5.txt");
    	control228 = new File (dirTarjetaBluet + "/mi_tel_due-5.txt");
    	control229 = new File (dirTarjetaBluet + "/mi_tel_tre-5.txt");
    	control230 = new File (dirTarjetaBluet + "/mi_tel_quatro-5.txt");
    	control231 = new File (dirTarjetaBluet + "/mi_mail_5.txt");
    	control232= new File (dirTarjetaBluet + "/mi_mail_uno_5.txt");
    	control233 = new File (dirTarjetaBluet + "/mi_mail_due_5.txt");
    	control234 = new File (dirTarjetaBluet + "/mi_mail_tre_5.txt");
    	control235 = new File (dirTarjetaBluet + "/mi_mail_quatro_5.txt");
    	control236 = new File (dirTarjetaBluet + "/mi_mail-5.txt");
    	control237= new File (dirTarjetaBluet + "/mi_mail_uno-5.txt");
    	control238 = new File (dirTarjetaBluet + "/mi_mail_due-5.txt");
    	control239 = new File (dirTarjetaBluet + "/mi_mail_tre-5.txt");
    	control240 = new File (dirTarjetaBluet + "/mi_mail_quatro-5.txt");
    	control241 = new File (dirTarjetaBluet + "/mi_professione_5.txt");
    	control242= new File (dirTarjetaBluet + "/mi_professione_uno_5.txt");
    	control243= new File (dirTarjetaBluet + "/mi_professione_due_5.txt");
    	control244 = new File (dirTarjetaBluet + "/mi_professione_tre_5.txt");
    	control245 = new File (dirTarjetaBluet + "/mi_professione_quatro_5.txt");
    	control246 = new File (dirTarjetaBluet + "/mi_professione-5.txt");
    	control247= new File (dirTarjetaBluet + "/mi_professione_uno-5.txt");
    	control248 = new File (dirTarjetaBluet + "/mi_professione_due-5.txt");
    	control249 = new File (dirTarjetaBluet + "/mi_professione_tre-5.txt");
    	control250 = new File (dirTarjetaBluet + "/mi_professione_quatro-5.txt");
    	
    	
    	
    	// Import scratch fields start empty here; nomeIniziale stays null unless a slot is
    	// imported.
    	bitmap = null;
    	canvas = null;
    	bmpBase = null;
    	nomeIniziale= null;
    	// The helper is opened before the storage check because each import branch passes its
    	// entry to it. Each mounted-storage branch then closes it, while with storage unmounted it
    	// stays open until onDestroy.
    	dBA = new DataBaseAgenda(this);
		dBA.open();
    	
    	// The import, the cleanup and the manage, send and agenda listeners need mounted external
    	// storage. Any other state shows the Faltamemoria toast, and only the settings, info,
    	// mail, phone, close and web listeners are attached.
    	String state = Environment.getExternalStorageState();
    	if (Environment.MEDIA_MOUNTED.equals(state)){
    		// Slots are tried in the order base, uno, due, tre, quatro, and only the first whose
    		// five files all exist is imported. A partial slot is skipped here, and its files stay
    		// until a run finds no complete slot and reaches the cleanup branch.
    		if (fileTarjetaImage.exists() && filenome.exists() && filetelefono.exists() && fileemail.exists() && fileprofessione.exists()) {
    			SharedPreferences settings = getSharedPreferences("myPrefs", MODE_PRIVATE);
    			SharedPreferences.Editor prefEditor = settings.edit();
    			// The card counter lives in the "myPrefs" file, separate from the default
    			// preferences used for display settings. It reads the stored value (falling back
    			// to numTarjeta, which is 0 here), adds 1 and stores it. For example, with no stored
    			// value the first card gets 1 and the file VBC_card1.png. The counter is committed
    			// before the image is written, so a number is used up even if the later steps
    			// fail.
    			numTarjeta = settings.getInt("VBC_card", numTarjeta)+1;
    			prefEditor.putInt("VBC_card", numTarjeta);
    			
   		 		prefEditor.commit();
   		 		// For example a count of 3 gives VBC_card3, so the copy becomes
   		 		// VBC_agenda/VBC_card3.png.
   		 		nomeIniziale= "VBC_card"+ numTarjeta.toString();
   		 		
   		 	    /*Creo cartella y imagen*/
   		 		File dirAgenda = new File(path.getAbsolutePath()+File.separator+"VBC_agenda"+File.separator);
   		 		// Creating the File object does not touch the disk, so the folder can be made on
   		 		// the next line before anything is written into it.
   		 		fileVBC = new File (dirAgenda,nomeIniziale+".png");
   		 		// When the folder already exists, as after the first import, mkdirs just returns
   		 		// false; the result is ignored either way.
   		 		dirAgenda.mkdirs(); 
   		 	    // The agenda receives this path string, not the bitmap, as the card's image.
   		 	    string_file_vbc = fileVBC.toString();
   		 	    // The base slot image is the source of the saved copy.
   		 	    string_file_tarjeta = fileTarjetaImage.toString();
   		 		
     		 	        bitmap= BitmapFactory.decodeFile(string_file_tarjeta);
     		 	        // extractThumbnail scales the image so it covers 400x200 and then crops
     		 	        // the centre. For a 1000x400 image the scale is max(400/1000, 200/400) =
     		 	        // 0.5, which gives 500x200, and 50 pixels are cut from each side.
     		 	        scaled = ThumbnailUtils.extractThumbnail(bitmap, 400, 200);
     		 	        // The thumbnail is copied into a fresh ARGB_8888 bitmap of the same
     		 	        // 400x200 size. That bitmap is what gets compressed to the agenda file.
     		 	        // An image that cannot be decoded gives no thumbnail and a blank copy.
     		 	        bmpBase = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
     		 	        canvas = new Canvas(bmpBase);
     		 	        // drawBitmap at (0, 0) fills the whole 400x200 target, since the thumbnail
     		 	        // already has that exact size.
     		 	        if (scaled != null) canvas.drawBitmap(scaled, 0, 0, null);
     		 	        
     	 		// The copy is written before the text files are read, so an image write failure
     	 		// still lets the entry and contact steps run with the same path.
     	 		try {
  	 				fos = new FileOutputStream(fileVBC);
  	 				// PNG is lossless, so the quality value 100 does not change the output.
  	 				bmpBase.compress(Bitmap.CompressFormat.PNG, 100, fos);
  	 				fos.flush();
  	 				// Flushing and closing before clearing fos ensures the bytes reach the file on
  	 				// the success path.
  	 				fos.close();
  	 				// Clearing fos marks the stream as closed so the finally block does nothing
  	 				// after a successful write.
  	 				fos = null;
  	 			} catch (IOException e) {
  	 				e.printStackTrace();
  	 				Log.e("MYAPP", "exception: " + e.getMessage() );
  	 				Toast.makeText(getApplicationContext(),"Error ", Toast.LENGTH_LONG).show();
  	 			}
  	 			finally{
  	 				// Reached with a non-null fos only when flush or close threw, so the stream
  	 				// left open is closed here.
  	 				if (fos!=null)
  					try {
  						fos.close(); 
  						fos=null;
  					} catch (IOException e) {
  						e.printStackTrace();
  					} 
  				}
   		 		
     			try{
    			    // The field is rebuilt from path plus bluetooth, which names the same file as
    			    // before because path and sdCard hold the same root.
    			    fileemail = new File(path.getAbsolutePath()+File.separator+"bluetooth"+"/mi_mail.txt");
    			    fin = new BufferedReader(new InputStreamReader(new FileInputStream(fileemail))); 
    			    // Only the first line is kept; an empty file makes readLine return null.
    			    textoemail = fin.readLine();
    			    fin.close(); 
    		    } catch(Exception e)
    		    {
    		        // A missing or unreadable file leaves textoemail at its earlier value, null on
    		        // a fresh activity, and the next guard replaces null.
    		        Log.e("File","Error reading file");
    		    }
    		    // An empty or unreadable mail file gives an empty address, as the agenda's email
    		    // column is NOT NULL and the contact intent below needs one.
    		    if (textoemail == null) textoemail = "";
    		
     			
      			// Phone, name and job are read the same way. A failed read leaves the field null,
      			// and it is passed on as null, with no fallback like the email's.
      			try{
    			    filetelefono = new File(path.getAbsolutePath()+File.separator+"bluetooth"+"/mi_tel.txt");
    			    fin = new BufferedReader(new InputStreamReader(new FileInputStream(filetelefono))); 
    			    textotel = fin.readLine();
    			    fin.close(); 
    		    } catch(Exception e)
    		    {

    		        Log.e("File","Error reading file");
    		    }
     		
      			try{
    			    filenome = new File(path.getAbsolutePath()+File.separator+"bluetooth"+"/mi_nome.txt");
    			    fin = new BufferedReader(new InputStreamReader(new FileInputStream(filenome))); 
    			    // The name read here is later both the agenda entry's name and the contact
    			    // screen's name extra.
    			    textonome = fin.readLine();
    			    fin.close(); 
    		    } catch(Exception e)
    		    {
    		        Log.e("File","Error reading file");
    		    }
      			

      			try{
    			    fileprofessione = new File(path.getAbsolutePath()+File.separator+"bluetooth"+"/mi_professione.txt");
    			    fin = new BufferedReader(new InputStreamReader(new FileInputStream(fileprofessione))); 
    			    textoprofessione = fin.readLine();
    			    fin.close(); 
    		    } catch(Exception e)
    		    {
    		        Log.e("File","Error reading file");
    		    }
      			
      			// Values go to createEntrada in the order name, phone, email, job, image path. If
      			// it throws, an error toast shows instead of the success toast and the contact
      			// step still runs.
      			try
    		    { 
    		    	dBA.createEntrada(textonome, textotel, textoemail, textoprofessione, string_file_vbc);
    		    	// This toast shows only when createEntrada returns normally.
    		    	Toast.makeText(getApplicationContext(), R.string.contguard, Toast.LENGTH_LONG).show();
    		    } 
    		    catch(Exception e)
    		    {
    		    	Toast.makeText(getApplicationContext(),"Error reading file" , Toast.LENGTH_LONG).show();
    		    }

     			Intent intent = new Intent("com.android.contacts.action.SHOW_OR_CREATE_CONTACT");
                // Uri.fromParts throws NullPointerException for a null scheme-specific part, so
                // this step needs the email set above to have a value. The contacts app
                // looks the contact up by this address and offers to create it if absent. The
                // extras prefill the new contact.
                intent.setData(Uri.fromParts("mailto", textoemail, null));
                // The name, phone and email extras prefill the contact form; the job value is sent
                // only to the agenda.
                intent.putExtra("name",textonome);
                intent.putExtra("phone",textotel);
                intent.putExtra("secondary_email",textoemail);
                // startActivity returns at once, so the deletions below run while the contacts
                // screen opens; the values already live in the strings and the saved copy.
                startActivity(intent);
                
                
    			// These deletes make the next onCreate skip this slot, since a slot counts as
    			// complete only when all five of its files exist. Delete results are ignored.
    			fileTarjetaImage.delete();
    			filenome.delete();
    			filetelefono.delete();
    			fileemail.delete();
    			fileprofessione.delete(); 
    		    // The helper is closed once the entry is written; nothing later in onCreate uses
    		    // it.
    		    dBA.close();
    			
    		}else if (fileTarjetaImageUno.exists() &&  fileNomeContactoUno.exists() && fileTelContactoUno.exists() && fileEmailContactoUno.exists() && fileProfesioneContactoUno.exists()) {
    			   			
    			 // Slot uno, taken only when the base slot is incomplete. The counter, copy,
    			 // reads, entry, contact and deletion steps match the base slot, using the _uno
    			 // files.
    			 SharedPreferences settings = getSharedPreferences("myPrefs", MODE_PRIVATE);
    			 SharedPreferences.Editor prefEditor = settings.edit();
    			 numTarjeta = settings.getInt("VBC_card", numTarjeta)+1;
    			 prefEditor.putInt("VBC_card", numTarjeta);
    			
   		 		 prefEditor.commit();
   		 		 nomeIniziale= "VBC_card"+ numTarjeta.toString();
   		 		
   		 		/*Creo cartella y imagen*/
   		 		File dirAgenda = new File(path.getAbsolutePath()+File.separator+"VBC_agenda"+File.separator);
   		 		fileVBC = new File (dirAgenda,nomeIniziale+".png");
   		 		dirAgenda.mkdirs(); 
   		 	    string_file_vbc = fileVBC.toString();
   		 	    // The uno image is the source of the saved copy, so its thumbnail is what
   		 	    // VBC_agenda receives.
   		 	    string_file_tarjeta = fileTarjetaImageUno.toString();
   		 		
     		 	        bitmap= BitmapFactory.decodeFile(string_file_tarjeta);
     		 	        scaled = ThumbnailUtils.extractThumbnail(bitmap, 400, 200);
     		 	        bmpBase = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
     		 	        canvas = new Canvas(bmpBase);
     		 	        if (scaled != null) canvas.drawBitmap(scaled, 0, 0, null);
     		 	        
     		 	  // Same write-then-clear pattern as the base slot; a failure shows the error
     		 	  // toast and the branch goes on to the reads.
     		 	  try {
  	 				  fos = new FileOutputStream(fileVBC);
  	 				  bmpBase.compress(Bitmap.CompressFormat.PNG, 100, fos);
  	 				  fos.flush();
  	 				  fos.close();
  	 				  fos = null;
  	 			      } catch (IOException e) {
  	 				e.printStackTrace();
  	 				Log.e("MYAPP", "exception: " + e.getMessage() );
  	 				Toast.makeText(getApplicationContext(),"Error reading file", Toast.LENGTH_LONG).show();
  	 			      } finally{
  	 				if (fos!=null)
  					try {
  						fos.close();
  						fos=null;
  					} catch (IOException e) {
  						e.printStackTrace();
  					} 
  				}
     
     
     		try{
    			    // From here the mail, phone, name and job fields point at the uno files. The
    			    // deletions below use the slot's own fields, which name the same files.
    			    fileemail = new File(path.getAbsolutePath()+File.separator+"bluetooth"+"/mi_mail_uno.txt");
    			    fin = new BufferedReader(new InputStreamReader(new FileInputStream(fileemail))); 
    			    textoemail = fin.readLine();
    			    fin.close(); 
    		    } catch(Exception e){
    		        Log.e("File","Error reading file");
    		    }
    		    // Same empty-string fallback as the base slot, needed before the mailto Uri is
    		    // built.
    		    if (textoemail == null) textoemail = "";
    		
      			try{
    			    filetelefono = new File(path.getAbsolutePath()+File.separator+"bluetooth"+"/mi_tel_uno.txt");
    			    fin = new BufferedReader(new InputStreamReader(new FileInputStream(filetelefono))); 
    			    textotel = fin.readLine();
    			    fin.close(); 
    		    } catch(Exception e){
    		        Log.e("File","Error reading file");
    		    }
     		
      			try{
    			    filenome = new File(path.getAbsolutePath()+File.separator+"bluetooth"+"/mi_nome_uno.txt");
    			    fin = new BufferedReader(new InputStreamReader(new FileInputStream(filenome))); 
    			    textonome = fin.readLine();
    			    fin.close(); 
    		    } catch(Exception e){
    		        Log.e("File","Error reading file");
    		    }
      			
      			
      			try{
    			    fileprofessione = new File(path.getAbsolutePath()+File.separator+"bluetooth"+"/mi_professione_uno.txt");
    			    fin = new BufferedReader(new InputStreamReader(new FileInputStream(fileprofessione))); 
    			    textoprofessione = fin.readLine();
    			    fin.close(); 
    		    } catch(Exception e){
    		        Log.e("File","Error reading file");
    		    }
      			
      					
      			try
    		    { 
    		     // Receives the uno values together with this import's VBC_agenda path.
    		     dBA.createEntrada(textonome, textotel, textoemail, textoprofessione, string_file_vbc);
    		     Toast.makeText(getApplicationContext(), R.string.contguard, Toast.LENGTH_LONG).show();
    		    } 
    		    catch(Exception e){
    		    	Toast.makeText(getApplicationContext(),"Error reading file" , Toast.LENGTH_LONG).show();
    		    }
     			Intent intent = new Intent("com.android.contacts.action.SHOW_OR_CREATE_CONTACT");
     			// The mailto Uri carries the uno address; the contacts app uses it to find or
     			// create the entry.
     			intent.setData(Uri.fromParts("mailto", textoemail, null));
     			intent.putExtra("name",textonome);
     			intent.putExtra("phone",textotel);
     			intent.putExtra("secondary_email",textoemail);
     			startActivity(intent);
     			// Removing the uno files lets a later run move on to the next complete slot, if
     			// there is one.
     			fileTarjetaImageUno.delete();
     			fileNomeContactoUno.delete();
     			fileTelContactoUno.delete();
     		    fileEmailContactoUno.delete();
     			fileProfesioneContactoUno.delete();
    		    // Closed once the uno entry is written, as in the base slot.
    		    dBA.close();
    			
    		} else if (fileTarjetaImageDue.exists() &&  fileNomeContactoDue.exists() && fileTelContactoDue.exists() && fileEmailContactoDue.exists() && fileProfesioneContactoDue.exists() ) {
    			 			
    			 // Slot due, tried only when neither the base slot nor uno is complete.
    			 SharedPreferences settings = getSharedPreferences("myPrefs", MODE_PRIVATE);
    			 SharedPreferences.Editor prefEditor = settings.edit();
    			 numTarjeta = settings.getInt("VBC_card", numTarjeta)+1;
    			 prefEditor.putInt("VBC_card", numTarjeta);
    			
   		 		 prefEditor.commit();
   		 		 nomeIniziale= "VBC_card"+ numTarjeta.toString();
   		 		
   		 		 /*Creo cartella y imagen*/
   		 		 File dirAgenda = new File(path.getAbsolutePath()+File.separator+"VBC_agenda"+File.separator);
   		 		 fileVBC = new File (dirAgenda,nomeIniziale+".png");
   		 		 dirAgenda.mkdirs(); 
   		 	     string_file_vbc = fileVBC.toString();
   		 	     // The due image is the source here; the rest of the copy step is the same 400x200
   		 	     // thumbnail onto a blank bitmap.
   		 	     string_file_tarjeta = fileTarjetaImageDue.toString();
   		 		
     		 	        bitmap= BitmapFactory.decodeFile(string_file_tarjeta);
     		 	        scaled = ThumbnailUtils.extractThumbnail(bitmap, 400, 200);
     		 	        bmpBase = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
     		 	        canvas = new Canvas(bmpBase);
     		 	        if (scaled != null) canvas.drawBitmap(scaled, 0, 0, null);
     		 	        
     		 	  try {
     		 	 				// Opening the stream also creates VBC_cardN.png; a failure here
     		 	 				// leaves fos null and skips straight to the error toast.
     		 	 				fos = new FileOutputStream(fileVBC);
     		 	 				bmpBase.compress(Bitmap.CompressFormat.PNG, 100, fos);
     		 	 				fos.flush();
     		 	 				fos.close();
     		 	 				fos = null;
     		 	 			} catch (IOException e) {
     		 	 				
     		 	 				e.printStackTrace();
     		 	 				Log.e("MYAPP", "exception: " + e.getMessage() );
     		 	 				Toast.makeText(getApplicationContext(),"Error reading file", Toast.LENGTH_LONG).show();
     		 	 			} 
     		 	 			finally{
     		 	 				if (fos!=null)
     		 					try {
     		 						fos.close();
     		 						fos=null;
     		 					} catch (IOException e) {
     		 						e.printStackTrace();
     		 					} 
     		 				}
     		 	 			
      			try{
    			    // The due mail file; its first line becomes the mailto address and the
    			    // secondary_email extra.
    			    fileemail = new File(path.getAbsolutePath()+File.separator+"bluetooth"+"/mi_mail_due.txt");
    			    fin = new BufferedReader(new InputStreamReader(new FileInputStream(fileemail))); 
    			    textoemail = fin.readLine();
    			    fin.close(); 
    		    } catch(Exception e)
    		    {
    		        Log.e("File","Error reading file");
    		    }
    		    // Guard before the mailto Uri, as in the earlier slots.
    		    if (textoemail == null) textoemail = "";
    		
      			try{
    			    filetelefono = new File(path.getAbsolutePath()+File.separator+"bluetooth"+"/mi_tel_due.txt");
    			    fin = new BufferedReader(new InputStreamReader(new FileInputStream(filetelefono))); 
    			    textotel = fin.readLine();
    			    fin.close(); 
    		    } catch(Exception e)
    		    {
    		        Log.e("File","Error reading file");
    		    }
     		
      			try{
    			    filenome = new File(path.getAbsolutePath()+File.separator+"bluetooth"+"/mi_nome_due.txt");
    			    fin = new BufferedReader(new InputStreamReader(new FileInputStream(filenome))); 
    			    textonome = fin.readLine();
    			    fin.close(); 
    		    } catch(Exception e)
    		    {
    		        Log.e("File","Error reading file");
    		    }
      			
      			
      			try{
    			    fileprofessione = new File(path.getAbsolutePath()+File.separator+"bluetooth"+"/mi_professione_due.txt");
    			    fin = new BufferedReader(new InputStreamReader(new FileInputStream(fileprofessione))); 
    			    textoprofessione = fin.readLine();
    			    fin.close(); 
    		    } catch(Exception e)
    		    {
    		        Log.e("File","Error reading file");
    		    }
      			
      			try
    		    { 
    		     // Receives the due values and the copy path built for this card number.
    		     dBA.createEntrada(textonome, textotel, textoemail, textoprofessione, string_file_vbc);
    		     Toast.makeText(getApplicationContext(), R.string.contguard, Toast.LENGTH_LONG).show();
    		    } 
    		    catch(Exception e)
    		    {
    		    	Toast.makeText(getApplicationContext(),"Error reading file" , Toast.LENGTH_LONG).show();
    		    }
      			Intent intent = new Intent("com.android.contacts.action.SHOW_OR_CREATE_CONTACT");
      			intent.setData(Uri.fromParts("mailto", textoemail, null));
      			intent.putExtra("name",textonome);
      			intent.putExtra("phone",textotel);
      			intent.putExtra("secondary_email",textoemail);
      			startActivity(intent);
      			// Deleting all five due files takes this slot out of the next run's checks.
      			fileTarjetaImageDue.delete();
      			fileNomeContactoDue.delete();
      			fileTelContactoDue.delete();
      		    fileEmailContactoDue.delete();
      			fileProfesioneContactoDue.delete();
      		    // Closed after the due import like the other branches.
      		    dBA.close();
    			
    		} else if (fileTarjetaImageTre.exists() && fileNomeContactoTre.exists() && fileTelContactoTre.exists() && fileEmailContactoTre.exists() && fileProfesioneContactoTre.exists()  ) {
    			  			
    			 // Slot tre, tried only when base, uno and due are all incomplete.
    			 SharedPreferences settings = getSharedPreferences("myPrefs", MODE_PRIVATE);
    			 SharedPreferences.Editor prefEditor = settings.edit();
    			 numTarjeta = settings.getInt("VBC_card", numTarjeta)+1;
    			 prefEditor.putInt("VBC_card", numTarjeta);
    			
   		 		 prefEditor.commit();
   		 		 nomeIniziale= "VBC_card"+ numTarjeta.toString();
   		 		
   		 		 /*Creo cartella y imagen*/
   		 		 File dirAgenda = new File(path.getAbsolutePath()+File.separator+"VBC_agenda"+File.separator);
   		 		 fileVBC = new File (dirAgenda,nomeIniziale+".png");
   		 		 dirAgenda.mkdirs(); 
   		 	     string_file_vbc = fileVBC.toString();
   		 	     // The tre image is the source of the saved copy.
   		 	     string_file_tarjeta = fileTarjetaImageTre.toString();
   		 		
     		 	        bitmap= BitmapFactory.decodeFile(string_file_tarjeta);
     		 	        scaled = ThumbnailUtils.extractThumbnail(bitmap, 400, 200);
     		 	        bmpBase = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
     		 	        canvas = new Canvas(bmpBase);
     		 	        if (scaled != null) canvas.drawBitmap(scaled, 0, 0, null);
     		 	        
     		 	 try {
     		 	 			fos = new FileOutputStream(fileVBC);
     		 	 			bmpBase.compress(Bitmap.CompressFormat.PNG, 100, fos);
     		 	 			fos.flush();
     		 	 			fos.close();
     		 	 			fos = null;
     		 	 		} catch (IOException e) {
     		 	 			e.printStackTrace();
     		 	 			Log.e("MYAPP", "exception: " + e.getMessage() );
     		 	 			Toast.makeText(getApplicationContext(),"Error reading file", Toast.LENGTH_LONG).show();
     		 	 		} finally{
     		 	 			if (fos!=null)
     		 				try {
     		 					fos.close();
     		 					fos=null;
     		 				} catch (IOException e) {
     		 					e.printStackTrace();
     		 				} 
     		 			}
     		 	 		
    			 	      			
      			 try{
    			    // The tre mail file; its first line becomes the mailto address and the
    			    // secondary_email extra.
    			    fileemail = new File(path.getAbsolutePath()+File.separator+"bluetooth"+"/mi_mail_tre.txt");
    			    fin = new BufferedReader(new InputStreamReader(new FileInputStream(fileemail))); 
    			    textoemail = fin.readLine();
    			    fin.close(); 
    		    } catch(Exception e){
    		        Log.e("File","Error reading file");
    		    }
    		    // Same null-to-empty guard before the mailto Uri.
    		    if (textoemail == null) textoemail = "";
    		
      			try{
    			    filetelefono = new File(path.getAbsolutePath()+File.separator+"bluetooth"+"/mi_tel_tre.txt");
    			    fin = new BufferedReader(new InputStreamReader(new FileInputStream(filetelefono))); 
    			    textotel = fin.readLine();
    			    fin.close(); 
    		    } catch(Exception e){
    		        Log.e("File","Error reading file");
    		    }
     		
      			try{
    			    filenome = new File(path.getAbsolutePath()+File.separator+"bluetooth"+"/mi_nome_tre.txt");
    			    fin = new BufferedReader(new InputStreamReader(new FileInputStream(filenome))); 
    			    textonome = fin.readLine();
    			    fin.close(); 
    		    } catch(Exception e){
    		        Log.e("File","Error reading file");
    		    }
      			
      			try{
    			    fileprofessione = new File(path.getAbsolutePath()+File.separator+"bluetooth"+"/mi_professione_tre.txt");
    			    fin = new BufferedReader(new InputStreamReader(new FileInputStream(fileprofessione))); 
    			    textoprofessione = fin.readLine();
    			    fin.close(); 
    		    } catch(Exception e){
    		        Log.e("File","Error reading file");
    		    }
      			
      			try
    		    { 
    		     // Receives the tre values and this card's copy path.
    		     dBA.createEntrada(textonome, textotel, textoemail, textoprofessione, string_file_vbc);
    		     Toast.makeText(getApplicationContext(), R.string.contguard, Toast.LENGTH_LONG).show();
    		    } 
    		    catch(Exception e){
    		    	Toast.makeText(getApplicationContext(),"Error reading file" , Toast.LENGTH_LONG).show();
    		    }
      			Intent intent = new Intent("com.android.contacts.action.SHOW_OR_CREATE_CONTACT");
      			intent.setData(Uri.fromParts("mailto", textoemail, null));
      			intent.putExtra("name",textonome);
      			intent.putExtra("phone",textotel);
      			intent.putExtra("secondary_email",textoemail);
      			startActivity(intent);
      			// Removes the tre slot's five files once the contact screen has been started.
      			fileTarjetaImageTre.delete();
      			fileNomeContactoTre.delete();
      			fileTelContactoTre.delete();
      		    fileEmailContactoTre.delete();
      			fileProfesioneContactoTre.delete();
      		// Closed after the tre import.
      		dBA.close();
    			
    		} else if (fileTarjetaImageQuatro.exists() && fileNomeContactoQuatro.exists() && fileTelContactoQuatro.exists() && fileEmailContactoQuatro.exists() && fileProfesioneContactoQuatro.exists()  ) {
    			
    			// Slot quatro, the last complete-slot check; if it fails too, the cleanup branch
    			// runs instead.
    			SharedPreferences settings = getSharedPreferences("myPrefs", MODE_PRIVATE);
    			SharedPreferences.Editor prefEditor = settings.edit();
    			numTarjeta = settings.getInt("VBC_card", numTarjeta)+1;
    			prefEditor.putInt("VBC_card", numTarjeta);
    			
   		 		prefEditor.commit();
   		 		nomeIniziale= "VBC_card"+ numTarjeta.toString();
   		 		
   		 		/*Creo cartella y imagen*/
   		 		File dirAgenda = new File(path.getAbsolutePath()+File.separator+"VBC_agenda"+File.separator);
   		 		fileVBC = new File (dirAgenda,nomeIniziale+".png");
   		 		dirAgenda.mkdirs(); 
   		 	    string_file_vbc = fileVBC.toString();
   		 	    // The quatro image is the source of the saved copy.
   		 	    string_file_tarjeta = fileTarjetaImageQuatro.toString();
   		 		
     		 	       bitmap= BitmapFactory.decodeFile(string_file_tarjeta);
     		 	       scaled = ThumbnailUtils.extractThumbnail(bitmap, 400, 200);
     		 	       bmpBase = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
     		 	       canvas = new Canvas(bmpBase);
     		 	       if (scaled != null) canvas.drawBitmap(scaled, 0, 0, null);
     		 	        
     		 	try {
     		 	 			fos = new FileOutputStream(fileVBC);
     		 	 			bmpBase.compress(Bitmap.CompressFormat.PNG, 100, fos);
     		 	 			fos.flush();
     		 	 			fos.close();
     		 	 			fos = null;
     		 	 		} catch (IOException e) {
     		 	 			e.printStackTrace();
     		 	 			Log.e("MYAPP", "exception: " + e.getMessage() );
     		 	 			Toast.makeText(getApplicationContext(),"Error reading file", Toast.LENGTH_LONG).show();
     		 	 		} finally{
     		 	 			if (fos!=null)
     		 				try {
     		 					fos.close();
     		 					fos=null;
     		 				} catch (IOException e) {
     		 					e.printStackTrace();
     		 				} 
     		 			}
     
      			try{
    			    // The quatro mail file; its first line becomes the mailto address and the
    			    // secondary_email extra.
    			    fileemail = new File(path.getAbsolutePath()+File.separator+"bluetooth"+"/mi_mail_quatro.txt");
    			    fin = new BufferedReader(new InputStreamReader(new FileInputStream(fileemail))); 
    			    textoemail = fin.readLine();
    			    fin.close(); 
    		    } catch(Exception e){
    		        Log.e("File","Error reading file");
    		    }
    		    // Same null-to-empty guard before the mailto Uri.
    		    if (textoemail == null) textoemail = "";
    		
      			try{
    			    filetelefono = new File(path.getAbsolutePath()+File.separator+"bluetooth"+"/mi_tel_quatro.txt");
    			    fin = new BufferedReader(new InputStreamReader(new FileInputStream(filetelefono))); 
    			    textotel = fin.readLine();
    			    fin.close(); 
    		    } catch(Exception e){
    		        Log.e("File","Error reading file");
    		    }
     		
      			try{
    			    filenome = new File(path.getAbsolutePath()+File.separator+"bluetooth"+"/mi_nome_quatro.txt");
    			    fin = new BufferedReader(new InputStreamReader(new FileInputStream(filenome))); 
    			    textonome = fin.readLine();
    			    fin.close(); 
    		    } catch(Exception e){
    		        Log.e("File","Error reading file");
    		    }
      			
      			
      			
      			try{
    			    fileprofessione = new File(path.getAbsolutePath()+File.separator+"bluetooth"+"/mi_professione_quatro.txt");
    			    fin = new BufferedReader(new InputStreamReader(new FileInputStream(fileprofessione))); 
    			    textoprofessione = fin.readLine();
    			    fin.close(); 
    		    } catch(Exception e){
    		        Log.e("File","Error reading file");
    		    }
      			
      			try
    		    { 
    		     // Receives the quatro values and this card's copy path.
    		     dBA.createEntrada(textonome, textotel, textoemail, textoprofessione, string_file_vbc);
    		     Toast.makeText(getApplicationContext(), R.string.contguard, Toast.LENGTH_LONG).show();
    		    } 
    		    catch(Exception e){
    		    	Toast.makeText(getApplicationContext(),"Error reading file" , Toast.LENGTH_LONG).show();
    		    }
      			Intent intent = new Intent("com.android.contacts.action.SHOW_OR_CREATE_CONTACT");
      			intent.setData(Uri.fromParts("mailto", textoemail, null));
      			intent.putExtra("name",textonome);
      			intent.putExtra("phone",textotel);
      			intent.putExtra("secondary_email",textoemail);
      			startActivity(intent);
      			// Removes the quatro slot's five files.
      			fileTarjetaImageQuatro.delete();
      			fileNomeContactoQuatro.delete();
      			fileTelContactoQuatro.delete();
      		    fileEmailContactoQuatro.delete();
      			fileProfesioneContactoQuatro.delete();
      		    // Closed after the quatro import.
      		    dBA.close();
    			
    		}else{	
    			
 				/*Borra los ficheros de tarjetas recibidas incompletas*/
 	   		    if (fileTarjetaImage.exists()) {
 	   		    	// Reached only when no slot has all five files. Every slot file that exists is
 	   		    	// deleted, whatever slot it came from; nothing goes to the agenda and the
 	   		    	// counter does not move.
 	   		    	fileTarjetaImage.delete();}
 				if (fileTarjetaImageUno.exists()) {
 					fileTarjetaImageUno.delete();}
 				  
 				if (fileTarjetaImageDue.exists()) {
 	   		    	fileTarjetaImageDue.delete();}
 				if (fileTarjetaImageTre.exists()) {
 					fileTarjetaImageTre.delete();}
 				
 				if (fileTarjetaImageQuatro.exists()) {
 	   		    	fileTarjetaImageQuatro.delete();}

 
 				// Text files of the base slot, then quatro, tre, due and uno. Each delete stands
 				// alone, so the order has no effect.
 				if (filenome.exists()) {filenome.delete();}
 				if (filetelefono.exists()) {filetelefono.delete();}
 				if (fileemail.exists()) {fileemail.delete();}
 				if (fileprofessione.exists()) {fileprofessione.delete();}
 				
 			    // Partial quatro text files; their image was handled with the other images above.
 			    if (fileNomeContactoQuatro.exists()) {fileNomeContactoQuatro.delete();}
 				if (fileTelContactoQuatro.exists()) {fileTelContactoQuatro.delete();}
 				if (fileEmailContactoQuatro.exists()) {fileEmailContactoQuatro.delete();}
 				if (fileProfesioneContactoQuatro.exists()) {fileProfesioneContactoQuatro.delete();}
 				
 				if (fileNomeContactoTre.exists()) {fileNomeContactoTre.delete();}
 				if (fileTelContactoTre.exists()) {fileTelContactoTre.delete();}
 				if (fileEmailContactoTre.exists()) {fileEmailContactoTre.delete();}
 				if (fileProfesioneContactoTre.exists()) {fileProfesioneContactoTre.delete();}
 				
 				if (fileNomeContactoDue.exists()) {fileNomeContactoDue.delete();}
 				if (fileTelContactoDue.exists()) {fileTelContactoDue.delete();}
 				if (fileEmailContactoDue.exists()) {fileEmailContactoDue.delete();}
 				if (fileProfesioneContactoDue.exists()) {fileProfesioneContactoDue.delete();}
 				
 				if (fileNomeContactoUno.exists()) {fileNomeContactoUno.delete();}
 				if (fileTelContactoUno.exists()) {fileTelContactoUno.delete();}
 				if (fileEmailContactoUno.exists()) {fileEmailContactoUno.delete();}
 				if (fileProfesioneContactoUno.exists()) {fileProfesioneContactoUno.delete();}
    			
 				
 				
 				// Suffix 1 names. The exists check skips absent names; delete on a missing file
 				// would only return false.
 				if (control1.exists()) {control1.delete();}
 				if (control2.exists()) {control2.delete();}
 				if (control3.exists()) {control3.delete();}
 				if (control4.exists()) {control4.delete();}
 				if (control5.exists()) {control5.delete();}
 				if (control6.exists()) {control6.delete();}
 				if (control7.exists()) {control7.delete();}
 				if (control8.exists()) {control8.delete();}
 				if (control9.exists()) {control9.delete();}
 				if (control10.exists()) {control10.delete();}
 				if (control11.exists()) {control11.delete();}
 				if (control12.exists()) {control12.delete();}
 				if (control13.exists()) {control13.delete();}
 				if (control14.exists()) {control14.delete();}
 				if (control15.exists()) {control15.delete();}
 				if (control16.exists()) {control16.delete();}
 				if (control17.exists()) {control17.delete();}
 				if (control18.exists()) {control18.delete();}
 				if (control19.exists()) {control19.delete();}
 				if (control20.exists()) {control20.delete();}
 				if (control21.exists()) {control21.delete();}
 				if (control22.exists()) {control22.delete();}
 				if (control23.exists()) {control23.delete();}
 				if (control24.exists()) {control24.delete();}
 				if (control25.exists()) {control25.delete();}
 				if (control26.exists()) {control26.delete();}
 				if (control27.exists()) {control27.delete();}
 				if (control28.exists()) {control28.delete();}
 				if (control29.exists()) {control29.delete();}
 				if (control30.exists()) {control30.delete();}
 				if (control31.exists()) {control31.delete();}
 				if (control32.exists()) {control32.delete();}
 				if (control33.exists()) {control33.delete();}
 				if (control34.exists()) {control34.delete();}
 				if (control35.exists()) {control35.delete();}
 				if (control36.exists()) {control36.delete();}
 				if (control37.exists()) {control37.delete();}
 				if (control38.exists()) {control38.delete();}
 				if (control39.exists()) {control39.delete();}
 				if (control40.exists()) {control40.delete();}
 				if (control41.exists()) {control41.delete();}
 				if (control42.exists()) {control42.delete();}
 				if (control43.exists()) {control43.delete();}
 				if (control44.exists()) {control44.delete();}
 				if (control45.exists()) {control45.delete();}
 				if (control46.exists()) {control46.delete();}
 				if (control47.exists()) {control47.delete();}
 				if (control48.exists()) {control48.delete();}
 				if (control49.exists()) {control49.delete();}
 				if (control50.exists()) {control50.delete();}
 				
 				
 				
 				// Suffix 2 names, control51 to control100.
 				if (control51.exists()) {control51.delete();}
 				if (control52.exists()) {control52.delete();}
 				if (control53.exists()) {control53.delete();}
 				if (control54.exists()) {control54.delete();}
 				if (control55.exists()) {control55.delete();}
 				if (control56.exists()) {control56.delete();}
 				if (control57.exists()) {control57.delete();}
 				if (control58.exists()) {control58.delete();}
 				if (control59.exists()) {control59.delete();}
 				if (control60.exists()) {control60.delete();}
 				if (control61.exists()) {control61.delete();}
 				if (control62.exists()) {control62.delete();}
 				if (control63.exists()) {control63.delete();}
 				if (control64.exists()) {control64.delete();}
 				if (control65.exists()) {control65.delete();}
 				if (control66.exists()) {control66.delete();}
 				if (control67.exists()) {control67.delete();}
 				if (control68.exists()) {control68.delete();}
 				if (control69.exists()) {control69.delete();}
 				if (control70.exists()) {control70.delete();}
 				if (control71.exists()) {control71.delete();}
 				if (control72.exists()) {control72.delete();}
 				if (control73.exists()) {control73.delete();}
 				if (control74.exists()) {control74.delete();}
 				if (control75.exists()) {control75.delete();}
 				if (control76.exists()) {control76.delete();}
 				if (control77.exists()) {control77.delete();}
 				if (control78.exists()) {control78.delete();}
 				if (control79.exists()) {control79.delete();}
 				if (control80.exists()) {control80.delete();}
 				if (control81.exists()) {control81.delete();}
 				if (control82.exists()) {control82.delete();}
 				if (control83.exists()) {control83.delete();}
 				if (control84.exists()) {control84.delete();}
 				if (control85.exists()) {control85.delete();}
 				if (control86.exists()) {control86.delete();}
 				if (control87.exists()) {control87.delete();}
 				if (control88.exists()) {control88.delete();}
 				if (control89.exists()) {control89.delete();}
 				if (control90.exists()) {control90.delete();}
 				if (control91.exists()) {control91.delete();}
 				if (control92.exists()) {control92.delete();}
 				if (control93.exists()) {control93.delete();}
 				if (control94.exists()) {control94.delete();}
 				if (control95.exists()) {control95.delete();}
 				if (control96.exists()) {control96.delete();}
 				if (control97.exists()) {control97.delete();}
 				if (control98.exists()) {control98.delete();}
 				if (control99.exists()) {control99.delete();}
 				if (control100.exists()) {control100.delete();}

 				
		   		// Suffix 3 names, control101 to control150.
		   		if (control101.exists()) {control101.delete();}
 				if (control102.exists()) {control102.delete();}
 				if (control103.exists()) {control103.delete();}
 				if (control104.exists()) {control104.delete();}
 				if (control105.exists()) {control105.delete();}
 				if (control106.exists()) {control106.delete();}
 				if (control107.exists()) {control107.delete();}
 				if (control108.exists()) {control108.delete();}
 				if (control109.exists()) {control109.delete();}
 				if (control110.exists()) {control110.delete();}
 				if (control111.exists()) {control111.delete();}
 				if (control112.exists()) {control112.delete();}
 				if (control113.exists()) {control113.delete();}
 				if (control114.exists()) {control114.delete();}
 				if (control115.exists()) {control115.delete();}
 				if (control116.exists()) {control116.delete();}
 				if (control117.exists()) {control117.delete();}
 				if (control118.exists()) {control118.delete();}
 				if (control119.exists()) {control119.delete();}
 				if (control120.exists()) {control120.delete();}
 				if (control121.exists()) {control121.delete();}
 				if (control122.exists()) {control122.delete();}
 				if (control123.exists()) {control123.delete();}
 				if (control124.exists()) {control124.delete();}
 				if (control125.exists()) {control125.delete();}
 				if (control126.exists()) {control126.delete();}
 				if (control127.exists()) {control127.delete();}
 				if (control128.exists()) {control128.delete();}
 				if (control129.exists()) {control129.delete();}
 				if (control130.exists()) {control130.delete();}
 				if (control131.exists()) {control131.delete();}
 				if (control132.exists()) {control132.delete();}
 				if (control133.exists()) {control133.delete();}
 				if (control134.exists()) {control134.delete();}
 				if (control135.exists()) {control135.delete();}
 				if (control136.exists()) {control136.delete();}
 				if (control137.exists()) {control137.delete();}
 				if (control138.exists()) {control138.delete();}
 				if (control139.exists()) {control139.delete();}
 				if (control140.exists()) {control140.delete();}
 				if (control141.exists()) {control141.delete();}
 				if (control142.exists()) {control142.delete();}
 				if (control143.exists()) {control143.delete();}
 				if (control144.exists()) {control144.delete();}
 				if (control145.exists()) {control145.delete();}
 				if (control146.exists()) {control146.delete();}
 				if (control147.exists()) {control147.delete();}
 				if (control148.exists()) {control148.delete();}
 				if (control149.exists()) {control149.delete();}
 				if (control150.exists()) {control150.delete();}
 				
 				
 				
		   		// Suffix 4 names, control151 to control200.
		   		if (control151.exists()) {control151.delete();}
 				if (control152.exists()) {control152.delete();}
 				if (control153.exists()) {control153.delete();}
 				if (control154.exists()) {control154.delete();}
 				if (control155.exists()) {control155.delete();}
 				if (control156.exists()) {control156.delete();}
 				if (control157.exists()) {control157.delete();}
 				if (control158.exists()) {control158.delete();}
 				if (control159.exists()) {control159.delete();}
 				if (control160.exists()) {control160.delete();}
 				if (control161.exists()) {control161.delete();}
 				if (control162.exists()) {control162.delete();}
 				if (control163.exists()) {control163.delete();}
 				if (control164.exists()) {control164.delete();}
 				if (control165.exists()) {control165.delete();}
 				if (control166.exists()) {control166.delete();}
 				if (control167.exists()) {control167.delete();}
 				if (control168.exists()) {control168.delete();}
 				if (control169.exists()) {control169.delete();}
 				if (control170.exists()) {control170.delete();}
 				if (control171.exists()) {control171.delete();}
 				if (control172.exists()) {control172.delete();}
 				if (control173.exists()) {control173.delete();}
 				if (control174.exists()) {control174.delete();}
 				if (control175.exists()) {control175.delete();}
 				if (control176.exists()) {control176.delete();}
 				if (control177.exists()) {control177.delete();}
 				if (control178.exists()) {control178.delete();}
 				if (control179.exists()) {control179.delete();}
 				if (control180.exists()) {control180.delete();}
 				if (control181.exists()) {control181.delete();}
 				if (control182.exists()) {control182.delete();}
 				if (control183.exists()) {control183.delete();}
 				if (control184.exists()) {control184.delete();}
 				if (control185.exists()) {control185.delete();}
 				if (control186.exists()) {control186.delete();}
 				if (control187.exists()) {control187.delete();}
 				if (control188.exists()) {control188.delete();}
 				if (control189.exists()) {control189.delete();}
 				if (control190.exists()) {control190.delete();}
 				if (control191.exists()) {control191.delete();}
 				if (control192.exists()) {control192.delete();}
 				if (control193.exists()) {control193.delete();}
 				if (control194.exists()) {control194.delete();}
 				if (control195.exists()) {control195.delete();}
 				if (control196.exists()) {control196.delete();}
 				if (control197.exists()) {control197.delete();}
 				if (control198.exists()) {control198.delete();}
 				if (control199.exists()) {control199.delete();}
 				if (control200.exists()) {control200.delete();}

 				
		   		// Suffix 5 names, control201 to control250.
		   		if (control201.exists()) {control201.delete();}
 				if (control202.exists()) {control202.delete();}
 				if (control203.exists()) {control203.delete();}
 				if (control204.exists()) {control204.delete();}
 				if (control205.exists()) {control205.delete();}
 				if (control206.exists()) {control206.delete();}
 				if (control207.exists()) {control207.delete();}
 				if (control208.exists()) {control208.delete();}
 				if (control209.exists()) {control209.delete();}
 				if (control210.exists()) {control210.delete();}
 				if (control211.exists()) {control211.delete();}
 				if (control212.exists()) {control212.delete();}
 				if (control213.exists()) {control213.delete();}
 				if (control214.exists()) {control214.delete();}
 				if (control215.exists()) {control215.delete();}
 				if (control216.exists()) {control216.delete();}
 				if (control217.exists()) {control217.delete();}
 				if (control218.exists()) {control218.delete();}
 				if (control219.exists()) {control219.delete();}
 				if (control220.exists()) {control220.delete();}
 				if (control221.exists()) {control221.delete();}
 				if (control222.exists()) {control222.delete();}
 				if (control223.exists()) {control223.delete();}
 				if (control224.exists()) {control224.delete();}
 				if (control225.exists()) {control225.delete();}
 				if (control226.exists()) {control226.delete();}
 				if (control227.exists()) {control227.delete();}
 				if (control228.exists()) {control228.delete();}
 				if (control229.exists()) {control229.delete();}
 				if (control230.exists()) {control230.delete();}
 				if (control231.exists()) {control231.delete();}
 				if (control232.exists()) {control232.delete();}
 				if (control233.exists()) {control233.delete();}
 				if (control234.exists()) {control234.delete();}
 				if (control235.exists()) {control235.delete();}
 				if (control236.exists()) {control236.delete();}
 				if (control237.exists()) {control237.delete();}
 				if (control238.exists()) {control238.delete();}
 				if (control239.exists()) {control239.delete();}
 				if (control240.exists()) {control240.delete();}
 				if (control241.exists()) {control241.delete();}
 				if (control242.exists()) {control242.delete();}
 				if (control243.exists()) {control243.delete();}
 				if (control244.exists()) {control244.delete();}
 				if (control245.exists()) {control245.delete();}
 				if (control246.exists()) {control246.delete();}
 				if (control247.exists()) {control247.delete();}
 				if (control248.exists()) {control248.delete();}
 				if (control249.exists()) {control249.delete();}
 				if (control250.exists()) {control250.delete();}
 	     
 	        // Closes the helper opened earlier in onCreate, as the import branches do, so it is
 	        // closed on every mounted-storage path.
 	        dBA.close();
    			
    		}
    		
    	/*Gestionar tarjeta	*/	
    	gestionarTarjeta = (Button) findViewById (R.id.buttonGTarjeta);
    	// Manage button. Without a Card folder it opens Gestionar_tarjeta with alert 0; with one
    	// it opens Preview_Activity with miTarjeta and chiamata set true. Either way this activity
    	// finishes first.
    	gestionarTarjeta.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			// The folder is checked at click time, not at creation, so a Card folder created
    			// meanwhile is noticed.
    			if (!dir.exists()) {
    				finish();
			      	// SINGLE_TOP with CLEAR_TOP reuses an existing instance of the target and
			      	// clears the activities above it instead of stacking a new copy.
			      	Intent i = new Intent(getApplicationContext(),Gestionar_tarjeta.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			      	i.putExtra("alert", 0);
			    	startActivity (i);
    			}else {
    				// finish only marks this activity to close, so the startActivity that follows
    				// still runs from it.
    				finish();
    				Intent i = new Intent (getApplicationContext(),Preview_Activity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    				i.putExtra("miTarjeta", true);
    				i.putExtra("chiamata", true);
    				startActivity (i);	
		      	}
    			   		
    	}
    });
    
    /*Compartir tarjeta*/
    enviar = (Button) findViewById (R.id.buttonEnviar);
    // Made visible only when the Card folder exists; otherwise the button keeps the visibility set
    // by the layout.
    if (dir.exists()) {enviar.setVisibility(View.VISIBLE);}
    enviar.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			
			// Six names relative to the Card folder: the card image, the phone, mail, name and job
			// text files, and the vcf. The list is final because the anonymous listener reads it.
			final ArrayList<String> mMultiSelectData = new ArrayList <String>();
	        mMultiSelectData.add("/mi_bc.png");
	        mMultiSelectData.add("/mi_tel.txt");
	        mMultiSelectData.add("/mi_mail.txt");
	        mMultiSelectData.add("/mi_nome.txt");
	        mMultiSelectData.add("/mi_professione.txt");
	        mMultiSelectData.add("/mi_VCard.vcf");
	        
	    	ArrayList<Uri> uris = new ArrayList<Uri>();
	    	File file ;
	    	
	    	int length = mMultiSelectData.size(); 
	    	
	    	// With fewer than six names the send is skipped and an error toast shows; the list
	    	// built above has exactly six.
	    	if(length >= 6){
	    		
	    	 
	        Intent mail_int = new Intent(); 
	        mail_int.setAction(android.content.Intent.ACTION_SEND_MULTIPLE); 
	        mail_int.setType("image/*,text/*"); 
	        
	        for(int a= 0; a< length ;a++){
	        	
	        	// Each name starts with a slash, so appending it to the Card path gives, for
	        	// example, <root>/Card/mi_bc.png.
	        	file = new File(sdCard.getAbsolutePath()+"/Card" + mMultiSelectData.get(a));
	        	uris.add(Uri.fromFile(file));       
	        } 
	        
	        // A list of Uris under EXTRA_STREAM is the form ACTION_SEND_MULTIPLE expects;
	        // ACTION_SEND takes a single Uri.
	        mail_int.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris); 

	        // The chooser lets the user pick the sharing app on each send, titled Enviar.
	        mContext.startActivity(Intent.createChooser(mail_int, "Enviar")); 
	
	    	} else {Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
				}
			
		}
	});
	
	    this.agenda = (Button) findViewById (R.id.buttonAbrirAgenda);
	   	this.agenda.setOnClickListener(new View.OnClickListener() {
	   	@Override
	   	public void onClick(View v) { 
	   				
	   		// Opens the agenda screen on top of this one; unlike the manage button, this activity
	   		// is not finished and stays in the back stack.
	   		Intent q = new Intent (getApplicationContext(),Agenda_Activity.class);
	   		startActivity (q);

	   				}
	   	});
    
    	}else Toast.makeText(getApplicationContext(), R.string.Faltamemoria, Toast.LENGTH_LONG).show();
    	
   	
   	
   	// From here listeners are attached whether or not storage is mounted.
   	ajuste = (Button) findViewById (R.id.buttonAjuste);
   	ajuste.setOnClickListener(new View.OnClickListener() {
   	@Override
   	public void onClick(View v) {
   		// Settings screen. Coming back from it triggers onResume, which re-reads the image and
   		// visibility preferences so changes show at once.
   		Intent k = new Intent(getApplicationContext(),PrefMainActivity.class);
   		startActivity (k);
   		}
   	});
   	
   	info = (Button) findViewById (R.id.button_info);
   	// Info button shows the info panel alone, hiding the picture and the web view.
   	info.setOnClickListener(new View.OnClickListener() {
   	@Override
   	public void onClick(View v) {
   		imageviewInfo.setVisibility(View.GONE);
   		scInfo.setVisibility(View.VISIBLE);
   		myWb.setVisibility(View.GONE);
   			   		
   		}
   	}); 
   
	miCorreo.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// message/rfc822 narrows the chooser to mail apps; EXTRA_EMAIL takes an array of
			// recipients, here one fixed address.
			Intent intt = new Intent(android.content.Intent.ACTION_SEND);
	        intt.setType("message/rfc822");
	        intt.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{" contacto@correo.example"});
	        startActivity(Intent.createChooser(intt, "Enviar correo electrónico"));
		}
	});
	   	
    
	miTel.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// ACTION_CALL places the call at once without going through the dialer and needs the
			// CALL_PHONE permission; without it startActivity throws SecurityException.
			Intent callIntent = new Intent(Intent.ACTION_CALL);
	        callIntent.setData(Uri.parse("tel: 0034600000000"));
	        startActivity(callIntent);
		}
	});
	
	imButtonCerrar.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Values other than "0" and "1" match neither test and leave all three views as they
			// are.
			if(verimgbox.equals("0")) {
		    	imageviewInfo.setVisibility(View.INVISIBLE);
		    	scInfo.setVisibility(View.GONE);
		    	myWb.setVisibility(View.GONE);
		    	
		    }
		 if(verimgbox.equals("1")) {	    	
		    	imageviewInfo.setVisibility(View.VISIBLE);
		    	scInfo.setVisibility(View.GONE);
		    	myWb.setVisibility(View.GONE);
		    }
			
		}
	});
	
	

	// Switches to the web view alone and loads a fixed page into it.
	imButton.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			imageviewInfo.setVisibility(View.GONE);
	    	scInfo.setVisibility(View.GONE);
	    	myWb.setVisibility(View.VISIBLE);
	    	
	    	// JavaScript is turned on before each load; the setting stays on the view once set.
	    	myWb.getSettings().setJavaScriptEnabled(true);
	    	// A plain WebViewClient keeps link navigation inside this WebView instead of handing
	    	// it to a browser app.
	    	myWb.setWebViewClient(new WebViewClient());
	    	myWb.loadUrl("https://accounts.google.com/ServiceLogin?service=googleplay&passive=0&continue=https%3A%2F%2Fplay.google.com%2Fstore%2Fapps%2Fdetails%3Fid%3Dcom.example.fotoapp%26rdid%3Dcom.example.fotoapp");
				
		}
	});

	}


	/**
	 * Re-applies the appearance settings each time the screen returns. Both image preferences hold
	 * a string index from "0" to "13" into the same fourteen drawables; any other value leaves the
	 * current background unchanged.
	 */
	@Override 
	public void onResume() {
		
		  // Picture background, with default "0"; for example "4" selects bluesky.
		  String imgbox = prefs.getString("listpref_Image_box", "0");
	      if(imgbox.equals("0")) {imageviewInfo.setBackgroundResource(R.drawable.vbc1);}
	      if(imgbox.equals("1")) {imageviewInfo.setBackgroundResource(R.drawable.aguila);}
	      if(imgbox.equals("2")) {imageviewInfo.setBackgroundResource(R.drawable.avion);}
	      if(imgbox.equals("3")) {imageviewInfo.setBackgroundResource(R.drawable.barca);}
	      if(imgbox.equals("4")) {imageviewInfo.setBackgroundResource(R.drawable.bluesky);}
	      if(imgbox.equals("5")) {imageviewInfo.setBackgroundResource(R.drawable.cielo1);}
	      if(imgbox.equals("6")) {imageviewInfo.setBackgroundResource(R.drawable.ferrari);}
	      if(imgbox.equals("7")) {imageviewInfo.setBackgroundResource(R.drawable.tranvias);}
	      if(imgbox.equals("8")) {imageviewInfo.setBackgroundResource(R.drawable.coliseo);}
	      if(imgbox.equals("9")) {imageviewInfo.setBackgroundResource(R.drawable.f);}
	      if(imgbox.equals("10")) {imageviewInfo.setBackgroundResource(R.drawable.g);}
	      if(imgbox.equals("11")) {imageviewInfo.setBackgroundResource(R.drawable.h);}
	      if(imgbox.equals("12")) {imageviewInfo.setBackgroundResource(R.drawable.i);}
	      if(imgbox.equals("13")) {imageviewInfo.setBackgroundResource(R.drawable.y);}
	      
	      // Screen background; its default "4" selects bluesky, the same drawable as index 4 of
	      // the picture setting.
	      String imgfondo = prefs.getString("listpref_Image_fondo", "4");
	      if(imgfondo.equals("0")) {layoutMain.setBackgroundResource(R.drawable.vbc1);}
	      if(imgfondo.equals("1")) {layoutMain.setBackgroundResource(R.drawable.aguila);}
	      if(imgfondo.equals("2")) {layoutMain.setBackgroundResource(R.drawable.avion);}
	      if(imgfondo.equals("3")) {layoutMain.setBackgroundResource(R.drawable.barca);}
	      if(imgfondo.equals("4")) {layoutMain.setBackgroundResource(R.drawable.bluesky);}
	      if(imgfondo.equals("5")) {layoutMain.setBackgroundResource(R.drawable.cielo1);}
	      if(imgfondo.equals("6")) {layoutMain.setBackgroundResource(R.drawable.ferrari);}
	      if(imgfondo.equals("7")) {layoutMain.setBackgroundResource(R.drawable.tranvias);}
	      if(imgfondo.equals("8")) {layoutMain.setBackgroundResource(R.drawable.coliseo);}
	      if(imgfondo.equals("9")) {layoutMain.setBackgroundResource(R.drawable.f);}
	      if(imgfondo.equals("10")) {layoutMain.setBackgroundResource(R.drawable.g);}
	      if(imgfondo.equals("11")) {layoutMain.setBackgroundResource(R.drawable.h);}
	      if(imgfondo.equals("12")) {layoutMain.setBackgroundResource(R.drawable.i);}
	      if(imgfondo.equals("13")) {layoutMain.setBackgroundResource(R.drawable.y);}
	     
	     
		  // verimgbox is refreshed here so the close button, onStart and onPause use the latest
		  // value. Only the picture's visibility changes; the info panel and web view keep their
		  // state.
		  verimgbox = prefs.getString("listpref_Visibiliti_box", "1");  
		  if(verimgbox.equals("0")) {imageviewInfo.setVisibility(View.INVISIBLE);}
		  if(verimgbox.equals("1")) {imageviewInfo.setVisibility(View.VISIBLE);}
		    
	   	    // super.onResume is called after the views are updated; the framework only requires
	   	    // that it be called.
	   	    super.onResume();
		}
	
	/**
	 * Before each start, hides the info panel and web view and shows or hides the picture per
	 * verimgbox. On first launch this uses the value read in onCreate, since onResume has not run
	 * yet.
	 */
	@Override 
	public void onStart(){
		
		if(verimgbox.equals("0")) {
	    	imageviewInfo.setVisibility(View.INVISIBLE);
	    	scInfo.setVisibility(View.GONE);
	    	myWb.setVisibility(View.GONE);
	    }
	    if(verimgbox.equals("1")) {
	    	imageviewInfo.setVisibility(View.VISIBLE);
	    	scInfo.setVisibility(View.GONE);
	    	myWb.setVisibility(View.GONE);
	    }
	    
		super.onStart();
	}
	/**
	 * Leaving the screen resets the same three views, so on return the info panel or web page is
	 * no longer shown.
	 */
	@Override 
	public void onPause(){
		
		if(verimgbox.equals("0")) {
	    	imageviewInfo.setVisibility(View.INVISIBLE);
	    	scInfo.setVisibility(View.GONE);
	    	myWb.setVisibility(View.GONE);
	    }
	    if(verimgbox.equals("1")) {
	    	imageviewInfo.setVisibility(View.VISIBLE);
	    	scInfo.setVisibility(View.GONE);
	    	myWb.setVisibility(View.GONE);
	    }
	    
		super.onPause();
	}
	
   /**
    * Replaces the default back action with a confirm dialog. super is not called, so the back key
    * alone never closes the activity.
    */
   @Override
	public void onBackPressed() {
   	     AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);  
        // Cancelable, so pressing back while the dialog is up just dismisses it and the activity
        // stays.
        alertDialog.setCancelable(true);
        alertDialog.setTitle(R.string.atencion);
        alertDialog.setMessage(R.string.salap);
        // Only a positive button is set; it is the dialog's single way to leave the activity.
        alertDialog.setPositiveButton(R.string.salir, new DialogInterface.OnClickListener() 
            { 
            @Override
            public void onClick(DialogInterface dialog, int which) {
				// Closes the agenda helper before finishing, as onDestroy also does when it runs.
				if (dBA != null)
					dBA.close();				
				// finish ends the activity; the dialog is then dismissed so its window goes with
				// it.
				finish();
				dialog.dismiss();
			   }
			});
		alertDialog.show();
}
}
