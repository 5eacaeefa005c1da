/*
 * Shows a launch screen and then routes the user by a stored session. If the "mysession"
 * preferences hold "xuserid", only the middle layout is shown and MainActivity opens after a zero
 * delay. Otherwise all four layouts appear, three of them animate in, and after 3500 ms
 * LoginActivity opens with the logo shared through a scene transition. onCreate picks the branch
 * and the delay, StartAnimations runs the animations and schedules the navigation, and onStop
 * finishes the activity once the transition-based launch has set mShouldFinish.
 */
package id.rudy.mypfi_mobilesurvey.activity;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import id.rudy.mypfi_mobilesurvey.R;
import id.rudy.mypfi_mobilesurvey.function.PrefManager;

import java.util.ArrayList;
import java.util.Calendar;

public class SplashActivity extends AppCompatActivity
{
    LinearLayout upperLayout, middleLayout, lowerLayout, footerLayout;

    private PrefManager prefManager;

    /**
     * Set only on the scene-transition path, so the activity finishes in onStop instead of at
     * launch and stays alive while the shared logo transition runs.
     */
    Boolean mShouldFinish = false;
    private boolean isFirst = true;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        try
        {

            // FLAG_LAYOUT_NO_LIMITS lets the window extend past the screen decorations, so content
            // may draw under the status and navigation bars.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

            upperLayout = (LinearLayout) findViewById(R.id.l1);
            middleLayout = (LinearLayout) findViewById(R.id.l2);
            lowerLayout = (LinearLayout) findViewById(R.id.l3);
            footerLayout = (LinearLayout) findViewById(R.id.l4);

            // Only the presence of the key decides the branch; its value is never read here or in
            // the delayed runnable.
            SharedPreferences pref = getSharedPreferences("mysession", Context.MODE_PRIVATE);
            if (pref.contains("xuserid"))
            {
                upperLayout.setVisibility(View.INVISIBLE);
                middleLayout.setVisibility(View.VISIBLE);
                lowerLayout.setVisibility(View.INVISIBLE);
                footerLayout.setVisibility(View.INVISIBLE);
                // Logged-in users get no animation, but a delay of 0 still posts the navigation to
                // the main looper, so it runs only after onCreate returns.
                int waktu = 0;
                StartAnimations(waktu, false);

            }
            else
            {
                ImageView ivlogo = (ImageView) findViewById(R.id.logo);
                // The name set here is read back in the runnable and sent both as the "ivtrans"
                // extra and as the shared-element name for the logo.
                ivlogo.setTransitionName(getString(R.string.ivtransition));

                TextView tvfooter = (TextView) findViewById(R.id.tvfooter);
                final int yearSys = Calendar.getInstance().get(Calendar.YEAR);
                // The year comes from the device clock at launch time.
                tvfooter.setText("All Rights Reserved | Copyright © " + yearSys);

                upperLayout.setVisibility(View.VISIBLE);
                middleLayout.setVisibility(View.VISIBLE);
                lowerLayout.setVisibility(View.VISIBLE);
                footerLayout.setVisibility(View.VISIBLE);

                int waktu = 3500;

                // The 3500 ms delay gives the three entry animations time to play before the login
                // screen opens.
                StartAnimations(waktu, true);
            }
        }

        catch (Exception ex)
        {
            Toast.makeText(this, ex.toString(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * waktu is the delay in milliseconds before navigation. anim decides whether the upper, middle
     * and lower layouts get entry animations; the footer is never animated.
     */
    private void StartAnimations(int waktu, boolean anim)
    {
        if (anim == true)
        {

            Animation anim1 = AnimationUtils.loadAnimation(this, R.anim.uptodown);
            anim1.reset();
            // clearAnimation drops any animation still attached to the view, so the freshly reset
            // one starts from its beginning.
            upperLayout.clearAnimation();
            upperLayout.startAnimation(anim1);

            Animation anim2 = AnimationUtils.loadAnimation(this, R.anim.alpha);
            anim2.reset();
            middleLayout.clearAnimation();
            middleLayout.startAnimation(anim2);

            Animation anim3 = AnimationUtils.loadAnimation(this, R.anim.downtoup);
            anim3.reset();
            lowerLayout.clearAnimation();
            lowerLayout.startAnimation(anim3);
        }

        // A Handler built with no arguments binds to the calling thread's looper, here the main
        // thread, so the runnable may start activities and read views.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    SharedPreferences pref = getSharedPreferences("mysession", Context.MODE_PRIVATE);
                    // The session is read again when the timer fires, so a login saved during the
                    // delay is honored.
                    if (pref.contains("xuserid"))
                    {
                        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // Calling finish before startActivity keeps the splash off the back stack;
                        // CLEAR_TOP also removes anything above an existing MainActivity.
                        finish();
                        startActivity(intent);
                        overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
                    }
                    else
                    {
                        Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                        // Scene transitions need API 21. Older devices get a plain fade and an
                        // immediate finish.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                        {
                            ArrayList<Object> ts = new ArrayList<Object>();
                            intent.putExtra("ivtrans", findViewById(R.id.logo).getTransitionName());
                            intent.putExtra("ts", ts);
                            Pair<View,String> p1= Pair.create(findViewById(R.id.logo), findViewById(R.id.logo).getTransitionName());
                            ActivityOptions options= ActivityOptions.makeSceneTransitionAnimation(SplashActivity.this,p1);
                            startActivity(intent,options.toBundle());
                            // Passing zeros suppresses the default window animation, so only the
                            // shared-element transition is visible.
                            overridePendingTransition(0, 0);
                            mShouldFinish = true;
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        }
                        else
                        {
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                            finish();
                        }
                    }
                }
                catch (Exception e)
                {
                    // Failures here are only logged, and no navigation happens, so the splash
                    // screen stays up.
                    e.printStackTrace();
                }
            }

        }, waktu);

    }

    @Override
    public void onStop()
    {
        super.onStop();
        // Only the transition path sets the flag; the other paths have already called finish
        // themselves.
        if (mShouldFinish)
        {
            finish();
        }
    }
}
