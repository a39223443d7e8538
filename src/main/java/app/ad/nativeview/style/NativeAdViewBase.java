/*
 * Abstract base for the native ad views in this package, holding the NativeUnifiedADData they
 * display and releasing it on request.
 */
package app.ad.nativeview.style;

import android.content.Context;

import androidx.annotation.NonNull;

import com.qq.e.ads.nativ.NativeUnifiedADData;

import ad.view.AdBaseView;

public abstract class NativeAdViewBase extends AdBaseView {
    public NativeUnifiedADData adData;
    
    public NativeAdViewBase(@NonNull Context context) {
        super(context);
    }
    
    public void destroyAd() {
        // Skipped when no ad has been assigned, so calling destroyAd before an ad is set is
        // harmless.
        if(adData != null)
            adData.destroy();
    }
}
