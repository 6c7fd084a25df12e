/*
 * Wraps a partial wake lock, which keeps the CPU running while the screen may turn off; acquire
 * and release have to be paired, since the lock is reference-counted by default.
 */
package com.teldevex.videodownloaderfacebook.Utils;

import android.content.Context;
import android.os.PowerManager;

public class MrPowerManager {
    PowerManager.WakeLock wl;
    PowerManager pm;

    public MrPowerManager(Context context, String TAG){
        pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG);
    }

    public void acquire(){
        wl.acquire();
    }

    public void release(){
        wl.release();
    }
}
