package app.ads.slot;

import ad.view.BaseAdView;

public abstract class AdSlotListener {

    public abstract void onError(int code);

    public abstract void onLoaded(BaseAdView ad);

    public void onReady() {}

    public void onShown() {}

    public void onClick() {}

    public void onClose() {}
    
    public void onRewarded() {}
}
