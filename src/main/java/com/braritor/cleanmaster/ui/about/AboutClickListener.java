/*
 * Holds the owning AboutFragment so that AboutAdapter can cast its stored listener to this type
 * and reach that fragment and its activity.
 */
package com.braritor.cleanmaster.ui.about;

import com.braritor.cleanmaster.ui.about.adapter.AboutAdapter;

public final class AboutClickListener implements AboutAdapter.ItemClickListener {
    public final AboutFragment aboutFragment;
    public AboutClickListener(AboutFragment aboutFragment) {
        this.aboutFragment = aboutFragment;
    }
}
