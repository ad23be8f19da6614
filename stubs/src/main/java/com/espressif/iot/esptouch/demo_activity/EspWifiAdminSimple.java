// Stand-in for EspWifiAdminSimple of Espressif's Esptouch demo (not served): the SSID and BSSID of
// the Wi-Fi the phone is connected to, read from the WifiManager.
package com.espressif.iot.esptouch.demo_activity;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class EspWifiAdminSimple {
    private static final String UNKNOWN_SSID = "<unknown ssid>";

    private final Context context;

    public EspWifiAdminSimple(Context context) {
        this.context = context;
    }

    /** The connected network's name without quotes, or null when Wi-Fi is not connected. */
    public String getWifiConnectedSsid() {
        WifiInfo info = connectedInfo();
        if (info == null) {
            return null;
        }
        String ssid = info.getSSID();
        if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    /** The connected access point's BSSID, or null when Wi-Fi is not connected. */
    public String getWifiConnectedBssid() {
        WifiInfo info = connectedInfo();
        return info == null ? null : info.getBSSID();
    }

    private WifiInfo connectedInfo() {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        if (info == null || info.getSSID() == null || UNKNOWN_SSID.equals(info.getSSID())) {
            return null;
        }
        return info;
    }
}
