/*
 * Serves the monitor interface by forwarding each call to AppMonitorDelegate, RemoteConfig,
 * AppInfoUtils or Logger. Same-process callers reach these overrides directly. Over Binder,
 * onTransact routes only code 1 to initialize and calls the same helpers itself for the other
 * codes.
 */
package com.alibaba.mtl.appmonitor;

import android.app.Application;
import android.os.RemoteException;

import analytics.sdk.core.common.SdkContext;
import analytics.sdk.core.common.config.RemoteConfig;
import analytics.sdk.core.common.util.AppInfoUtils;
import analytics.sdk.core.common.util.Logger;

import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;

import java.util.Map;

public class MonitorBinder extends IMonitor.MonitorStub {

    /**
     * Kept so that initialize, which may arrive later over IPC, can pass the application to
     * AppMonitorDelegate.init.
     */
    private Application application;

    MonitorBinder(Application application){
        this.application = application;

    }

    @Override
    public void initialize() throws RemoteException {
        // This is the only override that onTransact dispatches to, through its cast for code 1.
        AppMonitorDelegate.init(application);
    }

    @Override
    public void setAlarmEnabled(boolean isEnabled, String module, String monitorPoint, String monitorType) throws RemoteException {
        AppMonitorDelegate.setAlarmEnabled(isEnabled,module,monitorPoint,monitorType);
    }

    @Override
    public void setChannel(String channel) throws RemoteException {
        boolean enabled = SdkContext.enabled;
        AppInfoUtils.setChannel(channel);
    }

    @Override
    public void turnOnRealTimeDebug() throws RemoteException {
        AppMonitorDelegate.turnOnRealTimeDebug();
    }

    /**
     * Gives null sets and the detail flag to AppMonitorDelegate unchanged.
     */
    public void register(String module, String monitorPoint, MeasureSet measureSet, DimensionSet dimensionSet, boolean commitDetail) throws RemoteException{
        AppMonitorDelegate.register(module,monitorPoint,measureSet,dimensionSet,commitDetail);
    }

    public void setConfig(Map config) throws RemoteException{
        // Applies the map to the shared remote configuration, the same path that onTransact takes
        // for code 13.
        RemoteConfig.updateConfig(config);
    }

    public void turnOffRealTimeDebug() throws RemoteException{
        Logger.debug("AppMonitorDelegate", "[turnOffRealTimeDebug]");
    }

}
