/*
 * Subclass of AutoCloseActivity adding nothing; listed in ClassProxyRegistry.ttActivityClasses.
 */
package com.braritor.cleanmaster.proxy;

import com.yy.richsdk.adsdk.activity.AutoCloseActivity;

public class CProTTAct extends AutoCloseActivity {
}
