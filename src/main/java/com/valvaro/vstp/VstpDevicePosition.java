/*
 * Converts the one-byte device position field to and from named body locations.
 */
package com.valvaro.vstp;

public enum VstpDevicePosition {
    LEFT_ARM(0x01),
    RIGHT_ARM(0x02),
    WAIST_FRONT(0x03),
    WAIST_BACK(0x04),
    CHEST(0x05),
    CUSTOMIZED(0xFD),
    UNKNOWN(0xFE);

    private static final int BITMASK = 0xFF;

    private int code;

    VstpDevicePosition(int code) {
        this.code = code;
    }

    /**
     * The field argument does not affect the result; a null position encodes as 0, which decode
     * rejects because no constant has code 0.
     */
    public static int encode(int field, VstpDevicePosition devicePosition) {
        return (devicePosition == null) ? 0 : devicePosition.code;
    }

    public static VstpDevicePosition decode(int field)
            throws InvalidVstpPacketException {
        // Codes are kept as int, so 0xFD and 0xFE compare directly with the masked value.
        int code = field & BITMASK;
        for (VstpDevicePosition devicePosition : VstpDevicePosition.values()) {
            if (devicePosition.code == code) {
                return devicePosition;
            }
        }
        throw new InvalidVstpPacketException(
                String.format("Invalid device position: %x", code));
    }
}
