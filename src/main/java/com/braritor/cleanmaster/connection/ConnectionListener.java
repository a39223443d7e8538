package com.braritor.cleanmaster.connection;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public abstract class ConnectionListener implements ServiceConnection {

    public boolean connected = false;

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        connected = true;
    }

    /**
     * Disconnect and binding death report through onDisconnected at most once per connection,
     * because the flag is cleared before the callback runs.
     */
    @Override
    public void onServiceDisconnected(ComponentName name) {
        if (connected) {
            connected = false;
            onDisconnected(name);
        }
    }

    @Override
    public void onBindingDied(ComponentName name) {
        if (connected) {
            connected = false;
            onDisconnected(name);
        }
    }

    public abstract void onDisconnected(ComponentName name);
}
