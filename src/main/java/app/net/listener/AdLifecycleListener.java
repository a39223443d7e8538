package app.net.listener;

import app.ads.slot.AdSlotListener;

/**
 * What an ad reports to its slot: request sent, filled or failed, shown, clicked, closed. The
 * slot sets one on each ad it loads; a card view's close button reports through one too.
 */
public abstract class AdLifecycleListener {

    public void onRequest() {}

    public void onFilled() {}

    public void onRequestFailed(int errorCode) {}

    public void onClick() {}

    public void onClose() {}

    public void onShow() {}

    /** The screen's listener behind the slot, for calls the slot itself does not count. */
    public AdSlotListener getAdSlotListener() {
        return null;
    }
}
