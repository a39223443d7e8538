package com.braritor.cleanmaster.baidu.news.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobads.nativecpu.IBasicCPUData;

/**
 * A news card: the item's title above its source and update time.
 */
public class NativeCPUView extends LinearLayout {
    private final TextView titleView;
    private final TextView sourceView;

    public NativeCPUView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        titleView = new TextView(context);
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        sourceView = new TextView(context);
        sourceView.setTextColor(Color.GRAY);
        sourceView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        addView(titleView);
        addView(sourceView);
    }

    public void bindData(IBasicCPUData data) {
        titleView.setText(data.getTitle());
        sourceView.setText(data.getAuthor() + "  " + data.getUpdateTime());
    }
}
