/*
 * Runs one cleaning feature screen, chosen by the HomeFeature passed in the intent. initView binds
 * the views and subscribes to ScanSummary events. initData then relies on those views to set the
 * title, unit and icon, register a battery receiver, start the SVGA scan animation and a
 * JunkScanTask, and wire the junk list adapter. Scan progress and the summary event fill in the
 * headline value, the finished scan refills the list shown by the adapter, and selection changes
 * fade the action button in or out. The button opens the matching result activity and finishes
 * this one; onDestroy unsubscribes, unregisters the receiver and cancels the task.
 */
package com.braritor.cleanmaster.ui.function;

import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.launch.AppUtils;

import com.opensource.svgaplayer.SVGAImageView;
import com.braritor.cleanmaster.R;
import com.braritor.cleanmaster.base.BaseActivity;
import com.braritor.cleanmaster.common.ThreadPoolHolder;
import com.braritor.cleanmaster.event.EventBus;
import com.braritor.cleanmaster.event.EventSubscriber;
import com.braritor.cleanmaster.manager.CleanNotificationManager;
import com.braritor.cleanmaster.manager.CleanStatsHelper;
import com.braritor.cleanmaster.model.CleanItem;
import com.braritor.cleanmaster.ui.function.adapter.JunkListAdapter;
import com.braritor.cleanmaster.ui.function.callback.ScanCallback;
import com.braritor.cleanmaster.ui.function.callback.SelectionCallback;
import com.braritor.cleanmaster.ui.function.model.ScanSummary;
import com.braritor.cleanmaster.ui.function.receiver.BatteryReceiver;
import com.braritor.cleanmaster.ui.function.task.JunkScanTask;
import com.braritor.cleanmaster.ui.home.HomeFeature;

import java.util.ArrayList;

/**
 * 功能页面
 */
public class FunctionActivity extends BaseActivity implements View.OnClickListener {

    public static final int INITIAL_COUNT = 0;

    SVGAImageView animationView;
    private RecyclerView recyclerView;
    private TextView titleText;
    private TextView valueText;
    private TextView unitText;
    private TextView hintText;
    private TextView titleView;
    private ImageView iconView;
    private TextView sizeText;
    private LinearLayout sizeContainer;
    private RelativeLayout resultLayout;
    private Animation fadeInAnim;
    private Animation fadeOutAnim;
    private TextView actionButton;
    private ProgressBar progressBar;
    /**
     * Read from the key_function_page_type extra in initData; every switch and the result
     * navigation branch on it.
     */
    private HomeFeature pageType;
    private BatteryReceiver batteryReceiver;
    private JunkListAdapter adapter;
    private JunkScanTask scanTask;
    /**
     * The same list object is passed to JunkListAdapter's constructor; onScanComplete refills it
     * in place rather than assigning a new list.
     */
    private ArrayList<CleanItem> items = new ArrayList<>();

    /**
     * Fills the result value and hint for the current feature from a ScanSummary and fades the
     * result layout in; PHONE_BOOSTER falls to default and is left unchanged here.
     */
    private EventSubscriber<ScanSummary> eventListener = new EventSubscriber<ScanSummary>() {
        @Override
        public void onEvent(ScanSummary data) {

            switch (pageType) {
                case JUNK_CLEAN:
                case BATTERY:
                    hintText.setVisibility(View.VISIBLE);
                    // The threshold is 31: a count of 30 shows the good hint, and 31 or more shows
                    // the bad hint.
                    if (data.getCount() < 31) {
                        hintText.setText(getResources().getString(R.string.app_optimize_good_hint));
                    } else {
                        hintText.setText(getResources().getString(R.string.app_optimize_bad_hint));
                    }
                    // JUNK_CLEAN and BATTERY show the count and COOL_DOWN shows the size. PHONE_BOOSTER
                    // gets its value from onProgress instead.
                    valueText.setText(data.getCount() + "");
                    resultLayout.startAnimation(AnimationUtils.loadAnimation(FunctionActivity.this, R.anim.layout_alpha_in));
                    break;
                case COOL_DOWN:
                    // COOL_DOWN also reveals titleView and uses a fixed cleared hint instead of
                    // the count threshold.
                    hintText.setVisibility(View.VISIBLE);
                    titleView.setVisibility(View.VISIBLE);
                    valueText.setText(data.getSize() + "");
                    resultLayout.startAnimation(AnimationUtils.loadAnimation(FunctionActivity.this, R.anim.layout_alpha_in));
                    hintText.setText(getResources().getString(R.string.haveCleared));
                    break;

                default:
                    break;

            }

        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.clean_result_layout;
    }

    @Override
    protected void initData() {
        if (getIntent() != null) {

            // When opened from the persistent notification, logs that event and calls
            // randomizeAndShow on the notification manager.
            if (getIntent().getBooleanExtra("key_is_open_for_notifiy", false)) {
                AppUtils.logEventWithCode(100011, "从常驻通知栏打开“安卓清理专家”次数");
                CleanNotificationManager.getInstance(this).randomizeAndShow();
            }

            pageType = (HomeFeature) getIntent().getSerializableExtra("key_function_page_type");

            int titleRes = 0;
            switch (pageType) {
                // PHONE_BOOSTER values are in MB and come from onProgress; COOL_DOWN hides the
                // unit text entirely.
                case PHONE_BOOSTER:
                    titleRes = R.string.app_boost_title;
                    unitText.setText("MB");
                    actionButton.setText("立即加速");
                    iconView.setImageResource(R.mipmap.icon_app_boost);
                    break;
                case COOL_DOWN:
                    titleRes = R.string.app_cool_title;
                    unitText.setVisibility(View.GONE);
                    iconView.setImageResource(R.mipmap.icon_app_coolling);
                    break;
                case JUNK_CLEAN:
                case BATTERY:
                    titleRes = R.string.app_cleaner_title;
                    unitText.setText("KWH");
                    actionButton.setText("立即优化");
                    iconView.setImageResource(R.mipmap.icon_app_clean);
                    break;
            }

            titleText.setText(titleRes);

            // register battery monitor
            batteryReceiver = new BatteryReceiver();
            // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver also gets the current
            // battery state as soon as it is registered.
            IntentFilter batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            registerReceiver(batteryReceiver, batteryFilter);

            animationView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Decodes the scaning.svga asset with the shared parser; FunctionSvgLoadListener
            // receives the result together with a reference to this activity.
            com.opensource.svgaplayer.SVGAParser.shareParser().decodeFromAssets("scaning.svga", new FunctionSvgLoadListener(this));
        }

        // onProgress reports a running size during the scan, and onScanComplete delivers the found
        // items and the total size.
        scanTask = new JunkScanTask(new ScanCallback() {
            @Override
            public void onScanComplete(ArrayList<CleanItem> junkItems, double size) {
                progressBar.setVisibility(View.GONE);
                // Clear then addAll replaces the contents while keeping the list object the
                // adapter was built with.
                items.clear();
                items.addAll(junkItems);
                // Every found item starts out selected.
                adapter.setAllSelected(true);
                runListAnimation(FunctionActivity.this);
                // Moves the SVGA view to a fixed frame; the false argument keeps it from resuming
                // playback.
                animationView.stepToFrame(358, false);
            }

            @Override
            public void onProgress(double size) {
                // Only PHONE_BOOSTER shows live progress in valueText; the other features get
                // their value from eventListener.
                switch (pageType) {
                    case JUNK_CLEAN:
                        break;
                    case PHONE_BOOSTER:
                        valueText.setText(size + "");
                        break;
                    case COOL_DOWN:
                        break;
                    default:
                        break;
                }
            }
        });
        scanTask.executeOnExecutor(ThreadPoolHolder.EXECUTOR, new Void[0]);

        // Loaded once and reused by the selection callback, which returns early while fadeInAnim
        // is still null.
        fadeInAnim = AnimationUtils.loadAnimation(this, R.anim.layout_alpha_in);
        fadeOutAnim = AnimationUtils.loadAnimation(this, R.anim.layout_alpha_out);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new JunkListAdapter(this, items);
        recyclerView.setAdapter(adapter);
        adapter.setSelectionCallback(new SelectionCallback() {
            @Override
            public void updateSelectState(boolean isAllSelect, boolean isAnySelect) {
                if (fadeInAnim == null) {
                    return;
                }
                // Net effect: the button fades in when anything is selected while it is GONE, and
                // fades out when nothing is selected while it is VISIBLE. For example,
                // isAllSelect=false and isAnySelect=true with the button GONE passes both inner
                // checks and shows it, while false and false with it VISIBLE hides it. Any other
                // combination leaves it untouched.
                if (!isAllSelect || actionButton.getVisibility() != View.GONE) {
                    if (!isAnySelect || actionButton.getVisibility() != View.GONE) {
                        if (isAllSelect || isAnySelect || actionButton.getVisibility() != View.VISIBLE) {
                            return;
                        }
                        actionButton.startAnimation(fadeOutAnim);
                        actionButton.setVisibility(View.GONE);
                        return;
                    }
                }
                actionButton.setVisibility(View.VISIBLE);
                actionButton.startAnimation(fadeInAnim);
            }

            @Override
            public void onSizeChanged(double size) {
                // Only PHONE_BOOSTER shows the selected size, with an MB suffix: 12.5 becomes
                // "12.5MB", and onClick later passes that text on.
                if (pageType == HomeFeature.PHONE_BOOSTER) {
                    sizeContainer.setVisibility(View.VISIBLE);
                    sizeText.setText(size + "MB");
                }
            }
        });
    }

    /**
     * Applies the list_layout_controller layout animation and schedules it, so the RecyclerView's
     * children animate on its next layout pass.
     */
    static void runListAnimation(FunctionActivity activity) {
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(activity, R.anim.list_layout_controller);

        activity.recyclerView.setLayoutAnimation(controller);
        activity.recyclerView.scheduleLayoutAnimation();
    }

    @Override
    protected void initView() {
        animationView = findViewById(R.id.svga_image_view);
        recyclerView = this.findViewById(R.id.result_rv);
        valueText = this.findViewById(R.id.unit_clean);
        iconView = this.findViewById(R.id.back_image);
        hintText = this.findViewById(R.id.prompt_text);
        // The layout must contain this id, or the COOL_DOWN branch throws.
        titleView = this.findViewById(R.id.title_template);
        unitText = this.findViewById(R.id.unit_tip_text);
        sizeText = this.findViewById(R.id.memory_size);
        sizeContainer = this.findViewById(R.id.memory_layout);
        resultLayout = this.findViewById(R.id.layout_result);
        actionButton = this.findViewById(R.id.up_button);
        progressBar = this.findViewById(R.id.progressBar);
        titleText = this.findViewById(R.id.back_layout_title);

        this.findViewById(R.id.back_btn).setOnClickListener(this);
        actionButton.setOnClickListener(this);

        // Subscribes eventListener for ScanSummary events; onDestroy removes it again, so the
        // subscription does not outlive the activity.
        EventBus.getInstance().register(eventListener, true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.up_button:
                // isCooldownPassed is called with true before leaving; its return value is not
                // used here.
                CleanStatsHelper.getInstance().isCooldownPassed(pageType, true);

                // All three branches pass the same two extras and finish this activity, and only
                // the target differs: PhoneBoosterResultActivity, JunkCleanerResultActivity, or
                // FunctionResultActivity for COOL_DOWN, BATTERY and any other feature.
                if (pageType.equals(HomeFeature.PHONE_BOOSTER)) {
                    Intent intent = new Intent(FunctionActivity.this, PhoneBoosterResultActivity.class);
                    // sizeText is written only by onSizeChanged for PHONE_BOOSTER; for the other
                    // features this passes whatever text the layout holds.
                    intent.putExtra("key_clean_size", sizeText.getText().toString());
                    intent.putExtra("key_function_result_type", pageType);
                    startActivityWithAnim(intent);
                    finish();
                } else if (pageType.equals(HomeFeature.JUNK_CLEAN)) {
                    Intent intent = new Intent(FunctionActivity.this, JunkCleanerResultActivity.class);
                    intent.putExtra("key_clean_size", sizeText.getText().toString());
                    intent.putExtra("key_function_result_type", pageType);
                    startActivityWithAnim(intent);
                    finish();
                } else {
                    Intent intent = new Intent(FunctionActivity.this, FunctionResultActivity.class);
                    intent.putExtra("key_clean_size", sizeText.getText().toString());
                    intent.putExtra("key_function_result_type", pageType);
                    //putExtra：意图启动传递数据
                    startActivityWithAnim(intent);
                    //finish()：结束FunctionActivity
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //取消订阅
        EventBus.getInstance().unregister(eventListener);
        // batteryReceiver stays null when the activity had no intent, and unregistering a receiver
        // that was never registered throws IllegalArgumentException.
        if (batteryReceiver != null) {
            unregisterReceiver(batteryReceiver);
        }
        if (scanTask != null) {
            // Cancels the scan when the screen is destroyed, passing true to allow interrupting
            // it.
            scanTask.cancel(true);
        }
    }
}
