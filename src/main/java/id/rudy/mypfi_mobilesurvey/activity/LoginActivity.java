package id.rudy.mypfi_mobilesurvey.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.provider.Settings.Secure;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import br.com.simplepass.loadingbutton.customViews.CircularProgressButton;

import com.facebook.shimmer.ShimmerFrameLayout;

import id.rudy.mypfi_mobilesurvey.R;
import id.rudy.mypfi_mobilesurvey.db.DBSQLConnection;
import id.rudy.mypfi_mobilesurvey.db.DataHelper;
import id.rudy.mypfi_mobilesurvey.function.CekStatus;
import id.rudy.mypfi_mobilesurvey.function.CheckPermission;
import id.rudy.mypfi_mobilesurvey.function.DetectConnection;
import id.rudy.mypfi_mobilesurvey.function.Encryption;
import id.rudy.mypfi_mobilesurvey.function.FUNCTION_A;
import id.rudy.mypfi_mobilesurvey.service.AppService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.channels.FileChannel;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Login activity whose background tasks are inner classes sharing its fields; every AsyncTask here
 * reads or writes those fields directly, so their order of execution decides which values they
 * see.
 */
public class LoginActivity extends AppCompatActivity {
	private static final int CONTENT_VIEW_ID = 10101010;

	/**
	 * The x* constants are key names in the mysession SharedPreferences; CheckLogin writes the
	 * session under them after a successful login, and other screens can read them back with the
	 * same constants.
	 */
	public static final String xkodecbg = "xkodecbg";
	/**
	 * Set in onCreate and read by getImeiNumber and by fnc.getFIELDSTRLITE calls; it stays null
	 * until onCreate has run.
	 */
	public static Context contextOfApplication;
	public static final String xipsvr = "xipsvr";
	public static final String xkodecab = "xkodecab";
	public static final String xnamacbg = "xnamacbg";
	public static final String xuserid = "xuserid";
	public static final String xpassword = "xpassword";
	public static final String xnama = "xnama";
	public static final String xalamatcabang = "xalamatcabang";
	public static final String xnotlpcabang = "xnotlpcabang";
	public static final String xlevel = "xlevel";
	public static final String xlevelacc = "xlevelacc";
	public static final String xstatus = "xstatus";
	public static final String xkodeao = "xkodeao";
	public static final String xkodeao2 = "xkodeao2";
	public static final String xkodeakses = "xkodeakses";
	public static final String xkodemenu = "xkodemenu";
	public static final String xkodeposko = "xkodeposko";
	public static final String xnamaposko = "xnamaposko";
	public static final String xkodenposko = "xkodenposko";
	public static final String xjmlcetakcopy = "xjmlcetakcopy";
	public static final String xpromo = "xpromo";
	public static final String xversioncode = "xversioncode";
	public static final String xversionname = "xversionname";
	public static final String xlokasi = "xlokasi";
	public static final String xwebcek = "xwebcek";
	public static final String xdept = "xdept";
	public static final String ximei = "ximei";
	public static final String xinfo = "xinfo";
	public static final String xinfo1 = "xinfo1";
	public static final String xinfo2 = "xinfo2";
	public static final String xinfo3 = "xinfo3";
	public static final String xinfo4 = "xinfo4";
	public static final String xkwitmanual = "xkwitmanual";
	public static final String xnomorcbg = "xnomorcbg";
	public static final String xpathdir = "xpathdir";
	public static final String xpathdir2 = "xpathdir2";
	public static final String xcurrent = "xcurrent";
	public static final String xlft = "xlft";
	public static final String xdivmobil = "xdivmobil";
	public static final String xflagsecure = "xflagsecure";
	/**
	 * The stored key strings for xhr16 to xhr23 and xhr03 carry an extra "i" after the x, so
	 * readers must use these constants instead of spelling the key from the field name.
	 */
	public static final String xhr16 = "xihr16";
	public static final String xhr17 = "xihr17";
	public static final String xhr19 = "xihr19";
	public static final String xhr03 = "xihr03";
	public static final String xhr20 = "xihr20";
	public static final String xhr21 = "xihr21";
	public static final String xhr22 = "xihr22";
	public static final String xhr23 = "xihr23";

	/**
	 * Name of the SharedPreferences file; CheckLogin.onPostExecute opens it again through the
	 * literal "mysession", which must stay equal to this value.
	 */
	public static final String mysession = "mysession";
	static final Integer PHONESTATS = 0x1;
	/**
	 * cregapp is "T" when parameter2 has no row, meaning the app has not been registered on this
	 * device; cfversi holds the FVERSI flag from mp_login3 and steers CheckLogin.onPostExecute
	 * toward the version check.
	 */
	String cipserver,cdept,ckodecbg,ckodeao,ckodeao2,clevel,cregapp = "",cfversi,cregappserver,ckoderecovery,cnamauser,cversikode;
	/**
	 * strSDCardPathName is the working folder for downloaded APKs, .jxx files and the survey
	 * photos that hpsFILE2 deletes; onCreate sets it from the API level before createFolder runs.
	 */
	static String strSDCardPathName = "";
	/**
	 * On Android 10 and later onCreate does not reassign this path, so it keeps this
	 * shared-storage value there.
	 */
	static String strSDCardPathName2 = Environment.getExternalStorageDirectory() + "/Pfi/";
	/**
	 * Source photo folder: onCreate deletes its .jpg files through hpsFILE, and transFILE copies
	 * from it into strSDCardPathName.
	 */
	static String strSDCardPathName3 = Environment.getExternalStorageDirectory() + "/Fotosurvey/";
	/**
	 * sKODESQL carries the local survey code of the row being purged in CheckTABLE so hpsFILE2 can
	 * build the photo file names from it.
	 */
	String imei, query = "", usernam = "", passwordd = "", sKODECBG, sKODESQL, sHR16, sHR17, mipserver, sS_H;
	int vcode;
	Connection Conn, Connpermata;
	protected Cursor cursor;
	Button btmenu, login;
	EditText username, passw;
	DataHelper dbcenter, dbcenter2;
    /**
     * Number of days uploaded surveys are kept before CheckTABLE purges them; starts at 5 in
     * onCreate and is replaced by S_HHARI from mp_login3.
     */
    Integer iS_HHARI;
	ImageView logo;
    /**
     * Flags set by transFILE: bAWAL is true once at least one photo was copied, bPINDAH once the
     * destination folder lists a .jpg.
     */
    Boolean bAWAL,bPINDAH;
	public TextView tvversi, tvimei,tvupdate;
	public TextView tvmenu;
	ProgressBar progressBar;
	/**
	 * dateFormat_US and dateFormat2 share the yyyy-MM-dd pattern, so dates compared as strings in
	 * SQLite sort the same way as they compare as dates.
	 */
	SimpleDateFormat dateFormat_US = new SimpleDateFormat("yyyy-MM-dd");
	SimpleDateFormat dateFormat_US2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
	Encryption encrypt = new Encryption();
	String sambutan = "";
	ProgressDialog bar;
	private ProgressDialog mProgressDialog;
	private ProgressDialog pDialog;
	public SharedPreferences sharedPreferences;
	/**
	 * VersionCode is overwritten by cekVersion2 and cekEXP from server rows and compared with
	 * vcode to decide whether an update is offered.
	 */
	private int AppVersion = 1;
	public String BuildVersionPath = "";
	public int VersionCode = 0;
	public String VersionName = "";
	CircularProgressButton circularButton;
	/**
	 * Primary and fallback APK URLs returned by mp_cekVersi3; DownloadNewVersion tries urlapk
	 * first and urlapk2 only when the first attempt throws.
	 */
	String urlapk="",urlapk2="";
	FUNCTION_A fnc = new FUNCTION_A();
	String vname;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Any exception during setup is caught below and shown as a long toast, so a missing view
		// leaves the screen partly wired but still open.
		try{
			getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);
			ShimmerFrameLayout shimmerLayout = (ShimmerFrameLayout) findViewById(R.id.shimmer_view_container);
			shimmerLayout.startShimmerAnimation();
			contextOfApplication = getApplicationContext();
			// vcode and vname describe this build; cekVersion2 sends both to the server and offers
			// an update only when the returned VersionCode is strictly greater than vcode.
			// CheckLogin sends its own local copy of the same number, so the two must be changed
			// together.
			vcode = 50;
			vname = "2.2.9J-4";
			// App-specific external storage is used from API 29 up, with the folder names coming
			// from string resources; older devices build the same folder names under the shared
			// external storage root.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {  // only Android 10+
				strSDCardPathName = getApplicationContext().getExternalFilesDir("") + "/" + getString(R.string.dir_app3) + "/";
				strSDCardPathName3 = getApplicationContext().getExternalFilesDir("") + "/" + getString(R.string.dir_app) + "/";
			} else {
				strSDCardPathName = Environment.getExternalStorageDirectory() + "/" + getString(R.string.dir_app3)	+ "/";
				strSDCardPathName2 = Environment.getExternalStorageDirectory() + "/" + getString(R.string.dir_app3)	+ "/";
				strSDCardPathName3 = Environment.getExternalStorageDirectory() + "/" + getString(R.string.dir_app) + "/";
			}
			// Folder creation has to follow the path assignment above, because createFolder and
			// createFolder2 read the static paths at the time they are called.
			createFolder();
			createFolder2();
			logo = findViewById(R.id.logo);
			logo.setTransitionName(getString(R.string.ivtransition));
			username = findViewById(R.id.userid);
			passw = findViewById(R.id.pass);
			tvversi = findViewById(R.id.tvversi);
			tvimei = findViewById(R.id.tvimei);
			tvupdate =findViewById(R.id.tvupdate);
			// Manual update check: reads the server address saved in parameter2 and starts
			// cekVersion2 with it, falling back to an empty address when the table has no row.
			tvupdate.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dbcenter = new DataHelper(LoginActivity.this);
					SQLiteDatabase db = dbcenter.getReadableDatabase();
					LoginActivity.this.cursor = db.rawQuery("select ifnull(ipserver,'') from parameter2", null);
					if (cursor.getCount()>0) {
						cursor.moveToFirst();
						// With several parameter2 rows the loop keeps the last row's value.
						for (int cc = 0; cc < cursor.getCount(); cc++) {
							cursor.moveToPosition(cc);
							cipserver = cursor.getString(0).trim();
						}
					}else{
						cipserver = "";
					}
					cursor.close();
					db.close();
					// Before any login the user, branch, department and level fields are unset, so
					// cekVersion2 sends them through String.valueOf, which turns a null reference
					// into the text "null".
					new cekVersion2().execute(new String[] { cipserver });
				}
		    });
			btmenu = findViewById(R.id.btmenu);
			// Popup menu for offline screens: the debitur item opens NasabahOffActivity and the
			// dtsurvei item opens ListSurveiOffActivity; any other item does nothing but is still
			// reported as handled.
			btmenu.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					PopupMenu popupMenu = new PopupMenu(LoginActivity.this, btmenu);
					popupMenu.getMenuInflater().inflate(R.menu.menuoff, popupMenu.getMenu());
					popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
						public boolean onMenuItemClick(MenuItem menuItem) {
							int itemId = menuItem.getItemId();
							String s = "T";
							if (itemId != R.id.debitur) {
								if (itemId != R.id.dtsurvei) {
								} else {
									try {
										// tbloff rows 16 and 17 are written by CheckTABLE from the
										// last login; a null or empty value, or a lookup that
										// throws, leaves the flag at "T".
										LoginActivity.this.sHR16= fnc.getFIELDSTRLITE("tbloff", "kode = '16'", "keterangan", contextOfApplication);
										LoginActivity loginActivity = LoginActivity.this;
										if (loginActivity.sHR16 != null) {
											if (!loginActivity.sHR16.equals("")) {
												s = LoginActivity.this.sHR16;
											}
										}
										LoginActivity.this.sHR16 = s;
									} catch (Exception e) {
									}
									Intent intent2 = new Intent(LoginActivity.this, ListSurveiOffActivity.class);
									startActivity(intent2);
								}
							} else {
								try {
									LoginActivity.this.sHR16 = fnc.getFIELDSTRLITE("tbloff", "kode = '16'", "keterangan", contextOfApplication);
									LoginActivity loginActivity = LoginActivity.this;
									// Same defaulting as the dtsurvei branch: a null or empty
									// sHR16 becomes "T" before sHR17 is read.
									loginActivity.sHR16 = (loginActivity.sHR16 != null && !loginActivity.sHR16.equals("")) ? loginActivity.sHR16 : "T";
									LoginActivity.this.sHR17= fnc.getFIELDSTRLITE("tbloff", "kode = '17'", "keterangan", contextOfApplication);
									LoginActivity loginActivity2 = LoginActivity.this;
									if (loginActivity2.sHR17 != null) {
										if (!loginActivity2.sHR17.equals("")) {
											// s starts as "T", so sHR17 becomes the stored value
											// only when it is non-null and non-empty.
											s = LoginActivity.this.sHR17;
										}
									}
									LoginActivity.this.sHR17 = s;
								} catch (Exception e) {
								}
								System.out.println("----16----"+LoginActivity.this.sHR16);
								System.out.println("----17----"+LoginActivity.this.sHR17);
								Intent intent = new Intent(LoginActivity.this, NasabahOffActivity.class);
								startActivity(intent);
							}
							return true;
						}
					});
					popupMenu.show();
				}
			});
			progressBar = (ProgressBar) findViewById(R.id.progressBar);
			progressBar.setVisibility(View.GONE);
            sharedPreferences = getSharedPreferences(mysession, Context.MODE_PRIVATE);
			// Permission request is started early so getImeiNumber below can read the device id;
			// if it is refused the id stays "" and the login button asks again.
			CheckPermission.checkAndRequestPermissions(LoginActivity.this);
			// Defaults used until mp_login3 returns real values: no survey purge ("T"), a 5-day
			// keep window, and offline flags 16 and 17 off.
			sS_H = "T";
			iS_HHARI = 5;
			sHR16 = "T";
			sHR17 = "T";
			// The id is read again inside the login click handler, because a permission granted
			// after startup is only picked up there.
			imei = getImeiNumber(contextOfApplication);
			tvversi.setText("Version " + vname);
			tvimei.setText(getImeiNumber(contextOfApplication));
			circularButton = findViewById(R.id.cpButton);
			final CircularProgressButton button = (CircularProgressButton) findViewById(R.id.cpButton);

			circularButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dismissKeyboard(LoginActivity.this);
					// FLAG_NOT_TOUCHABLE blocks further taps while the login runs; every
					// early-return branch below clears it, and CheckLogin.onPostExecute clears it
					// at its end.
					getWindow().setFlags(LayoutParams.FLAG_NOT_TOUCHABLE, LayoutParams.FLAG_NOT_TOUCHABLE);
					// Login is refused unless the device uses network-provided time, since the
					// server later compares the device date with its own through ISTGLDEVICE.
					if (!CekStatus.isTimeAutomatic(LoginActivity.this)) {
						Toast.makeText(LoginActivity.this,"Setting tanggal di device harus otomatis!", Toast.LENGTH_LONG).show();
						getWindow().clearFlags(LayoutParams.FLAG_NOT_TOUCHABLE);
					}else{
						// Greeting chosen from the 24-hour clock: hour 9 gives "Selamat Pagi", 12
						// gives "Selamat Siang", 15 gives "Selamat Sore" and 20 gives "Selamat
						// Malam"; CheckLogin prefixes it to the user's name.
						DateFormat jm = new SimpleDateFormat("HH");
						int jam = Integer.valueOf(jm.format(new Date()));
						sambutan = "";
						if (jam<11) {
							sambutan = "Selamat Pagi ";
						} else if (jam<13) {
							sambutan = "Selamat Siang ";
						} else if (jam<18) {
							sambutan = "Selamat Sore ";
						} else if (jam<24) {
							sambutan = "Selamat Malam ";
						} else {
							sambutan = "Selamat Pagi ";
						}
						imei = getImeiNumber(contextOfApplication);
						// User name is upper-cased before it is sent to mp_login3; the password
						// keeps its case here and is compared case-insensitively later.
						usernam = username.getText().toString().toUpperCase();
						passwordd = passw.getText().toString();
						dbcenter = new DataHelper(LoginActivity.this);
						SQLiteDatabase db = dbcenter.getReadableDatabase();
						// regapp and the saved server address come from parameter2; an empty table
						// yields regapp "T" and an empty address, which CheckLogin.onPostExecute
						// treats as a first login on this device.
						LoginActivity.this.cursor = db.rawQuery("select regapp,ifnull(ipserver,'') from parameter2", null);
						if (cursor.getCount()>0) {
							cursor.moveToFirst();
							for (int cc = 0; cc < cursor.getCount(); cc++) {
								cursor.moveToPosition(cc);
								cregapp = cursor.getString(0);
								cipserver = cursor.getString(1).trim();
							}
						}else{
							cregapp = "T";
							cipserver = "";
						}
						cursor.close();
						db.close();
						// Checks run in this order: network, device id, then empty credentials;
						// each failure shows a toast and re-enables touches without starting
						// CheckLogin.
						if (!DetectConnection.checkInternetConnection(LoginActivity.this)) {
							Toast.makeText(getApplicationContext(), "Internet Data Tidak Tersedia!", Toast.LENGTH_SHORT).show();
							LoginActivity.this.getWindow().clearFlags(LayoutParams.FLAG_NOT_TOUCHABLE);
						}else {
							if (imei.equals("")) {
								Toast.makeText(getApplicationContext(), "Akses Permission harus di allow", Toast.LENGTH_SHORT).show();
								CheckPermission.checkAndRequestPermissions(LoginActivity.this);
								LoginActivity.this.getWindow().clearFlags(LayoutParams.FLAG_NOT_TOUCHABLE);
							}else{
								if (usernam.trim().equals("") || passwordd.trim().equals("")) {
									Toast.makeText(LoginActivity.this, "Masukkan Username dan Password", Toast.LENGTH_SHORT).show();
									LoginActivity.this.getWindow().clearFlags(LayoutParams.FLAG_NOT_TOUCHABLE);
								} else {
									CheckLogin checkLogin = new CheckLogin();
									// The saved server address is passed as the only parameter;
									// CheckLogin reads it as params[0] for openConnectionLogin.
									checkLogin.execute(new String[] { cipserver });
								}
							}
						}
					}
				}
			});

			// Enter on the password field only hides the keyboard and consumes the key; it does
			// not submit the login.
			passw.setOnKeyListener(new OnKeyListener() {
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
						dismissKeyboard(LoginActivity.this);
						return true;
					}
					return false;
				}
			});
			// Every .jpg in the source photo folder is deleted on each start of this screen.
			hpsFILE(strSDCardPathName3);
		}catch(Exception e){
			Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Returns null if called before onCreate has stored the application context.
	 */
	public static Context getContextOfApplication() {
		return contextOfApplication;
	}

	/**
	 * Installs strSDCardPathName/appsurvey.apk. From API 24 up it hands the file to the installer
	 * through a FileProvider content URI with read permission; from API 26 up it first needs
	 * permission to install unknown apps and otherwise opens that settings screen with request
	 * code 1234; below API 24 it uses a plain file URI with ACTION_VIEW. Exceptions are only
	 * printed.
	 */
	void OpenNewVersion(String location) {
		try{
			String fileName = "appsurvey.apk";
			File toInstall = new File(strSDCardPathName, fileName);
			int currentapiVersion = Build.VERSION.SDK_INT;
			if (currentapiVersion>= Build.VERSION_CODES.N) {
				if (currentapiVersion >= Build.VERSION_CODES.O) {
					boolean isAllowed = getPackageManager().canRequestPackageInstalls();
					if (isAllowed) {
						// The authority string must match the FileProvider authority declared for
						// the app, otherwise getUriForFile throws and the install is skipped by
						// the catch below.
						Uri apkUri = FileProvider.getUriForFile(this, "id.rudy.mypfi_mobilesurvey.provider", toInstall);
						Intent intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
						intent.setData(apkUri);
						intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
						startActivity(intent);
					} else {
						startActivityForResult(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES)
								.setData(Uri.parse(String.format("package:%s", getPackageName()))), 1234);
					}
				} else {
					Uri apkUri = FileProvider.getUriForFile(this, "id.rudy.mypfi_mobilesurvey.provider", toInstall);
					Intent intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
					intent.setData(apkUri);
					intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					startActivity(intent);
				}
			}else{
				Uri apkUri = Uri.fromFile(toInstall);
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Return from the unknown-sources settings screen: the install is retried only if
		// permission is now granted; otherwise nothing happens and the user must start the update
		// again.
		if (requestCode == 1234) {
			String fileName = "appsurvey.apk";
			File toInstall = new File(strSDCardPathName, fileName);
			if (getPackageManager().canRequestPackageInstalls()) {
				Uri apkUri = FileProvider.getUriForFile(this, "id.rudy.mypfi_mobilesurvey.provider", toInstall);
				Intent intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
				intent.setData(apkUri);
				intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				startActivity(intent);
			}
		}
	}

	/**
	 * From API 29 up the id is Settings.Secure.ANDROID_ID; on older versions it is the telephony
	 * device id, which needs phone-state permission. A thrown exception leaves "", which the login
	 * button treats as missing permission.
	 */
	private String getImeiNumber(Context context) {
		final TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		String imeiNumber = "";
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {  // only Android 10+
				imeiNumber = Secure.getString(getContentResolver(), Secure.ANDROID_ID);
			} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
				imeiNumber = telephonyManager.getDeviceId();
			} else {
				imeiNumber = telephonyManager.getDeviceId();
			}
		}catch (Exception ex) {
			ex.printStackTrace();
		}
		return imeiNumber;
	}

	/**
	 * Does nothing when no view has focus, since there is then no window token to hide the
	 * keyboard from.
	 */
	public void dismissKeyboard(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
		if (activity.getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(activity.getCurrentFocus().getApplicationWindowToken(), 0);
		}
	}

	/**
	 * Uses whatever strSDCardPathName holds at call time; mkdirs creates missing parent folders
	 * and its failure is not reported.
	 */
	public static void createFolder() {
		File folder = new File(strSDCardPathName);
		try {
			if (!folder.exists()) {
				folder.mkdirs();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void createFolder2() {
		File folder = new File(strSDCardPathName3);
		try {
			if (!folder.exists()) {
				folder.mkdirs();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Back closes every activity of this task instead of returning to a previous screen.
	 */
	public void onBackPressed() {
		finishAffinity();
	}

	/**
	 * Deletes every .jpg directly inside spath; listFiles returns null for a missing folder, in
	 * which case nothing is deleted, and files that cannot be deleted are reported on stderr.
	 */
	private void hpsFILE(String spath) {
		try {
			String PATH = spath;
			File file = new File(PATH);
			File folder = new File(PATH);
			File[] files = folder.listFiles(new FilenameFilter() {
				@Override
				public boolean accept(File dir, String name) {
					return name.endsWith(".jpg");
				}
			});
			if (files != null) {
				for (final File file0 : files) {
					if (!file0.delete()) {
						System.err.println("Can't remove " + file0.getAbsolutePath());
					} else {
						file0.delete();
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Deletes the photos of one survey from strSDCardPathName. Names are ckodecbg + sKODESQL + a
	 * fixed suffix: with branch code "K01" and survey code "12" it removes K01_12? no — it removes
	 * "K0112_KTP.jpg", "K0112_KK.jpg" and the other six suffixes. sKODESQL must be set before the
	 * call, as CheckTABLE does.
	 */
	private void hpsFILE2() {
		try {
			String PATH = strSDCardPathName;
			File file = new File(PATH);
			File folder = new File(PATH);
			File[] files = folder.listFiles(new FilenameFilter() {
				@Override
				public boolean accept(File dir, String name) {
					return name.endsWith(".jpg");
				}
			});
			String tmpFILE = ckodecbg + sKODESQL;
			if (files != null) {
				for (final File file0 : files) {
					System.out.println("file : " + file0.getName());
					if (file0.getName().equals(tmpFILE + "_KONSUMEN.jpg")) {
						file0.delete();
					} else if (file0.getName().equals(tmpFILE + "_PLN.jpg")) {
						file0.delete();
					} else if (file0.getName().equals(tmpFILE + "_RUMAH.jpg")) {
						file0.delete();
					} else if (file0.getName().equals(tmpFILE + "_KTP.jpg")) {
						file0.delete();
					} else if (file0.getName().equals(tmpFILE + "_KK.jpg")) {
						file0.delete();
					} else if (file0.getName().equals(tmpFILE + "_STNK.jpg")) {
						file0.delete();
					} else if (file0.getName().equals(tmpFILE + "_PETA.jpg")) {
						file0.delete();
					} else if (file0.getName().equals(tmpFILE + "_TMPUSAHA.jpg")) {
						file0.delete();
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Moves photos from strSDCardPathName3 to strSDCardPathName: every .jpg is copied first, and
	 * the originals are deleted only when at least one copy was made and the destination folder
	 * then lists at least one .jpg.
	 */
	private void transFILE() {
		try {
			String PATH = strSDCardPathName3;
			File file = new File(PATH);
			File folder = new File(PATH);
			File[] files = folder.listFiles(new FilenameFilter() {
				@Override
				public boolean accept(File dir, String name) {
					return name.endsWith(".jpg");
				}
			});
			String tmpFILE = ckodecbg + sKODESQL;
			bAWAL = false;
			bPINDAH = false;
			if (files != null) {
				for (final File file0 : files) {
					System.out.println("file Awal : " + file0.getName());
					copyFile(file0);
					bAWAL = true;
				}
			}
			System.out.println("------bawal-----:"+bAWAL);
            if (files != null) {
				String PATH2 = strSDCardPathName;
				File folder2 = new File(PATH2);
				File[] files2 = folder2.listFiles(new FilenameFilter() {
					@Override
					public boolean accept(File dir, String name) {
						return name.endsWith(".jpg");
					}
				});
                // bPINDAH reflects any .jpg in the destination, not a file-by-file match of the
                // copies just made.
                if (bAWAL && files2 != null) {
                    for (final File file0 : files2) {
                        System.out.println("file Pindah : " + file0.getName());
                        bPINDAH = true;
                    }
                }
                System.out.println("-------bp-----"+bAWAL+" "+bPINDAH);
                if (bAWAL && bPINDAH) {
                    for (final File file0 : files) {
                        if (!file0.delete()) {
                            System.err.println("Can't remove " + file0.getAbsolutePath());
                        } else {
                            System.out.println("----------hps file-------");
                            file0.delete();
                        }
                    }
                }
            }
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Copies one file by name from strSDCardPathName3 into strSDCardPathName, overwriting a file
	 * of the same name; it returns without copying when the source or the source folder is
	 * missing.
	 */
	private void copyFile(File sourceFile) throws IOException {
		System.out.println("-----------source file:----------"+sourceFile);
		if (!sourceFile.exists()) {
			return;
		}
		File folderx = new File(strSDCardPathName3);
		try {
			if (!folderx.exists()) {
				System.out.println("-----empty folder------");
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println(sourceFile.getName());
		// The source path is rebuilt from strSDCardPathName3 and the file name, so sourceFile must
		// come from that folder.
		FileChannel source = new FileInputStream(strSDCardPathName3+sourceFile.getName()).getChannel();
		FileChannel destination = new FileOutputStream(strSDCardPathName+sourceFile.getName()).getChannel();
		if (destination != null && source != null) {
			// transferFrom copies source.size() bytes starting at position 0 of the destination
			// channel.
			destination.transferFrom(source, 0, source.size());
		}
		if (source != null) {
			source.close();
		}
		if (destination != null) {
			destination.close();
		}
		
	}
	
	/**
	 * Returns true when the app must not continue: when the login connection cannot be opened, or
	 * when today's date, the server date or the X_CURRENT parameter date falls after the fixed
	 * expiry date. If a step throws, the catch leaves bEXP as it was, so a failure before the
	 * comparison returns false.
	 */
	private Boolean cekEXP(){
		Boolean y = false;
		String sTGLSERVER,sTGLINI,sTGLPARAM,sdate,sEND="";
        Date dEXPTGL,dTGLSERVER,dTGLINI,dTGLPARAM;
        Date dafterTGL = new Date();
		Boolean bEXP = false;
		try{
			// Server date and the X_CURRENT date are read through fnc for the logged-in branch
			// code; formatting then parsing with yyyy-MM-dd drops the time of day so only calendar
			// days are compared.
			sTGLSERVER = dateFormat2.format(fnc.getTGLSERVER(ckodecbg));
			sTGLINI = dateFormat2.format(new Date());
			sTGLPARAM = dateFormat2.format(fnc.getFIELDDATE("TBLPARAMETER", "KETERANGAN = 'X_CURRENT'", "TYPE3", ckodecbg));
			// fixed expiry date of this build
			sdate = "2027-05-15";
			dEXPTGL = dateFormat2.parse(sdate);
			dTGLSERVER = dateFormat2.parse(sTGLSERVER);
			dTGLINI = dateFormat2.parse(sTGLINI);
			dTGLPARAM = dateFormat2.parse(sTGLPARAM);
			Connection Conn = new DBSQLConnection().openConnectionLogin(cipserver);
			if(Conn != null){
				String query = "exec mp_cekVersi2 \'" + ckodecbg + "\'";
				Statement stmt = Conn.createStatement();
				ResultSet rs = stmt.executeQuery(query);
				// mp_cekVersi2 rows overwrite VersionCode and are read into locals; with several
				// rows the last row wins, and none of them affects the returned flag.
				while (rs.next()) {
					VersionCode = rs.getInt("f_versioncode");
					dafterTGL = rs.getDate("f_tanggal");
					rs.getInt("f_hari");
					sEND = rs.getString("f_end");
				}
                // after() is strict, so on the expiry day itself each check is false and the app
                // still opens; from the following day on the result is true.
                if(dTGLINI.after(dEXPTGL) || dTGLSERVER.after(dEXPTGL) || dTGLPARAM.after(dEXPTGL)){
                    bEXP = true;
                }
				stmt.close();
				rs.close();
				Conn.close();
				y = true;
				System.out.println("---exp---"+bEXP);
			}else{
				y = false;
				bEXP = true;
			}
			Conn.close();
		}catch (Exception ex){
			y = false;
			System.out.println("-------------------------------- cek versi gagal"+ex);
		}
		System.out.println("xp :"+bEXP);
		System.out.println(50);
		System.out.println(VersionCode);
		System.out.println(sEND);
		return bEXP;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses CheckTABLE's dialog when the activity is destroyed, since that task can still
		// be running after MainActivity has been started and this screen finished.
		if (pDialog != null) {
			pDialog.dismiss();
			pDialog = null;
		}
	}

	/**
	 * Refreshes the local lookup tables from the server and purges surveys uploaded more than
	 * iS_HHARI days ago, showing a modal dialog while it runs. It reads sKODECBG, ckodecbg, sHR16,
	 * sHR17, sS_H, iS_HHARI and usernam, all set by CheckLogin, so it is only started from
	 * CheckLogin.onPostExecute.
	 */
	public class CheckTABLE extends AsyncTask<String, Integer, Boolean> {
		String s = "";

		Boolean isSuccess = false;

		protected void onPreExecute() {
			pDialog = new ProgressDialog(LoginActivity.this);
			pDialog.setMessage("Waiting Process...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		/**
		 * Shows a percentage below 100 and plain "Process..." at 100 or more; e.g. progress 45
		 * gives "Process... 45%".
		 */
		protected void onProgressUpdate(Integer... progress) {

			super.onProgressUpdate(new Integer[] {progress[0] });

			// update dialog
			pDialog.setIndeterminate(false);
			pDialog.setMax(100);
			pDialog.setProgress(progress[0]);
			String msg = "";
			if (progress[0] > 99) {
				msg = "Process... ";
			} else {
				msg = "Process... " + progress[0] + "%";
			}
			pDialog.setMessage(msg);

		}

		/**
		 * Only dismisses the dialog; the Boolean result is not used to tell the user whether the
		 * refresh worked.
		 */
		protected void onPostExecute(Boolean result) {
			if (pDialog != null) {
				// Dismiss the progress dialog
				pDialog.dismiss();
			} else {
				pDialog = null;
			}
		}

		@Override
		protected Boolean doInBackground(String... params) {
			Boolean z = false;
			dbcenter2 = new DataHelper(LoginActivity.this);
			SQLiteDatabase db = dbcenter2.getWritableDatabase();
			try {
				System.out.println("----kodecbg---"+sKODECBG);
				Connection Conn = new DBSQLConnection().openConnection();
				new DBSQLConnection().openConnectionCBG(sKODECBG,null);
				if (Conn == null) {
					z = false;
				} else {
					System.out.println("-------awal------");
					String sql = "delete from tblorder;";
					db.execSQL(sql);
					// mp_getInfo with mode '8' supplies the order lookup; isiTABLE copies the kode
					// and keterangan columns of each row.
					String query = "exec mp_getInfo \'\',\'8\'";
					Statement stmt = Conn.createStatement();
					ResultSet rs = stmt.executeQuery(query);
					isiTABLE(db, rs, "tblorder", "kode", "keterangan");
					stmt.close();
					rs.close();

					// tbltenor is only emptied here and not reloaded.
					sql = "delete from tbltenor;";
					db.execSQL(sql);

					sql = "delete from tblpekerjaan;";
					db.execSQL(sql);

					// mp_INFOTBL mode '2' fills tblpekerjaan and mode '4' fills tbltype for the
					// branch in ckodecbg.
					query = "exec mp_INFOTBL \'" + ckodecbg + "\',\'2\'";
					isiTABLE(db, Conn.createStatement().executeQuery(query), "tblpekerjaan", "kode", "keterangan");
					sql = "delete from tbltype;";
					db.execSQL(sql);

					query = "exec mp_INFOTBL \'" + ckodecbg + "\',\'4\'";
					isiTABLE(db, Conn.createStatement().executeQuery(query), "tbltype", "kode", "keterangan");
					sql = "delete from tbldati;";
					db.execSQL(sql);

					sql = "delete from tbllurah;";
					db.execSQL(sql);

					sql = "delete from tblao;";
					db.execSQL(sql);

					// Region, subdistrict and officer tables are reloaded only when offline flag
					// 16 is "Y"; otherwise they stay empty after the deletes above. The
					// subdistrict and officer lists use sKODECBG, the region list uses ckodecbg;
					// CheckLogin sets both from KODECBG.
					if(sHR16.equals("Y")){
						query = "exec mp_INFOTBL \'" + ckodecbg + "\',\'1\'";
						isiTABLE(db, Conn.createStatement().executeQuery(query), "tbldati", "kode", "keterangan");
						sql = "delete from tbllurah;";
						db.execSQL(sql);
					
						query = "exec mp_INFOTBL \'" + sKODECBG + "\',\'0\'";
						isiTABLE(db, Conn.createStatement().executeQuery(query), "tbllurah", "kode", "keterangan", "kodepos");
						sql = "delete from tblao;";
						db.execSQL(sql);

						query = "exec mp_INFOTBL \'" + sKODECBG + "\',\'5\'";
						isiTABLE(db, Conn.createStatement().executeQuery(query), "tblao", "kode", "keterangan");
					}

					// tbloff keeps flags 16 and 17 for the offline menu in onCreate, which reads
					// them back with fnc.getFIELDSTRLITE.
					sql = "delete from tbloff;";
					db.execSQL(sql);
					db.execSQL("insert into tbloff (kode, keterangan) values ('16','"+sHR16+"')");
					db.execSQL("insert into tbloff (kode, keterangan) values ('17','"+sHR17+"')");
					z = true;
					System.out.println("-------awal------");
					Calendar cal = Calendar.getInstance();
					// go back iS_HHARI days
					cal.add(Calendar.DAY_OF_MONTH, iS_HHARI*-1);
					Date tglini = cal.getTime();
					String vtglini = dateFormat_US.format(tglini);
					String stglhapus = dateFormat_US2.format(new Date());
					// Branch-level switch hr_04 from table hrscr, defaulting to "T" when empty;
					// either it or the user's S_H flag set to "Y" enables the purge below.
					String hr04= fnc.getFIELDSTR("hrscr", "kodecbg = '"+ckodecbg+"'", "hr_04","1");
					hr04 = (hr04 != null && !hr04.equals(""))?hr04:"T";
					System.out.println("-----tgl ini : "+dateFormat_US.format(tglini));
					System.out.println("-----sh      : "+sS_H);
					System.out.println("-----s_hhari : "+iS_HHARI);
					System.out.println("-----HR04    : "+hr04);
					if (sS_H.equals("Y") || hr04.equals("Y")) {
						System.out.println("-------hps nih------");
						// Only rows with a non-blank tglupload are purged; the date test is a
						// string comparison, which matches date order because both sides use
						// yyyy-MM-dd.
						Cursor cursor = db.rawQuery("select kode from datasurvei where ltrim(tglupload) <> '' and tglupload <= \'"+vtglini+"\' order by kode", null);
						cursor.moveToFirst();
						if (cursor.getCount()>0) {
							for (int cc = 0; cc < cursor.getCount(); cc++) {
								cursor.moveToPosition(cc);
								sKODESQL = cursor.getString(0).trim();
								// Each survey code must be numeric, since it is parsed and
								// embedded as a number in the server update; a non-numeric code
								// throws and ends the whole task in the catch below.
								int iKODESQL = Integer.parseInt(sKODESQL);
								hpsFILE2();
								// For each purged survey the photos go first, then the server row
								// is stamped with the user name plus "/O" and the purge time.
								PreparedStatement prep=Conn.prepareStatement("Update dt_survey set userhapus=?, tglhapus=? where kode = "+iKODESQL);
								prep.setString(1, usernam.trim()+"/O");
								prep.setString(2, stglhapus);
								prep.executeUpdate();
								prep.close();
								System.out.println("----------2: ");
							}
						}
						cursor.close();
						// Local rows are deleted with the same condition as the cursor, and
						// survei2 rows whose noktp no longer appears in datasurvei are removed as
						// orphans.
						db.execSQL("delete from datasurvei where ltrim(tglupload) <> '' and tglupload <= \'"+vtglini+"\';");
						db.execSQL("delete from survei2 where noktp not in (select noktp from datasurvei);");
					}
					System.out.println("-------end hps------");
				}
				Conn.close();
				db.close();
				dbcenter2.close();
			} catch (Exception e) {
				z = false;
				e.printStackTrace();
			}

			return z;
		}

		/** Writes the named columns of every row of a lookup list into the local table, then closes the list. */
		private void isiTABLE(SQLiteDatabase db, ResultSet rs, String table, String... kolom) throws SQLException {
			while (rs.next()) {
				ContentValues cv = new ContentValues();
				for (String k : kolom) {
					cv.put(k, rs.getString(k));
				}
				db.insert(table, null, cv);
			}
			// Closing the statement also closes the result set read above.
			rs.getStatement().close();
		}
	}

	/**
	 * Downloads the new APK into strSDCardPathName/appsurvey.apk and starts its installation,
	 * trying urlapk and then urlapk2; on success the server's version code and name are saved in
	 * mysession.
	 */
	class DownloadNewVersion extends AsyncTask<String, Integer, Boolean> {
		protected void onPreExecute() {
			super.onPreExecute();
			bar = new ProgressDialog(LoginActivity.this);
			bar.setCancelable(true);
			bar.setMessage("Downloading...");
			bar.setIndeterminate(true);
			bar.setCanceledOnTouchOutside(false);
			bar.show();
			// Keeps the screen on during the download; onPostExecute clears the flag again.
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}

		/**
		 * Switches the dialog from indeterminate to a 0–100 bar on the first update; at 100 or
		 * more it shows "Finishing..." instead of a percentage.
		 */
		protected void onProgressUpdate(Integer... progress) {
			super.onProgressUpdate(new Integer[] { progress[0] });
			bar.setIndeterminate(false);
			bar.setMax(100);
			bar.setProgress(progress[0]);
			String msg = "";
			if (progress[0] > 99) {
				msg = "Finishing... ";
			} else {
				msg = "Downloading... " + progress[0] + "%";
			}
			bar.setMessage(msg);
		}

		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			bar.dismiss();
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			// VersionCode and VersionName were filled by the cekVersion2 run that offered this
			// update.
			if (result) {
				SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences(
						mysession, Context.MODE_PRIVATE);
				sharedPreferences.edit().putInt(xversioncode, VersionCode).apply();
				sharedPreferences.edit().putString(xversionname, VersionName).apply();
			} else {
				Toast.makeText(getApplicationContext(), "Error: Update gagal \n-Silakan coba lagi", Toast.LENGTH_SHORT).show();
			}
		}

		protected Boolean doInBackground(final String... args) {
			Boolean z1 = false;
			try {
				String APK_URL = urlapk;
				URL url = new URL(APK_URL);
				HttpURLConnection c = (HttpURLConnection) url.openConnection();
				c.setRequestMethod("GET");
				c.setDoOutput(false);
				c.connect();
				String PATH = strSDCardPathName;
				File file = new File(PATH);
				file.mkdirs();
				File outputFile = new File(file, "appsurvey.apk");
				// The old appsurvey.apk and any other appsurvey*.apk in the folder are removed
				// before the new file is written.
				if (outputFile.exists()) {
					outputFile.delete();
				}
				try{
					File folder = new File(PATH);
					File[] files = folder.listFiles(new FilenameFilter() {
						@Override
						public boolean accept(File dir, String name) {
							return name.startsWith("appsurvey") && name.endsWith(".apk");
						}
					});
					for (final File file0 : files) {
						if (!file0.delete()) {
							System.err.println("Can't remove " + file0.getAbsolutePath());
						} else {
							file0.delete();
						}
					}
				}catch(Exception ex){
					ex.printStackTrace();
				}
				FileOutputStream fos = new FileOutputStream(outputFile);
				InputStream is = null;
				try {
					is = c.getInputStream();
					// Progress is measured against this fixed byte count: after 7715846 bytes,
					// 7715846 * 100 / 15431692 gives 50. A larger download pushes the value past
					// 99 and shows "Finishing...".
					int total_size = 15431692;//size of apk
					byte[] buffer = new byte[1024];
					int len1 = 0;
					int per = 0;
					int downloaded = 0;
					while ((len1 = is.read(buffer)) != -1) {
						fos.write(buffer, 0, len1);
						downloaded += len1;
						per = downloaded * 100 / total_size;
						publishProgress(new Integer[] { per });
					}
				} finally {
					fos.close();
					if (is != null) {
						is.close();
					}
					c.disconnect();
				}
				// The installer is started only after both streams are closed, so it reads a
				// complete file.
				OpenNewVersion(PATH);
				z1 = true;
			} catch (Exception e) {
				z1 = false;
				e.printStackTrace();
			}
			// Second attempt with the fallback URL, repeating the same clean-up, download and
			// install steps; the result reflects this attempt alone.
			if (z1 == false) {
				try{
					String APK_URL = urlapk2;
					URL url = new URL(APK_URL);
					HttpURLConnection c = (HttpURLConnection) url.openConnection();
					c.setRequestMethod("GET");
					c.setDoOutput(false);
					c.connect();
					String PATH = strSDCardPathName;
					File file = new File(PATH);
					file.mkdirs();
					File outputFile = new File(file, "appsurvey.apk");
					if (outputFile.exists()) {
						outputFile.delete();
					}
					try{
						File folder = new File(PATH);
						File[] files = folder.listFiles(new FilenameFilter() {
							@Override
							public boolean accept(File dir, String name) {
								return name.startsWith("appsurvey") && name.endsWith(".apk");
							}
						});
						for (final File file0 : files) {
							if (!file0.delete()) {
								System.err.println("Can't remove " + file0.getAbsolutePath());
							} else {
								file0.delete();
							}
						}
					}catch(Exception ex){
						ex.printStackTrace();
					}
					FileOutputStream fos = new FileOutputStream(outputFile);
					InputStream is = null;
					try {
						is = c.getInputStream();
						int total_size = 15431692;//size of apk
						byte[] buffer = new byte[1024];
						int len1 = 0;
						int per = 0;
						int downloaded = 0;
						while ((len1 = is.read(buffer)) != -1) {
							fos.write(buffer, 0, len1);
							downloaded += len1;
							per = downloaded * 100 / total_size;
							publishProgress(new Integer[] { per });
						}
					} finally {
						fos.close();
						if (is != null) {
							is.close();
						}
						c.disconnect();
					}
					OpenNewVersion(PATH);
					z1 = true;
				} catch (Exception e) {
					z1 = false;
					e.printStackTrace();
				}
			}
			return z1;
		}
	}

	/**
	 * Asks the server for the current version and download URLs through mp_cekVersi3, then offers
	 * an update when the server version code is higher than vcode. It sends ckodecbg, imei,
	 * usernam, cdept and clevel from the activity fields, so before a login those values are
	 * unset.
	 */
	class cekVersion2 extends AsyncTask<String, Integer, Boolean> {
		protected void onPreExecute() {
			super.onPreExecute();
			bar = new ProgressDialog(LoginActivity.this);
			bar.setCancelable(true);
			bar.setMessage("Cek Versi...");
			bar.setCanceledOnTouchOutside(true);
			bar.show();
		}

		protected Boolean doInBackground(final String... args) {
			Boolean z1 = false;
			String sipserver = args[0];
			try {
				Connection Conn = new DBSQLConnection().openConnectionLogin(sipserver);
				if (Conn == null) {
					z1 = false;
				} else {
					String query = "exec mp_cekVersi3 ?,?,?,?,?,?,?";
					PreparedStatement stmt = Conn.prepareStatement(query);
					stmt.setString(1, String.valueOf(ckodecbg));
					stmt.setInt(2, vcode);
					stmt.setString(3, vname);
					stmt.setString(4, String.valueOf(imei));
					stmt.setString(5, String.valueOf(usernam));
					stmt.setString(6, String.valueOf(cdept));
					stmt.setString(7, String.valueOf(clevel));
					ResultSet rs = stmt.executeQuery();
					// With several rows the last row's version and URLs win; with no row
					// VersionCode keeps its earlier value, 0 at first, and the result is still
					// true.
					while (rs.next()) {
						VersionCode = rs.getInt("s_versioncode");
						VersionName = rs.getString("s_versionname");
						urlapk = rs.getString("urlapk");
						urlapk2 = rs.getString("urlapk2");
					}
					stmt.close();
					rs.close();
					Conn.close();
					z1 = true;
				}
				Conn.close();
			} catch (Exception ex) {
				z1 = false;
				System.out.println("-------------------------------- cek versi gagal"+ex);
			}
			return z1;
		}

		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			bar.dismiss();
			if (result) {
				// Only a strictly higher server code offers the update: server 51 against vcode 50
				// shows the dialog, 50 against 50 shows "Aplikasi sudah terupdate".
				if (VersionCode > vcode) {
					DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (DialogInterface.BUTTON_POSITIVE == which){
								// AppService.isCekNotif is set to false before the download
								// starts; the Cancel button reaches this listener too but does
								// nothing.
								AppService.isCekNotif = false;
								new DownloadNewVersion().execute();
							}
						}
					};
					new AlertDialog.Builder(LoginActivity.this)
							.setMessage("Update terbaru telah tersedia.")
							.setPositiveButton("Update", dialogClickListener)
							.setNegativeButton("Cancel", dialogClickListener)
							.show();
				} else {
					Toast.makeText(LoginActivity.this, "Aplikasi sudah terupdate", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(LoginActivity.this, "Update gagal!", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Uploads the collector's pending payments from local table outbox2 to the server through
	 * mp_insertTertagih, then deletes them locally, and finally lets cekEXP decide between opening
	 * MainActivity and signing out. Started by CheckLogin only for MKT users whose outbox2 is not
	 * empty.
	 */
	public class SendOutbox extends AsyncTask<String, String, String> {
		String s = "";

		protected void onPreExecute() {
			mProgressDialog = new ProgressDialog(LoginActivity.this);
			mProgressDialog.setMessage("Processing Outbox..");
			mProgressDialog.setIndeterminate(false);
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				Connection Conn2 = new DBSQLConnection().openConnection();
				Statement stmt1 = Conn2.createStatement();
				SQLiteDatabase db;
				dbcenter = new DataHelper(LoginActivity.this);
				db = dbcenter.getWritableDatabase();
				SQLiteDatabase db2 = dbcenter.getReadableDatabase();
				// Rows are taken for either of the user's two officer codes and grouped by nopk,
				// ke and kodetrans concatenated, so one row is sent per contract, instalment and
				// transaction kind; a null tglprint becomes a fixed placeholder string.
				cursor = db2.rawQuery(
						"SELECT nopk,ke,titipan,byrdenda,byrtitipan,ifnull(tglprint,'1900-00-00 00:00'),copyke,kodetrans,ar,kodeao,lat,lng,ketcopy FROM outbox2 where kodeao=\'" + ckodeao
						+ "\' or kodeao=\'" + ckodeao2 + "\' group by (nopk || ke || kodetrans) order by (nopk || ke)"
						, null);
				if (cursor.getCount() > 0) {
					try {
						if (DetectConnection.checkInternetConnection(LoginActivity.this)) {
							if (Conn2 != null) {
								try {

									cursor.moveToFirst();
									for (int cc = 0; cc < cursor.getCount(); cc++) {
										cursor.moveToPosition(cc);
										// Procedure argument order: branch, kodeao (column 9),
										// nopk (0), ke (1), titipan (2), byrdenda (3), byrtitipan
										// (4), tglprint (5), copyke (6), kodetrans (7), ar (8),
										// lat (10), lng (11), ketcopy (12); any reordering of the
										// SELECT list must keep this mapping.
										String query = "exec mp_insertTertagih \'"
												+ ckodecbg
												+ "\',"
												+ "\'"
												+ cursor.getString(9)
												+ "\',"
												+ "\'"
												+ cursor.getString(0)
												+ "\',"
												+ "\'"
												+ cursor.getString(1)
												+ "\',"
												+ "\'"
												+ cursor.getString(2)
												+ "\',"
												+ "\'"
												+ cursor.getString(3)
												+ "\',"
												+ "\'"
												+ cursor.getString(4)
												+ "\',"
												+ "\'"
												+ cursor.getString(5)
												+ "\',"
												+ "\'"
												+ cursor.getString(6)
												+ "\',"
												+ "\'"
												+ cursor.getString(7)
												+ "\',"
												+ "\'"
												+ cursor.getString(8)
												+ "\',"
												+ "\'"
												+ cursor.getString(10)
												+ "\',"
												+ "\'"
												+ cursor.getString(11)
												+ "\',"
												+ "\'"
												+ cursor.getString(12) + "\'";
										stmt1.executeUpdate(query.toString());
									}
								}catch (Exception ex) {
									ex.printStackTrace();
								}
								// Because exceptions in the loop are caught just above, this
								// delete runs once the loop ends, whatever each individual insert
								// did.
								String sql = "delete from outbox2 where kodeao=\'"+ckodeao+"\' or kodeao=\'"+ckodeao2+"\';";
								db.execSQL(sql);
							}
							db.close();
							db2.close();
							stmt1.close();
							Conn2.close();
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
				db.close();
				db2.close();
				stmt1.close();
				Conn2.close();
			} catch (Exception ex) {
				ex.printStackTrace(System.err);
			}
			return s;
		}

		protected void onPostExecute(String r) {
			if (mProgressDialog != null) {
				// Dismiss the progress dialog
				if (mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
			} else {
				mProgressDialog = null;
			}
			// The login only proceeds to MainActivity when cekEXP returns false; otherwise the
			// user is signed out through CekStatus.signOut.
			Boolean bEXP = cekEXP();
			if (!bEXP) {
				Intent intent = new Intent(LoginActivity.this, MainActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.fade_in, R.anim.slide_down);
				finish();
			}else{
				Toast.makeText(getApplicationContext(), "Harap Update Program/Lagi Pending",
						Toast.LENGTH_LONG).show();
				CekStatus.signOut(LoginActivity.this);
			}
		}
	}

	/**
	 * Downloads the collector's bill list and fines from mp_getDaftarTagihan into local tables
	 * tagihan and denda, stamps the update time in parameter2, then starts UpdateRegAPP. params[3]
	 * is the greeting returned as the task result; the other parameters are read but the queries
	 * use the activity's ckodeao, ckodeao2, ckodecbg and imei fields.
	 */
	public class CheckData extends AsyncTask<String, String, String> {
		String s = "";
		Boolean isSuccess = false;

		protected void onPreExecute() {
			mProgressDialog = new ProgressDialog(LoginActivity.this);
			mProgressDialog.setMessage("Waiting process..");
			mProgressDialog.setIndeterminate(false);
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			final String nopk = params[0];
			final String kodeao = params[1];
			final String kodecbg = params[2];
			String sambutan = params[3];
			try {
				SQLiteDatabase db;
				dbcenter = new DataHelper(LoginActivity.this);
				db = dbcenter.getWritableDatabase();
				SQLiteDatabase db2 = dbcenter.getReadableDatabase();
				Connection Conn2 = new DBSQLConnection().openConnection();

				// Three groups are fetched, selected by the fourth procedure argument ('', '2',
				// '3'); in each, mode '3' returns bill rows and mode '4' the matching fines, and
				// fines are fetched only when that group's bill list was not empty.
				String query = "exec mp_getDaftarTagihan \'"+ckodeao+"\',\'"+ckodeao2+"\',\'"+ckodecbg+"\',\'\',\'3\',\'\',\'"+imei+"\'";
				Statement stmt1 = Conn2.createStatement();
				ResultSet rs1 = stmt1.executeQuery(query);
				if(rs1.isBeforeFirst()){
					while (rs1.next()) {
						// nopkke is nopk and ke concatenated, and tgljt keeps only its first 10
						// characters, the yyyy-MM-dd part of the due date; kodeao is always the
						// primary officer code.
						db.execSQL("insert into tagihan(nopk, nama, ke, tgljt, ang, alamat, nopkke, lat, lng, notlp, nohp, kodeao,byrdenda,byrtitipan, copyke, jmldenda, jmltitipan,ar,paid,titip,byrkasir) values ('"
								+ rs1.getString("nopk")
								+ "','"
								+ rs1.getString("nama")
								+ "','"
								+ rs1.getString("ke")
								+ "','"
								+ rs1.getString("tgljt").substring(0, 10)
								+ "','"
								+ rs1.getDouble("ang")
								+ "','"
								+ rs1.getString("alamat")
								+ "','"
								+ rs1.getString("nopk")
								+ rs1.getString("ke")
								+ "','"
								+ rs1.getDouble("lat")
								+ "','"
								+ rs1.getDouble("lng")
								+ "','"
								+ rs1.getString("telprumah")
								+ "','"
								+ rs1.getString("nohp")
								+ "','"
								+ ckodeao
								+ "','"
								+ rs1.getDouble("tertagihbyrdenda")
								+ "','"
								+ rs1.getDouble("tertagihbyrtitipan")
								+ "','"
								+ rs1.getString("tertagihcopyke")
								+ "','"
								+ rs1.getDouble("jmldenda")
								+ "','"
								+ rs1.getDouble("jmltitipan")
								+ "','"
								+ rs1.getString("ar")
								+ "','"
								+ rs1.getString("paid")
								+ "','"
								+ rs1.getString("titip")
								+ "','"
								+ rs1.getString("byrkasir") + "')");
					}
					query = "exec mp_getDaftarTagihan \'"+ckodeao+"\',\'"+ckodeao2+"\',\'"+ckodecbg+"\',\'\',\'4\',\'\',\'"+imei+"\'";
					stmt1 = Conn2.createStatement();
					rs1 = stmt1.executeQuery(query);
					if(rs1.isBeforeFirst()){
						while (rs1.next()) {
							db.execSQL("insert into denda(nopk, denda, byrdenda,byrdensul, copyke) values('"+rs1.getString("nopk")+"','"+rs1.getDouble("denda")+"','"+rs1.getDouble("byrdenda")+"','0','0')");
						}
					}
					rs1.close();stmt1.close();
				}

				query = "exec mp_getDaftarTagihan \'"+ckodeao+"\',\'"+ckodeao2+"\',\'"+ckodecbg+"\',\'2\',\'3\',\'\',\'"+imei+"\'";
				stmt1 = Conn2.createStatement();
				rs1 = stmt1.executeQuery(query);
				if(rs1.isBeforeFirst()){
					while (rs1.next()) {
						db.execSQL("insert into tagihan(nopk, nama, ke, tgljt, ang, alamat, nopkke, lat, lng, notlp, nohp, kodeao,byrdenda,byrtitipan, copyke, jmldenda, jmltitipan,ar,paid,titip,byrkasir) values ('"
								+ rs1.getString("nopk")
								+ "','"
								+ rs1.getString("nama")
								+ "','"
								+ rs1.getString("ke")
								+ "','"
								+ rs1.getString("tgljt").substring(0, 10)
								+ "','"
								+ rs1.getDouble("ang")
								+ "','"
								+ rs1.getString("alamat")
								+ "','"
								+ rs1.getString("nopk")
								+ rs1.getString("ke")
								+ "','"
								+ rs1.getDouble("lat")
								+ "','"
								+ rs1.getDouble("lng")
								+ "','"
								+ rs1.getString("telprumah")
								+ "','"
								+ rs1.getString("nohp")
								+ "','"
								+ ckodeao
								+ "','"
								+ rs1.getDouble("tertagihbyrdenda")
								+ "','"
								+ rs1.getDouble("tertagihbyrtitipan")
								+ "','"
								+ rs1.getString("tertagihcopyke")
								+ "','"
								+ rs1.getDouble("jmldenda")
								+ "','"
								+ rs1.getDouble("jmltitipan")
								+ "','"
								+ rs1.getString("ar")
								+ "','"
								+ rs1.getString("paid")
								+ "','"
								+ rs1.getString("titip")
								+ "','"
								+ rs1.getString("byrkasir") + "')");
					}
					query = "exec mp_getDaftarTagihan \'"+ckodeao+"\',\'"+ckodeao2+"\',\'"+ckodecbg+"\',\'2\',\'4\',\'\',\'"+imei+"\'";
					stmt1 = Conn2.createStatement();
					rs1 = stmt1.executeQuery(query);
					if(rs1.isBeforeFirst()){
						while (rs1.next()) {
							db.execSQL("insert into denda(nopk, denda, byrdenda,byrdensul, copyke) values('"+rs1.getString("nopk")+"','"+rs1.getDouble("denda")+"','"+rs1.getDouble("byrdenda")+"','0','0')");
						}
					}
					rs1.close();stmt1.close();
				}

				query = "exec mp_getDaftarTagihan \'"+ckodeao+"\',\'"+ckodeao2+"\',\'"+ckodecbg+"\',\'3\',\'3\',\'\',\'"+imei+"\'";
				stmt1 = Conn2.createStatement();
				rs1 = stmt1.executeQuery(query);
				if(rs1.isBeforeFirst()){
					while (rs1.next()) {
						db.execSQL("insert into tagihan(nopk, nama, ke, tgljt, ang, alamat, nopkke, lat, lng, notlp, nohp, kodeao,byrdenda,byrtitipan, copyke, jmldenda, jmltitipan,ar,paid,titip,byrkasir) values ('"
								+ rs1.getString("nopk")
								+ "','"
								+ rs1.getString("nama")
								+ "','"
								+ rs1.getString("ke")
								+ "','"
								+ rs1.getString("tgljt").substring(0, 10)
								+ "','"
								+ rs1.getDouble("ang")
								+ "','"
								+ rs1.getString("alamat")
								+ "','"
								+ rs1.getString("nopk")
								+ rs1.getString("ke")
								+ "','"
								+ rs1.getDouble("lat")
								+ "','"
								+ rs1.getDouble("lng")
								+ "','"
								+ rs1.getString("telprumah")
								+ "','"
								+ rs1.getString("nohp")
								+ "','"
								+ ckodeao
								+ "','"
								+ rs1.getDouble("tertagihbyrdenda")
								+ "','"
								+ rs1.getDouble("tertagihbyrtitipan")
								+ "','"
								+ rs1.getString("tertagihcopyke")
								+ "','"
								+ rs1.getDouble("jmldenda")
								+ "','"
								+ rs1.getDouble("jmltitipan")
								+ "','"
								+ rs1.getString("ar")
								+ "','"
								+ rs1.getString("paid")
								+ "','"
								+ rs1.getString("titip")
								+ "','"
								+ rs1.getString("byrkasir") + "')");
					}
					// The third group reads its fines from the _recovery variant of the procedure
					// instead of mp_getDaftarTagihan.
					query = "exec mp_getDaftarTagihan_recovery \'"+ckodeao+"\',\'"+ckodeao2+"\',\'"+ckodecbg+"\',\'3\',\'4\',\'\',\'"+imei+"\'";
					stmt1 = Conn2.createStatement();
					rs1 = stmt1.executeQuery(query);
					if(rs1.isBeforeFirst()){
						while (rs1.next()) {
							db.execSQL("insert into denda(nopk, denda, byrdenda,byrdensul, copyke) values('"+rs1.getString("nopk")+"','"+rs1.getDouble("denda")+"','"+rs1.getDouble("byrdenda")+"','0','0')");
						}
					}
					rs1.close();stmt1.close();
				}
				stmt1.close();
				rs1.close();
				stmt1.close();rs1.close();Conn2.close();

				String tglupdatetagihan = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date());
				// Whether parameter2 is updated or gets a new row depends on the row count of the
				// table named parameter.
				cursor = db2.rawQuery("select * from parameter", null);
				if (cursor.getCount() > 0) {
					query = "update parameter2 set tglupdatetagihan=\'"+ tglupdatetagihan+"\'";
					db.execSQL(query);
				} else {
					query = "insert into parameter2 (tglupdatetagihan) values (\'" + tglupdatetagihan + "\')";
					db.execSQL(query);
				}
				db.close();db2.close();dbcenter.close();dbcenter = new DataHelper(LoginActivity.this);
			} catch (Exception ex) {
			}
			s = sambutan;
			isSuccess = true;
			return s;
		}

		protected void onPostExecute(String r) {
			if (mProgressDialog != null) {
				// Dismiss the progress dialog
				if (mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
			} else {
				mProgressDialog = null;
			}
			// The follow-up task receives only the device id as its parameter array.
			UpdateRegAPP updateRegAPP = new UpdateRegAPP();
			updateRegAPP.execute(new String[] { imei });
		}
	}

	/**
	 * Reports the device id to the server through mp_cekStatusUser with mode '5', then shows
	 * params[1] as a toast and applies the cekEXP gate before opening MainActivity.
	 */
	public class UpdateRegAPP extends AsyncTask<String, String, String> {
		String s = "";

		protected void onPreExecute() {
			mProgressDialog = new ProgressDialog(LoginActivity.this);
			mProgressDialog.setMessage("Waiting process..");
			mProgressDialog.setIndeterminate(false);
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			String simei = params[0];
			String r = params[1];
			try {
				Connection Conn2 = new DBSQLConnection().openConnection();
				// The device id is embedded in the procedure call as text; the first two arguments
				// are empty.
				String query = "exec mp_cekStatusUser \'\',\'\',\'5\',\'"+simei+"\'";
				Statement stmt1 = Conn2.createStatement();
				stmt1.executeUpdate(query);
				stmt1.close();
				Conn2.close();
			} catch (Exception ex) {
				ex.printStackTrace(System.err);
			}
			return r;
		}

		protected void onPostExecute(String r) {
			if (mProgressDialog != null) {
				// Dismiss the progress dialog
				if (mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
			} else {
				mProgressDialog = null;
			}
			System.out.println("111");
			Toast.makeText(LoginActivity.this, r, Toast.LENGTH_SHORT).show();
			Boolean bEXP = cekEXP();
			if (!bEXP) {
				Intent intent = new Intent(LoginActivity.this, MainActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.fade_in, R.anim.slide_down);
				finish();
			}else{
				Toast.makeText(getApplicationContext(), "Harap Update Program/Lagi Pending",
						Toast.LENGTH_LONG).show();
				CekStatus.signOut(LoginActivity.this);
			}
		}
	}

	/**
	 * Registers the device on the server through mp_cekStatusUser mode '4' using the activity's
	 * imei field, with no dialog and no result handling; CheckLogin starts it for level-4 users
	 * whose server REGAPP flag is "T".
	 */
	public class insertRegAPP extends AsyncTask<String, String, String> {
		String s = "";

		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(String... params) {
			String simei = params[0];
			try {
				Connection Conn2 = new DBSQLConnection().openConnection();
				String query = "exec mp_cekStatusUser \'\',\'\',\'4\',\'"+imei+"\'";
				Statement stmt1 = Conn2.createStatement();
				stmt1.executeUpdate(query);
				stmt1.close();
				Conn2.close();
			} catch (Exception ex) {
				ex.printStackTrace(System.err);
			}
			return s;
		}

		protected void onPostExecute(String r) {
		}
	}

	/**
	 * Authenticates the typed user on a background thread and, back on the UI thread, sends the
	 * user to the next step: a forced version check, first-device registration, the table refresh,
	 * outbox upload and the cekEXP gate. z carries the message shown to the user; isSuccess
	 * decides which path onPostExecute takes.
	 */
	public class CheckLogin extends AsyncTask<String, String, String> {
		String z = "";
		Boolean isSuccess = false, sukses = false;

		@Override
		protected void onPreExecute() {
			// Both flags are reset to "T" so values from an earlier attempt cannot leak into this
			// one; doInBackground overwrites them only when mp_login3 gets as far as its REGAPP
			// checks.
			ckoderecovery = "T";
			cregappserver = "T";
			circularButton.startAnimation();
		}

		@Override
		protected void onPostExecute(String r) {
			// With recovery "T" any message is shown and the button animation reverted here; with
			// recovery "Y" the button keeps spinning while the recovery path continues.
			if (ckoderecovery.equals("T")) {
				if (!r.equals("")) {
					Toast.makeText(LoginActivity.this, r, Toast.LENGTH_LONG).show();
					System.out.println("---r---"+r);
					System.out.println("-----"+isSuccess);
				}
				progressBar.setVisibility(View.GONE);
				circularButton.stopAnimation();
				circularButton.revertAnimation();
			}
			System.out.println("---r---"+r);
			System.out.println("-----"+isSuccess);
			if (isSuccess) {
				// FVERSI "Y" means the server requires an update: only the version check runs and
				// no local login data is written.
				if (cfversi.equals("Y")){
					new cekVersion2().execute(new String[] { cipserver });
				}else{
					String tgllogin = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date());
					dbcenter = new DataHelper(LoginActivity.this);
					SQLiteDatabase db = dbcenter.getWritableDatabase();
					SharedPreferences preferences = getApplicationContext().getSharedPreferences("mysession", LoginActivity.MODE_PRIVATE);
					// mipserver changes only when the key exists; doInBackground put null under
					// it, which SharedPreferences treats as removing the key, so otherwise the
					// earlier value of mipserver is written to parameter2.
					if (preferences.contains("xipsvr")) {
						mipserver = preferences.getString("xipsvr", "");
					}
					// First login on this device: a parameter2 row is created with regapp "Y"; FIN
					// users also get the bill update time set to the login time.
					if (cregapp.equals("T")){
						String query = "";
						if (cdept.equals("FIN")) {
							query = "insert into parameter2 (regapp,tgllogin,ipserver,tglupdatetagihan) values ('Y','" + tgllogin + "','"+mipserver+"','" + tgllogin + "');";
						} else {
							query = "insert into parameter2 (regapp,tgllogin,ipserver) values ('Y','" + tgllogin + "','"+mipserver+"');";
						}
						db.execSQL(query);
						if (clevel.equals("4") && cregappserver.equals("T")) {
							insertRegAPP insertRegAPP = new insertRegAPP();
							insertRegAPP.execute(new String[]{imei});
						}
						System.out.println("-----1-----");
						CheckTABLE cektable = new CheckTABLE();
						// execute returns at once, so the table refresh can still be running when
						// MainActivity starts and this activity finishes; onDestroy dismisses its
						// dialog.
						cektable.execute();
						// Recovery login: UpdateRegAPP runs, with the greeting as its toast text,
						// only when CekStatus.cekImeiUser returns false for this branch, officer,
						// device and date.
						if (ckoderecovery.equals("Y")){
							System.out.println("-----rec Y------");
							String stgldevice= new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
							if(!CekStatus.cekImeiUser(ckodecbg,ckodeao,imei,stgldevice)) {
								UpdateRegAPP updateRegAPP = new UpdateRegAPP();
								updateRegAPP.execute(new String[]{imei,r});
							}
						}else{
							Boolean bEXP= cekEXP();
							System.out.println("-----rec T------");
							if (!bEXP) {
								Intent intent = new Intent(LoginActivity.this, MainActivity.class);
								startActivity(intent);
								overridePendingTransition(R.anim.fade_in, R.anim.slide_down);
								finish();
							}else{
								Toast.makeText(getApplicationContext(), "Harap Update Program/Lagi Pending",
										Toast.LENGTH_LONG).show();
								CekStatus.signOut(LoginActivity.this);
							}
						}
					}else{
						System.out.println("-----2-----");
						CheckTABLE cektable = new CheckTABLE();
						cektable.execute();
						// Returning device: only the last login time is used; when it falls on
						// another calendar day than today, leftover appsurvey*.apk and PFI*.jxx
						// files are removed from strSDCardPathName.
						cursor = db.rawQuery("select ifnull(tglupdatetagihan,''),ifnull(tgllogin,'') from parameter2", null);
						String mtgllogin = "";
						if (cursor.getCount()>0) {
							cursor.moveToFirst();
							for (int cc = 0; cc < cursor.getCount(); cc++) {
								cursor.moveToPosition(cc);
								cursor.getString(0);
								mtgllogin = cursor.getString(1);
							}
							try {
								DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
								Calendar c = Calendar.getInstance();
								String a = df.format(c.getTime());
								Date today = df.parse(a);
								c.add(Calendar.DAY_OF_YEAR, 1);
								String b = df.format(c.getTime());
								Date tomorrow = df.parse(b);
								// An empty tgllogin skips the clean-up; an unparsable one throws
								// ParseException, which is caught below and also skips it.
								if (!mtgllogin.equals("")) {
									Date dtgllogin = df.parse(mtgllogin);
									// last login on another day: clear downloaded apks and .jxx files
									if (dtgllogin.before(today) || dtgllogin.after(today)) {
										try {
											File folder = new File(strSDCardPathName);
											File[] files = folder.listFiles(new FilenameFilter() {
												@Override
												public boolean accept(File dir, String name) {
													return name.startsWith("appsurvey") && name.endsWith(".apk");
												}
											});
											for (final File file0 : files) {
												if (!file0.delete()) {
													System.err.println("Can't remove " + file0.getAbsolutePath());
												} else {
													file0.delete();
												}
											}
										} catch (Exception ex) {
											ex.printStackTrace();
										}
										try {
											File folder = new File(strSDCardPathName);
											File[] files = folder.listFiles(new FilenameFilter() {
												@Override
												public boolean accept(File dir, String name) {
													return name.startsWith("PFI") && name.endsWith(".jxx");
												}
											});
											for (final File file0 : files) {
												if (!file0.delete()) {
													System.err.println("Can't remove " + file0.getAbsolutePath());
												} else {
													file0.delete();
												}
											}
										} catch (Exception ex) {
											ex.printStackTrace();
										}
									}
								}
							}catch(ParseException e) {
								e.printStackTrace();
							}
						}
						String query;
						// FIN users again get tglupdatetagihan set to the login time, in step with
						// the first-login insert above.
						if (cdept.equals("FIN")) {
							query = "update parameter2  set tgllogin='" + tgllogin + "',ipserver='"+mipserver+"',tglupdatetagihan='"+ tgllogin + "';";
						} else {
							query = "update parameter2  set tgllogin='" + tgllogin + "',ipserver='"+mipserver+"';";
						}
						db.execSQL(query);
						// MKT users with pending outbox2 rows go through SendOutbox, whose
						// onPostExecute applies the same cekEXP gate; everyone else is gated here
						// directly.
						if (cdept.equals("MKT")) {
							SQLiteDatabase db2 = dbcenter.getWritableDatabase();
							cursor = db2.rawQuery("select * from outbox2", null);
							if (cursor.getCount() <= 0) {
								Boolean bEXP= cekEXP();
								if (!bEXP) {
									Intent intent = new Intent(LoginActivity.this, MainActivity.class);
									startActivity(intent);
									overridePendingTransition(R.anim.fade_in, R.anim.slide_down);
									finish();
								}else{
									Toast.makeText(getApplicationContext(), "Harap Update Program/Lagi Pending",
											Toast.LENGTH_LONG).show();
									CekStatus.signOut(LoginActivity.this);
								}
							} else {
								new SendOutbox().execute();
							}
							db2.close();
						} else {
							Boolean bEXP= cekEXP();
							if (!bEXP) {
								Intent intent = new Intent(LoginActivity.this, MainActivity.class);
								startActivity(intent);
								overridePendingTransition(R.anim.fade_in, R.anim.slide_down);
								finish();
							}else{
								Toast.makeText(getApplicationContext(), "Harap Update Program/Lagi Pending",
										Toast.LENGTH_LONG).show();
								CekStatus.signOut(LoginActivity.this);
							}
						}
					}
					db.close();
				}
			} else {
				Toast.makeText(LoginActivity.this, r, Toast.LENGTH_LONG).show();
				progressBar.setVisibility(View.GONE);
				circularButton.stopAnimation();
				circularButton.revertAnimation();
			}
			// Re-enables touches set off by the login click, on every path through this method.
			LoginActivity.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
		}

		@Override
		protected String doInBackground(String... params) {
			Boolean bEXP1 = false;
			final String sipserver = params[0];
			System.out.println("----bag---"+1);

			// Repeats the empty-credential check of the click handler so the task never queries
			// the server with blank input.
			if (usernam.trim().equals("") || passwordd.trim().equals("")) {
				z = "Masukkan Username dan Password";
			} else {
				try {
					SharedPreferences.Editor editor_ipsvr = sharedPreferences.edit();
					// The saved server address preference is cleared at the start of each attempt.
					editor_ipsvr.putString(xipsvr, null);
					editor_ipsvr.commit();
					// Two connections are opened and both must be non-null; only Conn, the login
					// connection for the given address, is queried below.
					Connpermata = new DBSQLConnection().openConnection();
					Conn = new DBSQLConnection().openConnectionLogin(sipserver);
					String hr16 = "T", hr17 = "T";
					// Version sent to mp_login3 as text; it mirrors vcode in onCreate.
					int v = 50;
					String lPASSWORD;
					if(Conn == null || Connpermata == null){
						z = "Cek koneksi internet anda!";
					}else{
						cversikode = String.valueOf(v);
						ResultSet rs;

							String stgldevice = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
							// user name goes in as a parameter, not as SQL text
							query = "exec mp_login3 ?,?,?,?";
							PreparedStatement stmt = Conn.prepareStatement(query);
							stmt.setString(1, usernam);
							stmt.setString(2, imei);
							stmt.setString(3, cversikode);
							stmt.setString(4, stgldevice);
							rs = stmt.executeQuery();
							// Only the first row is used; no row at all means the user is unknown
							// or the user's post is not registered.
							if(rs.next()){
								String sfversi = rs.getString("FVERSI");
								cfversi = sfversi;
								System.out.println("---cfers=vi---"+cfversi);
								// Checks are tried in order and the first that matches sets the
								// failure message: unregistered device, inactive device (both only
								// for level 4), device date out of line with the server,
								// registration lock, then user and device mismatch.
								if(!sfversi.equals("Y")){
									if (rs.getString("REGDEVICE").equals("T") && rs.getString("iLEVEL").equals("4")){
										z = "Login Gagal ! (REG_DEV) \nImei belum terdaftar";
									}
									else if(rs.getString("AKTIFDEVICE").equals("T") && rs.getString("iLEVEL").equals("4")){
										z = "Login Gagal ! (AKTIF_DEV) \nStatus Device non aktif";
									}
									else if(rs.getString("ISTGLDEVICE").equals("T")){
										z = "Tanggal Device tdk sesuai dengan server";
									}
									else{
										ckoderecovery = rs.getString("KODERECOVERY");
										cregappserver = rs.getString("REGAPP");
										// The lock applies when this device has no local
										// registration (regapp "T" or empty) while the server says
										// the app is registered, recovery is "T" and the level is
										// 4.
										if ((cregapp.equals("T") || cregapp.equals("")) && rs.getString("REGAPP").equals("Y") && rs.getString("KODERECOVERY").equals("T") && rs.getString("iLEVEL").equals("4")){
											z = "Login Gagal ! (REG_APP) \nAplikasi terkunci karena sudah teregistrasi";
										}else if(rs.getString("ISUSERREGDEV").equals("T")){
											z = "Login Gagal ! (REG_USERIMEI) \nImei dan Userid terdaftar tidak sama dengan device!";
										}
										else {
											System.out.println("---cek exp" + bEXP1);
											// bEXP1 is set to false above and never reassigned, so
											// the password check below always runs.
											if (!bEXP1) {
												// The stored password is decoded and decrypted, then
												// compared after trimming and upper-casing both
												// sides, so "abc " matches a typed "ABC".
												lPASSWORD = new String(encrypt.decodeAndDecrypt(rs.getString("PASSWORD")));
												if (lPASSWORD.trim().toUpperCase().equals(passwordd.trim().toUpperCase())) {
													// Level 1 logs in without the attendance checks; its
													// branch name is stored as "PUSAT" for KODECBG "HOF"
													// and "REGIONAL" otherwise.
													if (rs.getString("ilevel").equals("1")){
														SharedPreferences.Editor editor = sharedPreferences.edit();
														editor.putString(xuserid, usernam);
														editor.putString(xpassword, passwordd);
														editor.putString(xnama, rs.getString("NAMA"));
														editor.putString(xkodecbg, rs.getString("KODECBG"));
														sKODECBG = rs.getString("KODECBG");
														if (rs.getString("KODECBG").equals("HOF")) {
															editor.putString(xnamacbg, "PUSAT");
														} else {
															editor.putString(xnamacbg, "REGIONAL");
														}
														editor.putString(xkodecab, rs.getString("kodecab"));
														editor.putString(xlevel, rs.getString("iLEVEL"));
														editor.putString(xlevelacc, rs.getString("LEVELACC"));
														editor.putString(xstatus, rs.getString("status"));
														editor.putString(xkodeao, rs.getString("KODEAO"));
														editor.putString(xkodeao2, rs.getString("KODEAO2"));
														editor.putString(xnotlpcabang, rs.getString("NOTLPCABANG").trim());
														editor.putString(xalamatcabang, rs.getString("ALAMATCABANG").trim());
														editor.putString(xpromo, rs.getString("PROMO").trim());
														editor.putInt(xversioncode, rs.getInt("versioncode"));
														editor.putInt(xlokasi, rs.getInt("lokasi"));
														editor.putString(xversionname, rs.getString("versionname"));
														editor.putString(xdept, rs.getString("dept"));
														editor.putString(xkodeakses, rs.getString("kodeakses"));
														editor.putString(xkodemenu, rs.getString("kodemenu"));
														editor.putString(xkodeposko, rs.getString("kodeposko"));
														editor.putString(xkodenposko, rs.getString("kodencab"));
														editor.putString(xnamaposko, rs.getString("nmposko"));
														editor.putInt(xjmlcetakcopy, rs.getInt("jmlcetakcopy"));
														editor.putString(xinfo, rs.getString("info"));
														editor.putString(xinfo1, rs.getString("info1"));
														editor.putString(xinfo2, rs.getString("info2"));
														editor.putString(xinfo3, rs.getString("info3"));
														editor.putString(xinfo4, rs.getString("info4"));
														editor.putString(ximei, imei);
														editor.putString(xcurrent, rs.getString("x_current"));
														editor.putString(xdivmobil, rs.getString("divmobil"));
														// The fields fall back to "T" for a null or empty
														// value while the preferences receive the raw server
														// value, so readers of xhr16 and xhr17 can still see
														// null.
														sHR16 = rs.getString("hr16");
														sHR16 = (sHR16 != null && !sHR16.equals("")) ? sHR16 : hr16;
														sHR17 = rs.getString("hr17");
														sHR17 = (sHR17 != null && !sHR17.equals("")) ? sHR17 : hr17;
														editor.putString(xhr03, rs.getString("hr03"));
														editor.putString(xhr16, rs.getString("hr16"));
														editor.putString(xhr17, rs.getString("hr17"));
														editor.putString(xhr19, rs.getString("hr19"));
														editor.putString(xhr20, rs.getString("hr20"));
														editor.putString(xhr21, rs.getString("hr21"));
														editor.putString(xhr22, rs.getString("hr22"));
														editor.putString(xhr23, rs.getString("hr23"));
														editor.putString(xwebcek, rs.getString("linkwebcek"));
														editor.putString(xpathdir, strSDCardPathName);
														editor.putString(xpathdir2, strSDCardPathName3);
														editor.putBoolean(xflagsecure, rs.getBoolean("flagsecure"));
														// commit writes synchronously, which is acceptable
														// because this runs on the background thread.
														editor.commit();
														ckodeao = rs.getString("KODEAO");
														ckodeao2 = rs.getString("KODEAO2");
														ckodecbg = rs.getString("KODECBG");
														clevel = rs.getString("iLEVEL");
														cnamauser = rs.getString("NAMA");
														cdept = rs.getString("DEPT");
														// S_H and S_HHARI drive the survey purge in
														// CheckTABLE.
														sS_H = rs.getString("S_H");
														iS_HHARI = rs.getInt("S_HHARI");
														sukses = true;
														System.out.println("---hr16---" + rs.getString("hr16"));
														System.out.println("---hr17---" + rs.getString("hr17"));
														System.out.println("---hr20---" + rs.getString("hr20"));
														System.out.println("---hr22---" + rs.getString("hr22"));
														System.out.println("---hr23---" + rs.getString("hr23"));
														System.out.println("---LEVEL 1 ACC---" + rs.getString("LEVELACC"));
														System.out.println("---SECURE---" + rs.getString("flagsecure"));
													}
													else {
														// Levels 3 and 4 need an attendance record (tgl_in)
														// and, in MKT, also a non-empty officer code; level
														// 2 always passes; a null DEPT fails any level. A
														// level outside 1 to 4 leaves sukses false and z
														// empty, so the attempt fails with an empty message.
														if (rs.getString("ilevel").equals("3") || rs.getString("ilevel").equals("4")) {
															if (rs.getString("DEPT").equals("MKT")){
																if(rs.getString("kodeao") == null || rs.getString("kodeao").equals("")){
																	z = "User tidak diberi akses !!!";
																}else{
																	if(rs.getString("tgl_in") == null) {
																		z = "User belum melakukan absensi !!!";
																	}else{
																		sukses = true;
																	}
																}
															}else{
																if(rs.getString("tgl_in") == null) {
																	z = "User belum melakukan absensi !!!";
																}else{
																	sukses = true;
																}
															}
														}
														if (rs.getString("ilevel").equals("2")){
															sukses = true;
														}

														if (rs.getString("DEPT") == null) {
															z = "Department user tidak ditemukan\ncek userid di datakaryawan !!!";
															sukses = false;
														}
														if (sukses) {
															SharedPreferences.Editor editor = sharedPreferences.edit();
															editor.putString(xuserid, usernam);
															editor.putString(xpassword, passwordd);
															editor.putString(xnama, rs.getString("NAMA").trim());
															editor.putString(xkodecbg, rs.getString("KODECBG"));
															sKODECBG = rs.getString("KODECBG");
															editor.putString(xkodecab, rs.getString("kodecab"));
															editor.putString(xnamacbg, rs.getString("NMCABANG").trim());
															editor.putString(xlevel, rs.getString("iLEVEL"));
															editor.putString(xlevelacc, rs.getString("LEVELACC"));
															editor.putString(xstatus, rs.getString("status"));
															editor.putString(xkodeao, rs.getString("KODEAO"));
															editor.putString(xkodeao2, rs.getString("KODEAO2"));
															editor.putString(xnotlpcabang, rs.getString("NOTLPCABANG").trim());
															editor.putString(xalamatcabang, rs.getString("ALAMATCABANG").trim());
															editor.putString(xpromo, rs.getString("PROMO").trim());
															editor.putInt(xversioncode, rs.getInt("versioncode"));
															editor.putInt(xlokasi, rs.getInt("lokasi"));
															editor.putString(xversionname, rs.getString("versionname"));
															editor.putString(xdept, rs.getString("dept"));
															editor.putString(xkodeakses, rs.getString("kodeakses"));
															editor.putString(xkodemenu, rs.getString("kodemenu"));
															editor.putString(xkodeposko, rs.getString("kodeposko"));
															editor.putString(xkodenposko, rs.getString("kodencab"));
															editor.putString(xnamaposko, rs.getString("nmposko"));
															editor.putInt(xjmlcetakcopy, rs.getInt("jmlcetakcopy"));
															editor.putString(ximei, imei);
															editor.putString(xkwitmanual, rs.getString("kodekwitmanual"));
															editor.putString(xnomorcbg, rs.getString("nomorcbg"));
															editor.putString(xinfo, rs.getString("info"));
															editor.putString(xinfo1, rs.getString("info1"));
															editor.putString(xinfo2, rs.getString("info2"));
															editor.putString(xinfo3, rs.getString("info3"));
															editor.putString(xinfo4, rs.getString("info4"));
															editor.putString(xcurrent, rs.getString("x_current"));
															editor.putString(xdivmobil, rs.getString("divmobil"));
															sHR16 = rs.getString("hr16");
															sHR16 = (sHR16 != null && !sHR16.equals("")) ? sHR16 : hr16;
															sHR17 = rs.getString("hr17");
															sHR17 = (sHR17 != null && !sHR17.equals("")) ? sHR17 : hr17;
															editor.putString(xhr03, rs.getString("hr03"));
															editor.putString(xhr16, rs.getString("hr16"));
															editor.putString(xhr17, rs.getString("hr17"));
															editor.putString(xhr19, rs.getString("hr19"));
															editor.putString(xhr20, rs.getString("hr20"));
															editor.putString(xhr21, rs.getString("hr21"));
															editor.putString(xhr22, rs.getString("hr22"));
															editor.putString(xhr23, rs.getString("hr23"));
															editor.putString(xwebcek, rs.getString("linkwebcek"));
															editor.putString(xpathdir, strSDCardPathName);
															editor.putString(xpathdir2, strSDCardPathName3);
															editor.putBoolean(xflagsecure, rs.getBoolean("flagsecure"));
															editor.commit();
															ckodeao = rs.getString("KODEAO");
															ckodeao2 = rs.getString("KODEAO2");
															ckodecbg = rs.getString("KODECBG");
															clevel = rs.getString("iLEVEL");
															cnamauser = rs.getString("NAMA");
															cdept = rs.getString("DEPT");
															sS_H = rs.getString("S_H");
															iS_HHARI = rs.getInt("S_HHARI");
															System.out.println("-----hr16----" + rs.getString("hr16"));
															System.out.println("-----hr17----" + rs.getString("hr17"));
															System.out.println("---hr20---" + rs.getString("hr20"));
															System.out.println("---hr22---" + rs.getString("hr22"));
															System.out.println("---hr23---" + rs.getString("hr23"));
															System.out.println("---LEVEL ACC---" + rs.getString("LEVELACC"));
															System.out.println("---SECURE2---" + rs.getString("flagsecure"));
															z = sambutan + cnamauser;
														}
													}
													// On success the message is the greeting followed by
													// the user's name, shown as a toast by
													// onPostExecute.
													if (sukses){
														z = sambutan + cnamauser;
														isSuccess = true;
														if (clevel.equals("4") || clevel.equals("3")) {
															cdept.equals("MKT");
														}
													}
												} else {
													// Wrong password: the session preferences are not
													// written, since both writes above sit behind the
													// password match.
													z = "Login Gagal ! \nUsername/Password tidak ditemukan/Salah";
													isSuccess = false;
												}
											} else {
												System.out.println("--gagal--");
												z = "Login Gagal ! \nHarap update program!";
											}
										}
									}
								}else{
									// Forced-update case: only branch, department and level are
									// kept, which cekVersion2 sends to the server from
									// onPostExecute.
									isSuccess = true;
									ckodecbg = rs.getString("kodecbg");
									cdept = rs.getString("dept");
									clevel = rs.getString("ilevel");
								}
							}else{
								z = "User tidak terdaftar !\n/Posko user belum diregister";
								isSuccess = false;
							}
						rs.close(); stmt.close(); Conn.close();
					}
					Connpermata.close();
				} catch (Exception ex) {
					isSuccess = false;
					ex.printStackTrace();
					// A message mentioning Connection.close() is reported as a connection failure;
					// any other exception as a query failure or timeout.
					if (ex.getMessage().contains("Connection.close()")) {
						z = "Login gagal !\nKoneksi ke server gagal\nSilakan coba lagi.";
					} else {
						z = "Login gagal ! \nQuery ke server gagal\n- Koneksi Time Out\n- User/Pass tdk ditemukan";
					}
				} finally {
					// FUNCTION_A.closeQuietly receives both connections whether the try block
					// ended normally or by an exception.
					FUNCTION_A.closeQuietly(Conn, Connpermata);
				}
			}
			return z;
		}
	}
}
