/*
 * Runs the short-video junk scan screen. An app list shows first, and two seconds after setup
 * ScanAppSizeTask runs on a shared executor unless the activity is already destroyed. A zero
 * result jumps straight to FunctionResultActivity. Otherwise the found size is shown, the scanned
 * items refill the list backing ShortVideoJunkAdapter, and the result views fade in. Selection
 * callbacks from that adapter update the clean-size text and show or hide the clean button, which
 * opens the result page with that text; onDestroy cancels a scan already started.
 */
package com.braritor.cleanmaster.ui.junk.shortvideo;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.launch.AppUtils;
import com.braritor.cleanmaster.R;
import com.braritor.cleanmaster.base.BaseActivity;
import com.braritor.cleanmaster.common.CommonUtils;
import com.braritor.cleanmaster.common.ThreadPoolHolder;
import com.braritor.cleanmaster.model.CleanItem;
import com.braritor.cleanmaster.manager.CleanNotificationManager;
import com.braritor.cleanmaster.ui.function.FunctionResultActivity;
import com.braritor.cleanmaster.ui.function.callback.ScanCallback;
import com.braritor.cleanmaster.ui.function.callback.SelectionCallback;
import com.braritor.cleanmaster.ui.home.HomeFeature;
import com.braritor.cleanmaster.ui.junk.shortvideo.adapter.ShortVideoAppAdapter;
import com.braritor.cleanmaster.ui.junk.shortvideo.adapter.ShortVideoJunkAdapter;
import com.braritor.cleanmaster.ui.junk.shortvideo.scan.ScanAppSizeTask;

import java.util.ArrayList;

public class ShortVideoActivity extends BaseActivity implements View.OnClickListener {

    public static final int INITIAL_VALUE = 0;
    private RecyclerView videoList;
    private RecyclerView resultList;

    private Animation fadeIn;
    private Animation fadeOut;
    private ShortVideoJunkAdapter resultAdapter;
    /**
     * The same instance is given to the junk adapter's constructor and is later cleared and
     * refilled in place, never reassigned.
     */
    private ArrayList<CleanItem> scannedItems = new ArrayList<>();
    private ScanAppSizeTask scanTask;
    private TextView cleanButton;
    private TextView foundSizeText;
    private TextView cleanSizeText;
    private View resultPanel;
    private TextView titleText;

    /**
     * Loads the fall-down layout animation and schedules it, so the result rows animate in on the
     * list's next layout pass.
     */
    static void runLayoutAnimation(ShortVideoActivity activity) {
        final LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(activity, R.anim.layout_animation_fall_down);
        activity.resultList.setLayoutAnimation(controller);
        activity.resultList.scheduleLayoutAnimation();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_short_video;
    }

    /**
     * Sends the text shown in cleanSizeText at this moment as the cleaned size, then finishes so
     * this screen is not kept behind the result page.
     */
    private void openResultPage() {
        Intent intent = new Intent(ShortVideoActivity.this, FunctionResultActivity.class);
        intent.putExtra("key_clean_size", cleanSizeText.getText().toString());
        intent.putExtra("key_function_result_type", HomeFeature.SHORT_VIDEO_CLEAN);
        startActivityWithAnim(intent);
        finish();
    }

    /**
     * The back view in the header, handled in onClick, still closes the screen.
     */
    @Override
    public void onBackPressed() {
        // Back navigation is disabled on this screen
    }

    /**
     * Uses cleanButton and the lists found in initView, so initView must have run first.
     */
    @Override
    protected void initData() {
        findViewById(R.id.back).setOnClickListener(this);
        cleanButton.setOnClickListener(this);

        videoList.setLayoutManager(new LinearLayoutManager(this));
        // This app list is visible during the scan and is hidden once a non-zero result arrives.
        final ShortVideoAppAdapter appAdapter = new ShortVideoAppAdapter(this);
        videoList.setAdapter(appAdapter);

        // Both fades are reused for the result panel and the clean button; updateSelectState does
        // nothing until fadeIn is set.
        fadeIn = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        fadeOut = AnimationUtils.loadAnimation(this, R.anim.fade_out);

        // The scan starts 2000 ms after setup, unless the screen has been closed by then.
        // resultAdapter is assigned later in this same runnable, after the task has been submitted.
        CommonUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Keeps a scan from starting when the screen was destroyed during the delay, since
                // onDestroy has no task to cancel yet.
                if (isDestroyed()) return;
                scanTask = new ScanAppSizeTask(new ScanCallback() {
                    @Override
                    public void onProgress(double p) {

                    }

                    @Override
                    public void onScanComplete(ArrayList<CleanItem> items, double junkSize) {
                        // Compares the string form of the double: a junkSize of 0.0 gives "0.0"
                        // and opens the result page at once, while 0.5 gives "0.5" and the results
                        // are shown.
                        if ("0.0".equals("" + junkSize)) {
                            openResultPage();
                            return;
                        }
                        // The found size is shown as the raw double text, with no unit or
                        // rounding.
                        foundSizeText.setText("" + junkSize);
                        scannedItems.clear();
                        scannedItems.addAll(items);

                        // Swaps the app list for the result list and fades in the panel before the
                        // row animation is scheduled.
                        videoList.setVisibility(View.GONE);
                        resultList.setVisibility(View.VISIBLE);
                        resultPanel.setVisibility(View.VISIBLE);
                        resultPanel.startAnimation(fadeIn);
                        resultAdapter.selectAll(true);
                        runLayoutAnimation(ShortVideoActivity.this);
                        cleanButton.setVisibility(View.VISIBLE);
                        cleanButton.startAnimation(fadeIn);
                    }
                });
                // Runs on ThreadPoolHolder.EXECUTOR; scanTask is kept so onDestroy can cancel it.
                scanTask.executeOnExecutor(ThreadPoolHolder.EXECUTOR);

                resultList.setLayoutManager(new LinearLayoutManager(ShortVideoActivity.this));
                resultAdapter = new ShortVideoJunkAdapter(ShortVideoActivity.this, scannedItems);
                resultList.setAdapter(resultAdapter);
                resultAdapter.setSelectionListener(new SelectionCallback() {
                    @Override
                    public void onSizeChanged(double size) {
                        // Appends MB to the raw value, so 12.5 becomes "12.5MB".
                        cleanSizeText.setText(size + "MB");
                    }

                    @Override
                    public void updateSelectState(boolean isSelectAll, boolean isSelected) {
                        if (fadeIn == null) {
                            return;
                        }
                        // Any selection shows a hidden button and no selection hides a visible
                        // one; the visibility checks keep the fade from replaying on every change.
                        // When hiding, the fade-out starts before the view becomes GONE.
                        if (isSelectAll && cleanButton.getVisibility() == View.GONE) {
                            cleanButton.setVisibility(View.VISIBLE);
                            cleanButton.startAnimation(fadeIn);
                        } else if (isSelected && cleanButton.getVisibility() == View.GONE) {
                            cleanButton.setVisibility(View.VISIBLE);
                            cleanButton.startAnimation(fadeIn);
                        } else if (!isSelectAll && !isSelected && cleanButton.getVisibility() == View.VISIBLE) {
                            cleanButton.startAnimation(fadeOut);
                            cleanButton.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }, 2000L);
    }

    @Override
    protected void initView() {
        videoList = findViewById(R.id.rv_video_list);
        resultList = findViewById(R.id.rv_result_list);
        foundSizeText = findViewById(R.id.tv_found_size);
        cleanSizeText = findViewById(R.id.tv_clean_size);
        cleanButton = findViewById(R.id.tv_clean_button);
        resultPanel = findViewById(R.id.rl_panel);
        titleText = findViewById(R.id.tv_title);
        titleText.setText(R.string.card_short_video);
    }

    @Override
    protected void onPreCreate() {
        // When opened from the persistent notification, logs event code 100011 and calls
        // randomizeAndShow on the notification manager.
        if (getIntent().getBooleanExtra("key_is_open_for_notifiy", false)) {
            AppUtils.logEventWithCode(100011, "从常驻通知栏打开“安卓清理专家”次数");
            CleanNotificationManager.getInstance(this).randomizeAndShow();
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_clean_button:
                openResultPage();
                break;
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // scanTask is still null if the screen closes before the delayed runnable runs; otherwise
        // cancel is requested with true.
        if (scanTask != null) {
            scanTask.cancel(true);
        }

    }
}
