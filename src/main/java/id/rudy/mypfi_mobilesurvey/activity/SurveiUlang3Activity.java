/*
 * Shows one locally stored resurvey record, lets the user pin a location on a map and enter a
 * result, stores both in the local SQLite table, then sends them to a server stored procedure and
 * deletes the local row on success. onCreate reads the session and the "kode" extra, starts the
 * map, the location client and a repeating location poll, then listDATA fills the views. The save
 * button's label picks the path: "Simpan" runs SaveData, any other label runs SendData. The chosen
 * point lives in lat/lng and tvlat/tvlng, while the comparison point lives in lat2/lng2, which
 * listDATA and the device-location lookups both write.
 */
package id.rudy.mypfi_mobilesurvey.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import id.rudy.mypfi_mobilesurvey.R;
import id.rudy.mypfi_mobilesurvey.db.DBSQLConnection;
import id.rudy.mypfi_mobilesurvey.db.DataHelper;
import id.rudy.mypfi_mobilesurvey.function.CekStatus;
import id.rudy.mypfi_mobilesurvey.function.CustomMapView;
import id.rudy.mypfi_mobilesurvey.function.FUNCTION_A;
import id.rudy.mypfi_mobilesurvey.network.GoogleMapV2Direction;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.w3c.dom.Document;

public class SurveiUlang3Activity extends AppCompatActivity implements
		OnMapReadyCallback,GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, com.google.android.gms.location.LocationListener {
	/**
	 * The text of tvlat doubles as the "location chosen" flag: the save button and the edit
	 * prompts check it for emptiness, and SaveData and SendData store the tvlat and tvlng text
	 * rather than the lat and lng fields.
	 */
	private TextView tvlat, tvlng;

	/**
	 * Null until onMapReady runs; the polling runnable's try block absorbs a call made before
	 * then.
	 */
	private GoogleMap mMap;
	GoogleMapV2Direction md;
	/**
	 * Device-position marker handled by onLocationChanged, kept apart from mMarker, which holds
	 * the chosen-location pin.
	 */
	Marker mCurrLocationMarker;
	LocationRequest mLocationRequest;
	GoogleApiClient mGoogleApiClient;
	Location mLastLocation;
	Context context;
	/**
	 * Display format for the vehicle registration date; MMMM gives the full month name in the
	 * device's default locale, and the stored text is parsed with dateFormat (yyyy-MM-dd) first.
	 */
	SimpleDateFormat dateFormat_US = new SimpleDateFormat ("dd MMMM yyyy");
	/**
	 * Used for distances: always two decimals with thousands grouping, so 1234.5 prints as
	 * 1,234.50 with English-locale symbols.
	 */
	DecimalFormat desimalFormat = new DecimalFormat("###,##0.00");
	DateFormat dateFormat2 = new SimpleDateFormat("dd-MM-yyyy");
	DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Used for money amounts, which are parsed with Integer.parseInt first, so a value with
	 * decimals or past Integer.MAX_VALUE throws and stops the fill; 15000000 prints as 15,000,000
	 * with English-locale symbols.
	 */
	DecimalFormat intFormat = new DecimalFormat("###,##0");
	DataHelper dbcenter;
	protected Cursor cursor;
	/**
	 * Static reference to the application context, set in onCreate; it outlives the activity.
	 */
	public static Context contextOfApplication;

	Boolean isSuccess = true, isAdadata = false;
	/**
	 * pesan is shared: dispDATA uses it as its error text and SendData overwrites it with the
	 * server's message. cuserid, ckodecbg and clevel come from the session preferences and are
	 * passed to the server procedure.
	 */
	String pesan = "", cuserid = "", ckodecbg = "", clevel="";
	ProgressDialog progressDialog;
	/**
	 * Hold the tvlat/tvlng text last written by SaveData.
	 */
	private String clat = "0", clng = "0";
	/**
	 * Chosen point: loaded from the stored lat/lng columns, moved by map taps, and also
	 * overwritten by onLocationChanged with the device position. 0.0 means none was stored, which
	 * onMapReady and dispDATA test for.
	 */
	Double lat = 0.0, lng = 0.0;
	/**
	 * Comparison point for the distance in tvjarak: loaded from the lattakepic/lngtakepic columns
	 * or filled by getLocation and getLocation2 from the device; 0.0 when neither has supplied
	 * one.
	 */
	Double lat2 = 0.0, lng2 = 0.0;
	/**
	 * Text forms of the two points as shown in the lat/lng views; an empty string means no value.
	 */
	String sLAT, sLNG, sLAT2, sLNG2, sKODE;
	/**
	 * Numeric form of the "kode" extra, bound as an int in SendData; sKODE keeps the text used in
	 * the local SQL.
	 */
	int iKODESQL;
	Button btSIMPAN;
	EditText etHSURVEI;
	private CustomMapView mapView;
	private Marker mMarker;
	/**
	 * Main-thread handler and the polling runnable it reposts; onDestroy removes the runnable.
	 */
	private Handler mHandler;
	private Runnable mRunnable = null;
	String sNOKTP, sNAMA, sNOPK, sHSURVEY, sNOCUST, sNOPK2;
	LinearLayout llnopk, llspokok;
	TextView tvnoktp, tvnama, tvhubpenjamin, tvpenjamin, tvalamat, tvalamatlain, tvalamatpenjamin, tvorder, tvtype, tvkendaraan,
			tvtahun, tvtglpstnk, tvkepemilikan, tvcair, tvtenor, tvang, tvph, tvkeperluan, tvpekerjaan, tvlmkerja, tvgaji, tvstsrumah, tvlmtempat,
			tvdaya, tvclingkungan, tvkatkons,tvnopk, tvcoll5, tvktp2, tvkk2, tvpemohon, tvdenda, tvspokok, tvlat2, tvlng2, tvjarak;

	String z="";
	FUNCTION_A fnc = new FUNCTION_A();
	private LocationManager locationManager;
	Location location;

	/**
	 * Replaces mMarker, the chosen-location pin, with a pin at the reported position and zooms to
	 * 16. The second icon call overrides the first, so the drawable pin is what shows; any failure
	 * is toasted.
	 */
	private GoogleMap.OnMyLocationChangeListener myLocationChangeListener = new GoogleMap.OnMyLocationChangeListener() {
		@Override
		public void onMyLocationChange(Location location) {
			try {
				LatLng loc = new LatLng(location.getLatitude(), location.getLongitude());
				if (mMarker != null) {
					mMarker.remove();
				}
				MarkerOptions markerOptions = new MarkerOptions();
				markerOptions.position(loc);
				markerOptions.title("Current Position");
				markerOptions.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE));
				markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_pinmarkermaps));
				mMarker = mMap.addMarker(markerOptions);
				if (mMap != null) {
					mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(loc, 16));
				}
			} catch (Exception e) {
				Toast.makeText(SurveiUlang3Activity.this, "Error Google Map : " + e, Toast.LENGTH_LONG).show();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_survei_ulang3);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		String toolbarTitle = getIntent().getStringExtra("toolbartitle");
		getSupportActionBar().setTitle("Survei Ulang");
		getWindow().getDecorView().setBackgroundColor(Color.WHITE);
		// Keeps the screen on while this activity is shown, until SendData.onPostExecute clears
		// the flag.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		contextOfApplication = getApplicationContext();
		// Each session key is read only if present, so a missing key leaves its field at the
		// empty-string default.
		SharedPreferences sp = getSharedPreferences("mysession", Context.MODE_PRIVATE);
		if (sp.contains("xkodecbg")) { ckodecbg = sp.getString("xkodecbg", ""); }
		if (sp.contains("xuserid")) { cuserid = sp.getString("xuserid", ""); }
		if (sp.contains("xlevel")) { clevel = sp.getString("xlevel", ""); }
		context = this;
		sKODE = getIntent().getStringExtra("kode");
		sNOCUST = getIntent().getStringExtra("nocust");
		System.out.println("-----kodesql----"+sKODE);
		// The "kode" extra must be a decimal integer string: parseInt throws on null or other
		// text, and onCreate stops here before any view is bound.
		iKODESQL =Integer.parseInt(sKODE);
		sNOCUST = (sNOCUST != null) ? sNOCUST : "";

		// Every view looked up here is written by listDATA, so each id must exist in
		// activity_survei_ulang3.
		tvnoktp = (TextView)findViewById(R.id.tvktp);
		tvnama = (TextView)findViewById(R.id.tvnama);
		tvcoll5 = (TextView)findViewById(R.id.tvcoll);
		tvktp2 = (TextView)findViewById(R.id.tvktp2);
		tvkk2 = (TextView)findViewById(R.id.tvkk2);
		tvpemohon = (TextView)findViewById(R.id.tvpemohon);
		tvalamat = (TextView)findViewById(R.id.tvalamat);
		tvalamatlain = (TextView)findViewById(R.id.tvalamatlain);
		tvpenjamin = (TextView)findViewById(R.id.tvpenjamin);
		tvalamatpenjamin = (TextView)findViewById(R.id.tvalamatpenjamin);
		tvhubpenjamin = (TextView)findViewById(R.id.tvhubungan);
		tvorder = (TextView)findViewById(R.id.tvsorder);
		tvtype = (TextView)findViewById(R.id.tvtype);
		tvkendaraan = (TextView)findViewById(R.id.tvkendaraan);
		tvtahun = (TextView)findViewById(R.id.tvtahun);
		tvtglpstnk = (TextView)findViewById(R.id.tvtglpstnk);
		tvkepemilikan = (TextView)findViewById(R.id.tvkepemilikan);
		tvcair = (TextView)findViewById(R.id.tvcair);
		tvtenor = (TextView)findViewById(R.id.tvtenor);
		tvang = (TextView)findViewById(R.id.tvang);
		tvph = (TextView)findViewById(R.id.tvph);
		tvkeperluan = (TextView)findViewById(R.id.tvkeperluan);
		tvpekerjaan= (TextView)findViewById(R.id.tvpekerjaan);
		tvlmkerja = (TextView)findViewById(R.id.tvlmkerja);
		tvgaji = (TextView)findViewById(R.id.tvgaji);
		tvstsrumah = (TextView)findViewById(R.id.tvstsrumah);
		tvlmtempat = (TextView)findViewById(R.id.tvlmtempat);
		tvdaya = (TextView)findViewById(R.id.tvdaya);
		tvclingkungan = (TextView)findViewById(R.id.tvclingkungan);
		tvkatkons = (TextView)findViewById(R.id.tvkatkons);
		tvnopk = (TextView)findViewById(R.id.tvnopk);
		tvdenda = (TextView)findViewById(R.id.tvdenda);
		tvspokok = (TextView)findViewById(R.id.tvspokok);
		tvlat2 = (TextView)findViewById(R.id.tvlat2);
		tvlng2 = (TextView)findViewById(R.id.tvlng2);
		tvlat = (TextView)findViewById(R.id.tvlat);
		tvlng = (TextView)findViewById(R.id.tvlng);
		tvjarak = (TextView)findViewById(R.id.tvjarak);


		llnopk = (LinearLayout) findViewById(R.id.llnopk);
		llspokok= (LinearLayout) findViewById(R.id.llspokok);

		// The loan-number and principal rows stay hidden unless listDATA finds order code 200 or
		// 201.
		llnopk.setVisibility(View.GONE);
		llspokok.setVisibility(View.GONE);

		etHSURVEI = (EditText)findViewById(R.id.etHSURVEY);
		btSIMPAN = (Button)findViewById(R.id.btnsimpan);

		mapView = (CustomMapView)findViewById(R.id.map);
		// MapView needs the activity's lifecycle forwarded; onResume is forwarded at once here and
		// again from onResume().
		mapView.onCreate(savedInstanceState);
		mapView.onResume();
		mapView.getMapAsync(this);
		LocationManager manager = (LocationManager) getSystemService( Context.LOCATION_SERVICE );
		boolean statusOfGPS = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		boolean isEnabled = CekStatus.isGPSEnable(this);
		// If GPS is off, a non-cancelable dialog offers to start the system location-settings
		// prompt.
		if (!isEnabled) {
			showDialogGPS(); }

		// Looks up the device location off the main thread; it writes lat2/lng2, which listDATA
		// also sets from the stored record.
		CheckLokasi checkLokasi = new CheckLokasi();
		checkLokasi.execute();

		btSIMPAN.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run in order: a chosen location, then a non-blank result, then the button
				// label picks saving locally ("Simpan") or sending to the server (any other label,
				// which is set to "Kirim data ke server" after a save or when the user declines to
				// edit).
				if(tvlat.getText().toString().trim().equals("")){
					Toast.makeText(SurveiUlang3Activity.this, "Lokasi belum dipilih",Toast.LENGTH_SHORT).show();
				}else if(etHSURVEI.getText().toString().trim().equals("")){
					Toast.makeText(SurveiUlang3Activity.this, "Hasil Survey Ulang belum diisi",Toast.LENGTH_SHORT).show();
				}else{
					if(btSIMPAN.getText().toString().equals("Simpan")){
						SaveData svDATA = new SaveData();
						svDATA.execute();
					}else{
						SendData sdDATA = new SendData();
						sdDATA.execute();
					}
				}
			}
		});
		// The client is built here if none exists and then connected.
		if (mGoogleApiClient == null) {
			mGoogleApiClient = new GoogleApiClient.Builder(this).addConnectionCallbacks(this)
					.addOnConnectionFailedListener(this).addApi(LocationServices.API).build();
		}
		mGoogleApiClient.connect();

		mHandler = new Handler();
		// Every 23 s after an initial 22 s, reads the map's my-location position and feeds it to
		// onLocationChanged, which recenters the camera on the device. A call made before the map
		// is ready throws and is caught, and the runnable reposts itself either way.
		mRunnable = new Runnable() {
			@Override
			public void run() {
				try {
					location = mMap.getMyLocation();
					mLastLocation = location;
					if (mLastLocation != null) {
						onLocationChanged(mLastLocation);
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				mHandler.postDelayed(mRunnable, 23000);
			}
		};
		mHandler.postDelayed(mRunnable, 22000);
		// Runs last so the views are bound; it also creates dbcenter, which SaveData and SendData
		// reuse.
		listDATA();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Removing the poll first stops it from touching the map after mapView.onDestroy.
		if (mHandler != null) { mHandler.removeCallbacks(mRunnable); }
		if (mGoogleApiClient != null) { mGoogleApiClient.disconnect(); }
		mapView.onDestroy();
		super.onDestroy();
	}

	/**
	 * Reads the surveiulang row whose kodesql matches sKODE and fills every view by column index,
	 * so the select list's order must stay in step with the indices below. Only the first row is
	 * used; with no row the views keep their inflated text. Any exception, including a null in a
	 * column that is trimmed or parsed, stops the fill, closes the cursor and helper, and toasts
	 * the error.
	 */
	public void listDATA(){
		dismissKeyboard(this);
		try
		{
			System.out.println(sKODE);
			dbcenter = new DataHelper(this);
			SQLiteDatabase db = dbcenter.getWritableDatabase();
			cursor = db.rawQuery("select pemohon, noktp, nama, noktp2, nokk, alamat, alamatlain, penjamin, alamatpenjamin, hubpenjamin, " +
					"kdorder, nopk2, denda, spokok," +
					"type, jnskendaraan, tglpstnk, tahun, kepemilikan, nilaicair, tenor, ang, ph, keperluan, kodekerja, pekerjaan, lamabekerja, " +
					"penghasilan,stsrumah, lamamenempati, daya, ceklingkungan, stskons, kodesurv, lat, lng, nocust, lattakepic, lngtakepic  from surveiulang where kodesql = '" + sKODE +"'" , null);
			cursor.moveToFirst();
			if (cursor.getCount() > 0)
			{
				// pemohon "2" shows TUNGGAL; any other value shows PENJAMIN.
				String sket = "PENJAMIN";
				if(cursor.getString(0).equals("2")){ sket = "TUNGGAL"; }
				sNOKTP = cursor.getString(1);
				sNAMA = cursor.getString(2);
				tvnoktp.setText(sNOKTP);
				tvnama.setText(sNAMA);
				tvpemohon.setText(sket);
				tvktp2.setText(cursor.getString(3));
				tvkk2.setText(cursor.getString(4));
				tvalamat.setText(cursor.getString(5));
				// Blank optional texts show "-" instead of an empty field.
				if(cursor.getString(6).trim().equals("")){ tvalamatlain.setText("-"); }
				else{	tvalamatlain.setText(cursor.getString(6).trim());}
				if(cursor.getString(7).trim().equals("")){ tvpenjamin.setText("-"); }
				else{	tvpenjamin.setText(cursor.getString(7).trim()); }
				if(cursor.getString(8).trim().equals("")){ tvalamatpenjamin.setText("-"); }
				else{	tvalamatpenjamin.setText(cursor.getString(8).trim()); }
				// Relationship codes 1 to 3 map to labels and anything else shows "-". The later
				// switches have no default, so an unknown code there leaves that view's inflated
				// text.
				switch (cursor.getString(9)) {
					case "1": tvhubpenjamin.setText("Suami/Istri"); break;
					case "2": tvhubpenjamin.setText("Orang Tua"); break;
					case "3": tvhubpenjamin.setText("Orang Lain"); break;
					default: tvhubpenjamin.setText("-");
				}
				String sorder = cursor.getString(10);
				tvorder.setText(fnc.getFIELDSTRLITE("TBLORDER", "kode = '" + sorder + "'", "keterangan", context));
				// Order 200 shows the loan number, the fine and the principal; 201 shows the loan
				// number and fine without the principal row.
				if(sorder.equals("200") || sorder.equals("201")){
					llnopk.setVisibility(View.VISIBLE);
					sNOPK2 = cursor.getString(11);
					tvnopk.setText(sNOPK2);
					tvdenda.setText(intFormat.format(Integer.parseInt(cursor.getString(12))));
					if(sorder.equals("200")){
						llspokok.setVisibility(View.VISIBLE);
						tvspokok.setText(intFormat.format(Integer.parseInt(cursor.getString(13))));
					}
				}
				String type = cursor.getString(14);
				tvtype.setText(fnc.getFIELDSTRLITE("TBLTYPE", "kode = '" + type + "'", "keterangan", context));
				tvkendaraan.setText(cursor.getString(15).trim());
				// The stored date must be in yyyy-MM-dd form. A parse failure throws, and the
				// catch below ends the whole fill and shows the error.
				Date tgl = dateFormat.parse(cursor.getString(16));
				tvtahun.setText(cursor.getString(17));
				tvtglpstnk.setText(dateFormat_US.format(tgl));
				switch (cursor.getString(18)) {
					case "1": tvkepemilikan.setText("A/N SENDIRI"); break;
					case "2": tvkepemilikan.setText("ORANG LAIN"); break;
				}
				tvcair.setText(intFormat.format(Integer.parseInt(cursor.getString(19))));
				tvtenor.setText(cursor.getString(20));
				tvang.setText(intFormat.format(Integer.parseInt(cursor.getString(21))));
				tvph.setText(intFormat.format(Integer.parseInt(cursor.getString(22))));
				tvkeperluan.setText(cursor.getString(23));
				String kerja = cursor.getString(24);
				String ketkerja = fnc.getFIELDSTRLITE("TBLPEKERJAAN", "kode = '" + kerja + "'", "keterangan", context);
				// Work code 099 shows the looked-up description followed by the free text in
				// parentheses; every other code shows only the free text.
				if(kerja.equals("099"))tvpekerjaan.setText(ketkerja.trim() + " (" + cursor.getString(25).trim() + ")");
				else tvpekerjaan.setText(cursor.getString(25).trim());
				switch (cursor.getString(26)) {
					case "1": tvlmkerja.setText(" < 1 THN"); break;
					case "2": tvlmkerja.setText(" < 2 THN"); break;
					case "3": tvlmkerja.setText(" >= 2 THN"); break;
				}
				tvgaji.setText(intFormat.format(Integer.parseInt(cursor.getString(27))));
				switch (cursor.getString(28)) {
					case "1": tvstsrumah.setText("Milik Sendiri"); break;
					case "2": tvstsrumah.setText("Orang Tua"); break;
					case "3": tvstsrumah.setText("Kontrak"); break;
				}
				switch (cursor.getString(29)) {
					case "1": tvlmtempat.setText("< 1 THN"); break;
					case "2": tvlmtempat.setText("< 2 THN"); break;
					case "3": tvlmtempat.setText(">= 2 THN"); break;
				}
				switch (cursor.getString(30)) {
					case "1": tvdaya.setText("450 WATT"); break;
					case "2": tvdaya.setText("900 WATT"); break;
					case "3": tvdaya.setText("1300 WATT"); break;
					case "4": tvdaya.setText("> 1300 WATT"); break;
				}
				tvclingkungan.setText(cursor.getString(31));
				String skatkons = cursor.getString(32).trim();
				skatkons = (!skatkons.equals("")) ? skatkons : "-";
				tvkatkons.setText(skatkons);
				System.out.println("----kat----"+cursor.getString(32));
				System.out.println("----coll----"+cursor.getString(33));
				// Column 33 is kodesurv, shown in tvcoll5.
				tvcoll5.setText(cursor.getString(33));

				System.out.println("------lat------"+cursor.getString(34));
				if(mMarker != null){  mMarker.remove(); }
				// lattakepic/lngtakepic become the comparison point; null or blank gives 0.0 and
				// empty text.
				if(cursor.getString(37) == null || cursor.getString(37).trim().equals("")){
					lat2 = 0.00; lng2 = 0.00; sLAT2 = ""; sLNG2 = "";
				}else{
					sLAT2 = cursor.getString(37); sLNG2 = cursor.getString(38);
					lat2 = Double.parseDouble(sLAT2); lng2 = Double.parseDouble(sLNG2);
				}
				if(mMarker != null){  mMarker.remove(); }
				// A stored lat of "0" or blank means no location was chosen; tvlat is then left
				// empty, which blocks the save button until a map tap.
				if(cursor.getString(34).trim().equals("0") || cursor.getString(34).trim().equals("")){
					sLAT = "";  sLNG = ""; lat = 0.00; lng = 0.00;
				}
				else{
					sLAT = cursor.getString(34);	sLNG = cursor.getString(35);
					lat = Double.parseDouble(cursor.getString(34));
					lng = Double.parseDouble(cursor.getString(35));
				}
				tvlat.setText(sLAT); tvlng.setText(sLNG); tvlat2.setText(sLAT2); tvlng2.setText(sLNG2);
				if(!tvlat.getText().toString().trim().equals("")){
					// Distance in metres rounded to two places: 123.456 becomes
					// Math.round(12345.6) = 12346, divided by 100f gives 123.46, shown as "123.46
					// Meter". When lat2/lng2 are 0.0 the distance is measured from 0,0.
					tvjarak.setText(desimalFormat.format(Math.round(fnc.meterDistanceBetweenPoints(lat2,lng2,lat,lng)*100d)/100f) + " Meter");
				}
				// Column 36 is nocust, which SaveData fills with the survey result.
				sHSURVEY = cursor.getString(36).trim();
				etHSURVEI.setText(sHSURVEY);

				// A row that already has both a location and a result asks whether to edit: Ya
				// leaves map gestures on; Tidak locks input via ofTEXT and switches the button to
				// send mode.
				if(!tvlat.getText().toString().trim().equals("") && !etHSURVEI.getText().toString().trim().equals("")){
					DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							switch (which){
								case DialogInterface.BUTTON_POSITIVE:
									mMap.getUiSettings().setAllGesturesEnabled(true);
									break;

								case DialogInterface.BUTTON_NEGATIVE:
									ofTEXT(false);
									btSIMPAN.setText("Kirim data ke server");
									mMap.getUiSettings().setAllGesturesEnabled(false);
									break;
							}
						}
					};
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setMessage("Data sudah tersimpan. \n\nEdit data ?").setPositiveButton("Ya", dialogClickListener)
							.setNegativeButton("Tidak",dialogClickListener).setCancelable(false).show();
				}

			}
			// Closed here on the normal path; the catch closes the cursor and helper instead.
			db.close();
			dbcenter.close();
			cursor.close();
		}
		catch(Exception ex){
			if (cursor != null) { cursor.close(); }
			if (dbcenter != null) { dbcenter.close(); }
			Toast.makeText(this, "Error Display : " + ex, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Runs on CheckLokasi's background thread. It takes the last known GPS fix when a location
	 * permission is held and falls back to getLocation2 when the location field is still null.
	 * With a fix, it reverse-geocodes and copies the first address's coordinates into lat2/lng2.
	 */
	public void getLocation() {
		LocationManager lm = (LocationManager) this.getSystemService(LOCATION_SERVICE);
		Criteria criteria = new Criteria();
		String provider = lm.getBestProvider(criteria, false);
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED||
				ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
			location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			System.out.println("lok1");
		}
		if(location==null) getLocation2();
		else {
			Geocoder geocoder = new Geocoder(this);

			try {
				int currentApiVersion = Build.VERSION.SDK_INT;
				// On API 22 and below the lookup is posted to the main thread; runOnUiThread only
				// calls the Thread's run method, so no thread is started. That branch geocodes the
				// chosen point lat/lng, not the device fix.
				if (currentApiVersion <= 22) {
					final Geocoder gc = new Geocoder(this, Locale.getDefault());
					runOnUiThread(new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								List<Address> ad = gc.getFromLocation(lat,lng,1);
								lat2 = ad.get(0).getLatitude();
								lng2 = ad.get(0).getLongitude();
							} catch (Exception e){
								e.printStackTrace();
							}
						}
					}));
				} else {
					// An empty address list makes get(0) throw; the catch toasts it on the main
					// thread.
					List<Address> user = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
					lat2 = user.get(0).getLatitude();
					lng2 = user.get(0).getLongitude();
				}
				System.out.println(location.getLatitude());
				System.out.println("----------------------------- DDD lat: "+lat2+",  longitude: "+lng2);
			} catch (final Exception e) {
				e.printStackTrace();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(SurveiUlang3Activity.this, "Error Getlocation#1 : " + e, Toast.LENGTH_LONG).show();
					}
				});
			}
		}
	}

	@SuppressWarnings("ConstantConditions")
	void getLocation2(){
		System.out.println("location2");

		try {
			locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 2000, 1, new android.location.LocationListener() {
				@Override
				public void onLocationChanged(Location location) {
					lat2 = location.getLatitude();
					lng2 = location.getLongitude();
					System.out.println("lat2 : " + lat2);
					System.out.println("lng2 : " + lng2);

				}

				@Override
				public void onStatusChanged(String provider, int status, Bundle extras) {

				}

				@Override
				public void onProviderEnabled(String provider) {

				}

				@Override
				public void onProviderDisabled(String provider) {

				}
			}, Looper.getMainLooper());
		} catch (SecurityException e) {
			e.printStackTrace();
			Toast.makeText(this, "Error Getlocation#2 : " + e, Toast.LENGTH_LONG).show();
		}
	}

	@SuppressWarnings("ConstantConditions")
	@Override
	public void onMapReady(GoogleMap googleMap) {
		try{
			mMap = googleMap;
			System.out.println("------maps--------");
			mMap.getUiSettings().setZoomControlsEnabled(true);

			if (lat == 0) {
				LatLng lokasi = new LatLng(-6.173514, 106.815198);
				CameraPosition cameraPosition = new CameraPosition.Builder().
						target(lokasi).zoom(16).build();
				CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(cameraPosition);
				mMap.moveCamera(cameraUpdate);
			} else {
				LatLng latLng = new LatLng(lat, lng);
				MarkerOptions markerOptions = new MarkerOptions();
				markerOptions.position(latLng);
				markerOptions.title("Lokasi");
				markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_pinmarkermaps));
				if (mMarker != null) {
					mMarker.remove();
				}
				mMarker = mMap.addMarker(markerOptions);
				mMarker.setPosition(latLng);
				CameraPosition cameraPosition = new CameraPosition.Builder()
						.target(latLng).zoom(16).build();
				CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(cameraPosition);
				mMap.moveCamera(cameraUpdate);
			}
			try {
				if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
						ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
					ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
							MY_PERMISSIONS_REQUEST_LOCATION);
					return;
				}
			}catch (Exception ex){
				ex.printStackTrace();
			}
			mMap.setMyLocationEnabled(true);
			System.out.println("map");
			// A tap moves the single pin there, records it in tvlat/tvlng, sLAT/sLNG and lat/lng,
			// and recomputes the distance to lat2/lng2 with the same rounding as listDATA.
			mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
				@Override
				public void onMapClick(LatLng latLng) {
					if (mMarker != null) {
						mMarker.remove();
					}
					MarkerOptions markerOptions = new MarkerOptions();
					markerOptions.position(latLng);
					markerOptions.title("Lokasi");
					markerOptions.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE));
					markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_pinmarkermaps));
					mMarker = mMap.addMarker(markerOptions);
					mMarker.setPosition(latLng);
					mMap.animateCamera(CameraUpdateFactory.newLatLng(latLng));
					tvlat.setText(String.valueOf(latLng.latitude));
					tvlng.setText(String.valueOf(latLng.longitude));
					sLAT = String.valueOf(latLng.latitude);
					sLNG = String.valueOf(latLng.longitude);
					lat = latLng.latitude;
					lng = latLng.longitude;
					System.out.println("-----lat m--------"+sLAT);
					System.out.println("-----lat m--------"+sLNG);
					tvjarak.setText(desimalFormat.format(Math.round(fnc.meterDistanceBetweenPoints(lat2,lng2,lat,lng) * 100d) / 100f) + " Meter");
				}
			});
			// Only the drag end does work: it animates the camera to the marker's final position.
			mMap.setOnMarkerDragListener(new GoogleMap.OnMarkerDragListener() {
				@Override
				public void onMarkerDragStart(Marker arg0) {
				}

				@SuppressLint("LongLogTag")
				@Override
				public void onMarkerDragEnd(Marker arg0) {
					Log.d("System out", "onMarkerDragEnd...");
					mMap.animateCamera(CameraUpdateFactory.newLatLng(arg0.getPosition()));
				}

				@Override
				public void onMarkerDrag(Marker arg0) {
				}
			});
			mMap.getUiSettings().setAllGesturesEnabled(true);
		}catch (Exception ex){
			ex.printStackTrace();
			Toast.makeText(this, "Error OnMapReady : " + ex, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Same client setup as onCreate, used by onRequestPermissionsResult when no client exists.
	 */
	protected synchronized void buildGoogleApiClient() {
		mGoogleApiClient = new GoogleApiClient.Builder(this).addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this).addApi(LocationServices.API).build();
		mGoogleApiClient.connect();
	}

	@Override
	public void onConnected(Bundle bundle) {
		try{
			mLocationRequest = new LocationRequest();
			mLocationRequest.setInterval(1000);
			mLocationRequest.setFastestInterval(1000);
			mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
				if (mGoogleApiClient != null){
					LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
				}
			}
		}catch (Exception ex){

		}
	}

	@Override
	public void onConnectionSuspended(int i) {
	}

	@SuppressWarnings("ConstantConditions")
	@Override
	public void onLocationChanged(Location location) {
		try{
			mLastLocation = location;
			if (mCurrLocationMarker != null) {
				mCurrLocationMarker.remove();
			}
			LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
			MarkerOptions markerOptions = new MarkerOptions();
			markerOptions.position(latLng);
			markerOptions.title("Current Position");
			markerOptions.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE));
			// The marker is removed right after being added, so no current-position marker stays
			// on the map.
			mCurrLocationMarker  = mMap.addMarker(markerOptions);
			if (mCurrLocationMarker != null){
				mCurrLocationMarker.remove();
			}
			mMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
			mMap.animateCamera(CameraUpdateFactory.zoomTo(16));
			mMap.getUiSettings().setMyLocationButtonEnabled(true);
			if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
				LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
			}
			if(mLastLocation != null) {
				lat=location.getLatitude();
				lng=location.getLongitude();
				System.out.println("lat c : "+lat);
				System.out.println("lng c : "+lng);

			}
		}catch (Exception e){
			Toast.makeText(this, "Error OnLocationchanged : " + e, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
	}

	/**
	 * Starts LongOperation with the two points; setResult draws the route once it finishes.
	 */
	private void getDirectionMap(LatLng from, LatLng to){
		new LongOperation().execute(from, to);
	}

	/**
	 * Runs on the main thread from LongOperation. The direction points are joined in list order
	 * into a red polyline 3 px wide and added to the map; earlier polylines are not cleared.
	 */
	public void setResult(Document doc) {
		System.out.println(doc);
		md.getDurationValue(doc);
		md.getDistanceText(doc);
		md.getStartAddress(doc);
		md.getCopyRights(doc);
		ArrayList<LatLng> list_of_points = md.getDirection(doc);
		PolylineOptions poly_options = new PolylineOptions().width(3).color(Color.RED);
		for(int i=0; i<list_of_points.size();i++)
		{
			poly_options.add(list_of_points.get(i));
		}
		mMap.addPolyline(poly_options);
	}

	@RequiresApi(api = Build.VERSION_CODES.O)
	@Override
	public void onPointerCaptureChanged(boolean hasCapture) {

	}

	/**
	 * Request code that ties requestPermissions calls to their case in onRequestPermissionsResult.
	 */
	public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;

	/**
	 * Returns true only when fine location is already granted; otherwise both branches make the
	 * same request and it returns false, with the answer arriving in onRequestPermissionsResult.
	 */
	public boolean checkLocationPermission() {
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
				!= PackageManager.PERMISSION_GRANTED) {
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)){
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
						MY_PERMISSIONS_REQUEST_LOCATION);
			} else {
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
						MY_PERMISSIONS_REQUEST_LOCATION);
			}
			return false;
		} else {
			return true;
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String permissions[], int[] grantResults) {
		switch (requestCode) {
			case MY_PERMISSIONS_REQUEST_LOCATION: {
				// On grant, the map setup runs again, enabling the blue location dot and map taps,
				// and a client is built only if none exists. Since onCreate always builds one, no
				// new connection is made here.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					if (ContextCompat.checkSelfPermission(this,
							Manifest.permission.ACCESS_FINE_LOCATION)
							== PackageManager.PERMISSION_GRANTED) {
						if (mGoogleApiClient == null) {
							buildGoogleApiClient();
						}
						if (mMap != null) {
							onMapReady(mMap);
						}
					}
				} else {
					Toast.makeText(this, "permission denied", Toast.LENGTH_LONG).show();
				}
				return;
			}
		}
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private void showDialogGPS() {
		AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
		alt_bld.setCancelable(false);
		alt_bld.setTitle("Enable GPS");
		alt_bld.setMessage("Please enable GPS");
		alt_bld.setInverseBackgroundForced(true);
		alt_bld.setPositiveButton("Enable", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				EnableGPSAutoMatically();
			}
		});
		AlertDialog alert = alt_bld.create();
		alert.show();
	}

	/**
	 * Builds a second client for a settings check with a high-accuracy request (30 s interval, 5 s
	 * fastest). If the settings need changing, the system resolution dialog starts with request
	 * code 1000; success and unavailable change nothing, and a failed send of that dialog is
	 * ignored.
	 */
	private void EnableGPSAutoMatically() {
		GoogleApiClient googleApiClient = null;
		boolean isEnabled = false;
		if(!isEnabled)
		{
			try {
				googleApiClient = new GoogleApiClient.Builder(SurveiUlang3Activity.this).addApi(LocationServices.API)
						.addConnectionCallbacks(this).addOnConnectionFailedListener(this).build();
				googleApiClient.connect();
				LocationRequest locationRequest = LocationRequest.create();
				locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
				locationRequest.setInterval(30 * 1000);
				locationRequest.setFastestInterval(5 * 1000);
				LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
						.addLocationRequest(locationRequest);
				builder.setAlwaysShow(true);
				PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi
						.checkLocationSettings(googleApiClient, builder.build());
				result.setResultCallback(new ResultCallback<LocationSettingsResult>() {

					@Override
					public void onResult(LocationSettingsResult result) {
						final Status status = result.getStatus();
						final LocationSettingsStates state = result.getLocationSettingsStates();
						switch (status.getStatusCode()) {
							case LocationSettingsStatusCodes.SUCCESS:
								break;
							case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
								try {
									status.startResolutionForResult(SurveiUlang3Activity.this, 1000);
								} catch (IntentSender.SendIntentException e) {
								}
								break;
							case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
								break;
						}
					}
				});
			}catch (Exception ex){
				Toast.makeText(this, "Error Enable GPS : " + ex, Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * bVAL only sets whether the result field is editable; the map tap listener is removed and
	 * gestures are turned off whatever bVAL is, so the pin cannot move afterwards.
	 */
	public void ofTEXT(Boolean bVAL) {
		etHSURVEI.setEnabled(bVAL);
		mMap.setOnMapClickListener(null);
		mMap.getUiSettings().setAllGesturesEnabled(false);
	}

	/**
	 * Shows a 0 to 100 horizontal dialog that a worker thread advances by 1 every 700 ms through a
	 * handler, so it fills in about 70 s regardless of the send. It must be called on the main
	 * thread, since the Handler binds to the caller's looper; SendData dismisses it through the
	 * shared progressDialog field.
	 */
	private void ShowProgressBar() {
		Handler handle = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				progressDialog.incrementProgressBy(1);
			}
		};
		progressDialog = new ProgressDialog(this);
		progressDialog.setMax(100);
		progressDialog.setTitle("Please Wait");
		progressDialog.setMessage("\nKirim data ke server...");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.show();
		progressDialog.setCancelable(false);
		new Thread(new Runnable() {
			public void run() {
				try {
					// The loop exits when progress reaches max, which may be after the dialog
					// is dismissed.
					while (progressDialog.getProgress() < progressDialog.getMax()) {
						Thread.sleep(700);
						handle.sendMessage(handle.obtainMessage());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				onBackPressed();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Depth-first search of the view tree for the first androidx Toolbar; returns null when none
	 * is found or a lookup throws.
	 */
	public ViewGroup getActionBar(View view) {
		try {
			if (view instanceof ViewGroup) {
				ViewGroup viewGroup = (ViewGroup) view;
				if (viewGroup instanceof Toolbar) {
					return viewGroup;
				}

				for (int i = 0; i < viewGroup.getChildCount(); i++) {
					ViewGroup result = getActionBar(viewGroup.getChildAt(i));
					if (result != null) {
						return result;
					}
				}
			}
		} catch (Exception ignored) {
		}
		return null;
	}

	/**
	 * Hides the soft keyboard only when some view has focus, since the window token comes from
	 * that view.
	 */
	public void dismissKeyboard(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
		if (null != activity.getCurrentFocus()) {
			imm.hideSoftInputFromWindow(activity.getCurrentFocus().getApplicationWindowToken(), 0);
		}
	}

	/**
	 * Background variant of listDATA that re-reads the same row, fills the same views and fields,
	 * and reports any error through pesan. Its onPostExecute then sets the result text, places the
	 * stored pin and shows the same edit prompt.
	 */
	public class dispDATA extends AsyncTask<String, String, String>{
		private ProgressDialog pDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(SurveiUlang3Activity.this);
			pDialog.setMessage("Processing...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}
		@Override
		protected String doInBackground(String... params) {
			pesan = "";
			try {
				dbcenter = new DataHelper(SurveiUlang3Activity.this);
				SQLiteDatabase db = dbcenter.getWritableDatabase();
				cursor = db.rawQuery("select pemohon, noktp, nama, noktp2, nokk, alamat, alamatlain, penjamin, alamatpenjamin, hubpenjamin, " +
						"kdorder, nopk2, denda, spokok," +
						"type, jnskendaraan, tglpstnk, tahun, kepemilikan, nilaicair, tenor, ang, ph, keperluan, kodekerja, pekerjaan, lamabekerja, " +
						"penghasilan,stsrumah, lamamenempati, daya, ceklingkungan, stskons, kodesurv, lat, lng, nocust, lattakepic, lngtakepic from surveiulang where kodesql = '" + sKODE + "'", null);
				cursor.moveToFirst();
				if (cursor.getCount() > 0)
				{
					String sket = "PENJAMIN";
					if(cursor.getString(0).equals("2")){ sket = "TUNGGAL"; }
					sNOKTP = cursor.getString(1);
					sNAMA = cursor.getString(2);
					tvnoktp.setText(sNOKTP);
					tvnama.setText(sNAMA);
					tvpemohon.setText(sket);
					tvktp2.setText(cursor.getString(3));
					tvkk2.setText(cursor.getString(4));
					tvalamat.setText(cursor.getString(5));
					if(cursor.getString(6).trim().equals("")){ tvalamatlain.setText("-"); }
					else{	tvalamatlain.setText(cursor.getString(6).trim());}
					if(cursor.getString(7).trim().equals("")){ tvpenjamin.setText("-"); }
					else{	tvpenjamin.setText(cursor.getString(7).trim()); }
					if(cursor.getString(8).trim().equals("")){ tvalamatpenjamin.setText("-"); }
					else{	tvalamatpenjamin.setText(cursor.getString(8).trim()); }
					switch (cursor.getString(9)) {
						case "1": tvhubpenjamin.setText("Suami/Istri"); break;
						case "2": tvhubpenjamin.setText("Orang Tua"); break;
						case "3": tvhubpenjamin.setText("Orang Lain"); break;
						default: tvhubpenjamin.setText("-");
					}
					String sorder = cursor.getString(10);
					tvorder.setText(fnc.getFIELDSTRLITE("TBLORDER", "kode = '" + sorder + "'", "keterangan", context));
					if(sorder.equals("200") || sorder.equals("201")){
						llnopk.setVisibility(View.VISIBLE);
						sNOPK2 = cursor.getString(11);
						tvnopk.setText(sNOPK2);
						tvdenda.setText(intFormat.format(Integer.parseInt(cursor.getString(12))));
						if(sorder.equals("200")){
							llspokok.setVisibility(View.VISIBLE);
							tvspokok.setText(intFormat.format(Integer.parseInt(cursor.getString(13))));
						}
					}
					String type = cursor.getString(14);
					tvtype.setText(fnc.getFIELDSTRLITE("TBLTYPE", "kode = '" + type + "'", "keterangan", context));
					tvkendaraan.setText(cursor.getString(15).trim());
					Date tgl = dateFormat.parse(cursor.getString(16));
					tvtahun.setText(cursor.getString(17));
					tvtglpstnk.setText(dateFormat_US.format(tgl));
					switch (cursor.getString(18)) {
						case "1": tvkepemilikan.setText("A/N SENDIRI"); break;
						case "2": tvkepemilikan.setText("ORANG LAIN"); break;
					}
					tvcair.setText(intFormat.format(Integer.parseInt(cursor.getString(19))));
					tvtenor.setText(cursor.getString(20));
					tvang.setText(intFormat.format(Integer.parseInt(cursor.getString(21))));
					tvph.setText(intFormat.format(Integer.parseInt(cursor.getString(22))));
					tvkeperluan.setText(cursor.getString(23));
					String kerja = cursor.getString(24);
					String ketkerja = fnc.getFIELDSTRLITE("TBLPEKERJAAN", "kode = '" + kerja + "'", "keterangan", context);
					if(kerja.equals("099"))tvpekerjaan.setText(ketkerja.trim() + " (" + cursor.getString(25).trim() + ")");
					else tvpekerjaan.setText(cursor.getString(25).trim());
					switch (cursor.getString(26)) {
						case "1": tvlmkerja.setText(" < 1 THN"); break;
						case "2": tvlmkerja.setText(" < 2 THN"); break;
						case "3": tvlmkerja.setText(" >= 2 THN"); break;
					}
					tvgaji.setText(intFormat.format(Integer.parseInt(cursor.getString(27))));
					switch (cursor.getString(28)) {
						case "1": tvstsrumah.setText("Milik Sendiri"); break;
						case "2": tvstsrumah.setText("Orang Tua"); break;
						case "3": tvstsrumah.setText("Kontrak"); break;
					}
					switch (cursor.getString(29)) {
						case "1": tvlmtempat.setText("< 1 THN"); break;
						case "2": tvlmtempat.setText("< 2 THN"); break;
						case "3": tvlmtempat.setText(">= 2 THN"); break;
					}
					switch (cursor.getString(30)) {
						case "1": tvdaya.setText("450 WATT"); break;
						case "2": tvdaya.setText("900 WATT"); break;
						case "3": tvdaya.setText("1300 WATT"); break;
						case "4": tvdaya.setText("> 1300 WATT"); break;
					}
					tvclingkungan.setText(cursor.getString(31));
					String skatkons = cursor.getString(32).trim();
					skatkons = (!skatkons.equals("")) ? skatkons : "-";
					tvkatkons.setText(skatkons);
					System.out.println("----kat----"+cursor.getString(32));
					System.out.println("----coll----"+cursor.getString(33));
					tvcoll5.setText(cursor.getString(33));
					System.out.println("------lat------"+cursor.getString(34));

					if(cursor.getString(37).trim().equals("") || cursor.getString(37).trim() == null){
						lat2 = 0.00; lng2 = 0.00; sLAT2 = ""; sLNG2 = "";
					}else{
						sLAT2 = cursor.getString(37); sLNG2 = cursor.getString(38);
						lat2 = Double.parseDouble(sLAT2); lng2 = Double.parseDouble(sLNG2);
					}
					if(mMarker != null){  mMarker.remove(); }
					if(cursor.getString(34).trim().equals("0") || cursor.getString(34).trim().equals("")){
						sLAT = "";  sLNG = ""; lat = 0.00; lng = 0.00;
					}
					else{
						sLAT = cursor.getString(34);	sLNG = cursor.getString(35);
						lat = Double.parseDouble(cursor.getString(34));
						lng = Double.parseDouble(cursor.getString(35));
					}
					tvlat.setText(sLAT); tvlng.setText(sLNG); tvlat2.setText(sLAT2); tvlng2.setText(sLNG2);
					if(!tvlat.getText().toString().trim().equals("")){
						tvjarak.setText(desimalFormat.format(Math.round(fnc.meterDistanceBetweenPoints(lat2,lng2,lat,lng)*100d)/100f) + " Meter");
					}
					sHSURVEY = cursor.getString(36).trim();
				}
				db.close();
				dbcenter.close();
				cursor.close();
			}
			catch(Exception ex){
				pesan = "Error Display #2 : " + ex;
			}
			return pesan;
		}

		@Override
		protected void onPostExecute(String r) {
			try{
				if (pDialog != null) {
					pDialog.dismiss();
				} else {
					pDialog = null;
				}
				// Success is judged by pesan, which doInBackground reset to empty, not by the
				// returned string.
				if(pesan.equals("")) {
					etHSURVEI.setText(sHSURVEY);
					// A stored point (lat not 0) gets the pin and a camera move at zoom 16; with
					// none, the map is left as is.
					if (lat != 0) {
						LatLng latLng = new LatLng(lat, lng);
						MarkerOptions markerOptions = new MarkerOptions();
						markerOptions.position(latLng);
						markerOptions.title("Lokasi");
						markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_pinmarkermaps));
						if (mMarker != null) {
							mMarker.remove();
						}
						mMarker = mMap.addMarker(markerOptions);
						mMarker.setPosition(latLng);
						CameraPosition cameraPosition = new CameraPosition.Builder()
								.target(latLng).zoom(16).build();
						CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(cameraPosition);
						mMap.moveCamera(cameraUpdate);
					}
					if(!tvlat.getText().toString().trim().equals("") && !etHSURVEI.getText().toString().trim().equals("")){
						DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								switch (which){
									case DialogInterface.BUTTON_POSITIVE:
										mMap.getUiSettings().setAllGesturesEnabled(true);
										break;

									case DialogInterface.BUTTON_NEGATIVE:
										ofTEXT(false);
										btSIMPAN.setText("Kirim data ke server");
										mMap.getUiSettings().setAllGesturesEnabled(false);
										break;
								}
							}
						};
						AlertDialog.Builder builder = new AlertDialog.Builder(SurveiUlang3Activity.this);
						builder.setMessage("Data sudah tersimpan. \n\nEdit data ?").setPositiveButton("Ya", dialogClickListener)
								.setNegativeButton("Tidak",dialogClickListener).setCancelable(false).show();
					}
				}
				else{
					Toast.makeText(SurveiUlang3Activity.this, pesan, Toast.LENGTH_SHORT).show();
				}
			}catch (Exception ex){
				ex.printStackTrace();
				Toast.makeText(SurveiUlang3Activity.this, "Error Display #1 : " + ex, Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Runs getLocation off the main thread and swallows any exception; it returns an empty string
	 * and onPostExecute does nothing.
	 */
	public class CheckLokasi extends AsyncTask<String, String, String> {
		String z = "";
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected void onPostExecute(String r) {
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				getLocation();
			} catch (Exception ex) {

			}
			return z;
		}
	}

	/**
	 * Writes the chosen location and the result into the local row for sKODE, reusing the dbcenter
	 * created by listDATA. On success the button switches to send mode and input is locked; on
	 * failure the error is toasted and the label stays "Simpan", so the next tap retries the save.
	 */
	private class SaveData extends AsyncTask<String, String, String>
	{
		private ProgressDialog pDialog;
		String z = "";
		/**
		 * Shadows the activity's isSuccess; only this task reads it.
		 */
		Boolean isSuccess = false;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(SurveiUlang3Activity.this);
			pDialog.setMessage("Processing...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}
		@Override
		protected String doInBackground(String... params)
		{
			try
			{
				SQLiteDatabase db = dbcenter.getWritableDatabase();
				clat = tvlat.getText().toString();
				clng = tvlng.getText().toString();
				// Trimmed and upper-cased, so " ok " is stored as "OK".
				String chsurvey = etHSURVEI.getText().toString().trim().toUpperCase();
				ContentValues cv = new ContentValues();
				cv.put("lat", clat);
				cv.put("lng", clng);
				// the survey result is stored in the nocust column
				String SQL = "update surveiulang set lat = ?, lng = ?, nocust = ? where kodesql = ?";
				// Updates only the row whose kodesql equals sKODE; with no such row nothing
				// changes and the task still counts as success.
				db.execSQL(SQL, new Object[] {clat, clng, chsurvey, sKODE});
				isSuccess = true ;
				db.close();
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
				z = "Proses Simpan data gagal!\n" + ex;
				isSuccess = false;
			}
			return z;
		}

		@Override
		protected void onPostExecute(String r)
		{
			// The dialog is dismissed first; a non-empty error is toasted, then success switches
			// modes.
			pDialog.dismiss();
			try
			{
				if(!r.equals("")){ Toast.makeText(SurveiUlang3Activity.this, r, Toast.LENGTH_LONG).show(); }
				if (isSuccess)
				{
					Toast.makeText(SurveiUlang3Activity.this, "Data berhasil di simpan.", Toast.LENGTH_SHORT).show();
					btSIMPAN.setText("Kirim data ke server");
					ofTEXT(false);
				}
			}
			catch(Exception ex)
			{
				Toast.makeText(SurveiUlang3Activity.this, "Error simpan data : " + ex.toString(),Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Sends the record to the mp_surveiulang stored procedure over JDBC while ShowProgressBar's
	 * timed bar runs. The procedure's pesan and sts columns decide the outcome: on success the
	 * local row is deleted and the button is hidden once the dialog is acknowledged; on failure
	 * the server's pesan is toasted.
	 */
	private class SendData extends AsyncTask<String, Integer, String>
	{
		private ProgressDialog pDialog;
		String z = "";
		Boolean isSuccess = false;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// ShowProgressBar runs here on the main thread because its Handler binds to the
			// calling thread's looper.
			ShowProgressBar();
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
		}

		@Override
		protected String doInBackground(String... params)
		{
			Connection Conn = null;
			try
			{
				DBSQLConnection sql = new DBSQLConnection();
				Conn = sql.openConnection();

				// A null connection means the device has no network access.
				if (Conn == null){ z = "Check Your Internet Access!"; }
				else {
					Statement stmt = Conn.createStatement();
					String vkodecbg = ckodecbg;
					String vlat = tvlat.getText().toString().trim();
					String vlng = tvlng.getText().toString().trim();
					String vhsurvey = etHSURVEI.getText().toString().trim().toUpperCase();
					// JDBC call escape syntax; the nine placeholders are bound in order: branch
					// code, the literal "1", KTP number, latitude and longitude text, upper-cased
					// result, numeric kode, user id and level.
					PreparedStatement cstmt =Conn.prepareStatement("{call mp_surveiulang (?,?,?,?,?,?,?,?,?)}");
					cstmt.setString(1, vkodecbg);
					cstmt.setString(2, "1");
					cstmt.setString(3, sNOKTP);
					cstmt.setString(4, vlat);
					cstmt.setString(5, vlng);
					cstmt.setString(6, vhsurvey);
					cstmt.setInt(7, iKODESQL);
					cstmt.setString(8, cuserid);
					cstmt.setString(9, clevel);
					try{
						ResultSet rs = cstmt.executeQuery();
						// Every returned row overwrites pesan and isSuccess, so the last row
						// decides; with no rows isSuccess stays false.
						while (rs.next()){
							pesan = rs.getString("pesan");
							isSuccess = (rs.getBoolean("sts")) ? true : false;
							System.out.println("Simpan");
							System.out.println(pesan);
						}
					}catch (Exception ex){
						ex.printStackTrace();
						z = "Proses Kirim data gagal #0...!" + ex;
						isSuccess = false;
					}
					stmt.close();
					cstmt.close();
					Conn.close();
				}
			}
			catch (Exception ex)
			{
				// Covers failures while opening or using the connection; the connection is closed
				// if it was opened.
				ex.printStackTrace();
				System.out.println("GAGALLLLLL");
				try { if (Conn != null) { Conn.close(); } } catch (Exception ignored) { }
				z = "Proses Kirim data gagal...!\n" + ex;
				isSuccess = false;
			}
			return z;
		}

		@Override
		protected void onPostExecute(String r)
		{
			// Clears the keep-screen-on flag, including the one onCreate set, so the screen may
			// sleep for the rest of this activity.
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			// progressDialog is the field that ShowProgressBar set in onPreExecute.
			if (progressDialog.isShowing())
			{
				progressDialog.dismiss();
			}

			try
			{
				if(!r.equals("")){ Toast.makeText(SurveiUlang3Activity.this, r, Toast.LENGTH_LONG).show(); }
				if (isSuccess)
				{
					SQLiteDatabase db = dbcenter.getWritableDatabase();
					try{
						boolean bGAGAL = false;
						if(!bGAGAL){
							// The local row is removed only after the server reports success; a
							// delete failure is only printed, and the success dialog still shows.
							db.execSQL("delete from surveiulang where kodesql = '" + sKODE + "';");
							Toast.makeText(SurveiUlang3Activity.this, "Data disqllite berhasil dihapus.", Toast.LENGTH_LONG).show();
						}
					}catch (Exception ep){ ep.printStackTrace(); }
					db.close();
					// Static flag on SurveiUlangActivity, set after a successful send.
					SurveiUlangActivity.bswip = true;
					DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							switch (which){
								case DialogInterface.BUTTON_POSITIVE:
									// Hiding the button keeps the same record from being sent
									// again from this screen.
									btSIMPAN.setVisibility(View.GONE);
									break;
							}
						}
					};
					AlertDialog.Builder builder = new AlertDialog.Builder(SurveiUlang3Activity.this);
					builder.setMessage("Kirim data berhasil.")
							.setPositiveButton("Ok", dialogClickListener)
							.setCancelable(false).show();
				}
				else{
					// pesan holds the server's message when it answered with a failed status.
					Toast.makeText(SurveiUlang3Activity.this, pesan, Toast.LENGTH_LONG).show();
				}
			}
			catch(Exception ex)
			{
				Toast.makeText(SurveiUlang3Activity.this, ex.toString(),Toast.LENGTH_LONG).show();
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Fetches a driving-mode route document from params[0] to params[1] off the main thread and
	 * hands it to setResult on the main thread.
	 */
	private class LongOperation extends AsyncTask<LatLng, Void, Document> {

		@Override
		protected void onPreExecute() {}

		@Override
		protected Document doInBackground(LatLng... params) {
			Document doc = md.getDocument(params[0], params[1], "driving");
			return doc;
		}

		@Override
		protected void onPostExecute(Document result) {
			setResult(result);
		}

		@Override
		protected void onProgressUpdate(Void... values) {}

	}
}
