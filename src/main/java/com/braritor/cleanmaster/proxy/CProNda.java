/*
 * Subclass of TimedExitActivity adding nothing; listed in ClassProxyRegistry.ndaClasses.
 */
package com.braritor.cleanmaster.proxy;

import app.screens.TimedExitActivity;

public class CProNda extends TimedExitActivity {
}
