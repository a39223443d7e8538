/*
 * Receives the device OAID from the identifier library through one shared instance. It stores the
 * OAID, reports support with a status of 0 for a non-empty OAID or -1 for an empty one, and marks
 * the lookup as done. A null supplier leaves all three untouched.
 */
package com.braritor.cleanmaster;

import android.text.TextUtils;

import app.launch.AppUtils;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.braritor.cleanmaster.common.CommonUtils;

public final class OaidListener implements IIdentifierListener {
    public static final OaidListener INSTANCE = new OaidListener();

    private OaidListener() {

    }

    @Override
    public final void OnSupport(boolean isSupport, IdSupplier supplier) {
        if (supplier != null) {
            String oaid = supplier.getOAID();
            CommonUtils.putString("key_attribution_oaid", oaid);
            AppUtils.reportOaidAttribution(supplier.isSupported(), TextUtils.isEmpty(oaid) ? -1 : 0);
            CommonUtils.putBoolean("KEY_GET_OAID_STATE", true);
        }
    }
}
