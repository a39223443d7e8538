/*
 * Defines a Binder interface for a monitoring service. On the client side, MonitorProxy packs each
 * call's arguments into a Parcel behind an interface token, sends it under a numeric transaction
 * code, then rethrows any exception the server wrote into the reply. On the serving side,
 * MonitorStub.onTransact switches on that code, checks the token and reads the arguments back in
 * the order they were written. It then forwards them to AppMonitorDelegate, ConfigCenter,
 * RemoteConfig, Logger and EventRepository, so every call acts on process-wide state shared with
 * in-process callers. Each code needs its writer and reader to agree on field order and types.
 */
package com.alibaba.mtl.appmonitor;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;

import analytics.sdk.core.common.SdkContext;
import analytics.sdk.core.common.config.RemoteConfig;
import analytics.sdk.core.common.stats.CallCounter;
import analytics.sdk.core.common.util.AppInfoUtils;
import analytics.sdk.core.common.util.Logger;

import com.alibaba.mtl.appmonitor.config.ConfigCenter;
import com.alibaba.mtl.appmonitor.error.ErrorReporter;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.alibaba.mtl.appmonitor.model.Metric;
import com.alibaba.mtl.appmonitor.model.MetricRepository;

import java.util.Map;

/**
 * Each method below is one synchronous IPC call, and every one can throw RemoteException if the
 * serving process dies or the transaction fails.
 */
public interface IMonitor extends IInterface {
    abstract class MonitorStub extends Binder implements IMonitor {
        /**
         * The proxy writes this token and the stub enforces it on every numbered case, so both
         * sides must use the same string or calls are rejected.
         */
        private static final String DESCRIPTOR = "com.alibaba.mtl.appmonitor.IMonitor";
        public static final int DEFAULT_VALUE = 0;

        /**
         * Used when the binder belongs to another process: each method serialises its arguments
         * and blocks until the stub's reply arrives.
         */
        private static class MonitorProxy implements IMonitor {
            /**
             * The remote service's binder; every transact goes through it.
             */
            private IBinder remote;

            MonitorProxy(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            public void initialize() throws RemoteException {
                // Parcels come from a shared pool, so both are returned with recycle in the
                // finally block, even when transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(MonitorStub.DESCRIPTOR);
                    // A flags value of 0 makes this a blocking, two-way call that waits for the
                    // reply parcel to be filled.
                    this.remote.transact(1, _data, _reply, 0);
                    // Rethrows any exception the stub recorded; the stub's reply.writeNoException
                    // marks success.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void setAlarmEnabled(boolean isEnabled, String module, String monitorPoint, String monitorType) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(MonitorStub.DESCRIPTOR);
                    // Parcel has no plain boolean writer here, so true travels as 1 and false as
                    // 0; case 3 turns it back with readInt() != 0.
                    _data.writeInt(isEnabled ? 1 : 0);
                    _data.writeString(module);
                    _data.writeString(monitorPoint);
                    _data.writeString(monitorType);
                    // Code 3 must match the stub case that reads one int followed by three strings
                    // in this exact order.
                    this.remote.transact(3, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void setChannel(String channel) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(MonitorStub.DESCRIPTOR);
                    _data.writeString(channel);
                    // Sent as code 4; the stub reads a single string and passes it to
                    // AppInfoUtils.setChannel.
                    this.remote.transact(4, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void turnOnRealTimeDebug() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(MonitorStub.DESCRIPTOR);
                    this.remote.transact(5, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Always uses code 12, the variant of register that carries both sets and the detail
             * flag.
             */
            public void register(String module, String monitorPoint, MeasureSet measureSet, DimensionSet dimensionSet, boolean commitDetail) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(MonitorStub.DESCRIPTOR);
                    _data.writeString(module);
                    _data.writeString(monitorPoint);
                    // A nullable Parcelable is preceded by a presence flag, 1 then the object's
                    // fields, or just 0 for null, so the reader knows whether to call CREATOR.
                    if (measureSet != null) {
                        _data.writeInt(1);
                        measureSet.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    if (dimensionSet != null) {
                        _data.writeInt(1);
                        dimensionSet.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeInt(commitDetail ? 1 : 0);
                    // Case 12 reads module, point, measure flag and set, dimension flag and set,
                    // then the detail int, which is the same order as above.
                    this.remote.transact(12, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void setConfig(Map config) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(MonitorStub.DESCRIPTOR);
                    // writeMap serialises each key and value through Parcel's generic value
                    // writer, so every entry must be a type Parcel can write, or writing throws
                    // before transact runs.
                    _data.writeMap(config);
                    this.remote.transact(13, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void turnOffRealTimeDebug() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(MonitorStub.DESCRIPTOR);
                    // Code 14 carries only the token and no arguments.
                    this.remote.transact(14, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        public MonitorStub() {
            // Registers this object under DESCRIPTOR so a same-process lookup of the interface can
            // return it directly instead of wrapping it in a proxy.
            attachInterface(this, DESCRIPTOR);
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Returns true for every code it handles and hands unknown codes to Binder. Each case must
         * call enforceInterface first, read exactly what the sender wrote, then call
         * writeNoException before writing any result. Values read inline as arguments are taken
         * left to right, which is Java's evaluation order, so argument position equals wire order.
         * Only cases 18, 23, 27 and 36 write a result after the no-exception marker.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            MonitorType monitorType;
            MonitorType[] monitorTypes;
            int value;
            boolean result;
            switch (code) {
                case 1:
                    data.enforceInterface(DESCRIPTOR);
                    ((MonitorBinder) this).initialize();
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface(DESCRIPTOR);
                    // Any non-zero int turns debug logging on; 0 turns it off.
                    result = data.readInt() != 0;
                    Logger.debug("AppMonitorDelegate", "[enableLog]");
                    Logger.setDebug(result);
                    reply.writeNoException();
                    return true;
                case 3:
                    data.enforceInterface(DESCRIPTOR);
                    // The four reads run in argument order, so the wire layout is int flag,
                    // module, monitor point and type, matching what setAlarmEnabled in the proxy
                    // writes.
                    AppMonitorDelegate.setAlarmEnabled(data.readInt() != 0, data.readString(), data.readString(), data.readString());
                    reply.writeNoException();
                    return true;
                case 4: {
                    data.enforceInterface(DESCRIPTOR);
                    String channel = data.readString();
                    boolean enabled = SdkContext.enabled;
                    AppInfoUtils.setChannel(channel);
                    reply.writeNoException();
                    return true;
                }
                case 5:
                    data.enforceInterface(DESCRIPTOR);
                    AppMonitorDelegate.turnOnRealTimeDebug();
                    reply.writeNoException();
                    return true;
                case 6:
                    data.enforceInterface(DESCRIPTOR);
                    value = data.readInt();
                    Logger.debug("AppMonitorDelegate", "[setSampling]");
                    // Only the first four entries of values() are updated, in declaration order.
                    // Each gets the same sampling value both on the enum constant and in
                    // ConfigCenter.
                    monitorTypes = MonitorType.values();
                    for (int i = 0; i < 4; i++) {
                        monitorType = monitorTypes[i];
                        monitorType.setSampling(value);
                        ConfigCenter.getInstance().setSampling(monitorType, value);
                    }
                    reply.writeNoException();
                    return true;
                case 7:
                    data.enforceInterface(DESCRIPTOR);
                    value = data.readInt();
                    monitorTypes = MonitorType.values();
                    // Like case 6, this walks the first four MonitorType constants and applies one
                    // interval to each, on the enum and through AppMonitorDelegate.
                    for (int i = 0; i < 4; i++) {
                        monitorType = monitorTypes[i];
                        monitorType.setStatisticsInterval(value);
                        AppMonitorDelegate.setStatisticsInterval(monitorType, value);
                    }
                    reply.writeNoException();
                    return true;
                case 8:
                    data.enforceInterface(DESCRIPTOR);
                    // The type code is read before the interval, so a sender must write them in
                    // that order; MonitorType.fromValue maps the int to a constant.
                    AppMonitorDelegate.setStatisticsInterval(MonitorType.fromValue(data.readInt()), data.readInt());
                    reply.writeNoException();
                    return true;
                case 9:
                    data.enforceInterface(DESCRIPTOR);
                    // Code 9 reads only the measure set, passing null dimensions and false for
                    // commitDetail. Codes 10 to 12 add the detail flag, the dimension set or both.
                    AppMonitorDelegate.register(data.readString(), data.readString(), data.readInt() != 0 ? MeasureSet.CREATOR.createFromParcel(data) : null, null, false);
                    reply.writeNoException();
                    return true;
                case 10:
                    data.enforceInterface(DESCRIPTOR);
                    // Same as code 9 except that a trailing int after the measure set supplies
                    // commitDetail.
                    AppMonitorDelegate.register(data.readString(), data.readString(), data.readInt() != 0 ? MeasureSet.CREATOR.createFromParcel(data) : null, null, data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case 11:
                    data.enforceInterface(DESCRIPTOR);
                    // Reads a measure set flag and set, then a dimension set flag and set, with
                    // commitDetail fixed to false.
                    AppMonitorDelegate.register(data.readString(), data.readString(), data.readInt() != 0 ? MeasureSet.CREATOR.createFromParcel(data) : null, data.readInt() != 0 ? DimensionSet.CREATOR.createFromParcel(data) : null, false);
                    reply.writeNoException();
                    return true;
                case 12:
                    data.enforceInterface(DESCRIPTOR);
                    // The full form sent by MonitorProxy.register; every optional piece follows
                    // its own presence flag.
                    AppMonitorDelegate.register(data.readString(), data.readString(), data.readInt() != 0 ? MeasureSet.CREATOR.createFromParcel(data) : null, data.readInt() != 0 ? DimensionSet.CREATOR.createFromParcel(data) : null, data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case 13:
                    data.enforceInterface(DESCRIPTOR);
                    // The map is rebuilt with this class's class loader so any custom value
                    // classes in it can be resolved during deserialisation.
                    RemoteConfig.updateConfig(data.readHashMap(getClass().getClassLoader()));
                    reply.writeNoException();
                    return true;
                case 14:
                    data.enforceInterface(DESCRIPTOR);
                    Logger.debug("AppMonitorDelegate", "[turnOffRealTimeDebug]");
                    reply.writeNoException();
                    return true;
                case 15:
                    data.enforceInterface(DESCRIPTOR);
                    AppMonitorDelegate.clearConfig();
                    reply.writeNoException();
                    return true;
                case 16:
                    data.enforceInterface(DESCRIPTOR);
                    // Codes 16, 21, 25 and 34 share one pattern for COUNTER, OFFLINE_COUNTER,
                    // ALARM and STAT. The interval is stored on the enum constant and also passed
                    // to AppMonitorDelegate for that type.
                    monitorType = MonitorType.COUNTER;
                    value = data.readInt();
                    monitorType.setStatisticsInterval(value);
                    AppMonitorDelegate.setStatisticsInterval(monitorType, value);
                    reply.writeNoException();
                    return true;
                case 17:
                    data.enforceInterface(DESCRIPTOR);
                    // Codes 17, 22, 26 and 35 set sampling for one type in ConfigCenter only;
                    // unlike code 6, the enum constant itself is not changed.
                    ConfigCenter.getInstance().setSampling(MonitorType.COUNTER, data.readInt());
                    reply.writeNoException();
                    return true;
                case 18:
                    data.enforceInterface(DESCRIPTOR);
                    // The sampling query reads module then monitor point; the caller must read the
                    // exception marker first and then an int, 1 for sampled.
                    result = ConfigCenter.isSampled(MonitorType.COUNTER, data.readString(), data.readString());
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                case 19:
                    data.enforceInterface(DESCRIPTOR);
                    // Code 19 sends no third string and passes null in its place; code 20 is
                    // identical but reads that string from the parcel.
                    AppMonitorDelegate.Stat.commitCounter(data.readString(), data.readString(), null, data.readDouble(), data.readHashMap(getClass().getClassLoader()));
                    reply.writeNoException();
                    return true;
                case 20:
                    data.enforceInterface(DESCRIPTOR);
                    AppMonitorDelegate.Stat.commitCounter(data.readString(), data.readString(), data.readString(), data.readDouble(), data.readHashMap(getClass().getClassLoader()));
                    reply.writeNoException();
                    return true;
                case 21:
                    data.enforceInterface(DESCRIPTOR);
                    monitorType = MonitorType.OFFLINE_COUNTER;
                    value = data.readInt();
                    monitorType.setStatisticsInterval(value);
                    AppMonitorDelegate.setStatisticsInterval(monitorType, value);
                    reply.writeNoException();
                    return true;
                case 22:
                    data.enforceInterface(DESCRIPTOR);
                    ConfigCenter.getInstance().setSampling(MonitorType.OFFLINE_COUNTER, data.readInt());
                    reply.writeNoException();
                    return true;
                case 23:
                    data.enforceInterface(DESCRIPTOR);
                    result = ConfigCenter.isSampled(MonitorType.OFFLINE_COUNTER, data.readString(), data.readString());
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                case 24: {
                    data.enforceInterface(DESCRIPTOR);
                    String module = data.readString();
                    String monitorPoint = data.readString();
                    double countValue = data.readDouble();
                    monitorType = MonitorType.OFFLINE_COUNTER;
                    try {
                        // An empty or null module or point skips the commit and logs an error, but
                        // the caller still gets a normal reply.
                        if (!TextUtils.isEmpty(module) && !TextUtils.isEmpty(monitorPoint)) {
                            // Every call with both names present is counted here, before the
                            // checks below, while onCommit counts only those that pass.
                            CallCounter.onCall();
                            // A value is recorded only if the delegate is initialised, remote
                            // config has not disabled monitoring, the type is open, and either
                            // sampling is skipped or this module and point are sampled. For
                            // example, an uninitialised delegate drops the value silently.
                            if (AppMonitorDelegate.initialized && !RemoteConfig.disabled && monitorType.isOpen()
                                    && (AppMonitorDelegate.skipSampling || ConfigCenter.isSampled(monitorType, module, monitorPoint))) {
                                Logger.debug("AppMonitorDelegate", "commitOffLineCount module: ", module,
                                        " monitorPoint: ", monitorPoint, " value: ", countValue);
                                CallCounter.onCommit();
                                // The offline counter is committed with no dimension string and no
                                // extra map, keyed by the type's event id.
                                EventRepository.getInstance().commitCount(monitorType.getEventId(), module, monitorPoint, null, countValue, null);
                            }
                        } else {
                            Logger.error("AppMonitorDelegate", "module & monitorPoint must not null");
                        }
                    } catch (Throwable e) {
                        ErrorReporter.report(e);
                    }
                    reply.writeNoException();
                    return true;
                }
                case 25:
                    data.enforceInterface(DESCRIPTOR);
                    monitorType = MonitorType.ALARM;
                    value = data.readInt();
                    monitorType.setStatisticsInterval(value);
                    AppMonitorDelegate.setStatisticsInterval(monitorType, value);
                    reply.writeNoException();
                    return true;
                case 26:
                    data.enforceInterface(DESCRIPTOR);
                    ConfigCenter.getInstance().setSampling(MonitorType.ALARM, data.readInt());
                    reply.writeNoException();
                    return true;
                case 27:
                    data.enforceInterface(DESCRIPTOR);
                    result = ConfigCenter.isSampled(MonitorType.ALARM, data.readString(), data.readString());
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                case 28:
                    data.enforceInterface(DESCRIPTOR);
                    AppMonitorDelegate.Stat.commitAlarmSuccess(data.readString(), data.readString(), null, data.readHashMap(getClass().getClassLoader()));
                    reply.writeNoException();
                    return true;
                case 29:
                    data.enforceInterface(DESCRIPTOR);
                    AppMonitorDelegate.Stat.commitAlarmSuccess(data.readString(), data.readString(), data.readString(), data.readHashMap(getClass().getClassLoader()));
                    reply.writeNoException();
                    return true;
                case 30:
                    data.enforceInterface(DESCRIPTOR);
                    AppMonitorDelegate.Stat.commitAlarmFail(data.readString(), data.readString(), null, data.readString(), data.readString(), data.readHashMap(getClass().getClassLoader()));
                    reply.writeNoException();
                    return true;
                case 31:
                    data.enforceInterface(DESCRIPTOR);
                    AppMonitorDelegate.Stat.commitAlarmFail(data.readString(), data.readString(), data.readString(), data.readString(), data.readString(), data.readHashMap(getClass().getClassLoader()));
                    reply.writeNoException();
                    return true;
                case 32: {
                    data.enforceInterface(DESCRIPTOR);
                    String module = data.readString();
                    String monitorPoint = data.readString();
                    String measureName = data.readString();
                    monitorType = MonitorType.STAT;
                    try {
                        if (AppMonitorDelegate.initialized && !RemoteConfig.disabled && monitorType.isOpen()
                                && (AppMonitorDelegate.skipSampling || ConfigCenter.isSampled(monitorType, module, monitorPoint))) {
                            Logger.debug("AppMonitorDelegate", "statEvent begin. module: ", module,
                                    " monitorPoint: ", monitorPoint, " measureName: ", measureName);
                            EventRepository repository = EventRepository.getInstance();
                            Integer eventId = monitorType.getEventId();
                            // A stat event can start only for a module and point already
                            // registered in MetricRepository; with no metric there is no key, and
                            // nothing is begun.
                            Metric metric = MetricRepository.getInstance().getMetric(module, monitorPoint);
                            String metricKey = metric != null ? metric.getUniqueKey() : null;
                            if (metricKey != null) {
                                // The event is stored under the metric's unique key together with
                                // the measure name, which is what case 33 uses to find it again.
                                repository.beginStatEvent(metricKey, eventId, module, monitorPoint, measureName);
                            }
                        }
                    } catch (Throwable e) {
                        ErrorReporter.report(e);
                    }
                    reply.writeNoException();
                    return true;
                }
                case 33: {
                    data.enforceInterface(DESCRIPTOR);
                    String module = data.readString();
                    String monitorPoint = data.readString();
                    String measureName = data.readString();
                    monitorType = MonitorType.STAT;
                    try {
                        if (AppMonitorDelegate.initialized && !RemoteConfig.disabled && monitorType.isOpen()
                                && (AppMonitorDelegate.skipSampling || ConfigCenter.isSampled(monitorType, module, monitorPoint))) {
                            Logger.debug("AppMonitorDelegate", "statEvent end. module: ", module,
                                    " monitorPoint: ", monitorPoint, " measureName: ", measureName);
                            EventRepository repository = EventRepository.getInstance();
                            // The same metric lookup as in case 32 yields the key that the begin
                            // call used; an unregistered pair ends nothing.
                            Metric metric = MetricRepository.getInstance().getMetric(module, monitorPoint);
                            String metricKey;
                            if (metric != null) {
                                metricKey = metric.getUniqueKey();
                            } else {
                                metricKey = null;
                            }
                            if (metricKey != null) {
                                // Ends the stat event begun in case 32 for this key and measure
                                // name.
                                repository.endStatEvent(metricKey, measureName, true, null);
                            }
                        }
                    } catch (Throwable e) {
                        ErrorReporter.report(e);
                    }
                    // Like case 32, errors are reported and swallowed, so the reply always reports
                    // success.
                    reply.writeNoException();
                    return true;
                }
                case 34:
                    data.enforceInterface(DESCRIPTOR);
                    monitorType = MonitorType.STAT;
                    value = data.readInt();
                    monitorType.setStatisticsInterval(value);
                    AppMonitorDelegate.setStatisticsInterval(monitorType, value);
                    reply.writeNoException();
                    return true;
                case 35:
                    data.enforceInterface(DESCRIPTOR);
                    ConfigCenter.getInstance().setSampling(MonitorType.STAT, data.readInt());
                    reply.writeNoException();
                    return true;
                case 36:
                    data.enforceInterface(DESCRIPTOR);
                    result = ConfigCenter.isSampled(MonitorType.STAT, data.readString(), data.readString());
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                case 37:
                    data.enforceInterface(DESCRIPTOR);
                    AppMonitorDelegate.Stat.commitStatValue(data.readString(), data.readString(), null, data.readDouble(), data.readHashMap(getClass().getClassLoader()));
                    reply.writeNoException();
                    return true;
                case 38:
                    data.enforceInterface(DESCRIPTOR);
                    // Code 38 differs from 37 only by an optional DimensionValueSet, sent behind a
                    // presence flag between the monitor point and the double.
                    AppMonitorDelegate.Stat.commitStatValue(data.readString(), data.readString(), data.readInt() != 0 ? DimensionValueSet.CREATOR.createFromParcel(data) : null, data.readDouble(), data.readHashMap(getClass().getClassLoader()));
                    reply.writeNoException();
                    return true;
                case 39: {
                    data.enforceInterface(DESCRIPTOR);
                    String module = data.readString();
                    String monitorPoint = data.readString();
                    // The dimension values and the measure values each have their own presence
                    // flag, read in this order before the trailing map.
                    DimensionValueSet dimensionValues = data.readInt() != 0 ? DimensionValueSet.CREATOR.createFromParcel(data) : null;
                    MeasureValueSet measureValues = data.readInt() != 0 ? MeasureValueSet.CREATOR.createFromParcel(data) : null;
                    Map args = data.readHashMap(getClass().getClassLoader());
                    Logger.debug("Monitor", "[stat_commit3]");
                    AppMonitorDelegate.Stat.commitStatValues(module, monitorPoint, dimensionValues, measureValues, args);
                    reply.writeNoException();
                    return true;
                }
                case 40:
                    data.enforceInterface(DESCRIPTOR);
                    // The Transaction is optional behind a flag and is followed by a string; code
                    // 41 uses the same layout for the end call.
                    AppMonitorDelegate.Stat.beginTransaction(data.readInt() != 0 ? Transaction.CREATOR.createFromParcel(data) : null, data.readString());
                    reply.writeNoException();
                    return true;
                case 41:
                    data.enforceInterface(DESCRIPTOR);
                    AppMonitorDelegate.Stat.endTransaction(data.readInt() != 0 ? Transaction.CREATOR.createFromParcel(data) : null, data.readString());
                    reply.writeNoException();
                    return true;
                // IBinder.INTERFACE_TRANSACTION
                case 1598968902:
                    // The standard interface query needs no token check and only returns the
                    // descriptor.
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    // Unrecognised codes go to Binder's default handling, which reports them as
                    // not handled.
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }

    void initialize() throws RemoteException;

    /**
     * A null measure or dimension set is allowed; the proxy sends only its absence flag.
     */
    void register(String module, String monitorPoint, MeasureSet measureSet, DimensionSet dimensionSet, boolean commitDetail) throws RemoteException;

    void setAlarmEnabled(boolean isEnabled, String module, String monitorPoint, String monitorType) throws RemoteException;

    void setChannel(String channel) throws RemoteException;

    void setConfig(Map config) throws RemoteException;

    void turnOffRealTimeDebug() throws RemoteException;

    void turnOnRealTimeDebug() throws RemoteException;
}
