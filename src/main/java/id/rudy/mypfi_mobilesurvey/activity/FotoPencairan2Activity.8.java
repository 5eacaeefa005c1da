/*
 * Looks up one record by the number in txtnopk and fills a detail screen with its data, a map and
 * up to twelve stored photos. The nested AsyncTask runs getData off the main thread, and
 * onPostExecute then reads the fields left behind on the main thread. The Boolean flags choose
 * between a filled screen, an empty one and a failure toast. Each photo whose InputStream field is
 * non-null is shown from a JPEG on disk named from nopk plus a fixed letter, and iEFOTO or clevel
 * decides whether its floating button is hidden, shown or given an edit icon. The submit button
 * and the four radio buttons are locked or unlocked last, after every photo is handled, and the
 * map is drawn once both addresses are resolved.
 */
package id.rudy.mypfi_mobilesurvey.activity;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.StringSignature;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.wang.avi.AVLoadingIndicatorView;

import id.rudy.mypfi_mobilesurvey.R;
import java.io.File;
import java.io.InputStream;
import java.text.DecimalFormat;

/**
 * onMapReady from OnMapReadyCallback is also called directly by CheckData after each successful
 * load, with whatever mMap holds at that moment.
 */
public class FotoPencairan2Activity extends AppCompatActivity implements OnMapReadyCallback {

    /**
     * Static, so one Context is shared by every instance; CheckData uses it as the FileProvider
     * context and as the theme source for drawables on Lollipop and later.
     */
    private static Context context;

    EditText txtnopk;
    Button btSUBMIT;

    /**
     * cv3 and datakons are shown together when a record is found; when none is found, datakons
     * becomes INVISIBLE and cv3 GONE.
     */
    CardView cv3;
    TextView tvnama, tvncair, tvtanggal, tvkendaraan, tvwarnatahun, tvbpkbpolisi, tvrangkamesin, tvang, tvlatitude, tvlongitude;
    /**
     * nopk is the number that names every photo file; z carries the message from doInBackground to
     * onPostExecute; pesan is copied into z only when getData finishes without throwing.
     */
    String nopk, z, pesan;
    TableLayout datakons;
    Button ceknopk;

    RadioButton rbFTREKLISTRIK, rbFTREKAIR, rbFTREKTELP, rbFTPBB;
    /**
     * sFOTO picks one of the four radio buttons with "1" through "4"; any other value leaves all
     * four as they were.
     */
    String nama, tanggal, kendaraan, warnatahun, bpkbpolisi, rangkamesin, tenor, sFOTO;
    /**
     * iEFOTO drives the per-photo buttons: 0 hides them, any other value gives them an edit icon,
     * and only 1 also unlocks the submit button and the radio buttons.
     */
    int cair, ang2, iEFOTO;
    /**
     * dlatitude and dlongitude are only printed as text, while the pairs lat/lng and lat2/lng2 are
     * passed to getLOCATION.
     */
    Double dlatitude, dlongitude, lat, lng, lat2, lng2;
    /**
     * A clevel of "1" or "2" keeps the INTERVIEW button editable and gives the submit button back
     * when the five main photos are all present.
     */
    String clevel, addressText, addressText2;

    /**
     * Each iv field shows one photo; bgImage is only made visible when no record is found.
     */
    ImageView bgImage, ivKONSUMEN, ivRUMAH, ivTMPUSAHA, ivKENDARAAN, ivTRANSAKSI, ivSTNK, ivKTP, ivKK, ivLAIN, ivRANGKA, ivMESIN, ivINTERVIEW;
    /**
     * Only tested for null here; the pictures are read from files on disk, so a non-null stream
     * means "show the file", not "show this stream".
     */
    InputStream imKONSUMEN, imRUMAH, imTMPUSAHA, imKENDARAAN, imTRANSAKSI, imSTNK, imKTP, imKK, imLAIN, imRANGKA, imMESIN, imINTERVIEW;
    private AVLoadingIndicatorView avi;
    private GoogleMap mMap;

    /**
     * Formats the int amounts cair and ang2 for display.
     */
    DecimalFormat intFormat;
    /**
     * Boxed, so onPostExecute unboxes them. isSuccess chooses between the data branches and the
     * failure toast, and isAdadata between a filled screen and an empty one.
     */
    Boolean isSuccess, isAdadata;
    /**
     * Paired in onPostExecute: fab9 with ivKONSUMEN, fab0 ivRUMAH, fab11 ivTMPUSAHA, fab1
     * ivKENDARAAN, fab2 ivTRANSAKSI, fab3 ivSTNK, fab4 ivKTP, fab5 ivKK, fab10 ivLAIN, fab6
     * ivRANGKA, fab7 ivMESIN, fab8 ivINTERVIEW.
     */
    FloatingActionButton fab0, fab1, fab2, fab3, fab4, fab5, fab6, fab7, fab8, fab9, fab10, fab11;

    // Loads the customer data in the background, then fills the screen with it and the stored photos.
    public class CheckData extends AsyncTask<String, String, String> {

        /**
         * Runs on the main thread after doInBackground has returned, so it may touch views, and it
         * sees the fields as getData and doInBackground left them.
         */
        @Override
        protected void onPostExecute(String message) {
            // Placed outside the try so the loading indicator always stops, even when a later step
            // throws.
            avi.hide();
            // Any exception below, for example from a null message, a null flag, a null sFOTO in
            // the switch or a FileProvider lookup, lands in the catch at the end, which does
            // nothing, so every later step is skipped.
            try {
                // An empty message shows no toast; a message from doInBackground's catch is shown
                // here and is then followed by the failure toast below.
                if (!message.equals("")) {
                    Toast.makeText(FotoPencairan2Activity.this, message, Toast.LENGTH_SHORT).show();
                }

                // Example: getData throws with message "timeout", so isSuccess is false and z is
                // "timeout"; the user sees a "timeout" toast, then the fixed toast in the else
                // branch.
                if (isSuccess) {
                    if (isAdadata) {
                        cv3.setVisibility(View.VISIBLE);
                        datakons.setVisibility(View.VISIBLE);

                        // Once data is shown, the check button reads X and the number can't be
                        // edited, so nopk stays the number whose files are loaded below.
                        ceknopk.setText("X");
                        txtnopk.setEnabled(false);

                        tvnama.setText(nama);
                        // tvncair shows cair through intFormat; tvang shows the formatted ang2,
                        // then " / ", then tenor exactly as it came.
                        tvncair.setText(intFormat.format(cair));
                        tvtanggal.setText(tanggal);
                        tvkendaraan.setText(kendaraan);
                        tvwarnatahun.setText(warnatahun);
                        tvbpkbpolisi.setText(bpkbpolisi);
                        tvrangkamesin.setText(rangkamesin);
                        tvang.setText(intFormat.format(ang2) + " / " + tenor);
                        // String.valueOf on a null Double yields the text "null" rather than
                        // throwing.
                        tvlatitude.setText(String.valueOf(dlatitude));
                        tvlongitude.setText(String.valueOf(dlongitude));

                        // A switch on a String compares with equals; a null sFOTO throws
                        // NullPointerException here.
                        switch (sFOTO) {
                            case "1":
                                rbFTREKLISTRIK.setChecked(true);
                                break;

                            case "2":
                                rbFTREKAIR.setChecked(true);
                                break;

                            case "3":
                                rbFTREKTELP.setChecked(true);
                                break;

                            case "4":
                                rbFTPBB.setChecked(true);
                                break;

                            default:
                                break;
                        }

                        // Example: with nopk "123" the file is strSDCardPathName + "PFI_123A.jpg";
                        // every photo below uses the same scheme with its own letter: B RUMAH, L
                        // TMPUSAHA, C KENDARAAN, D TRANSAKSI, E STNK, F KTP, G KK, K LAIN, H
                        // RANGKA, I MESIN, J INTERVIEW.
                        if (imKONSUMEN != null) {
                            // Hidden here and shown again below with the edit icon, so the net
                            // result is a visible edit button; it is hidden again later when all
                            // five main photos exist.
                            fab9.setVisibility(View.GONE);
                            File ktp = new File(LoginActivity.strSDCardPathName + "PFI_" + nopk + "A.jpg");

                            Uri imgPhoto;
                            // Below API 24 a plain file URI is used; from API 24 a content URI
                            // comes from the FileProvider authority, and getUriForFile throws
                            // IllegalArgumentException if the file lies outside the provider's
                            // configured paths.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                imgPhoto = Uri.fromFile(ktp);
                            } else {
                                imgPhoto = FileProvider.getUriForFile(FotoPencairan2Activity.this.context, "id.rudy.mypfi_mobilesurvey.provider", ktp);
                            }

                            // The signature is the current time, so every load gets a new cache
                            // key and a photo retaken under the same file name is decoded again
                            // instead of served from cache. Under DiskCacheStrategy.ALL each load
                            // also writes a new cache entry. The bg_layout colour shows until
                            // decoding ends.
                            com.bumptech.glide.Glide.with(FotoPencairan2Activity.this)
                                    .load(imgPhoto)
                                    .placeholder(R.color.bg_layout)
                                    .fitCenter()
                                    .crossFade()
                                    .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(ivKONSUMEN);
                            // Padding is 8 px on each side; FIT_XY stretches the drawable to the
                            // view bounds without keeping its aspect ratio; only this view also
                            // sets adjustViewBounds.
                            ivKONSUMEN.setPadding(8, 8, 8, 8);
                            ivKONSUMEN.setAdjustViewBounds(true);
                            ivKONSUMEN.setScaleType(ImageView.ScaleType.FIT_XY);

                            fab9.setVisibility(View.VISIBLE);
                            // On Lollipop and later the drawable is resolved against the static
                            // context's theme; earlier releases use the one-argument overload,
                            // which takes no theme.
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                                fab9.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_black, context.getTheme()));
                            } else {
                                fab9.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_black));
                            }
                        }

                        // RUMAH, KENDARAAN and TRANSAKSI always hide their button when their photo
                        // is present, whatever iEFOTO is.
                        if (imRUMAH != null) {
                            fab0.setVisibility(View.GONE);
                            File rmh = new File(LoginActivity.strSDCardPathName + "PFI_" + nopk + "B.jpg");

                            Uri imgPhotow;
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                imgPhotow = Uri.fromFile(rmh);
                            } else {
                                imgPhotow = FileProvider.getUriForFile(FotoPencairan2Activity.this.context, "id.rudy.mypfi_mobilesurvey.provider", rmh);
                            }

                            com.bumptech.glide.Glide.with(FotoPencairan2Activity.this)
                                    .load(imgPhotow)
                                    .placeholder(R.color.bg_layout)
                                    .fitCenter()
                                    .crossFade()
                                    .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(ivRUMAH);
                            ivRUMAH.setPadding(8, 8, 8, 8);
                            ivRUMAH.setScaleType(ImageView.ScaleType.FIT_XY);
                        }

                        // Unlike the other photos, a missing TMPUSAHA photo also hides fab11 when
                        // iEFOTO is 0; for every other photo a missing file leaves its button
                        // untouched.
                        if (imTMPUSAHA != null) {
                            if (iEFOTO == 0) {
                                fab11.setVisibility(View.GONE);
                            } else {
                                fab11.setVisibility(View.VISIBLE);
                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                                    fab11.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_black, context.getTheme()));
                                } else {
                                    fab11.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_black));
                                }
                            }
                            File tmp = new File(LoginActivity.strSDCardPathName + "PFI_" + nopk + "L.jpg");

                            Uri imgPhotos;
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                imgPhotos = Uri.fromFile(tmp);
                            } else {
                                imgPhotos = FileProvider.getUriForFile(FotoPencairan2Activity.this.context, "id.rudy.mypfi_mobilesurvey.provider", tmp);
                            }

                            com.bumptech.glide.Glide.with(FotoPencairan2Activity.this)
                                    .load(imgPhotos)
                                    .placeholder(R.color.bg_layout)
                                    .fitCenter()
                                    .crossFade()
                                    .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(ivTMPUSAHA);
                            ivTMPUSAHA.setPadding(8, 8, 8, 8);
                            ivTMPUSAHA.setScaleType(ImageView.ScaleType.FIT_XY);
                        } else {
                            if (iEFOTO == 0) {
                                fab11.setVisibility(View.GONE);
                            }
                        }

                        if (imKENDARAAN != null) {
                            fab1.setVisibility(View.GONE);
                            File knd = new File(LoginActivity.strSDCardPathName + "PFI_" + nopk + "C.jpg");

                            Uri imgPhotok;
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                imgPhotok = Uri.fromFile(knd);
                            } else {
                                imgPhotok = FileProvider.getUriForFile(FotoPencairan2Activity.this.context, "id.rudy.mypfi_mobilesurvey.provider", knd);
                            }

                            com.bumptech.glide.Glide.with(FotoPencairan2Activity.this)
                                    .load(imgPhotok)
                                    .placeholder(R.color.bg_layout)
                                    .fitCenter()
                                    .crossFade()
                                    .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(ivKENDARAAN);
                            ivKENDARAAN.setPadding(8, 8, 8, 8);
                            ivKENDARAAN.setScaleType(ImageView.ScaleType.FIT_XY);
                        }

                        if (imTRANSAKSI != null) {
                            fab2.setVisibility(View.GONE);
                            File transaksi = new File(LoginActivity.strSDCardPathName + "PFI_" + nopk + "D.jpg");

                            Uri imgPhotot;
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                imgPhotot = Uri.fromFile(transaksi);
                            } else {
                                imgPhotot = FileProvider.getUriForFile(FotoPencairan2Activity.this.context, "id.rudy.mypfi_mobilesurvey.provider", transaksi);
                            }

                            com.bumptech.glide.Glide.with(FotoPencairan2Activity.this)
                                    .load(imgPhotot)
                                    .placeholder(R.color.bg_layout)
                                    .fitCenter()
                                    .crossFade()
                                    .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(ivTRANSAKSI);
                            ivTRANSAKSI.setPadding(8, 8, 8, 8);
                            ivTRANSAKSI.setScaleType(ImageView.ScaleType.FIT_XY);
                        }

                        // STNK, KTP and KK follow the iEFOTO rule and also make their button
                        // visible when iEFOTO is not 0.
                        if (imSTNK != null) {
                            if (iEFOTO == 0) {
                                fab3.setVisibility(View.GONE);
                            } else {
                                fab3.setVisibility(View.VISIBLE);
                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                                    fab3.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_black, context.getTheme()));
                                } else {
                                    fab3.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_black));
                                }
                            }
                            File stnk = new File(LoginActivity.strSDCardPathName + "PFI_" + nopk + "E.jpg");

                            Uri imgPhotos;
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                imgPhotos = Uri.fromFile(stnk);
                            } else {
                                imgPhotos = FileProvider.getUriForFile(FotoPencairan2Activity.this.context, "id.rudy.mypfi_mobilesurvey.provider", stnk);
                            }

                            com.bumptech.glide.Glide.with(FotoPencairan2Activity.this)
                                    .load(imgPhotos)
                                    .placeholder(R.color.bg_layout)
                                    .fitCenter()
                                    .crossFade()
                                    .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(ivSTNK);
                            ivSTNK.setPadding(8, 8, 8, 8);
                            ivSTNK.setScaleType(ImageView.ScaleType.FIT_XY);
                        }

                        if (imKTP != null) {
                            if (iEFOTO == 0) {
                                fab4.setVisibility(View.GONE);
                            } else {
                                fab4.setVisibility(View.VISIBLE);
                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                                    fab4.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_black, context.getTheme()));
                                } else {
                                    fab4.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_black));
                                }
                            }
                            File ktp = new File(LoginActivity.strSDCardPathName + "PFI_" + nopk + "F.jpg");

                            Uri imgPhotoj;
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                imgPhotoj = Uri.fromFile(ktp);
                            } else {
                                imgPhotoj = FileProvider.getUriForFile(FotoPencairan2Activity.this.context, "id.rudy.mypfi_mobilesurvey.provider", ktp);
                            }

                            com.bumptech.glide.Glide.with(FotoPencairan2Activity.this)
                                    .load(imgPhotoj)
                                    .placeholder(R.color.bg_layout)
                                    .fitCenter()
                                    .crossFade()
                                    .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(ivKTP);
                            ivKTP.setPadding(8, 8, 8, 8);
                            ivKTP.setScaleType(ImageView.ScaleType.FIT_XY);
                        }

                        if (imKK != null) {
                            if (iEFOTO == 0) {
                                fab5.setVisibility(View.GONE);
                            } else {
                                fab5.setVisibility(View.VISIBLE);
                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                                    fab5.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_black, context.getTheme()));
                                } else {
                                    fab5.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_black));
                                }
                            }
                            File ktp = new File(LoginActivity.strSDCardPathName + "PFI_" + nopk + "G.jpg");

                            Uri imgPhotoj;
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                imgPhotoj = Uri.fromFile(ktp);
                            } else {
                                imgPhotoj = FileProvider.getUriForFile(FotoPencairan2Activity.this.context, "id.rudy.mypfi_mobilesurvey.provider", ktp);
                            }

                            com.bumptech.glide.Glide.with(FotoPencairan2Activity.this)
                                    .load(imgPhotoj)
                                    .placeholder(R.color.bg_layout)
                                    .fitCenter()
                                    .crossFade()
                                    .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(ivKK);
                            ivKK.setPadding(8, 8, 8, 8);
                            ivKK.setScaleType(ImageView.ScaleType.FIT_XY);
                        }

                        // For LAIN, RANGKA and MESIN a non-zero iEFOTO only swaps the icon; the
                        // button keeps whatever visibility it already had.
                        if (imLAIN != null) {
                            if (iEFOTO == 0) {
                                fab10.setVisibility(View.GONE);
                            } else {
                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                                    fab10.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_black, context.getTheme()));
                                } else {
                                    fab10.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_black));
                                }
                            }
                            File ktp = new File(LoginActivity.strSDCardPathName + "PFI_" + nopk + "K.jpg");

                            Uri imgPhotoj;
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                imgPhotoj = Uri.fromFile(ktp);
                            } else {
                                imgPhotoj = FileProvider.getUriForFile(FotoPencairan2Activity.this.context, "id.rudy.mypfi_mobilesurvey.provider", ktp);
                            }

                            com.bumptech.glide.Glide.with(FotoPencairan2Activity.this)
                                    .load(imgPhotoj)
                                    .placeholder(R.color.bg_layout)
                                    .fitCenter()
                                    .crossFade()
                                    .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(ivLAIN);
                            ivLAIN.setPadding(8, 8, 8, 8);
                            ivLAIN.setScaleType(ImageView.ScaleType.FIT_XY);
                        }

                        if (imRANGKA != null) {
                            if (iEFOTO == 0) {
                                fab6.setVisibility(View.GONE);
                            } else {
                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                                    fab6.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_black, context.getTheme()));
                                } else {
                                    fab6.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_black));
                                }
                            }
                            File ktp = new File(LoginActivity.strSDCardPathName + "PFI_" + nopk + "H.jpg");

                            Uri imgPhotoj;
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                imgPhotoj = Uri.fromFile(ktp);
                            } else {
                                imgPhotoj = FileProvider.getUriForFile(FotoPencairan2Activity.this.context, "id.rudy.mypfi_mobilesurvey.provider", ktp);
                            }

                            com.bumptech.glide.Glide.with(FotoPencairan2Activity.this)
                                    .load(imgPhotoj)
                                    .placeholder(R.color.bg_layout)
                                    .fitCenter()
                                    .crossFade()
                                    .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(ivRANGKA);
                            ivRANGKA.setPadding(8, 8, 8, 8);
                            ivRANGKA.setScaleType(ImageView.ScaleType.FIT_XY);
                        }

                        if (imMESIN != null) {
                            if (iEFOTO == 0) {
                                fab7.setVisibility(View.GONE);
                            } else {
                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                                    fab7.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_black, context.getTheme()));
                                } else {
                                    fab7.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_black));
                                }
                            }
                            File ktp = new File(LoginActivity.strSDCardPathName + "PFI_" + nopk + "I.jpg");

                            Uri imgPhotoj;
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                imgPhotoj = Uri.fromFile(ktp);
                            } else {
                                imgPhotoj = FileProvider.getUriForFile(FotoPencairan2Activity.this.context, "id.rudy.mypfi_mobilesurvey.provider", ktp);
                            }

                            com.bumptech.glide.Glide.with(FotoPencairan2Activity.this)
                                    .load(imgPhotoj)
                                    .placeholder(R.color.bg_layout)
                                    .fitCenter()
                                    .crossFade()
                                    .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(ivMESIN);
                            ivMESIN.setPadding(8, 8, 8, 8);
                            ivMESIN.setScaleType(ImageView.ScaleType.FIT_XY);
                        }

                        // The INTERVIEW button follows clevel instead of iEFOTO: "1" or "2" gives
                        // it the edit icon without changing its visibility, and any other level
                        // hides it.
                        if (imINTERVIEW != null) {
                            if (clevel.equals("1") || clevel.equals("2")) {
                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                                    fab8.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_black, context.getTheme()));
                                } else {
                                    fab8.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_black));
                                }
                            } else {
                                fab8.setVisibility(View.GONE);
                            }
                            File ktp = new File(LoginActivity.strSDCardPathName + "PFI_" + nopk + "J.jpg");

                            Uri imgPhotoj;
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                imgPhotoj = Uri.fromFile(ktp);
                            } else {
                                imgPhotoj = FileProvider.getUriForFile(FotoPencairan2Activity.this.context, "id.rudy.mypfi_mobilesurvey.provider", ktp);
                            }

                            com.bumptech.glide.Glide.with(FotoPencairan2Activity.this)
                                    .load(imgPhotoj)
                                    .placeholder(R.color.bg_layout)
                                    .fitCenter()
                                    .crossFade()
                                    .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(ivINTERVIEW);
                            ivINTERVIEW.setPadding(8, 8, 8, 8);
                            ivINTERVIEW.setScaleType(ImageView.ScaleType.FIT_XY);
                        }


                        // Only these five photos decide the lock; TMPUSAHA, STNK, KTP, KK, LAIN,
                        // RANGKA and MESIN have no effect here. When all five exist, submit and
                        // the radios are locked and fab9 is hidden.
                        if (imKONSUMEN != null && imRUMAH != null && imKENDARAAN != null && imTRANSAKSI != null && imINTERVIEW != null) {
                            btSUBMIT.setEnabled(false);

                            fab9.setVisibility(View.GONE);
                            rbFTREKLISTRIK.setEnabled(false);
                            rbFTREKAIR.setEnabled(false);
                            rbFTREKTELP.setEnabled(false);
                            rbFTPBB.setEnabled(false);
                            // Levels "1" and "2" get only the submit button back; fab9 stays
                            // hidden and the radios stay locked for them unless iEFOTO is 1.
                            if (clevel.equals("1") || clevel.equals("2")) {
                                btSUBMIT.setEnabled(true);
                            }
                        }

                        // Runs last, so it overrides the lock above. Example: clevel "3" with all
                        // five photos first disables submit, then iEFOTO 1 enables it and the
                        // radios again. An iEFOTO of 2 shows edit buttons but unlocks nothing
                        // here.
                        if (iEFOTO == 1) {
                            btSUBMIT.setEnabled(true);

                            rbFTREKLISTRIK.setEnabled(true);
                            rbFTREKAIR.setEnabled(true);
                            rbFTREKTELP.setEnabled(true);
                            rbFTPBB.setEnabled(true);
                        }

                        // Both addresses are resolved on the main thread before onMapReady is
                        // called, so they already hold this load's values when it runs.
                        addressText = getLOCATION(lat, lng);
                        addressText2 = getLOCATION(lat2, lng2);

                        // A direct call with the current value of mMap, not a callback from the
                        // map fragment.
                        onMapReady(mMap);
                    } else {
                        datakons.setVisibility(View.INVISIBLE);
                        bgImage.setVisibility(View.VISIBLE);
                        cv3.setVisibility(View.GONE);
                    }
                } else {
                    // Reached both when doInBackground caught an exception and when isSuccess was
                    // false after getData returned normally.
                    Toast.makeText(FotoPencairan2Activity.this, "Koneksi ke server gagal", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception ex) {

            }
        }

        /**
         * The params passed to execute are ignored; the work depends only on fields of the
         * activity.
         */
        @Override
        protected String doInBackground(String... params) {
            // Runs on a worker thread; fields written here or by getData are read afterwards by
            // onPostExecute.
            try {
                getData();
                // pesan becomes the message only when getData returns normally.
                z = pesan;
            } catch (Exception ex) {
                // Any exception forces the failure branch, and its message, which may be null, is
                // shown instead of pesan.
                isSuccess = false;
                z = ex.getMessage();
            }

            // z is a field, so a value from an earlier run stays in it until overwritten; both
            // paths above always overwrite it before this return.
            return z;
        }
    }

}
