package ad.view.event;

import ad.model.AdSlot2;
import ad.view.BaseAdView;

/**
 * A reward video: its reward reaches the slot listener's onIdle.
 */
public abstract class EventAdView extends BaseAdView {

    public EventAdView(AdSlot2 adContext) {
        super(adContext);
    }

    public abstract void execute();
}
