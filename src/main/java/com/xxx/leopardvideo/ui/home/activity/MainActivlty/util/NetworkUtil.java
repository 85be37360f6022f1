/*
 * Groups device and app state checks. It reads and writes integer counters through PrefsUtil under
 * decoded file and key names. It scans the network interfaces for names equal to decoded values
 * and checks whether a proxy is set. resetRetryCount sets the retry counter to 1, not 0.
 */
package com.xxx.leopardvideo.ui.home.activity.MainActivlty.util;

import android.arch.lifecycle.B.a.NPStringFogPlus;
import android.content.Context;
import android.net.Proxy;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Enumeration;

public class NetworkUtil {
    public static int getLaunchCount(Context c) {
       return PrefsUtil.getInt(c, NPStringFogPlus.decode(new byte[]{}), NPStringFogPlus.decode(new byte[]{}));
    }

    public static void setLaunchCount(Context c, int count) {
      PrefsUtil.putInt(c, NPStringFogPlus.decode(new byte[]{}), NPStringFogPlus.decode(new byte[]{}), count);
    }

    public static boolean hasVpnInterface() {
        try {

            Enumeration<NetworkInterface> niList = NetworkInterface.getNetworkInterfaces();
            if (niList != null) {

                for (NetworkInterface intf : Collections.list(niList)) {

                    // Interfaces that are down or have no addresses are skipped, so only active
                    // interfaces can match.
                    if (!intf.isUp() || intf.getInterfaceAddresses().size() == 0) {
                        continue;
                    }
                    Log.d(NPStringFogPlus.decode(new byte[]{}), NPStringFogPlus.decode(new byte[]{}) + intf.getName());
                    // Returns true at the first active interface whose name equals either decoded
                    // name. The name of every active interface is logged before this test.
                    if (NPStringFogPlus.decode(new byte[]{}).equals(intf.getName()) || NPStringFogPlus.decode(new byte[]{}).equals(intf.getName())){
                        return true;
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return false;
    }

    public static int getRetryCount(Context context) {
        return PrefsUtil.getInt(context, NPStringFogPlus.decode(new byte[]{}), NPStringFogPlus.decode(new byte[]{}));
    }

    public static void incrementRetryCount(Context context) {
        // Reads the stored count and writes it back plus one under the same file and key names.
        int count = PrefsUtil.getInt(context, NPStringFogPlus.decode(new byte[]{}), NPStringFogPlus.decode(new byte[]{}));
        PrefsUtil.putInt(context, NPStringFogPlus.decode(new byte[]{}), NPStringFogPlus.decode(new byte[]{}), count + 1);
    }

    public static void resetRetryCount(Context context) {
        // Writes 1, so getRetryCount reads 1 right after a reset.
        PrefsUtil.putInt(context, NPStringFogPlus.decode(new byte[]{}), NPStringFogPlus.decode(new byte[]{}), 1);
    }

    public static boolean hasProxy(Context context) {
        String host = "";
        int port = -1;

        // On ICE_CREAM_SANDWICH and later the proxy host and port come from JVM system properties.
        // Older versions use the android.net.Proxy getters.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            host = System.getProperty(NPStringFogPlus.decode(new byte[]{}));
            String portStr = System.getProperty(NPStringFogPlus.decode(new byte[]{}));
            // A missing port property is replaced by a decoded default before parsing. parseInt
            // throws NumberFormatException on a non-numeric string, and that exception leaves this
            // method.
            if (portStr == null){
                portStr = NPStringFogPlus.decode(new byte[]{});
            }
            port = Integer.parseInt(portStr);
            System.out.println(host+NPStringFogPlus.decode(new byte[]{}));
            System.out.println(NPStringFogPlus.decode(new byte[]{})+port);

        } else {
            host = Proxy.getHost(context);
            port = Proxy.getPort(context);
            Log.e(NPStringFogPlus.decode(new byte[]{}),host+NPStringFogPlus.decode(new byte[]{}));
            Log.e(NPStringFogPlus.decode(new byte[]{}) ,port+NPStringFogPlus.decode(new byte[]{}));
        }
        return !TextUtils.isEmpty(host) && port != -1;
    }
}
