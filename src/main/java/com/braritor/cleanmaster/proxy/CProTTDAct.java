/*
 * Subclass of HiddenAdActivity adding nothing; listed in
 * ClassProxyRegistry.ttDetailActivityClasses.
 */
package com.braritor.cleanmaster.proxy;

import com.yy.richsdk.adsdk.activity.HiddenAdActivity;

public class CProTTDAct extends HiddenAdActivity {
}
