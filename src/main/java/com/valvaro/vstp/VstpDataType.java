/*
 * Maps the one-byte data-type code of a packet to a constant carrying a display name and an ECG
 * channel count, which is -1 for types that are not ECG.
 */
package com.valvaro.vstp;

public enum VstpDataType {
    UNKNOWN(0x000, "Unknown", -1),
    SMART_IV(0x01, "Smart IV", -1),
    ECG_8CH(0x02, "8-Channel ECG", 8),
    ECG_3CH(0x03, "3-Channel ECG", 3),
    ECG_1CH(0x04, "1-Channel ECG", 1),
    EEG(0x05, "EEG", -1),
    SPO2(0x06, "SPO2", -1),
    NIBP(0x07, "NIBP", -1);

    private static final int BITMASK = 0xFF;

    private byte code;
    private String description;
    private int numChannels;

    VstpDataType(int code, String description, int numChannels) {
        // Stored as a byte; every code here is below 0x80, so its widened value equals the masked
        // int in decode, while a code of 0x80 or more would sign-extend and never match.
        this.code = (byte) code;
        this.description = description;
        this.numChannels = numChannels;
    }

    public int getNumberOfChannels() {
        return numChannels;
    }

    @Override
    public String toString() {
        return description;
    }

    public static byte encode(VstpDataType dataType) {
        return dataType.code;
    }

    /**
     * Masks the argument to its low eight bits first, so 0x103 still yields ECG_3CH; an unlisted
     * code throws InvalidVstpPacketException instead of returning UNKNOWN, which only code 0
     * selects.
     */
    public static VstpDataType decode(int deviceType) {
        int code = deviceType & BITMASK;
        for (VstpDataType dataType : VstpDataType.values()) {
            if (dataType.code == code) {
                return dataType;
            }
        }
        throw new InvalidVstpPacketException(
                String.format("Invalid data type: %x", code));
    }
}
