package common.event.filter;

import sdk.core.lib.receiver.ReceiverBase;

/**
 * Lets through the event types that have a result screen: install and uninstall.
 */
public class SystemEventFilter {
    public static boolean accept(int type) {
        return type == ReceiverBase.TYPE_INSTALL || type == ReceiverBase.TYPE_UNINSTALL;
    }
}
