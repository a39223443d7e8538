/*
 * Shows a junk scan in progress and its grouped results, and starts the clean. initView binds the
 * views and registers the size subscriber. initData then starts the scanning animation, fills a
 * JunkExpandableAdapter from the JunkData in the intent, and wires up the list and the clean
 * button, so it needs the views from initView. The JunkReportCallback methods switch between the
 * scan and result layouts, update the status text and notify the adapter per group. Tapping the
 * clean button passes the adapter's groups to JunkCleaner and opens the result screen.
 */
package com.braritor.cleanmaster.ui.junk.sys;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.braritor.cleanmaster.R;
import com.braritor.cleanmaster.base.BaseActivity;
import com.braritor.cleanmaster.common.CommonUtils;
import com.braritor.cleanmaster.event.EventBus;
import com.braritor.cleanmaster.event.EventSubscriber;
import com.braritor.cleanmaster.model.JunkData;
import com.braritor.cleanmaster.manager.CleanStatsHelper;
import com.braritor.cleanmaster.ui.function.JunkCleanerResultActivity;
import com.braritor.cleanmaster.ui.home.HomeFeature;
import com.braritor.cleanmaster.ui.junk.sys.adapter.JunkExpandableAdapter;
import com.braritor.cleanmaster.ui.junk.sys.callback.JunkReportCallback;
import com.braritor.cleanmaster.ui.junk.sys.callback.GroupHeaderCallback;
import com.braritor.cleanmaster.ui.junk.sys.engine.JunkCleaner;
import com.braritor.cleanmaster.ui.junk.sys.event.JunkEntry;
import com.braritor.cleanmaster.ui.junk.sys.model.JunkItem;
import com.braritor.cleanmaster.ui.junk.sys.model.JunkResultSet;

import java.util.HashMap;
import java.util.Random;

/**
 * <pre>
 *   ClassName   : com.braritor.cleanmaster.ui.junk.sys.JunkCleanActivity
 *   Description : 清理垃圾Activity
 * </pre>
 */
public class JunkCleanActivity extends BaseActivity implements View.OnClickListener, JunkReportCallback {

    private ExpandableListView listView;
    private JunkExpandableAdapter adapter;
    private JunkData groupBean;
    private TextView statusText;
    private TextView sizeText;
    /**
     * Holds the latest size from a JunkEntry event and is written only by the event subscriber.
     */
    private long junkSize = 0;
    private TextView cleanButton;
    private LinearLayout pathContainer;
    private TextView pathText;
    private LinearLayout scanLayout;
    private LinearLayout resultLayout;

    /**
     * Package-private so that SvgaLoadListener can set the parsed animation on it.
     */
    SVGAImageView animationView;

    /**
     * Shows the event's size text in sizeText and keeps the latest size. The clean button is
     * hidden with a zoom-out at zero size and shown with a zoom-in at a positive size. The
     * visibility checks keep an animation from replaying on every event, and a negative size
     * leaves the button unchanged.
     */
    private EventSubscriber<JunkEntry> sizeListener = new EventSubscriber<JunkEntry>() {
        @Override
        public void onEvent(JunkEntry junkEntry) {
            String text = junkEntry.getSizeText();
            junkSize = junkEntry.getSize();
            sizeText.setText(text);
            if (junkSize < 0.000001 && junkSize > -0.000001 &&
                    cleanButton.getVisibility() == View.VISIBLE) {
                cleanButton.setVisibility(View.GONE);
                Animation animation = AnimationUtils.loadAnimation(JunkCleanActivity.this, R.anim.item_zoom_out);
                cleanButton.startAnimation(animation);
            } else if (junkSize > 0 && cleanButton.getVisibility() == View.GONE) {
                cleanButton.setVisibility(View.VISIBLE);
                Animation animation = AnimationUtils.loadAnimation(JunkCleanActivity.this, R.anim.item_zoom_in);
                cleanButton.startAnimation(animation);
            }
        }
    };

    /**
     * Any item progress swaps the scan layout for the result layout and shows that item's path.
     * Unlike onSizeTextChanged, this touches views directly, so it must be called on the main
     * thread.
     */
    @Override
    public void onItemProgress(final JunkItem junkItem) {
        scanLayout.setVisibility(View.GONE);
        resultLayout.setVisibility(View.VISIBLE);
        statusText.setText(junkItem.getPath());
    }

    @Override
    public void onSizeTextChanged(final String text) {
        // Posted to the main thread so that this callback may arrive from a background thread.
        CommonUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                pathContainer.setVisibility(View.VISIBLE);
                pathText.setText(text);
            }
        });
    }

    @Override
    public void onResultReady(JunkResultSet resultSet) {
        // adapter is null until initData runs, and results that arrive before then are dropped.
        if (adapter != null) {
            adapter.applyResults(resultSet);
            // Moves the animation to frame 358 without playing it, the same frame SvgaLoadListener
            // steps to after loading.
            animationView.stepToFrame(358, false);
        }
    }

    @Override
    public void onItemDone(JunkItem junkItem) {
        resultLayout.setVisibility(View.VISIBLE);
        statusText.setText(junkItem.getPackageName());
    }

    @Override
    public void onGroupSizeReady(int groupIndex, String size) {
        // There is no null check here, so this must not arrive before initData has created the
        // adapter.
        adapter.setGroupSizeText(groupIndex, size);
    }

    @Override
    public void onGroupStarted(int groupId) {
        if (scanLayout != null) {
            // Only the first group resets the layouts. After 50 ms the scan layout shows again and
            // the result layout turns invisible while keeping its space.
            if (groupId == 0) {
                CommonUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (scanLayout == null) {
                            return;
                        }
                        scanLayout.setVisibility(View.VISIBLE);
                        resultLayout.setVisibility(View.INVISIBLE);
                    }
                }, 50);
                // Shows the clean button only when the size text is non-empty, is not "OB" or "0B"
                // after trimming, and the button is currently hidden.
                if (!TextUtils.isEmpty(sizeText.getText().toString())
                        && !sizeText.getText().toString().trim().equals("OB")
                        && !sizeText.getText().toString().trim().equals("0B")
                        && cleanButton.getVisibility() == View.GONE) {
                    cleanButton.setVisibility(View.VISIBLE);
                    Animation animation = AnimationUtils.loadAnimation(this, R.anim.item_zoom_in);
                    cleanButton.startAnimation(animation);

                }
            }
            // Every group, including group 0, is notified right away, before the delayed layout
            // switch.
            adapter.notifyGroupChanged(groupId);
        }
    }

    @Override
    public void onReportDone() {
        if (adapter != null) {
            adapter.refreshAll();
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_junk_clean;
    }

    @Override
    protected void initData() {
        animationView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // SvgaLoadListener receives the parsed entity and sets it on animationView.
        SVGAParser.shareParser()
                .decodeFromAssets("scaning.svga", new SvgaLoadListener(this));
        Intent i = getIntent();
        adapter = new JunkExpandableAdapter(this);
        if (i != null) {
            // If the intent lacks this extra, initData returns here, and the list adapter, layout
            // animation, header listener and clean button listener below are never set.
            groupBean = (JunkData) i.getSerializableExtra("GroupBean");
            if (groupBean == null) {
                return;
            }
            HashMap<Integer, String> groupSizes = groupBean.getExtras();
            if (groupSizes != null) {
                // Only keys 0 to size-1 are checked. For example, keys {0, 2} give size 2, so only
                // group 0 gets its size.
                for (int j = 0; j < groupSizes.size(); j++) {
                    if (groupSizes.containsKey(j)) {
                        adapter.setGroupSizeText(j, groupSizes.get(j));
                    }
                }
            }
            pathText.setText(groupBean.getTitle());
            // Results from the intent are shown at once. Later results go through the same
            // applyResults in onResultReady.
            adapter.applyResults(groupBean.getCategory());
            resultLayout.setVisibility(View.GONE);
            scanLayout.setVisibility(View.VISIBLE);
        }


        // Null indicators remove the default expand arrows. Expanding and collapsing are driven by
        // the header listener below.
        listView.setGroupIndicator(null);
        listView.setChildIndicator(null);
        listView.setAdapter(adapter);
        LayoutAnimationController controller = AnimationUtils
                .loadLayoutAnimation(this, R.anim.layout_animation_fall_down);
        // The delay between child animations is a fraction of the animation's duration, so the
        // rows fall in staggered.
        controller.setDelay(0.5f);
        listView.setLayoutAnimation(controller);
        listView.scheduleLayoutAnimation();

        adapter.setListener(new GroupHeaderCallback() {
            @Override
            public void onHeaderClicked(boolean isExpanded, int groupPosition) {
                // A collapsed group is expanded and an expanded one is collapsed.
                if (!isExpanded) {
                    listView.expandGroup(groupPosition);
                } else {
                    listView.collapseGroup(groupPosition);
                }
            }
        });
        cleanButton.setOnClickListener(this);
    }


    @Override
    protected void initView() {
        animationView = findViewById(R.id.animation_view);
        listView = (ExpandableListView) findViewById(R.id.junk_listview);
        statusText = (TextView) findViewById(R.id.junk_status);
        sizeText = (TextView) findViewById(R.id.junk_size);
        pathText = (TextView) findViewById(R.id.filepath);
        resultLayout = (LinearLayout) findViewById(R.id.result_layout);
        pathContainer = (LinearLayout) findViewById(R.id.file_container);
        scanLayout = (LinearLayout) findViewById(R.id.scan_layout);
        cleanButton = (TextView) findViewById(R.id.btn_add_button);
        ((TextView) findViewById(R.id.title_text)).setText(R.string.junk_clean);
        findViewById(R.id.back_custom).setOnClickListener(this);
        EventBus.getInstance().register(sizeListener, true);
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.back_custom:
                finish();
                break;
            case R.id.btn_add_button:
                // Order matters here. The caches are cleaned from the current groups, the stored
                // total and cooldown are updated, and the size text is read for the result screen.
                // finish() then closes this screen, so back does not return to it.
                JunkCleaner.getInstance().cleanCaches(adapter.getGroups());
                CommonUtils.putLong("key_clean_size",
                        CommonUtils.getLong("key_clean_size") + (new Random().nextInt(500)));
                CleanStatsHelper.getInstance().isCooldownPassed(HomeFeature.JUNK_CLEAN, true);
                Intent intent = new Intent(this, JunkCleanerResultActivity.class);
                intent.putExtra("key_clean_size", sizeText.getText().toString());
                intent.putExtra("key_function_result_type", HomeFeature.JUNK_CLEAN);
                startActivityWithAnim(intent);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register in initView so that the subscriber, which touches this activity's
        // views, is not called after destroy.
        EventBus.getInstance().unregister(sizeListener);
    }
}
