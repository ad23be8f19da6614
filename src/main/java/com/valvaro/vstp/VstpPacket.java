package com.valvaro.vstp;

import java.nio.ByteBuffer;

/**
 * A VSTP packet on the wire: MAGIC, a two-byte version, a two-byte big-endian body length and the
 * body. MAGIC begins with MAGIC_START, so the start of the next packet marks the end of this one.
 */
public class VstpPacket {

    public static final byte[] MAGIC = {(byte) 0xFA, (byte) 0xFB, (byte) 0xFC, (byte) 0xFD};

    public static final byte[] MAGIC_START = {(byte) 0xFA, (byte) 0xFB, (byte) 0xFC};

    private final VstpDataType dataType;

    public VstpPacket(VstpDataType dataType) {
        this.dataType = dataType;
    }

    public VstpDataType getDataType() {
        return dataType;
    }

    public static int readUnsignedByte(ByteBuffer buffer) {
        return buffer.get() & 0xFF;
    }

    public static int readUnsignedShort(ByteBuffer buffer) {
        return buffer.getShort() & 0xFFFF;
    }

    /**
     * Two decimal digits, one per nibble: 65 gives 0x65.
     */
    public static int encodeDoubleDigitNumber(int number) {
        return ((number / 10) % 10) << 4 | number % 10;
    }
}
