package app.ads.slot;

import ad.view.BaseAdView;
import ad.adapter.base.AdAdapterFactory;
import app.net.listener.AdLifecycleListener;
import ad.model.AdPlacement;
import app.net.route.RouteManager;
import app.prefs.MonitorUtil;
import app.config.StringDecoder;
import app.config.model.AdItem;
import app.config.model.ConfigGroup;
import app.ad.scene.AdScene;
import sdk.ads.core.report.event.AdEvent;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告加载核心基类
 * 负责按配置列表依次请求具体广告渠道，并拦截与上报生命周期事件
 */
public abstract class AdSlot {
    
    
    public int slotType;
    public AdScene request;
    public AdSlotListener listener;
    
    public void dispatchError(int code) {
        if (listener != null) {
            listener.onError(code);
        }
    }
    
    public void dispatchLoaded(BaseAdView ad) {
        if (listener != null) {
            listener.onLoaded(ad);
        }
    }
    
    public void notifyReady() {
        if (listener != null) {
            listener.onReady();
        }
    }

    public AdSlot(int slotType, AdScene request) {
        this.slotType = slotType;
        this.request = request;
    }
    
    public BaseAdView currentAd = null;
    public List<AdItem> configs = new ArrayList<>();
    public int configIndex;
    
    public final void startLoading(Context context, ConfigGroup configItem) {
        List<AdItem> entries = configItem.entries;
        if (entries != null) {

            configs.clear();
            configs.addAll(entries);
            configIndex = 0;

            // 加载第一项广告 (an empty list ends at once with -101, as when no entry is left)
            if (configs.isEmpty()) {
                dispatchError(-101);
            } else {
                loadAd(context,configs.get(configIndex));
            }
        }
    }

    public final boolean loadNextConfig(Context c) {
        configIndex++;
        if (configIndex >= configs.size()) {
            return false;
        } else {
            loadAd(c,configs.get(configIndex));
            return true;
        }
    }
    
    public final void loadAd(Context context,AdItem item){
        
        AdPlacement modelNew = null;

        if (StringDecoder.decode("").equals(item.kind)){
            modelNew = new AdPlacement(item.namespace, item.placementId, 1, slotType,
             StringDecoder.decode("").equals(item.style)?2:"dialog".equals(item.style)?3:1);
        } else if (StringDecoder.decode("").equals(item.kind)){
            modelNew = new AdPlacement(item.namespace, item.placementId, 2, slotType,
            StringDecoder.decode("").equals(item.style)?2:"dialog".equals(item.style)?3:1);
         } else if (StringDecoder.decode("").equals(item.kind)){
            modelNew = new AdPlacement(item.namespace, item.placementId, 3, slotType,
            StringDecoder.decode("").equals(item.style)?2:"dialog".equals(item.style)?3:1);
        }else {
            modelNew = null;
        }
        
        if (modelNew!=null) {
            String flags = item.flags;
            int clickMask = 15;
            if (!TextUtils.isEmpty(flags)) {
                clickMask = 0;
                 if (flags.contains(StringDecoder.decode(""))) {
                    clickMask |= 4;
                }
                 if (flags.contains(StringDecoder.decode(""))) {
                     clickMask |= 2;
                 }
                if (flags.contains(StringDecoder.decode(""))) {
                    clickMask |= 1;
                }
                if (flags.contains(StringDecoder.decode(""))) {
                    clickMask |= 8;
                }
                
            }
            modelNew.clickMask = clickMask;
            modelNew.clickChance = item.retryCount;
            modelNew.clickDelay = item.priority;
            modelNew.loadCount = item.loadCount;
            modelNew.errorCode = item.errorCode;
            modelNew.adCount = item.lastLoadTime;
            modelNew.interval = item.interval;
            modelNew.ratio = item.ratio;
        }
    
        RouteManager router = RouteManager.getInstance();
        AdAdapterFactory adAdapter = null;
        
        BaseAdView ad = null;
        AdPlacement model = modelNew;

        if(model!=null) {
            int mediaCode = model.network;
            int unitCode = model.slotType;

            boolean hasAdapter;
            if (mediaCode == 1) {
                hasAdapter = router.handlers.containsKey(router.keyFirst);
            } else if (mediaCode == 2) {
                hasAdapter = router.handlers.containsKey(router.keySecond);
            } else if (mediaCode == 3) {
                hasAdapter = router.handlers.containsKey(router.keyThird);
            } else {
                hasAdapter = false;
            }
            if (hasAdapter) {
                if (unitCode == 1) {
                    if (model.style == 1) {
                        int partnerKey = model.network;
                        String channelId;

                        if (partnerKey == 1) {
                            channelId = router.keyFirst;
                            adAdapter = router.handlers.get(channelId);
                            if (adAdapter != null) {
                                ad = adAdapter.createEmbeddedAdapter(model);
                            }
                        } else if (partnerKey == 2) {
                            channelId = router.keySecond;
                            adAdapter = router.handlers.get(channelId);
                            if (adAdapter != null) {
                                ad = adAdapter.createEmbeddedAdapter(model);
                            }
                        } else if (partnerKey == 3) {
                            channelId = router.keyThird;
                            adAdapter = router.handlers.get(channelId);
                            if (adAdapter != null) {
                                ad = adAdapter.createEmbeddedAdapter(model);
                            }
                        }
                    } else if (model.style == 2) {
                        int partnerKey = model.network;
                        String channelId;

                        if (partnerKey == 1) {
                            channelId = router.keyFirst;
                            adAdapter = router.handlers.get(channelId);
                            if (adAdapter != null) {
                                ad = adAdapter.createFeedAdapter(model);
                            }
                        } else if (partnerKey == 2) {
                            channelId = router.keySecond;
                            adAdapter = router.handlers.get(channelId);
                            if (adAdapter != null) {
                                ad = adAdapter.createFeedAdapter(model);
                            }
                        } else if (partnerKey == 3) {
                            channelId = router.keyThird;
                            adAdapter = router.handlers.get(channelId);
                            if (adAdapter != null) {
                                ad = adAdapter.createFeedAdapter(model);
                            }
                        }

                    } else if (model.style == 3) {
                        int partnerKey = model.network;
                        String channelId;

                        if (partnerKey == 1) {
                            channelId = router.keyFirst;
                            adAdapter = router.handlers.get(channelId);
                            if (adAdapter != null) {
                                ad = adAdapter.createDrawAdapter(model);
                            }
                        } else if (partnerKey == 2) {
                            channelId = router.keySecond;
                            adAdapter = router.handlers.get(channelId);
                            if (adAdapter != null) {
                                ad = adAdapter.createDrawAdapter(model);
                            }
                        } else if (partnerKey == 3) {
                            channelId = router.keyThird;
                            adAdapter = router.handlers.get(channelId);
                            if (adAdapter != null) {
                                ad = adAdapter.createDrawAdapter(model);
                            }
                        }
                    }
                } else if (unitCode == 2) {
                    if (model.style == 1) {
                        int partnerKey = model.network;
                        String channelId;

                        if (partnerKey == 1) {
                            channelId = router.keyFirst;
                            adAdapter = router.handlers.get(channelId);
                            if (adAdapter != null) {
                                ad = adAdapter.createBannerAdapter(model);
                            }
                        } else if (partnerKey == 2) {
                            channelId = router.keySecond;
                            adAdapter = router.handlers.get(channelId);
                            if (adAdapter != null) {
                                ad = adAdapter.createBannerAdapter(model);
                            }
                        } else if (partnerKey == 3) {
                            channelId = router.keyThird;
                            adAdapter = router.handlers.get(channelId);
                            if (adAdapter != null) {
                                ad = adAdapter.createBannerAdapter(model);
                            }
                        }

                    } else if (model.style == 2) {
                        int partnerKey = model.network;
                        String channelId;

                        if (partnerKey == 1) {
                            channelId = router.keyFirst;
                            adAdapter = router.handlers.get(channelId);
                            if (adAdapter != null) {
                                ad = adAdapter.createFeedAdapter(model);
                            }
                        } else if (partnerKey == 2) {
                            channelId = router.keySecond;
                            adAdapter = router.handlers.get(channelId);
                            if (adAdapter != null) {
                                ad = adAdapter.createFeedAdapter(model);
                            }
                        } else if (partnerKey == 3) {
                            channelId = router.keyThird;
                            adAdapter = router.handlers.get(channelId);
                            if (adAdapter != null) {
                                ad = adAdapter.createFeedAdapter(model);
                            }
                        }
                    }
                } else if (unitCode == 3) {
                    if (model.style == 1) {
                        int partnerKey = model.network;
                        String channelId;
                        if (partnerKey == 1) {
                            channelId = router.keyFirst;
                            adAdapter = router.handlers.get(channelId);
                            if (adAdapter != null) {
                                ad = adAdapter.createSplashAdapter(model);
                            }
                        } else if (partnerKey == 2) {
                            channelId = router.keySecond;
                            adAdapter = router.handlers.get(channelId);
                            if (adAdapter != null) {
                                ad = adAdapter.createSplashAdapter(model);
                            }
                        } else if (partnerKey == 3) {
                            channelId = router.keyThird;
                            adAdapter = router.handlers.get(channelId);
                            if (adAdapter != null) {
                                ad = adAdapter.createSplashAdapter(model);
                            }
                        }
                    } else if (model.style == 2) {
                        int partnerKey = model.network;
                        String channelId;

                        if (partnerKey == 2) {
                            channelId = router.keySecond;
                            adAdapter = router.handlers.get(channelId);
                            if (adAdapter != null) {
                                ad = adAdapter.createFeedAdapter(model);
                            }
                        }

                    } else if (model.style == 3) {
                        int partnerKey = model.network;
                        String channelId;

                        if (partnerKey == 1) {
                            channelId = router.keyFirst;
                            adAdapter = router.handlers.get(channelId);
                            if (adAdapter != null) {
                                ad = adAdapter.createDrawAdapter(model);
                            }
                        } else if (partnerKey == 2) {
                            channelId = router.keySecond;
                            adAdapter = router.handlers.get(channelId);
                            if (adAdapter != null) {
                                ad = adAdapter.createDrawAdapter(model);
                            }
                        } else if (partnerKey == 3) {
                            channelId = router.keyThird;
                            adAdapter = router.handlers.get(channelId);
                            if (adAdapter != null) {
                                ad = adAdapter.createDrawAdapter(model);
                            }
                        }

                    }
                } else if (unitCode == 4) {
                    if (model.style == 1) {
                        int partnerKey = model.network;
                        String channelId;
                        if (partnerKey == 1) {
                            channelId = router.keyFirst;
                            adAdapter = router.handlers.get(channelId);
                            if (adAdapter != null) {
                                ad = adAdapter.createExpressAdapter(model);
                            }
                        } else if (partnerKey == 2) {
                            channelId = router.keySecond;
                            adAdapter = router.handlers.get(channelId);
                            if (adAdapter != null) {
                                ad = adAdapter.createExpressAdapter(model);
                            }
                        } else if (partnerKey == 3) {
                            channelId = router.keyThird;
                            adAdapter = router.handlers.get(channelId);
                            if (adAdapter != null) {
                                ad = adAdapter.createExpressAdapter(model);
                            }
                        }
                    } else if (model.style == 2) {
                        int partnerKey = model.network;
                        String channelId;
                        if (partnerKey == 1) {
                            channelId = router.keyFirst;
                            adAdapter = router.handlers.get(channelId);
                            if (adAdapter != null) {
                                ad = adAdapter.createFeedAdapter(model);
                            }
                        } else if (partnerKey == 2) {
                            channelId = router.keySecond;
                            adAdapter = router.handlers.get(channelId);
                            if (adAdapter != null) {
                                ad = adAdapter.createFeedAdapter(model);
                            }
                        } else if (partnerKey == 3) {
                            channelId = router.keyThird;
                            adAdapter = router.handlers.get(channelId);
                            if (adAdapter != null) {
                                ad = adAdapter.createFeedAdapter(model);
                            }
                        }
                    }
                } else if (unitCode == 5) {
                    ad = router.route(model);
                } else if (unitCode == 7) {
                    ad = router.route(model);
                } else if (unitCode == 6) {
                    if (model.style == 1) {
                        int partnerKey = model.network;
                        String channelId;
                        if (partnerKey == 1) {
                            channelId = router.keyFirst;
                            adAdapter = router.handlers.get(channelId);
                            if (adAdapter != null) {
                                ad = adAdapter.createRewardAdapter(model);
                            }
                        } else if (partnerKey == 2) {
                            channelId = router.keySecond;
                            adAdapter = router.handlers.get(channelId);
                            if (adAdapter != null) {
                                ad = adAdapter.createRewardAdapter(model);
                            }
                        } else if (partnerKey == 3) {
                            channelId = router.keyThird;
                            adAdapter = router.handlers.get(channelId);
                            if (adAdapter != null) {
                                ad = adAdapter.createRewardAdapter(model);
                            }
                        }
                    }
                }
            }
        }


        currentAd = ad;
        if (ad == null) {
            if (!loadNextConfig(context) ) {
                dispatchError(-101);
            }
            return;
        } else {
            String typeKey = "";
            if (ad.adContext != null) {
                int network = ad.adContext.network;
                if (network == 1) {
                    typeKey = StringDecoder.decode("");
                } else if (network == 2) {
                    typeKey = StringDecoder.decode("");
                } else if (network == 3) {
                    typeKey = StringDecoder.decode("");
                }
            }
            boolean overlimit = false;
            String placementId = model.placementId;
            if (StringDecoder.decode("").equals(typeKey)) {
                overlimit = MonitorUtil.isOverLimit(100001, typeKey, placementId);
            } else  if (StringDecoder.decode("").equals(typeKey)) {
                overlimit = MonitorUtil.isOverLimit(100002, typeKey, placementId);
            } else  if (StringDecoder.decode("").equals(typeKey)) {
                overlimit = MonitorUtil.isOverLimit(100003, typeKey, placementId);
            }
            if (overlimit) {
                if (!loadNextConfig(context) ) {
                    dispatchError(-101);
                }
                return;
            }

            final String finalAdType = typeKey;
            final AdPlacement finalModel = model;
            ad.listener = new AdLifecycleListener () {

                @Override
                public void onRequest() {
                    MonitorUtil.recordEvent(AdEvent.Request,finalModel,request.placementCode,request.extra);
                }

                @Override
                public void onFilled() {
                    String adType = finalAdType;
                    String placementId = finalModel.placementId;
                    if (StringDecoder.decode("").equals(adType)) {
                        MonitorUtil.setCounter(100001, placementId, 0);
                    } else  if (StringDecoder.decode("").equals(adType)) {
                        MonitorUtil.setCounter(100002, placementId, 0);
                    } else  if (StringDecoder.decode("").equals(adType)) {
                        MonitorUtil.setCounter(100003, placementId, 0);
                    }
                    dispatchLoaded(currentAd);
                    MonitorUtil.recordEvent(AdEvent.Filled,finalModel,request.placementCode,request.extra);
                }

                @Override
                public void onRequestFailed(int errorCode) {
                    String typeKey = finalAdType;
                    String placementId = finalModel.placementId;
                    if (StringDecoder.decode("").equals(typeKey)) {
                        MonitorUtil.incrementCounter(100001, placementId);
                    } else  if (StringDecoder.decode("").equals(typeKey)) {
                        MonitorUtil.incrementCounter(100002, placementId);
                    } else  if (StringDecoder.decode("").equals(typeKey)) {
                        MonitorUtil.incrementCounter(100003, placementId);
                    }
                    if (!loadNextConfig(context) ) {
                        dispatchError(errorCode);
                    }
                    int network = 0;
                    network = finalModel.network;
                    try {
                        AdEvent statType = AdEvent.RequestFail;
                        String extra = "";
                        String op = StringDecoder.decode("");
                        String mediaLine = statType.category;
                        extra = op+"_"+mediaLine+"_"+network+"_"+(finalModel.style)+"_"+(finalModel.slotType)+"_"+request.placementCode+"_"+request.extra+"_"+errorCode;
                        MonitorUtil.persistRecord(statType, extra);
                        
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }

                @Override
                public void onClick() {
                    MonitorUtil.recordEvent(AdEvent.Click,finalModel,request.placementCode,request.extra);
                    
                    
                    if (listener != null) {
                        listener.onClick();
                    }
                }

                @Override
                public void onClose() {
                    MonitorUtil.recordEvent(AdEvent.Close,finalModel,request.placementCode,request.extra);
                    
                    
                    if (listener != null) {
                        listener.onClose();
                    }
                }

                @Override
                public void onShow() {
                    MonitorUtil.recordEvent(AdEvent.Show,finalModel,request.placementCode,request.extra);
                    
                    String adKey = item.namespace;
                    String dayKey = item.namespace;
                    // 1. 获取上次展示时间戳
                    long lastDisplayTs = MonitorUtil.getTimestamp(item.namespace);
                    long currentTs = System.currentTimeMillis();
        
                    long diffMs = Math.abs(currentTs - lastDisplayTs);
                    long oneDayMs = 24 *3600 * 1000; // 24 小时
        
                    int counter;
                    // ① 是否超过 24 h
                    if (diffMs > oneDayMs) {
                        // 超过一天 → 重置：时间戳更新为当前，次数=1
                        MonitorUtil.setTimestampByKey(dayKey, System.currentTimeMillis());
                        MonitorUtil.setCounterByKey(dayKey, 1);
                    } else {
                        // 未超过 24 h → 次数 +1
                        counter = MonitorUtil.getCounterByKey(dayKey);
                        MonitorUtil.setCounterByKey(dayKey, counter + 1);
                    }
                    
                    MonitorUtil.setLastTime(adKey, System.currentTimeMillis());
                    if (listener != null) {
                        listener.onShown();
                    }
                    
                }

                @Override
                public AdSlotListener getAdSlotListener() {
                    return listener;
                }
            };
            ad.show(context);
            
        }        
    }
}
