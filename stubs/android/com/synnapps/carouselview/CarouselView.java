/*
 * Stand-in for the CarouselView library, which no registry serves: one image at a time, moving
 * to the next page every few seconds while playing and on the screen, with the members the app
 * calls; a tap on it is a tap on the page shown.
 */
package com.synnapps.carouselview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class CarouselView extends FrameLayout {
    private static final long SLIDE_MS = 3500;
    private final ImageView image;
    private ImageListener imageListener;
    private ImageClickListener clickListener;
    private int pageCount;
    private int current;
    private boolean playing = true;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (playing && pageCount > 0) {
                current = (current + 1) % pageCount;
                showCurrent();
                postDelayed(this, SLIDE_MS);
            }
        }
    };

    public CarouselView(Context context, AttributeSet attrs) {
        super(context, attrs);
        image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onClick(current);
            }
        });
    }

    public void setPageCount(int count) {
        pageCount = count;
        current = 0;
        showCurrent();
        playCarousel();
    }

    /** Kept until a page is shown, as the library does. */
    public void setImageListener(ImageListener listener) {
        imageListener = listener;
    }

    public void setImageClickListener(ImageClickListener listener) {
        clickListener = listener;
    }

    public void pauseCarousel() {
        playing = false;
        removeCallbacks(next);
    }

    public void playCarousel() {
        removeCallbacks(next);
        playing = true;
        postDelayed(next, SLIDE_MS);
    }

    /** Off the screen the pages stop moving. */
    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }

    private void showCurrent() {
        if (imageListener != null && pageCount > 0) {
            imageListener.setImageForPosition(current, image);
        }
    }
}
