/*
 * Shows one tab's news list. Content pages come from Baidu's NativeCPUManager through adListener,
 * and list ads come from an AdSlotListener created in fetchItems; refreshNews and loadMoreNews
 * send both requests together. The refreshing flag, set before each request, decides whether a
 * content response replaces or extends the adapter's data, and pageIndex picks the page asked for.
 * adItems holds the loaded ad items, which are destroyed when a refresh replaces them and when the
 * fragment is destroyed. While the lock-screen feed is showing, scrolling raises the current tab's
 * watch count that NewsActivity reports.
 */
package com.braritor.cleanmaster.baidu.news;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mobads.AppActivity;
import com.baidu.mobads.nativecpu.CPUAdRequest;
import com.baidu.mobads.nativecpu.IBasicCPUData;
import com.baidu.mobads.nativecpu.NativeCPUManager;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.opensource.svgaplayer.SVGAImageView;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.braritor.cleanmaster.R;
import com.braritor.cleanmaster.base.LazyFragment;
import com.braritor.cleanmaster.baidu.news.adapter.CpuNewsAdapter;
import com.braritor.cleanmaster.common.CommonUtils;
import com.braritor.cleanmaster.manager.CleanStatsHelper;
import app.launch.AppUtils;
import app.ads.slot.AdSlotListener;
import ad.view.BaseAdView;
import ad.view.list.ListAdView;
import ad.view.list.ListAdItem;

import java.util.ArrayList;
import java.util.List;

public class NewsListFragment extends LazyFragment {

    /**
     * Content items per page, also used in the load-more ad check in fetchItems.
     */
    private static final int NEWS_PAGE_SIZE = 10;

    /**
     * Replaced from the tab_id argument in onCreate.
     */
    private int tabId = 1022;
    /**
     * Page number sent with each content request; it starts at 1, resets to 1 on refresh and is
     * incremented on load-more.
     */
    private int pageIndex = 1;
    private NativeCPUManager cpuManager;
    /**
     * Starts true so the first content response, from initView, replaces the list and ends the
     * pull-refresh state.
     */
    private boolean refreshing = true;
    private String tabLogType;
    /**
     * Ad spacing from the last loaded ad context. It stays 0 until an ad arrives, which turns off
     * the load-more check and keeps it from dividing by zero.
     */
    private int adInterval;
    private List<ListAdItem> adItems = new ArrayList<>();
    private SVGAImageView loadingView;
    private XRecyclerView recyclerView;
    private CpuNewsAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_newslist;
    }

    @Override
    public void initData() {
        // Requests the first list ads; content is requested separately at the end of initView.
        fetchItems(false);
    }

    @Override
    public void initView(View view) {
        FragmentActivity activity = getActivity();
        // Without an activity nothing is set up, so cpuManager, recyclerView and adapter stay
        // null.
        if (activity == null) {
            return;
        }

        AppActivity.setActionBarColorTheme(AppActivity.ActionBarColorTheme.ACTION_BAR_GREEN_THEME);

        cpuManager = new NativeCPUManager(activity, "YOUR_BAIDU_APP_ID", adListener);
        cpuManager.setPageSize(NEWS_PAGE_SIZE);
        recyclerView = view.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        loadingView = view.findViewById(R.id.loading);
        // The adapter gets the tab id and log type already read in onCreate.
        adapter = new CpuNewsAdapter(getActivity(), tabId, tabLogType);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Scroll depth is tracked only for lock-screen tabs while the screen is on and
                // unlocked, as a high-water mark. With the stored count at 2, scrolling until
                // position 9 is fully visible stores 9, and scrolling back up leaves it at 9.
                if ("LOCK_NEWS_TYPE".equals(tabLogType) && CommonUtils.isScreenOnAndUnlocked()) {
                    int lastCompletelyVisiblePos = layoutManager.findLastCompletelyVisibleItemPosition();
                    if (lastCompletelyVisiblePos > CleanStatsHelper.getInstance().getWatchNumber(CommonUtils.getString("key_lock_tab_title"))) {
                        CleanStatsHelper.getInstance().setWatchNumber(CommonUtils.getString("key_lock_tab_title"), lastCompletelyVisiblePos);
                    }
                }
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onLoadMore() {
                // Cleared before the requests so the content response appends rather than
                // replaces.
                refreshing = false;
                loadMoreNews(NewsListFragment.this);
            }

            @Override
            public void onRefresh() {
                // The current tab's count is folded into "Other" and the tab restarts at 2, so
                // onPause still reports the depth scrolled before the refresh; for example, Other
                // 3 and tab 7 become Other 10 and tab 2.
                CleanStatsHelper.getInstance().setWatchNumber("Other", CleanStatsHelper.getInstance().getWatchNumber("Other") + CleanStatsHelper.getInstance().getWatchNumber(CommonUtils.getString("key_lock_tab_title")));
                CleanStatsHelper.getInstance().setWatchNumber(CommonUtils.getString("key_lock_tab_title"), 2);
                refreshing = true;
                refreshNews(NewsListFragment.this);
            }
        });
        // Starts at page 1 and asks for the first content page.
        pageIndex = 1;
        requestAds();
    }

    private NativeCPUManager.CPUAdListener adListener = new NativeCPUManager.CPUAdListener() {
        @Override
        public void onAdLoaded(List<IBasicCPUData> cpuAdResponses) {

            // The loading animation is removed on the first successful response and the field is
            // nulled, so later responses skip this step.
            if (loadingView != null) {
                loadingView.stopAnimation();
                if (loadingView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) loadingView.getParent()).removeView(loadingView);
                }
                loadingView = null;
            }

            // Refresh replaces the list and load-more appends to it. An empty or null response
            // leaves the list as it is but still ends the refresh or load-more.
            if (refreshing) {
                recyclerView.refreshComplete();
                refreshing = false;
                if (cpuAdResponses != null && cpuAdResponses.size() > 0) {
                    adapter.replaceCpuData(cpuAdResponses);
                }
            } else {
                recyclerView.loadMoreComplete();
                if (cpuAdResponses != null && cpuAdResponses.size() > 0) {
                    adapter.appendCpuData(cpuAdResponses);
                }
            }
        }

        @Override
        public void onAdError(String message, int code) {

            // Errors end the pending refresh or load-more and leave the list unchanged.
            if (refreshing) {
                recyclerView.refreshComplete();
                refreshing = false;
            } else {
                recyclerView.loadMoreComplete();
            }
        }

        @Override
        public void onAdClick() {
        }

        @Override
        public void onAdStatusChanged(String appDownloadStatusChanged) {
        }

        @Override
        public void onNoAd(String message, int code) {

            // Ends the pending refresh or load-more the same way onAdError does.
            if (refreshing) {
                recyclerView.refreshComplete();
                refreshing = false;
            } else {
                recyclerView.loadMoreComplete();
            }
        }

        @Override
        public void onVideoDownloadSuccess() {
        }

        @Override
        public void onVideoDownloadFailed() {
        }
    };

    static void refreshNews(NewsListFragment fragment) {
        // Refresh goes back to page 1 and replaces both ads and content.
        fragment.pageIndex = 1;
        fragment.fetchItems(false);
        fragment.requestAds();
    }

    static void loadMoreNews(NewsListFragment fragment) {
        // Each load-more asks for the next page of content and appends new ads.
        fragment.pageIndex++;
        fragment.fetchItems(true);
        fragment.requestAds();
    }

    private void requestAds() {
        // Each request rebuilds the parameters and sets a 10-second timeout before loading the
        // current page for this tab.
        CPUAdRequest.Builder builder = new CPUAdRequest.Builder();
        builder.setDownloadAppConfirmPolicy(1);
        cpuManager.setRequestParameter(builder.build());
        cpuManager.setRequestTimeoutMillis(10 * 1000);
        cpuManager.loadAd(pageIndex, tabId, true);
    }

    private void fetchItems(boolean isLoadMore) {

        if (isLoadMore) {

            // 已有广告位还没排满列表时，不再请求新的广告
            if (adInterval > 0) {

                // Load-more skips the ad request when existing ad slots already reach past the
                // list. With interval 5 and 3 ads, slots run to position 19; with 5 adapter items
                // the limit is 10/5 + 5 + 10 = 17, and since 19 > 17 it returns early.
                int itemCount = (adItems.size() + 1) * adInterval - 1;
                if (itemCount > NEWS_PAGE_SIZE / adInterval + adapter.getItemCount() + 10) {
                    return;
                }
            }
        }

        AdSlotListener callback = new AdSlotListener() {

            @Override
            public void onError(int reason) {
            }

            @Override
            public void onLoaded(BaseAdView adView) {
                if (adView instanceof ListAdView) {

                    // The interval comes from the ad view's context and is stored for the next
                    // load-more check.
                    int interval = ((ListAdView) adView).adContext.interval;
                    List<ListAdItem> items = ((ListAdView) adView).items;
                    // Ads that arrive after onDestroy (the fragment has left its activity) are
                    // destroyed at once; nothing else would.
                    if (getActivity() == null) {
                        for (int i = 0; i < items.size(); i++) {
                            items.get(i).destroy();
                        }
                        return;
                    }
                    adInterval = interval;

                    if (isLoadMore) {
                        // Load-more keeps the old ads and passes only the newly loaded ones to the
                        // adapter.
                        adItems.addAll(items);
                        adapter.appendAds(interval, items);
                    } else {
                        // old list ads will destroy.
                        for (int i = 0; i < adItems.size(); i++) {
                            adItems.get(i).destroy();
                        }
                        adItems.clear();
                        adItems.addAll(items);
                        // The adapter receives the adItems list itself, along with the current
                        // refreshing flag.
                        adapter.setItems(interval, adItems, refreshing);
                    }
                }
            }

        };

        AppUtils.createAdInstance(getActivity(), 900002, callback);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be present; NewsActivity.initData supplies both keys for every tab.
        Bundle args = getArguments();
        tabId = args.getInt("tab_id");
        tabLogType = args.getString("tab_log_type");
    }

    @Override
    public void onResume() {
        super.onResume();

        if (adItems == null) {
            return;
        }

        for (ListAdItem adItem : adItems) {
            Object payload = adItem.payload;
            // Only NativeUnifiedADData payloads are resumed; other ad items are left as they are.
            if (payload instanceof NativeUnifiedADData) {
                NativeUnifiedADData ad = (NativeUnifiedADData) payload;
                ad.resume();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Destroys every ad still held and empties the list.
        for (int i = 0; i < adItems.size(); i++) {
            adItems.get(i).destroy();
        }
        adItems.clear();
    }

}
