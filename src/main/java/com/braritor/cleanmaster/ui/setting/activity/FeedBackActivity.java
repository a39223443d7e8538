/*
 * Feedback form with subject and content fields and a submit button. All wiring happens in
 * initView: the back button gets a listener that finishes the screen, and the submit button gets
 * FeedBackSubmitListener. initData has nothing to load.
 */
package com.braritor.cleanmaster.ui.setting.activity;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.braritor.cleanmaster.R;
import com.braritor.cleanmaster.base.BaseActivity;

public class FeedBackActivity extends BaseActivity {


    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        ImageView backView = findViewById(R.id.topLeftButton);
        TextView titleView = findViewById(R.id.titleText);
        Button commitButton = findViewById(R.id.btnCommit);

        titleView.setText(getString(R.string.activity_feedback_title));


        titleView.setTextColor(getResources().getColor(R.color.color_3B3B3B));
        backView.setImageResource(R.drawable.ic_bg_back);
        backView.setOnClickListener(new FeedBackFinishListener(this));
        EditText subjectInput = findViewById(R.id.viewSubject);
        EditText contentInput = findViewById(R.id.viewContent);
        // The listener keeps the two EditText views rather than their text, so it submits whatever
        // they hold at the moment of the tap.
        commitButton.setOnClickListener(new FeedBackSubmitListener(this, subjectInput, contentInput));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }
}
