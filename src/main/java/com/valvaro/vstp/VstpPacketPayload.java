package com.valvaro.vstp;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * The body of a VSTP packet, decoded from and encoded into a frame.
 */
public interface VstpPacketPayload {

    void decodePayload(ByteBuffer frame) throws InvalidVstpPacketException, IOException;

    void encodePayload(ByteBuffer frame);
}
