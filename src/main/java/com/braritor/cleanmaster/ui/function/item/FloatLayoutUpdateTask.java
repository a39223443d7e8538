/*
 * Runnable posted after adapter changes; it runs a forced pinned-header update.
 */
package com.braritor.cleanmaster.ui.function.item;

class FloatLayoutUpdateTask implements Runnable {

    final FloatLayout layout;

    FloatLayoutUpdateTask(FloatLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        FloatLayout.updateStickyHeader(layout, true);
    }

}
