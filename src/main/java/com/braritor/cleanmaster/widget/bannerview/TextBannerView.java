package com.braritor.cleanmaster.widget.bannerview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.List;

/**
 * Shows one line of text at a time and switches to the next line every 1.5 s while the animator
 * runs.
 */
public class TextBannerView extends ViewFlipper {

    private static final int INTERVAL = 1500;

    public TextBannerView(Context context) {
        this(context, null);
    }

    public TextBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(INTERVAL);
        setInAnimation(context, android.R.anim.fade_in);
        setOutAnimation(context, android.R.anim.fade_out);
    }

    public void setTexts(List<String> texts) {
        removeAllViews();
        for (String text : texts) {
            TextView line = new TextView(getContext());
            line.setText(text);
            line.setTextColor(Color.WHITE);
            line.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            line.setGravity(Gravity.CENTER);
            addView(line);
        }
    }

    public void startViewAnimator() {
        if (getChildCount() > 1) {
            startFlipping();
        }
    }

    public void stopViewAnimator() {
        stopFlipping();
    }
}
