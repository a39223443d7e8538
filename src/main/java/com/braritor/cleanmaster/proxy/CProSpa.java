/*
 * Subclass of AdDisplayActivity adding nothing; listed in ClassProxyRegistry.spaClasses.
 */
package com.braritor.cleanmaster.proxy;

import app.screens.AdDisplayActivity;

public class CProSpa extends AdDisplayActivity {
}
