/*
 * Subclass of TransparentAdActivity adding nothing; listed in
 * ClassProxyRegistry.nativeActivityClasses.
 */
package com.braritor.cleanmaster.proxy;

import com.yy.richsdk.adsdk.activity.TransparentAdActivity;

public class CProNAct extends TransparentAdActivity {
}
