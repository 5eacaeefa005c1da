/*
 * Shows a branch's penalty-discount requests, read from a SQL database through stored procedures,
 * and lets the user enter or approve a discount on one of them. The flow starts in onCreate, which
 * reads session values and runs Daftarcabang to load branches. listCabang puts those branches in
 * the spinner, and each selection sets ckodecab and calls init, which runs listDISCDENDA. That
 * task fills a set of parallel arrays, which displBATAL binds to the list. Tapping a row opens the
 * edit form, and btAJU checks it by user level, asks for confirmation and runs saveDATA, which
 * calls simpanDATA and reloads the list when the save succeeds. The background tasks hand results
 * back through the shared fields isSuccess, isAdadata, pesan and z.
 */
package id.rudy.mypfi_mobilesurvey.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.wang.avi.AVLoadingIndicatorView;

import id.rudy.mypfi_mobilesurvey.R;
import id.rudy.mypfi_mobilesurvey.db.DBSQLConnection;
import id.rudy.mypfi_mobilesurvey.function.ListAdapter.ListAdapter3a;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class ListDiscDendaActivity extends AppCompatActivity {
	Context context;
	private AVLoadingIndicatorView aviLISTDISCDENDA;
	private ShimmerFrameLayout shimmerFrameLayout;
	/**
	 * Set to the application context in onCreate and held in a static field, so it is reachable
	 * without an instance.
	 */
	public static Context contextOfApplication;
	ListView lvLISTDISCDENDA;
	Spinner cmbkodecbg;
	EditText etNOPK, etNAMA, etPOKOKHUTANG, etDENDA, etDISCDENDA, etKRONO, 
			etDISCDENDASUPV, etDISCDENDABM;
	CardView cvLISTCABANG, cvLISTDISCDENDA;
	TextInputLayout tilNOPK;
	LinearLayout llREG;
	ImageView bgImageLISTDISCDENDA;
	ProgressDialog progressDialog;
	ScrollView sv;
	Button btAJU, btCANCEL;
	CheckBox cbBM, cbREG;
	SwipeRefreshLayout swipeRefreshLayout;

	ListAdapter3a lAdapterLISTDISCDENDA;
	/**
	 * Spinner entries in the form "code - name". When loaded from the server, index 0 holds a
	 * placeholder, and listCabang replaces the whole array for users whose level is not "1".
	 */
	String[] cmbCabang;
	/**
	 * Every array from here through arrnopk is indexed by list position and filled in the same row
	 * order by listDISCDENDA, so index i in each array describes the same request.
	 */
	String[] titleArr, descArr, descArr2, pil, nourut;
	Integer[] arrph, arrdenda, arrid, arrdendasupv, arrdendabm;
	String[] arrnama, arrkrono, arrnama2, arracc, arrket, arrnopk;
	int[] img;
	/**
	 * saccbm and saccreg hold "Y" or "" from the cbBM and cbREG checkboxes, and each row tap
	 * resets them. sar is cleared on each row tap and sent as the tenth procedure argument.
	 */
	String nopk, snama, skrono, saccbm, saccreg, sar;
	/**
	 * Upper cap on the discount a level-2 user may enter without a BM discount.
	 */
	int iMAX = 300000;
	/**
	 * Set on each row tap to the smaller of 20% of the penalty and iMAX, then checked by btAJU.
	 */
	int iDISCMAX = 0;
	SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
	SimpleDateFormat dateFormat_us = new SimpleDateFormat("yyyy-MM-dd");
	DecimalFormat decimalFormat = new DecimalFormat("0.00");
	/**
	 * Grouping uses the default locale's separator, which may be ',' or '.'. That is why every
	 * parse below strips both characters before calling parseInt.
	 */
	DecimalFormat intFormat = new DecimalFormat("###,##0");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_list_disc_denda);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		String s = getIntent().getStringExtra("toolbartitle");
		getSupportActionBar().setTitle("");

		getWindow().getDecorView().setBackgroundColor(Color.WHITE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); //keep screen on
		contextOfApplication = getApplicationContext();
	
		// A key is read only if it is present; otherwise the field keeps the empty-string default
		// from its declaration further down.
		SharedPreferences sessionPref = getSharedPreferences("mysession", MODE_PRIVATE);
		context = this;
		//Read session values
		if (sessionPref.contains("xuserid"))
			cuserid = sessionPref.getString("xuserid", "");
		if (sessionPref.contains("xkodecbg"))
			ckodecbg = sessionPref.getString("xkodecbg", "");
		if (sessionPref.contains("xlevel"))
			clevel = sessionPref.getString("xlevel", "");
		if (sessionPref.contains("xnamaposko"))
			cnamaposko = sessionPref.getString("xnamaposko", "");
		if (sessionPref.contains("xnamacbg"))
			cnamacabang = sessionPref.getString("xnamacbg", "");
		
		// The user's own branch is the starting query branch, and spinner selections replace it
		// later.
		ckodecab = ckodecbg;
		
		Animation animFadein = AnimationUtils.loadAnimation(this, R.anim.anim_alfa);
		cmbkodecbg = (Spinner) findViewById(R.id.cmbkodecbg);
		
		// Level "1" gets an enabled spinner; other levels get a disabled one. Both paths start
		// Daftarcabang, and the second parameter is only printed there. What the spinner finally
		// holds is decided in listCabang.
		if (clevel.equals("1")) {
			cmbkodecbg.setEnabled(true);
			cmbkodecbg.setBackgroundResource(R.drawable.bg_spinner_background_aktif);	
			Daftarcabang dc = new Daftarcabang();
			dc.execute(new String[] { cuserid,"0" });
		} else {
			cmbkodecbg.setEnabled(false);
			cmbkodecbg.setBackgroundResource(R.drawable.bg_spinner_background);	
			Daftarcabang dc = new Daftarcabang();
			dc.execute(new String[] { cuserid,"1" });
		}
		
		//-----Pull Refresh List View------------
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
		swipeRefreshLayout.setEnabled(true);

		// A pull-to-refresh reloads the list for the branch currently in ckodecab.
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				init();
			}
		});
		//-----ShimmerFrameLayout- Facebook Shimmer Animation Loading Style
		shimmerFrameLayout = findViewById(R.id.shimmerFrameLayout);
		// Stays hidden until listDISCDENDA starts loading.
		shimmerFrameLayout.setVisibility(View.GONE);
		lvLISTDISCDENDA = (ListView) findViewById(R.id.lvListIDISCDENDA);

		//-----AVLoadingIndicatorView-----
		String indicator = getIntent().getStringExtra("indicator");
		aviLISTDISCDENDA = findViewById(R.id.aviListDISCDENDA);
		// The indicator style comes from the launching intent's "indicator" extra.
		aviLISTDISCDENDA.setIndicator(indicator);
		aviLISTDISCDENDA.hide();
		aviLISTDISCDENDA.setVisibility(View.GONE);

		bgImageLISTDISCDENDA = (ImageView) findViewById(R.id.bgImageListDISCDENDA);
		bgImageLISTDISCDENDA.setVisibility(View.GONE);

		cvLISTDISCDENDA = (CardView) findViewById(R.id.cvListDISCDENDA);
		cvLISTCABANG = (CardView) findViewById(R.id.cvListCABANG);
		sv = (ScrollView) findViewById(R.id.sv);
		// The list cards start visible and the edit form hidden. A row tap swaps them, and cancel
		// or a successful save swaps them back.
		cvLISTCABANG.setVisibility(View.VISIBLE);
		cvLISTDISCDENDA.setVisibility(View.VISIBLE);
		sv.setVisibility(View.GONE);
		
		etNOPK = (EditText) findViewById(R.id.etNOPK);
		etNAMA = (EditText) findViewById(R.id.etNAMA);
		etPOKOKHUTANG = (EditText) findViewById(R.id.etPOKOKHUTANG);
		etDENDA = (EditText) findViewById(R.id.etDENDA);
		etDISCDENDA = (EditText) findViewById(R.id.etDISCDENDA);
		etDISCDENDASUPV = (EditText) findViewById(R.id.etDISCDENDASUPV);
		etDISCDENDABM = (EditText) findViewById(R.id.etDISCDENDABM);
		etKRONO = (EditText) findViewById(R.id.etKRONO);
		cbBM = (CheckBox) findViewById(R.id.cbBM);
		cbREG = (CheckBox) findViewById(R.id.cbREG);

		tilNOPK = (TextInputLayout) findViewById(R.id.tilNOPK);
		llREG = (LinearLayout) findViewById(R.id.llREG);
		btAJU = (Button) findViewById(R.id.btAJU);
		btCANCEL = (Button) findViewById(R.id.btCANCEL);
		
		btAJU.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				// Blank fields become "0" so the integer parse below does not fail on empty text.
				if (etDISCDENDASUPV.getText().toString().equals(""))
					etDISCDENDASUPV.setText("0");

				if (etDISCDENDABM.getText().toString().equals(""))
					etDISCDENDABM.setText("0");
				
				// Both separators are removed because the watchers group digits with the locale's
				// separator, e.g. "1.250.000" becomes "1250000".
				String sdnd		= etDISCDENDASUPV.getText().toString().replaceAll("[,.]", "");
				int idnd, idndbm;

				String sdndbm	= etDISCDENDABM.getText().toString().replaceAll("[,.]", "");
				// Text that is not digits, or that is too large for an int, shows a toast and
				// stops the submit.
				try {
					idnd 		= Integer.parseInt(sdnd);
					idndbm 		= Integer.parseInt(sdndbm);
				} catch (NumberFormatException e) {
					Toast.makeText(ListDiscDendaActivity.this, "Nilai disc denda tidak valid", Toast.LENGTH_SHORT).show();
					return;
				}
				
					//-----Validasi disc denda sebelum acc disc denda----
					if (idnd>0 && idndbm==0 && clevel.equals("2"))
						if (idnd>iDISCMAX) {
							// Reached only for level 2 when a supervisor discount is entered and
							// the BM discount is zero. Example: a penalty of 2,000,000 gives 20% =
							// 400,000, which is capped to iDISCMAX 300,000, so entering 350,000 is
							// rejected.
							Toast.makeText(ListDiscDendaActivity.this, "Disc denda acc bm melebihi max", Toast.LENGTH_SHORT).show();
							return;
						}
					//--------------------------------------------------

					System.out.println("----level----"+clevel);
					System.out.println("----accbm----"+saccbm);
					// For level 2, when cbBM is unchecked (saccbm empty), a non-zero BM discount
					// and a chronology are both required. When cbBM is checked, a non-zero
					// supervisor discount is required instead.
					if (clevel.equals("2")) {
						if (saccbm.trim().equals("")) {
							System.out.println("----bm----");
							if (etDISCDENDABM.getText().toString().trim().equals("") || etDISCDENDABM.getText().toString().trim().equals("0")) {
								Toast.makeText(ListDiscDendaActivity.this, "Acc BM belum dilakukan", Toast.LENGTH_SHORT).show();
								return;
							}
							if (etKRONO.getText().toString().trim().equals("")) {
								Toast.makeText(ListDiscDendaActivity.this, "Kronologis harus diisi", Toast.LENGTH_SHORT).show();
								return;
							}
						}
						else {
							if (etDISCDENDASUPV.getText().toString().trim().equals("") || etDISCDENDASUPV.getText().toString().trim().equals("0")) {
								Toast.makeText(ListDiscDendaActivity.this, "Disc denda acc bm harus diisi", Toast.LENGTH_SHORT).show();
								return;	
							}
						}	
						
					}
				
					// Level 1 must enter a non-zero discount in the BM field and must tick cbREG,
					// which sets saccreg to "Y".
					if (clevel.equals("1")) {
						if (etDISCDENDABM.getText().toString().trim().equals("") || etDISCDENDABM.getText().toString().trim().equals("0")) {
							Toast.makeText(ListDiscDendaActivity.this, "Disc denda Acc RMM harus diisi", Toast.LENGTH_SHORT).show();
							return;	
						}
							
						if (saccreg.equals("")) {
							Toast.makeText(ListDiscDendaActivity.this, "Acc Reg belum dilakukan", Toast.LENGTH_SHORT).show();
							return;	
						}
					}
					
					if (clevel.equals("2")) {
						if (etDISCDENDABM.getText().toString().equals("")) 
							etDISCDENDABM.setText("0");
					}
					
					// Only the positive button starts saveDATA; the negative button just closes
					// the dialog.
					DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							switch (which){
							case DialogInterface.BUTTON_POSITIVE:
								saveDATA saveAPPROVE = new saveDATA();
								saveAPPROVE.execute();
								break;
							}
						}
					};
					AlertDialog.Builder builder = new AlertDialog.Builder(ListDiscDendaActivity.this);
					// Not cancelable, so the user must pick Ya or Tidak.
					builder.setMessage("Yakin Penginputan disc denda\nAtau Acc disc denda\nSudah benar ?")
								.setPositiveButton("Ya", dialogClickListener)
								.setNegativeButton("Tidak", dialogClickListener)
								.setCancelable(false)
								.show();				
			}});
		
		// Returns to the list without clearing the form; the next row tap overwrites every field.
		btCANCEL.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				cvLISTDISCDENDA.setVisibility(View.VISIBLE);
				sv.setVisibility(View.GONE);
			}
		});

		
		etDISCDENDASUPV.addTextChangedListener(new TextWatcher() {

		    @Override
		    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		    }

		    @Override
		    public void onTextChanged(CharSequence s, int start, int before, int count) {
		    }

		    @Override
		    public void afterTextChanged(Editable s) {
		    	// The listener is removed before setText so that its own rewrite does not call
		    	// afterTextChanged again. It is added back at the end whatever happens, because
		    	// both exception types are caught.
		    	etDISCDENDASUPV.removeTextChangedListener(this);
	
		        try {
		            String givenstring = s.toString();
		            if (!s.toString().equals("")) {
			        	if (givenstring.contains(",")) {
							givenstring =   givenstring.replaceAll("[,.]", "");
						}
			        	if (givenstring.contains(".")) {
							givenstring =   givenstring.replaceAll("[,.]", "");
						}
			            // Non-digit input throws here; the exception is caught and the text is
			            // left as typed.
			            Long longval = Long.parseLong(givenstring);

			            // Groups every three digits, e.g. typing 1250000 shows "1,250,000" in a
			            // locale that uses a comma. The cursor is then moved to the end so typing
			            // continues after the last digit.
			            DecimalFormat formatter = new DecimalFormat("###,###,###");
			            String formattedString = formatter.format(longval);

			            etDISCDENDASUPV.setText(formattedString);
			            etDISCDENDASUPV.setSelection(etDISCDENDASUPV.getText().length());
		            }
		        } 
		        catch (NumberFormatException nfe) { nfe.printStackTrace(); }
		        catch (Exception e) { 
		        	e.printStackTrace();
		        }               
		        etDISCDENDASUPV.addTextChangedListener(this);
		    }
		});
		
		etDISCDENDASUPV.setOnFocusChangeListener(new View.OnFocusChangeListener() {

		    @Override
		    public void onFocusChange(View v, boolean hasFocus) {
		    	if (etDISCDENDASUPV.getText().toString().equals("0"))
					etDISCDENDASUPV.setText("0");
		    	else {
		    		if (!etDISCDENDASUPV.getText().toString().trim().equals("")) {
			            String scair = etDISCDENDASUPV.getText().toString().replaceAll("[,.]", "");
			            int iCair = Integer.parseInt(scair);
	
			            DecimalFormat formatter = new DecimalFormat("###,###,###");
					}	
		    	}
		    };
		});
		
		// Same live grouping as the supervisor field, applied to the BM discount field.
		etDISCDENDABM.addTextChangedListener(new TextWatcher() {

		    @Override
		    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		    }

		    @Override
		    public void onTextChanged(CharSequence s, int start, int before, int count) {
		    }

		    @Override
		    public void afterTextChanged(Editable s) {
		    	etDISCDENDABM.removeTextChangedListener(this);
	
		        try {
		            String givenstring = s.toString();
		            if (!s.toString().equals("")) {
			        	if (givenstring.contains(",")) {
							givenstring =   givenstring.replaceAll("[,.]", "");
						}
			        	if (givenstring.contains(".")) {
							givenstring =   givenstring.replaceAll("[,.]", "");
						}
			            Long longval = Long.parseLong(givenstring);

			            DecimalFormat formatter = new DecimalFormat("###,###,###");
			            String formattedString = formatter.format(longval);

			            etDISCDENDABM.setText(formattedString);
			            etDISCDENDABM.setSelection(etDISCDENDABM.getText().length());
		            }
		        } 
		        catch (NumberFormatException nfe) { nfe.printStackTrace(); }
		        catch (Exception e) { 
		        	e.printStackTrace();
		        }               
		        etDISCDENDABM.addTextChangedListener(this);
		    }
		});
		
		etDISCDENDABM.setOnFocusChangeListener(new View.OnFocusChangeListener() {

		    @Override
		    public void onFocusChange(View v, boolean hasFocus) {
		    	if (etDISCDENDABM.getText().toString().equals("0"))
					etDISCDENDABM.setText("0");
		    	else {
		    		if (!etDISCDENDABM.getText().toString().trim().equals("")) {
			            String scair = etDISCDENDABM.getText().toString().replaceAll("[,.]", "");
			            int iCair = Integer.parseInt(scair);
	
			            DecimalFormat formatter = new DecimalFormat("###,###,###");
					}	
		    	}
		    };
		});
		
		// Checking sets saccbm to "Y", zeroes the BM discount and clears the chronology, then
		// locks both fields. This makes the level-2 check in btAJU take the branch that requires a
		// supervisor discount. Unchecking unlocks the fields but does not bring back the earlier
		// values.
		cbBM.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (((CheckBox) v).isChecked()) {
					saccbm = "Y";
					etDISCDENDABM.setText("0");
					etKRONO.setText("");
					etDISCDENDABM.setEnabled(false);
					etKRONO.setEnabled(false);
				}
				else {
					saccbm = "";
					etDISCDENDABM.setEnabled(true);
					etKRONO.setEnabled(true);
				}
			}
		});
		
		// Sets saccreg, which level 1 needs before btAJU will submit.
		cbREG.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (((CheckBox) v).isChecked()) 
					saccreg = "Y";
				else
					saccreg = "";
			}
		});
	}
	
	/**
	 * A new task is created on every call because an AsyncTask instance runs only once. The
	 * callers are pull-to-refresh, spinner selection and a successful save.
	 */
	public void init(){
		listDISCDENDA listBATAL = new listDISCDENDA();
		listBATAL.execute();
	}
	
	// display 
	private void displBATAL() {
		// Copies the loaded rows into the adapter's arrays: the contract number is the title, name
		// and submission date are the first description, and the penalty/discount summary is the
		// second. It is called only when listDISCDENDA has found rows.
		pil = new String[arrnopk.length];
		titleArr = new String[arrnopk.length];
		descArr = new String[arrnopk.length];
		descArr2 = new String[arrnopk.length];
		
		// The row click handler reads the parallel arrays by position, so it relies on them
		// matching the adapter's order.
		if (arrnopk.length > 0) {
			lvLISTDISCDENDA.setVisibility(View.VISIBLE);
			for (int cc = 0; cc < arrnopk.length; cc++) {
				pil[cc] = arrnopk[cc];
				titleArr[cc] = arrnopk[cc];
				descArr[cc] = arrnama2[cc];
				descArr2[cc] = arrket[cc];
			}

			// The adapter is given titles, two description arrays and the 1-based row numbers from
			// nourut.
			lAdapterLISTDISCDENDA = new ListAdapter3a(this, titleArr, descArr, descArr2, nourut);
			lvLISTDISCDENDA.setAdapter(lAdapterLISTDISCDENDA);
			lvLISTDISCDENDA.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
					System.out.println(arrnopk[position]);
					String sacc = arracc[position];
					System.out.println("-----acc----"+sacc);
					// Only rows with no BM or REG approval (arracc empty) open the form; taps on
					// approved rows do nothing.
					if (sacc.equals("")) {
						cvLISTDISCDENDA.setVisibility(View.GONE);
						sv.setVisibility(View.VISIBLE);
	
						etNOPK.setText(arrnopk[position]);
						etNAMA.setText(arrnama[position]);
						etPOKOKHUTANG.setText(intFormat.format(arrph[position]));
						etDENDA.setText(intFormat.format(arrdenda[position]));
						
						//20% dari denda
						int idisc	= (int) (arrdenda[position] * .20);
						etDISCDENDA.setText(intFormat.format(idisc));
						// The cast truncates, e.g. a penalty of 1,234,567 times .20 is 246,913.4,
						// which gives 246,913. That is below iMAX, so it stays the maximum; a
						// result of 300,000 or more becomes 300,000.
						iDISCMAX	= idisc;
						//jika disc denda >=300k, maka disc dendanya 300k
						
						if (iDISCMAX<iMAX)
							iDISCMAX	= idisc;
						else
							iDISCMAX	= iMAX;
						
						// Both checkboxes are hidden first, and then only the one for the user's
						// level is shown.
						cbBM.setVisibility(View.GONE);
						cbREG.setVisibility(View.GONE);
						
						etDISCDENDASUPV.setText(intFormat.format(arrdendasupv[position]));
						etDISCDENDABM.setText(intFormat.format(arrdendabm[position]));
						etKRONO.setText(arrkrono[position]);
						etKRONO.setEnabled(true);
						
						// Level 2 sees cbBM and can edit the supervisor discount. Other levels
						// have the supervisor discount and chronology locked and see cbREG.
						if (clevel.equals("2")) {
							cbBM.setVisibility(View.VISIBLE);
						}
						else {
							etDISCDENDASUPV.setEnabled(false);
							etKRONO.setEnabled(false);
							cbREG.setVisibility(View.VISIBLE);
						}
						
						// Approval flags and checkboxes are reset so that a previous row's choice
						// does not carry into this request.
						saccbm	= "";
						saccreg	= "";
						sar		= "";
						cbBM.setChecked(false);
						cbREG.setChecked(false);
					}
				}
			});
		}
	}
	
	//-------SIMPAN DATA--------------------
	public class saveDATA extends AsyncTask<String,String,String> {
		View vw;
	
		/**
		 * Shows the horizontal progress dialog before the save. doInBackground then runs
		 * simpanDATA off the UI thread, and onPostExecute reports the outcome.
		 */
		protected void onPreExecute() {
			super.onPreExecute();
			ShowProgressBar();
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	
		@Override
		protected void onPostExecute(String r) {
			// Dismissing here is the only way the progress dialog closes, since it is not
			// cancelable.
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			try {
				Toast.makeText(ListDiscDendaActivity.this, r, Toast.LENGTH_SHORT).show();
				// On success the form is closed and the list reloaded. On failure a second toast
				// follows the procedure's message.
				if (isSuccess) {
					cvLISTDISCDENDA.setVisibility(View.VISIBLE);
					sv.setVisibility(View.GONE);
					init();
				} else {
					Toast.makeText(ListDiscDendaActivity.this, "Koneksi ke server gagal", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
	
			}
		}
	
		@Override
		protected	String doInBackground( String...params) {
			// An exception that escapes simpanDATA marks the save as failed and uses the exception
			// message as the result.
			try {
				simpanDATA();
				z = pesan;
			} 
			catch (Exception ex) {
				isSuccess = false;
				z = ex.getMessage();
			}
			
			return z;
		}
	}
	
	/**
	 * Session values used by every task. clevel is compared with "1" and "2", and ckodecab is the
	 * branch sent to the procedures.
	 */
	String cuserid = "", ckodecbg = "", clevel = "", cnamaposko = "", cnamacabang = "", ckodecab = "";
	/**
	 * Each doInBackground resets these before its work, and onPostExecute reads them afterwards.
	 */
	Boolean isSuccess = true, isAdadata = false;
	/**
	 * pesan collects the message inside a task; z copies it as the task's return value.
	 */
	String z = "", pesan = "";

	/**
	 * Loads the branches available to the user while a non-cancelable "Processing..." dialog is
	 * shown.
	 */
	private class Daftarcabang extends AsyncTask<String, String, String> {
		private ProgressDialog pDialog;
 
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(ListDiscDendaActivity.this);
            pDialog.setMessage("Processing...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }
 
		@Override
		protected void onPostExecute(String r) {
			try {
				pDialog.dismiss();
				// A non-empty message, whether a connection failure or a query error, is shown as
				// a toast.
				if (!r.equals("")) {
					Toast.makeText(ListDiscDendaActivity.this, r, Toast.LENGTH_SHORT).show();
				}
				// listCabang runs only when the query finished and isAdadata was set. That happens
				// both when rows are found and when none are.
				if (isSuccess) {
						if (isAdadata) {
							listCabang();
						}
				}
			} catch(Exception e) { }
		}
 
        @Override
        protected String doInBackground(String... params) {
        	// Reset at the start so that a failed run leaves isSuccess false and listCabang is
        	// skipped.
        	pesan="";
        	isSuccess = false;
			isAdadata = false;
			String suserid = params[0], ckd = params[1];
        	
			try {
				Connection conn = new DBSQLConnection().openConnection();
				if (conn == null) {
					pesan = "Check Your Internet Access!";
					isSuccess = false;
				} else {
					System.out.println(ckd);
					// Only the user id is bound; the first two procedure arguments are fixed
					// literals.
					String sSQL2 = "exec mp_getInfo '','3',?";
					PreparedStatement st2 = conn.prepareStatement(sSQL2);
					st2.setString(1, suserid);
					ResultSet rs2 = st2.executeQuery();
					int cc2 = 0;
					System.out.println("xxx");
					ArrayList<String> xcmbcabang 	= new ArrayList<String>();
					// The placeholder sits at index 0, so its first three characters, "-- ", mark
					// "no branch" in listCabang.
					xcmbcabang.add("-- Pilih Cabang --");

					while (rs2.next()) {
						// listCabang takes the first three characters as the branch code, e.g.
						// "A01 - Branch" gives "A01".
						xcmbcabang.add(rs2.getString("kodecbg") + " - "	+ rs2.getString("namacbg"));
						cc2++;
					}
					
					// cc2 counts only server rows; the placeholder is not counted.
					if (cc2 > 0) {
						cmbCabang = new String[xcmbcabang.size()];
						cmbCabang = xcmbcabang.toArray(cmbCabang);
						isAdadata = true;
					} else {
						isSuccess = false;
						isAdadata = true;
					}

					st2.close();
					rs2.close();
					conn.close();
					// isSuccess ends true whenever the query completes without an exception,
					// including the zero-row case.
					isSuccess = true;
				}
				if (conn != null)
					conn.close();
			} catch (Exception e) {
				// With an exception, isSuccess stays false from the reset above and the message
				// carries the exception text.
				e.printStackTrace();
				pesan = "proses ambil data cabang gagal \n"+e.toString();
			}
			z = pesan;
			return z;
		}
	}

	private void listCabang() {
		// Users other than level 1 always get a single entry for their own branch, whatever the
		// server returned.
		if (!clevel.equals("1")) {
			cmbCabang = new String[] { ckodecbg +" - "+cnamacabang };
		}
		ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_dropdown_item, cmbCabang);
		cmbkodecbg.setAdapter(adapter2);
		// A Spinner reports its initial selection after the adapter is set, so the list for the
		// first entry loads without user action.
		cmbkodecbg.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()  {
			public void onItemSelected(AdapterView<?> adapter, View v,
									   int position, long id) {
				ckodecab = adapter.getItemAtPosition(position).toString().substring(0,3);
				// Selecting the placeholder sends "xxx" as the branch code to the list query.
				if (ckodecab.equals("-- "))
					ckodecab = "xxx";
				init();
			}

			public void onNothingSelected(AdapterView<?> parent) {}
		});
	}

	//======== List Disc Denda ===============
	public class listDISCDENDA extends  AsyncTask<String, String, String> {
		/**
		 * Fills the parallel arrays for the selected branch and level, then shows them or the
		 * empty-state image.
		 */
		private ProgressDialog pDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// The list and the empty image are hidden while the shimmer placeholder and the
			// indicator show loading.
			lvLISTDISCDENDA.setVisibility(View.GONE);
			bgImageLISTDISCDENDA.setVisibility(View.GONE);
			shimmerFrameLayout.setVisibility(View.VISIBLE);
			shimmerFrameLayout.startShimmerAnimation();

			aviLISTDISCDENDA.show();
		}

		@Override
		protected void onPostExecute(String r) {
			try {
				aviLISTDISCDENDA.hide();
				shimmerFrameLayout.setVisibility(View.GONE);
				shimmerFrameLayout.stopShimmerAnimation();

				//Stop refresh event
				if (swipeRefreshLayout.isRefreshing()) {
					swipeRefreshLayout.setRefreshing(false);
				}

				if (!r.equals("")) {
					Toast.makeText(ListDiscDendaActivity.this, r, Toast.LENGTH_SHORT).show();
				}
				// There are three outcomes. Rows found shows the list; no rows or a failure shows
				// the background image instead.
				if (isSuccess) {
						if (isAdadata) {
							displBATAL();
							bgImageLISTDISCDENDA.setVisibility(View.GONE);
							lvLISTDISCDENDA.setVisibility(View.VISIBLE);
						} else {
							bgImageLISTDISCDENDA.setVisibility(View.VISIBLE);
							lvLISTDISCDENDA.setVisibility(View.GONE);
						}
				} else {
					bgImageLISTDISCDENDA.setVisibility(View.VISIBLE);
					lvLISTDISCDENDA.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected String doInBackground(String... params) {
			// Reset so that an exception leaves isSuccess false and the empty image is shown.
			pesan = "";
			isSuccess = false;
			isAdadata = false;
			Connection conn = null;
			try {
				conn = new DBSQLConnection().openConnection();
				if (conn == null) {
					pesan = "Check Your Internet Access!";
					isSuccess = false;
				} else {
					ArrayList<String> xnourut	= new ArrayList<String>();
					ArrayList<String> xnopk 	= new ArrayList<String>();
					ArrayList<String> xnama 	= new ArrayList<String>();
					ArrayList<String> xnama2 	= new ArrayList<String>();
					ArrayList<String> xnama3 	= new ArrayList<String>();
					ArrayList<String> xket 		= new ArrayList<String>();
					ArrayList<String> xacc 		= new ArrayList<String>();
					ArrayList<String> xkrono 		= new ArrayList<String>();
					ArrayList<Integer> xph 		= new ArrayList<Integer>();
					ArrayList<Integer> xdenda 	= new ArrayList<Integer>();
					ArrayList<Integer> xdendasupv 	= new ArrayList<Integer>();
					ArrayList<Integer> xdendabm 	= new ArrayList<Integer>();
					ArrayList<Integer> xid 	= new ArrayList<Integer>();
					ArrayList<Integer> listIcons 	= new ArrayList<Integer>();

					// Mode '2' of the procedure, with the branch code and the user's level as the
					// bound arguments.
					String sSQL 			= "exec mp_discdenda ?,'2',?";
					PreparedStatement st 	= conn.prepareStatement(sSQL);
					st.setString(1, ckodecab);
					st.setString(2, clevel);
					ResultSet rs 			= st.executeQuery();
					int cc 	= 0;

					while (rs.next()) {
						String tglaju = dateFormat.format(rs.getDate("tglaju"));

						// 1-based row number using thousands grouping, e.g. row 1000 shows as
						// "1,000".
						xnourut.add(intFormat.format(cc + 1));

						int idenda			= rs.getInt("denda");
						
						int idendareg		= rs.getInt("discdenda_bm");
						int idendadisc;
						// Level 1 sees the BM discount. Others see the BM discount when it is
						// non-zero, otherwise the supervisor discount, e.g. BM 0 and supervisor
						// 150,000 shows 150,000.
						if (clevel.equals("1")) {
							idendadisc		= rs.getInt("discdenda_bm");
						} else {
							if (idendareg==0)
								idendadisc	= rs.getInt("discdenda_supv");
							else
								idendadisc	= idendareg;
						}
						
						// Builds the second description line, e.g. "DENDA : 500,000 / DISC DENDA :
						// 100,000", with the checkmark suffixes added below.
						String sKET 		= "DENDA : "+intFormat.format(idenda)+" / DISC DENDA : "+intFormat.format(idendadisc);

						String sACCBM	= rs.getString("accbm");
						String sACCREG	= rs.getString("accreg");

						if (sACCBM.equals("Y"))
							sKET		= sKET+" / ACC BM : \u221A";

						if (sACCREG.equals("Y"))
							sKET		= sKET+" / ACC REG : \u221A";

						// "Y" when either approval exists; displBATAL uses this to make the row
						// read-only.
						String sACC			= "";
						if (sACCBM.equals("Y") || sACCREG.equals("Y"))
							sACC			= "Y";

						// Each list gets exactly one entry per row, which keeps all the arrays
						// aligned by index.
						xnopk.add(rs.getString("nopk"));
						xnama.add(rs.getString("nama").trim());
						xnama2.add(rs.getString("nama").trim()+" / Tgl. Aju : "+tglaju);
						xket.add(sKET);
						xacc.add(sACC);
						xph.add(rs.getInt("pokokhutang_dibyr"));
						xdenda.add(rs.getInt("denda"));
						xdendasupv.add(rs.getInt("discdenda_supv"));
						xdendabm.add(rs.getInt("discdenda_bm"));
						xid.add(rs.getInt("id"));
						xkrono.add(rs.getString("kronologis"));
						//images
						listIcons.add(R.drawable.ic_pencairan3);
						cc++;
					}

					// The arrays are replaced only when rows exist. With zero rows the old arrays
					// remain, but isAdadata false keeps displBATAL from running.
					if (cc > 0) {
						nourut		= new String[xnourut.size()];
						nourut		= xnourut.toArray(nourut);
						arrnopk 	= new String[xnopk.size()];
						arrnopk 	= xnopk.toArray(arrnopk);
						arrnama 	= new String[xnama.size()];
						arrnama 	= xnama.toArray(arrnama);
						arrnama2 	= new String[xnama2.size()];
						arrnama2 	= xnama2.toArray(arrnama2);
						arrket 		= new String[xket.size()];
						arrket 		= xket.toArray(arrket);
						arracc 		= new String[xacc.size()];
						arracc 		= xacc.toArray(arracc);
						arrkrono 	= new String[xkrono.size()];
						arrkrono 	= xkrono.toArray(arrkrono);
						arrph 		= new Integer[xph.size()];
						arrph 		= xph.toArray(arrph);
						arrdenda 	= new Integer[xdenda.size()];
						arrdenda 	= xdenda.toArray(arrdenda);
						arrdendasupv 	= new Integer[xdendasupv.size()];
						arrdendasupv 	= xdendasupv.toArray(arrdendasupv);
						arrdendabm 	= new Integer[xdendabm.size()];
						arrdendabm 	= xdendabm.toArray(arrdendabm);
						arrid 		= new Integer[xid.size()];
						arrid 		= xid.toArray(arrid);
						// Unboxes the icon ids into the primitive img array, one per row.
						img =new int[listIcons.size()];
						Integer[] imgs = listIcons.toArray(new Integer[listIcons.size()]);
						Integer[] ids = xid.toArray(new Integer[xid.size()]);

						for (int i=0; i< listIcons.size();i++) {
							img[i] = imgs[i];
						}

						isAdadata 	= true;
					} else {
						isAdadata 	= false;
					}

					st.close();
					rs.close();
					conn.close();
					// isSuccess becomes true only after the whole result set has been read.
					isSuccess = true;
				}
				if (conn != null)
					conn.close();
			} catch (Exception e) {
				e.printStackTrace();
				// The connection is closed in the catch as well, and the fixed message becomes the
				// task result.
				pesan = "proses cari data gagal";
				try { if (conn != null) conn.close(); } catch (Exception ce) { ce.printStackTrace(); }
			}
			z = pesan;
			return z;
		}
	}

	//--------------Simpan Data-------------------------------
	public void simpanDATA() {
		// Starts as failed, so only a procedure row with sts true marks the save as successful.
		isSuccess = false;
		try {
			Connection conn = new DBSQLConnection().openConnection();
			if (conn == null) {
				pesan = "Check Your Internet Access!";
				isSuccess = false;
			} else {
				try {
					nopk =  etNOPK.getText().toString().trim();

					// Each amount has its separators stripped before parsing, e.g. "2.500.000"
					// becomes 2500000.
					String sPH			= etPOKOKHUTANG.getText().toString().replaceAll("[,.]", "");
					int iPH				= Integer.parseInt(sPH);

					String sDENDA		= etDENDA.getText().toString().replaceAll("[,.]", "");
					int iDND			= Integer.parseInt(sDENDA);

					String sDENDASPV	= etDISCDENDASUPV.getText().toString().replaceAll("[,.]", "");
					int iDNDSUPV		= Integer.parseInt(sDENDASPV);
					
					String sDENDABM		= etDISCDENDABM.getText().toString().replaceAll("[,.]", "");
					int iDNDBM			= Integer.parseInt(sDENDABM);
					
					System.out.println("---dnd---:"+iDNDBM);
					// JDBC escape syntax for a stored-procedure call with 14 positional
					// parameters.
					PreparedStatement prep = conn.prepareStatement("{call mp_DISCDENDA(?,?,?,?,?,?,?,?,?,?,?,?,?,?)}");

					// The order of the arguments must match the procedure's parameter list:
					// branch, mode "1", level, contract, name, principal, penalty, supervisor
					// discount, user, sar, BM discount, BM flag, REG flag, chronology.
					prep.setString(1, ckodecab);
					prep.setString(2, "1");
					prep.setString(3, clevel);
					prep.setString(4, nopk);
					prep.setString(5, etNAMA.getText().toString().trim());
					prep.setInt(6, iPH);
					prep.setInt(7, iDND);
					prep.setInt(8, iDNDSUPV);
					prep.setString(9, cuserid);
					prep.setString(10, sar);
					prep.setInt(11, iDNDBM);
					prep.setString(12, saccbm);
					prep.setString(13, saccreg);
					prep.setString(14, etKRONO.getText().toString().trim());
					
					try {
						ResultSet rs = prep.executeQuery();
						// Each returned row overwrites pesan and isSuccess, so the last row
						// decides the outcome; a false sts replaces the message with a generic
						// failure.
						while (rs.next()) {
							pesan 		= rs.getString("pesan");
							if (rs.getBoolean("sts")) {
								isSuccess 	= true;
							} else {
								isSuccess 	= false;
								pesan = "Data gagal disimpan!";
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						pesan = "Proses simpan data gagal \n"+e.toString();
					}
				} catch (Exception e) {
					// A parse or prepare failure leaves isSuccess false and puts the exception
					// text in the message.
					e.printStackTrace();
					pesan = "Proses simpan data gagal \n"+e.toString();
				}
			}
			if (conn != null)
				conn.close();
		} catch (Exception ex) {
			ex.printStackTrace();
			pesan = "Proses update data gagal";
		}
	}

	//Show Progress Dialog
	private void ShowProgressBar(){
        // Created on the calling thread, which is the UI thread in onPreExecute, so the increments
        // below run there.
        Handler handle = new Handler(){
        	@Override
        	public void handleMessage(Message msg) {
        		super.handleMessage(msg);
        		progressDialog.incrementProgressBy(1);
        	}
        };
        	
        // The bar runs from 0 to 100 and is advanced one step per message.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMax(100);
        progressDialog.setTitle("Please Wait");
        progressDialog.setMessage("\nSimpan data ke server...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.show();
        // Not cancelable, so the dialog stays until saveDATA's onPostExecute dismisses it.
        progressDialog.setCancelable(false);
         final Thread thread = new Thread(new Runnable(){
	            @Override
	            public void run(){
	                try {
	                    // The background loop posts one step every 700 ms until the dialog is
	                    // dismissed or full, so a save running 70 seconds fills the bar.
	                    while (progressDialog.isShowing() && progressDialog.getProgress() < progressDialog.getMax()) {
	                    Thread.sleep(700);
	                    handle.sendMessage(handle.obtainMessage());
	                }
	            } catch (Exception e) {e.printStackTrace();}
	        }
	    });
		
		thread.start();
    }
	
	/**
	 * The toolbar's up arrow behaves like the back button; other items go to the default handling.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
	    // Handle presses on the action bar items
	    switch (item.getItemId()) {
	    case android.R.id.home:
	        onBackPressed();
	        return true;
	    default:
	        return super.onOptionsItemSelected(item);
	    }
	}
	
	//======Find toolbar in view hierarchy=======
	public ViewGroup getActionBar(View view) {
	    // Depth-first search that returns the first Toolbar found under the view. It returns null
	    // if none exists or an exception occurs.
	    try {
	        if (view instanceof ViewGroup) {
	            ViewGroup vg = (ViewGroup) view;
	            if (vg instanceof Toolbar) {
	                return vg;
	            }

	            for (int i = 0; i < vg.getChildCount(); i++) {
	                ViewGroup vgt = getActionBar(vg.getChildAt(i));
	                if (vgt != null) {
	                    return vgt;
	                }
	            }
	        }

	    } 
	    catch (Exception e) {}
	    return null;
	}

	//======Hide keyboard========================
	public void dismissKeyboard(Activity activity) {
	    // The keyboard is hidden only if some view currently has focus, because the window token
	    // comes from that view.
	    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
	    if (activity.getCurrentFocus() !=null)
	      imm.hideSoftInputFromWindow(activity.getCurrentFocus().getApplicationWindowToken(), 0);
	}
}
