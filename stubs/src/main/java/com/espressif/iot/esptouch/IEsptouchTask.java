// Stand-in for Espressif's Esptouch library (com.espressif.iot.esptouch, not served): a task that
// sends the phone's Wi-Fi to devices waiting to be configured.
package com.espressif.iot.esptouch;

import java.util.List;

public interface IEsptouchTask {
    /**
     * Runs the configuration and blocks until it ends; call it off the main thread.
     *
     * @param expectTaskResultCount how many devices to wait for
     * @return the devices that answered, or a single failed result when none did
     */
    List<IEsptouchResult> executeForResults(int expectTaskResultCount);
}
