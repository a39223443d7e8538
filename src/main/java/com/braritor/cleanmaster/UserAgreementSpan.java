/*
 * Clickable span over the first link in the agreement text, starting at the first 《. A tap opens
 * TermsActivity with KEY_INTENT_TERMS set to true, the opposite of PrivacyPolicySpan.
 */
package com.braritor.cleanmaster;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.braritor.cleanmaster.ui.setting.activity.TermsActivity;

class UserAgreementSpan extends ClickableSpan {
    final WelcomeActivity activity;

    UserAgreementSpan(WelcomeActivity welcomeActivity) {
        this.activity = welcomeActivity;
    }

    @Override
    public void onClick(View widget) {
        Intent intent = new Intent(activity, TermsActivity.class);
        intent.putExtra("KEY_INTENT_TERMS", true);
        activity.startActivityWithAnim(intent);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Replaces the default link colour with the primary colour and removes the default
        // underline.
        super.updateDrawState(ds);
        ds.setColor(activity.getResources().getColor(R.color.colorPrimary));
        ds.setUnderlineText(false);
    }
}
