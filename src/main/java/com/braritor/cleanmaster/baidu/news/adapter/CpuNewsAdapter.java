package com.braritor.cleanmaster.baidu.news.adapter;

import ad.view.list.ListAdItem;
import ad.view.render.RenderAdView;
import ad.view.BaseAdView;
import app.ad.nativeview.style.ThreeStyleAdView;
import app.ads.slot.AdSlotListener;
import app.launch.AppUtils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mobads.nativecpu.IBasicCPUData;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.umeng.analytics.MobclickAgent;
import com.braritor.cleanmaster.CleanMasterApp;
import com.braritor.cleanmaster.R;
import com.braritor.cleanmaster.baidu.news.cpu.CpuCardHolder;
import com.braritor.cleanmaster.baidu.news.widget.NativeCPUView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Mixes news cards and list ads in one list. displayItems holds what is shown and items holds
 * every ad received. lastAdIndex is the highest ad index already placed, or -1 if none.
 */
public class CpuNewsAdapter extends RecyclerView.Adapter {
    private Activity activity;
    private List<ListAdItem> items = new ArrayList<>();
    private List<CpuCardHolder> displayItems = new ArrayList<>();
    private int adInterval;
    private int lastAdIndex = -1;
    private int channelType;
    private String pageType;
    private String eventLabel;

    public CpuNewsAdapter(Activity activity, int channelType, String pageType) {
        this.activity = activity;
        this.channelType = channelType;
        this.pageType = pageType;
    }

    public void setItems(int adInterval, List<ListAdItem> items, boolean isLazyMode) {
        this.adInterval = adInterval;
        this.items.clear();
        this.items.addAll(items);
        lastAdIndex = -1;

        // Lazy mode only stores the ads. They are placed later by appendCpuData or replaceCpuData
        // once news rows exist.
        if (isLazyMode) return;
        for (int i = 0; i < this.items.size(); i++) {
            // Each placement shifts later rows by one, so positions count ads already inserted.
            // With adInterval 3, ads land at 2, 5, 8.
            int needPosition = i * adInterval + 2;
            // List.add(index) accepts index == size, so an ad may become the last row. Positions
            // grow with i, so once one ad does not fit, none after it fits. The placed ads
            // therefore stay a prefix of items.
            if (displayItems.size() >= needPosition) {
                CpuCardHolder card = new CpuCardHolder(1, this.items.get(i));
                displayItems.add(needPosition, card);
                lastAdIndex = i;
            }
        }
        this.notifyDataSetChanged();
    }

    /**
     * Appends news rows, then places any ads still waiting for room now that the list is longer.
     */
    public void appendCpuData(List<IBasicCPUData> cpuItems) {
        for (int i = 0; i < cpuItems.size(); i++) {
            CpuCardHolder card = new CpuCardHolder(0, cpuItems.get(i));
            displayItems.add(card);
        }
        if (lastAdIndex + 1 < items.size()) {
            for (int i = lastAdIndex + 1; i < items.size(); i++) {
                // Slot is the last row of interval i+1. With adInterval 3, ad 0 goes to 2 and ad 1
                // to 5; with adInterval 2, to 1 and 3.
                int needPosition = (i + 1) * adInterval - 1;
                if (displayItems.size() >= needPosition) {
                    CpuCardHolder card = new CpuCardHolder(1, items.get(i));
                    displayItems.add(needPosition, card);
                    lastAdIndex = i;
                }
            }
        }
        this.notifyDataSetChanged();
    }

    /**
     * Drops every shown row and places ads again from index 0. Ads stay in items, so none are
     * lost, but every view is rebuilt.
     */
    public void replaceCpuData(List<IBasicCPUData> cpuItems) {
        // 重置广告展示
        lastAdIndex = -1;
        // Must run before ads are re-placed, since slot checks read displayItems.size().
        displayItems.clear();
        for (int i = 0; i < cpuItems.size(); i++) {
            CpuCardHolder card = new CpuCardHolder(0, cpuItems.get(i));
            displayItems.add(card);
        }
        for (int i = 0; i < items.size(); i++) {
            int needPosition = i * adInterval + 2;
            if (displayItems.size() >= needPosition) {
                CpuCardHolder card = new CpuCardHolder(1, items.get(i));
                displayItems.add(needPosition, card);
                lastAdIndex = i;
            }
        }
        this.notifyDataSetChanged();
    }

    /**
     * Later ads continue from lastAdIndex + 1. Already placed rows keep their slots even if
     * adInterval changed.
     */
    public void appendAds(int adInterval, List<ListAdItem> list) {
        this.adInterval = adInterval;
        this.items.addAll(list);

        // 找到下一个 ad 的位置（在每一排最后一个）
        if (lastAdIndex + 1 < items.size()) {
            for (int i = lastAdIndex + 1; i < items.size(); i++) {
                int needPosition = (i + 1) * adInterval - 1;
                if (displayItems.size() >= needPosition) {
                    CpuCardHolder card = new CpuCardHolder(1, this.items.get(i));
                    displayItems.add(needPosition, card);
                    lastAdIndex = i;
                }
            }
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return displayItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The card's kind doubles as the view type. 1 gives an ad row; any other
        // value gives a news row.
        return displayItems.get(position).getKind();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == 1) {
            View view = AppUtils.inflate(parent, R.layout.express_ad_item, parent, false);
            holder = new AdViewHolder(view);
        } else {
            View view = AppUtils.inflate(parent, R.layout.cpu_news_item, parent, false);
            holder = new CpuViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BaseViewHolder viewHolder = (BaseViewHolder) holder;
        CpuCardHolder cpuCard = displayItems.get(position);
        // A row binds only when the holder class and card kind agree. On a mismatch the recycled
        // view keeps its old content.
        if (viewHolder instanceof AdViewHolder && cpuCard.getKind() == 1) {
            ((AdViewHolder) viewHolder).bindAd(cpuCard.getCard());
        } else if (viewHolder instanceof CpuViewHolder && cpuCard.getKind() == 0) {
            ((CpuViewHolder) viewHolder).bindCpu(cpuCard.getCpuData());
        }
    }

    /**
     * Runs on every news click and starts a new ad load each time. An unknown page type loads
     * nothing. An unknown channel leaves eventLabel as it was, so the event reports the previous
     * label, or null before any match.
     */
    static void reportClick(CpuNewsAdapter newsAdapter) {
        if ("FUNCTION_COMPLETE".equals(newsAdapter.pageType)) {
            newsAdapter.loadAds(600022);
            switch (newsAdapter.channelType) {
                default: break;
                case 1006: newsAdapter.eventLabel = "清理完成页-“财经”界面内点击资讯次数"; break;
                case 1012: newsAdapter.eventLabel = "清理完成页-“军事”界面内点击资讯次数"; break;
                case 1025: newsAdapter.eventLabel = "清理完成页-“搞笑”界面内点击资讯次数"; break;
                case 1035: newsAdapter.eventLabel = "清理完成页-“生活”界面内点击资讯次数"; break;
                case 1043: newsAdapter.eventLabel = "清理完成页-“健康”界面内点击资讯次数"; break;
                case 1057: newsAdapter.eventLabel = "清理完成页-“视频”界面内点击资讯次数"; break;
                case 1062: newsAdapter.eventLabel = "清理完成页-“小品”界面内点击资讯次数"; break;
                case 1080: newsAdapter.eventLabel = "清理完成页-“本地”界面内点击资讯次数"; break;
                case 1081: newsAdapter.eventLabel = "清理完成页-“热点”界面内点击资讯次数"; break;
            }
        } else if ("HOME_NEWS_TYPE".equals(newsAdapter.pageType)) {
            newsAdapter.loadAds(600022);
            switch (newsAdapter.channelType) {
                default: break;
                case 1006: newsAdapter.eventLabel = "头条-“财经”界面内点击资讯次数"; break;
                case 1012: newsAdapter.eventLabel = "头条-“军事”界面内点击资讯次数"; break;
                case 1025: newsAdapter.eventLabel = "头条-“搞笑”界面内点击资讯次数"; break;
                case 1035: newsAdapter.eventLabel = "头条-“生活”界面内点击资讯次数"; break;
                case 1043: newsAdapter.eventLabel = "头条-“健康”界面内点击资讯次数"; break;
                case 1057: newsAdapter.eventLabel = "头条-“视频”界面内点击资讯次数"; break;
                case 1062: newsAdapter.eventLabel = "头条-“小品”界面内点击资讯次数"; break;
                case 1080: newsAdapter.eventLabel = "头条-“本地”界面内点击资讯次数"; break;
                case 1081: newsAdapter.eventLabel = "头条-“热点”界面内点击资讯次数"; break;
            }
        } else if ("LOCK_NEWS_TYPE".equals(newsAdapter.pageType)) {
            newsAdapter.loadAds(600023);
            switch (newsAdapter.channelType) {
                default: break;
                case 1006: newsAdapter.eventLabel = "锁屏-“财经”界面内点击资讯次数"; break;
                case 1012: newsAdapter.eventLabel = "锁屏-“军事”界面内点击资讯次数"; break;
                case 1025: newsAdapter.eventLabel = "锁屏-“搞笑”界面内点击资讯次数"; break;
                case 1035: newsAdapter.eventLabel = "锁屏-“生活”界面内点击资讯次数"; break;
                case 1043: newsAdapter.eventLabel = "锁屏-“健康”界面内点击资讯次数"; break;
                case 1057: newsAdapter.eventLabel = "锁屏-“视频”界面内点击资讯次数"; break;
                case 1062: newsAdapter.eventLabel = "锁屏-“小品”界面内点击资讯次数"; break;
                case 1080: newsAdapter.eventLabel = "锁屏-“本地”界面内点击资讯次数"; break;
                case 1081: newsAdapter.eventLabel = "锁屏-“热点”界面内点击资讯次数"; break;
            }
        }
        // The event is sent even when no label matched.
        HashMap map = AppUtils.mapOf("type", newsAdapter.eventLabel);
        MobclickAgent.onEventObject(CleanMasterApp.getInstance(), "700032", map);
    }

    public void loadAds(int adId) {
        // Only RenderAdView results are acted on. Other ad kinds and load errors are ignored.
        AppUtils.createAdInstance(activity, adId, new AdSlotListener() {
            @Override
            public void onLoaded(BaseAdView adView) {
                if (adView instanceof RenderAdView) {
                    ((RenderAdView) adView).execute();
                }
            }

            @Override
            public void onError(int errorCode) {
            }

            @Override
            public void onShown() {
            }
        });
    }

    class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    class CpuViewHolder extends BaseViewHolder {
        private RelativeLayout adContainer;
        private NativeCPUView cpuView;

        public CpuViewHolder(@NonNull View itemView) {
            super(itemView);
            adContainer = itemView.findViewById(R.id.rl_cpu_item);
            cpuView = itemView.findViewById(R.id.cpu_view);
        }

        public void bindCpu(IBasicCPUData data) {
            cpuView.bindData(data);
            // Called on every bind, so a recycled row scrolling back reports an impression again.
            data.onImpression(adContainer);
            // Replaced on each bind so the click goes to the data bound now, not to the row's
            // earlier data.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    data.handleClick(itemView);
                    CpuNewsAdapter.reportClick(CpuNewsAdapter.this);
                }
            });
        }
    }

    class AdViewHolder extends BaseViewHolder {
        private FrameLayout expressContainer;

        public AdViewHolder(@NonNull View itemView) {
            super(itemView);
            expressContainer = itemView.findViewById(R.id.ad_container);
        }

        public void bindAd(ListAdItem card) {
            // Clears views left by the previous card in this recycled container.
            expressContainer.removeAllViews();
            if (expressContainer.getChildCount() > 0) {
                expressContainer.removeAllViews();
            }
            if (card.type == 1) {
                if (card.payload instanceof NativeExpressADView) {
                    NativeExpressADView expressADView = (NativeExpressADView) card.payload;
                    // A View can have only one parent, and addView throws if it already has one.
                    // The same ad view may still sit in another recycled container.
                    ViewParent parent = expressADView.getParent();
                    if (parent instanceof ViewGroup) {
                        ((ViewGroup) parent).removeView(expressADView);
                    }
                    expressContainer.addView(expressADView);
                    expressADView.render();
                } else if (card.payload instanceof NativeUnifiedADData && card.placement != null) {
                    NativeUnifiedADData unifiedADData = (NativeUnifiedADData) card.payload;
                    Context context = expressContainer.getContext();
                    ThreeStyleAdView adView = new ThreeStyleAdView(context);
                    adView.clickChance = card.placement.clickChance;
                    adView.clickDelay = card.placement.clickDelay;
                    adView.clickMask = card.placement.clickMask;
                    adView.adData = unifiedADData;
                    adView.bindAd(context, unifiedADData);
                    adView.isReady();
                    ViewParent parent = adView.getParent();
                    if (parent instanceof ViewGroup) {
                        ((ViewGroup) parent).removeView(adView);
                    }
                    expressContainer.addView(adView);
                }
            } else if (card.type == 2) {
                if (card.payload instanceof TTNativeExpressAd) {
                    TTNativeExpressAd expressAd = (TTNativeExpressAd) card.payload;
                    View view = expressAd.getExpressAdView();
                    ViewParent parent = view.getParent();
                    if (parent instanceof ViewGroup) {
                        ((ViewGroup) parent).removeView(view);
                    }
                    expressContainer.addView(view);
                }
            }
        }
    }
}
