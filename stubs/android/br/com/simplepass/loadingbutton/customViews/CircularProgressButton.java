/*
 * Stand-in for the loading-button library, which no registry serves: a button that shows it is
 * busy (disabled, "…") between startAnimation and revertAnimation.
 */
package br.com.simplepass.loadingbutton.customViews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class CircularProgressButton extends AppCompatButton {
    private CharSequence idleText;
    private boolean animating;

    public CircularProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAnimation() {
        if (!animating) {
            idleText = getText();
            animating = true;
            setEnabled(false);
            setText("\u2026");
        }
    }

    public void stopAnimation() {
        setEnabled(true);
    }

    public void revertAnimation() {
        if (animating) {
            animating = false;
            setText(idleText);
        }
        setEnabled(true);
    }
}
