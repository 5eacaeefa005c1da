/*
 * Runs a photo-upload screen whose work is split across nested AsyncTask classes that share the
 * outer fields isSuccess, pesan and z. CheckData resets the photo slots and controls for a fresh
 * check. Each save task keeps the screen on while it runs, calls one simpanDATA method off the UI
 * thread and reports the outcome in onPostExecute. saveDATA2 starts saveDATA3, and saveDATA3
 * starts saveDATA4, each only after the previous batch succeeds, so the shared fields are never
 * written by two tasks of that chain at once. The b1 to b4 flags record which batches finished.
 */
package id.rudy.mypfi_mobilesurvey.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.wang.avi.AVLoadingIndicatorView;

public class FotoPencairan2Activity extends AppCompatActivity implements OnMapReadyCallback {

    /**
     * Message that each save task's doInBackground copies into z as its result when its simpanDATA
     * call returns normally.
     */
    String pesan;
    /**
     * Read by every save task's onPostExecute to pick between the success branch and the failure
     * toast, and set to false when a simpanDATA call throws.
     */
    Boolean isSuccess;

    RadioGroup rgFOTO;
    ImageView  ivKONSUMEN, ivRUMAH, ivKENDARAAN, ivTRANSAKSI, ivSTNK, ivKTP,
               ivKK, ivRANGKA, ivMESIN, ivINTERVIEW, ivLAIN, ivTMPUSAHA, bgImage;
    FloatingActionButton fab0, fab1, fab2, fab3, fab4, fab5, fab6,fab7,fab8,fab9,fab10,fab11;
    Button btSUBMIT;

    ProgressDialog progressDialog;
    /**
     * Result string shared by all save tasks and returned from doInBackground, so it holds either
     * pesan or an exception message.
     */
    String z;

    private AVLoadingIndicatorView avi;

    /**
     * Set to true when the save task with the matching number succeeds, and CheckData leaves them
     * unchanged.
     */
    Boolean b1,b2,b3,b4;

    TableLayout datakons;


    RadioButton rbFTREKLISTRIK,rbFTREKAIR,rbFTREKTELP,rbFTPBB;

    // Resets the photo views and controls before the data is checked
    public class CheckData extends AsyncTask<String,String,String> {

        @Override
        protected void onPreExecute() {

            // Hides datakons while the loading indicator runs.
            datakons.setVisibility(View.INVISIBLE);

            super.onPreExecute();
            avi.refreshDrawableState();
            avi.setVisibility(View.VISIBLE);
            avi.show();

            bgImage.setVisibility(View.INVISIBLE);
            // Resource id 0 leaves each of the twelve photo slots empty, so no picture from an
            // earlier record stays on screen.
            ivKONSUMEN.setImageResource(0);
            ivRUMAH.setImageResource(0);
            ivKENDARAAN.setImageResource(0);
            ivTRANSAKSI.setImageResource(0);
            ivSTNK.setImageResource(0);
            ivKTP.setImageResource(0);
            ivKK.setImageResource(0);
            ivRANGKA.setImageResource(0);
            ivMESIN.setImageResource(0);
            ivINTERVIEW.setImageResource(0);
            ivLAIN.setImageResource(0);
            ivTMPUSAHA.setImageResource(0);

            // Leaves no photo-type radio button selected.
            rgFOTO.clearCheck();

            rbFTREKLISTRIK.setEnabled(true);
            rbFTREKAIR.setEnabled(true);
            rbFTREKTELP.setEnabled(true);
            rbFTPBB.setEnabled(true);


            fab0.setVisibility(View.VISIBLE);
            fab1.setVisibility(View.VISIBLE);
            fab2.setVisibility(View.VISIBLE);
            fab3.setVisibility(View.VISIBLE);
            fab4.setVisibility(View.VISIBLE);
            fab5.setVisibility(View.VISIBLE);
            fab6.setVisibility(View.VISIBLE);
            fab7.setVisibility(View.VISIBLE);
            fab8.setVisibility(View.VISIBLE);
            fab9.setVisibility(View.VISIBLE);
            fab10.setVisibility(View.VISIBLE);
            fab11.setVisibility(View.VISIBLE);

            // Re-enables submit, which saveDATA and saveDATA4 disable after a successful upload.
            btSUBMIT.setEnabled(true);
            System.out.println("#1");
        }

    }

    /**
     * Uploads the first batch on its own and ends the flow there, without starting another task.
     */
    public class saveDATA extends AsyncTask<String,String,String> {

        View vw;
        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // The index passed to ShowProgressBar is 0 here, and saveDATA2 to saveDATA4 pass 1, 2
            // and 3.
            ShowProgressBar(0);
            // Keeps the display awake for the upload. The flag is cleared first thing in
            // onPostExecute, so every outcome removes it.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        @Override
        protected void onPostExecute(String r)
        {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            // Dismisses the dialog only if it is still showing.
            if (progressDialog.isShowing())
                progressDialog.dismiss();
            try {
                // Shows r, which is either pesan or the exception message. After a failure, the
                // fixed connection message appears as a second toast.
                Toast.makeText(FotoPencairan2Activity.this,r,Toast.LENGTH_SHORT).show();

                if (isSuccess) {
                    // Disabling submit after success stops the same batch from being sent again
                    // until CheckData enables the button.
                    btSUBMIT.setEnabled(false);
                    b1 = true;
                }
                else {
                    Toast.makeText(FotoPencairan2Activity.this,"Koneksi ke server gagal",Toast.LENGTH_SHORT).show();
                }


            }
            catch (Exception ignored)
            {

            }
        }

        @Override
        protected String doInBackground(String... strings)
        {
            try
            {
                // If simpanDATA throws with the message "timeout", isSuccess becomes false, z
                // becomes "timeout", and onPostExecute shows "timeout" followed by the
                // connection-failure toast.
                simpanDATA();
                z = pesan;
            }
            catch (Exception ex)
            {
                isSuccess = false;
                z = ex.getMessage();
            }

            return z;
        }
    }

    // Uploads the second batch, then starts the third on success
    public class saveDATA2 extends AsyncTask<String,String,String> {

        View vw;
        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            ShowProgressBar(1);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        @Override
        protected void onPostExecute(String r)
        {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            if (progressDialog.isShowing())
                progressDialog.dismiss();
            try {
                // Unlike saveDATA, this stage shows no toast of r. Only a failure produces a
                // message.
                if (isSuccess) {
                    b2 = true;

                    // Creates a new task object, because an AsyncTask instance can execute only
                    // once. Running it from onPostExecute starts it on the UI thread after this
                    // stage is done.
                    saveDATA3 sDATA = new saveDATA3();
                    sDATA.execute();



                }
                else {
                    Toast.makeText(FotoPencairan2Activity.this,"Koneksi ke server gagal",Toast.LENGTH_SHORT).show();
                }


            }
            catch (Exception ignored)
            {

            }
        }

        @Override
        protected String doInBackground(String... strings)
        {
            try
            {
                simpanDATA2();
                z = pesan;
            }
            catch (Exception ex)
            {
                isSuccess = false;
                z = ex.getMessage();
            }

            return z;
        }
    }

    // Uploads the third batch, then starts the fourth on success
    public class saveDATA3 extends AsyncTask<String,String,String> {

        View vw;
        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            ShowProgressBar(2);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        @Override
        protected void onPostExecute(String r)
        {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            if (progressDialog.isShowing())
                progressDialog.dismiss();
            try {
                if (isSuccess) {


                    // Marks the third batch as done before the fourth starts, so b3 stays true
                    // even if saveDATA4 fails.
                    b3 = true;

                    saveDATA4 sDATA = new saveDATA4();
                    sDATA.execute();

                }
                else {
                    Toast.makeText(FotoPencairan2Activity.this,"Koneksi ke server gagal",Toast.LENGTH_SHORT).show();
                }


            }
            catch (Exception ignored)
            {

            }
        }

        @Override
        protected String doInBackground(String... strings)
        {
            try
            {
                simpanDATA3();
                z = pesan;
            }
            catch (Exception ex)
            {
                isSuccess = false;
                z = ex.getMessage();
            }

            return z;
        }
    }

    /**
     * Final stage of the chain, which reports the server message and locks submit once the fourth
     * batch succeeds.
     */
    public class saveDATA4 extends AsyncTask<String,String,String> {

        View vw;
        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            ShowProgressBar(3);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        @Override
        protected void onPostExecute(String r)
        {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            if (progressDialog.isShowing())
                progressDialog.dismiss();
            try {
              // Shows the result of the last batch, which is either pesan or the exception
              // message.
              Toast.makeText(FotoPencairan2Activity.this,r,Toast.LENGTH_SHORT).show();

                if (isSuccess) {

                    // b4 being true means batches two to four all succeeded in sequence.
                    b4 = true;
                    btSUBMIT.setEnabled(false);

                }
                else {
                    Toast.makeText(FotoPencairan2Activity.this,"Koneksi ke server gagal",Toast.LENGTH_SHORT).show();
                }


            }
            catch (Exception ignored)
            {

            }
        }

        @Override
        protected String doInBackground(String... strings)
        {
            try
            {
                // Any exception is caught here, so a failure reaches onPostExecute as isSuccess
                // false with the exception message in z.
                simpanDATA4();
                z = pesan;
            }
            catch (Exception ex)
            {
                isSuccess = false;
                z = ex.getMessage();
            }

            return z;
        }
    }

}
