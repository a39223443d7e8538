/*
 * Gives feed adapters one items list, created with the adapter, which each fill appends to.
 */
package ad.view.list;

import java.util.ArrayList;
import java.util.List;

import ad.model.AdPlacement;
import ad.view.BaseAdView;

/**
 * Feed ads: the loaded items go between the list's own entries.
 */
public abstract class ListAdView extends BaseAdView {

    public List<ListAdItem> items = new ArrayList<>();

    public ListAdView(AdPlacement adContext) {
        super(adContext);
    }
}
