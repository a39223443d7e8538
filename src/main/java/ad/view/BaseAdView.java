/*
 * Holds the state every ad adapter shares: its placement, the loaded view, and the lifecycle
 * listener, which the slot sets before calling show. Each subtype's show reports through that
 * listener. reset clears the view, and each subtype drops its own SDK object before calling it.
 */
package ad.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import ad.model.AdPlacement;
import app.net.listener.AdLifecycleListener;

/**
 * One ad of one network: show(Context) requests it and reports through the listener the slot
 * sets; the subtypes say how a loaded ad reaches the screen.
 */
public abstract class BaseAdView {

    public AdPlacement adContext;
    public View view;
    public AdLifecycleListener listener;

    public BaseAdView(AdPlacement adContext) {
        this.adContext = adContext;
    }

    public abstract void show(Context context);

    public void reset() {
        view = null;
    }

    /** Puts the view alone into the group and reports the show; nothing without both. */
    protected void showIn(ViewGroup group) {
        if (view == null || group == null) {
            return;
        }
        if (group.getChildCount() > 0) {
            group.removeAllViews();
        }
        // addView throws if the view still has a parent, so the view is first detached from any
        // old group; the target group is emptied first so this ad is its only child.
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
        group.addView(view);
        if (listener != null) {
            listener.onShow();
        }
    }
}
