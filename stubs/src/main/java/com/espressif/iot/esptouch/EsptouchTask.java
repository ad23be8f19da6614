// Stand-in for Espressif's Esptouch library (com.espressif.iot.esptouch, not served). There is no
// device to configure here: the task answers as the one device whose BSSID the system property
// esptouch.bssid gives (e.g. -Desptouch.bssid=18fe34a1b2c3), and fails when it is not set.
package com.espressif.iot.esptouch;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class EsptouchTask implements IEsptouchTask {
    public static final String BSSID_PROPERTY = "esptouch.bssid";

    public EsptouchTask(String apSsid, String apBssid, String apPassword, boolean isSsidHidden, Context context) {
    }

    @Override
    public List<IEsptouchResult> executeForResults(int expectTaskResultCount) {
        String bssid = System.getProperty(BSSID_PROPERTY);
        List<IEsptouchResult> results = new ArrayList<>();
        results.add(new Result(bssid != null && !bssid.isEmpty() ? bssid : null));
        return results;
    }

    private static class Result implements IEsptouchResult {
        private final String bssid;

        Result(String bssid) {
            this.bssid = bssid;
        }

        @Override
        public boolean isSuc() {
            return bssid != null;
        }

        @Override
        public String getBssid() {
            return bssid;
        }

        @Override
        public boolean isCancelled() {
            return false;
        }
    }
}
