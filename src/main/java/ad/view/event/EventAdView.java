/*
 * Adds an abstract execute, the step that plays an ad after show has filled it.
 */
package ad.view.event;

import ad.model.AdPlacement;
import ad.view.BaseAdView;

/**
 * A reward video: its reward reaches the slot listener's onRewarded.
 */
public abstract class EventAdView extends BaseAdView {

    public EventAdView(AdPlacement adContext) {
        super(adContext);
    }

    public abstract void execute();
}
