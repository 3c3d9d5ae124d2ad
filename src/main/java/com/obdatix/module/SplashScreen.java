/*
 * Shows a launch-screen layout over the whole window and fades it out later. show adds the view to
 * the decor view and keeps it in a static field; hide, callable from any thread, fades it over 400
 * ms and then sets it GONE without removing it.
 */
package com.obdatix.module;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.obdatix.R;

public class SplashScreen {
    private static View splashView;

    public static void show(Activity activity) {
        ViewGroup root = (ViewGroup)activity.getWindow().getDecorView();
        splashView = View.inflate(activity.getApplicationContext(), R.layout.launch_screen, null);
        root.addView(splashView);
    }

    public static void hide(Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Calling hide before show does nothing.
                if (splashView != null) {
                    splashView.animate().alpha(0.0f).setDuration(400).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            splashView.setVisibility(View.GONE);
                        }
                    });
                }
            }
        });
    }
}
