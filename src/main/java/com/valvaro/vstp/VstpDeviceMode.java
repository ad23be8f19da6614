/*
 * Translates the one-byte device mode field to and from named operating modes.
 */
package com.valvaro.vstp;

public enum VstpDeviceMode {
    UNKNOWN(0x00),
    ECG_ELECTROCARDIOGRAPH(0x01),
    ECG_ADVANCED(0x02),
    ECG_ADVANCED_WITH_SPIKE_DETECT(0x03),
    ECG_NORMAL(0x04),
    ECG_OPERATING_ROOM(0x05),
    ECG_VITAL_SIGNS_ONLY(0x06),
    ECG_INTERMITTENT_1(0x11),
    ECG_INTERMITTENT_2(0x12),
    ECG_SCHEDULED_1(0x21),
    ECG_SCHEDULED_2(0x22);

    private static final int BITMASK = 0xFF;

    private byte code;

    VstpDeviceMode(int code) {
        // Kept as a byte; all codes are under 0x80, so the widened value matches the masked input
        // in decode.
        this.code = (byte) code;
    }

    public static byte encode(VstpDeviceMode deviceMode) {
        return deviceMode.code;
    }

    /**
     * Only the low eight bits count, so 0x121 decodes as ECG_SCHEDULED_1; an unlisted code such as
     * 0x07 throws.
     */
    public static VstpDeviceMode decode(int deviceType)
            throws InvalidVstpPacketException {
        int code = deviceType & BITMASK;
        for (VstpDeviceMode deviceMode : VstpDeviceMode.values()) {
            if (deviceMode.code == code) {
                return deviceMode;
            }
        }
        throw new InvalidVstpPacketException(
                String.format("Invalid device mode: %x", code));
    }
}
