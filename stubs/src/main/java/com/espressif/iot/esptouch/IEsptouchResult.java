// Stand-in for Espressif's Esptouch library (com.espressif.iot.esptouch, not served): the answer
// of one device to the Wi-Fi configuration.
package com.espressif.iot.esptouch;

public interface IEsptouchResult {
    /** Whether a device took the Wi-Fi and answered. */
    boolean isSuc();

    /** The answering device's BSSID, e.g. "18fe34a1b2c3"; null when none answered. */
    String getBssid();

    /** Whether the task was stopped before it ended. */
    boolean isCancelled();
}
