/*
 * Reads and writes the master/slave flag held in bit 7 (0x80) of the packet type value.
 */
package com.valvaro.vstp;

public enum VstpMasterBit {
    MASTER("Master"),
    SLAVE("Slave");

    private static final int BITMASK = 0x80;

    private String description;

    VstpMasterBit(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        return description;
    }

    /**
     * Changes only bit 7: 0x05 with MASTER becomes 0x85, and 0x85 with SLAVE becomes 0x05.
     */
    public static int encode(int packetType, VstpMasterBit masterBit) {
        switch (masterBit) {
            case MASTER:
                packetType |= BITMASK;
                break;
            case SLAVE:
                packetType &= ~BITMASK;
                break;
        }
        return packetType;
    }

    /**
     * Any value with 0x80 set decodes as MASTER, for example 0x85 and 0xFF.
     */
    public static VstpMasterBit decode(int packetType) {
        return ((packetType & BITMASK) != 0) ? VstpMasterBit.MASTER : VstpMasterBit.SLAVE;
    }
}
