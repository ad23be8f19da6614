/*
 * Holds device data in static fields, so it is shared across the whole process: the full device
 * list, a map of DeviceSet values by string key, and the device being watched.
 */
package org.talvitro.mushroom.presenter.cache;

import java.util.HashMap;
import java.util.Map;

import org.talvitro.mushroom.model.DeviceSet;
import org.talvitro.mushroom.model.MushDevice;
import org.talvitro.mushroom.presenter.DevicePresenter;

/**
 * 设备相关缓存,
 * 在设备中存的数据，如下
 * 1.所有设备的列表 deviceListData
 * 2.每个设备的详细数据 deviceSetMap
 * 3.当前监视设备 listerMushDevice
 *
 */

public class DeviceCache {


    public static DevicePresenter.DeviceListData deviceListData;       //全部设备

    public static Map<String ,DeviceSet> deviceSetMap = new HashMap<>();
    public static MushDevice listerMushDevice;      //当前监视设备



    /**
     * listerMushDevice is left as it is.
     */
    public static void clearCache(){
        deviceListData = null;
        deviceSetMap.clear();
    }
}
