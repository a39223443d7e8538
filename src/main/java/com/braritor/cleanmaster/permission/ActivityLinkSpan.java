/*
 * A ClickableSpan that draws its text in the permission highlight color, taken from the held
 * PermissionActivity, with no underline; its click does nothing.
 */
package com.braritor.cleanmaster.permission;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.braritor.cleanmaster.R;

class ActivityLinkSpan extends ClickableSpan {

    final PermissionActivity activity;

    ActivityLinkSpan(PermissionActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(activity.getResources().getColor(R.color.permission_highlight));
        // Runs after the super call, which turns the underline on for link text.
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(@NonNull View widget) {
    }

}
