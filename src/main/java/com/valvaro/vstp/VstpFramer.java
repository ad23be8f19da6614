/*
 * Reassembles VSTP packet bodies from a byte stream with a four-state machine kept across decode
 * calls. Each packet is a magic marker, two version bytes, a two-byte length and that many body
 * bytes; searchForMagic, readVersion, readLength and readData each advance the state and pass on
 * to the next, so one call can run from marker to finished body. A body completes when the next
 * start marker sits exactly packetLength bytes ahead, or when the remaining input exactly fills
 * it. A step short of input returns null and leaves the unread bytes in the caller's buffer, to be
 * passed again with more data appended.
 */
package com.valvaro.vstp;

import java.nio.ByteBuffer;

/**
 * Extracts VSTP packets from a stream of binary data.
 */
public class VstpFramer {

    /**
     * Shared by all instances; indexOf reads it only by absolute index, so its position never
     * moves.
     */
    private static ByteBuffer magic = ByteBuffer.wrap(VstpPacket.MAGIC);

    private static ByteBuffer magicStart = ByteBuffer.wrap(VstpPacket.MAGIC_START);

    /**
     * Body being built; readLength allocates it at the announced length, and it is set to null
     * once a body is returned or dropped.
     */
    private ByteBuffer frame = null;

    private boolean debug = false;

    private static final String TAG = "VstpFramer";

    private int packetLength = -1;

    private VstpFramerState state = VstpFramerState.SEARCHING_FOR_MAGIC;

    /**
     * Returns a completed body, or null when more input is needed or a malformed body was dropped.
     * After the puts the returned buffer's position equals its limit, so the caller must rewind or
     * flip it before reading.
     */
    public ByteBuffer decode(ByteBuffer vstpBuf) throws Exception {

        ByteBuffer buffer;
        switch (state) {
            case SEARCHING_FOR_MAGIC:
                buffer = searchForMagic(vstpBuf);
                break;
            case READING_VERSION:
                buffer = readVersion(vstpBuf);
                break;
            case READING_LENGTH:
                buffer = readLength(vstpBuf);
                break;
            case READING_DATA:
                buffer = readData(vstpBuf);
                break;
            default:
                buffer = null;
                break;
        }

        return buffer;
    }

    private ByteBuffer searchForMagic(ByteBuffer vstpBuf){
        if (debug) {
            System.out.println("searchForMagic");
        }

        // A marker cut off by the end of the buffer counts as not found, so its first bytes stay
        // unread for the next call.
        int bytesBeforeMagic = indexOf(vstpBuf, magic);
        if(bytesBeforeMagic < 0) {
            return null;
        }
        else {
            // Found magic; the offset is relative to the current position
            vstpBuf.position(vstpBuf.position() + bytesBeforeMagic + magic.capacity());

            if(bytesBeforeMagic > 0){
                System.out.println(String.format("Skipped %d bytes", bytesBeforeMagic));
            }
            state = VstpFramerState.READING_VERSION;
            return readVersion(vstpBuf);
        }
    }

    private ByteBuffer readLength(ByteBuffer vstpBuf){
        if (debug) {
            System.out.println("readLength");
        }
        // Make sure there are at least 2 bytes
        if(vstpBuf.remaining() < 2){
            return null;
        }

        // The length counts only the body bytes that follow this field.
        packetLength = VstpPacket.readUnsignedShort(vstpBuf);
        if (debug) {
            System.out.println("pkt len = " + packetLength);
        }

        frame = ByteBuffer.allocate(packetLength);
        state = VstpFramerState.READING_DATA;
        return readData(vstpBuf);
    }

    private ByteBuffer readVersion(ByteBuffer vstpBuf){
        if (debug) {
            System.out.println("readVersion");
        }
        // Make sure there are at least 2 bytes
        if(vstpBuf.remaining() < 2){
            return null;
        }

        // Version bytes are read only for debug output; no version is rejected.
        int versionNo1 = VstpPacket.readUnsignedByte(vstpBuf);
        int versionNo2 = VstpPacket.readUnsignedByte(vstpBuf);
        if (debug) {
            System.out.println("version = " + versionNo1 + "." + versionNo2);
        }
        state = VstpFramerState.READING_LENGTH;
        return readLength(vstpBuf);
    }

    private ByteBuffer readData(ByteBuffer vstpBuf){
        // Finds the next packet's start marker to locate where this body ends.
        int bytesBeforePattern = indexOf(vstpBuf, magicStart);
        if (debug) {
            System.out.println("readData:" + bytesBeforePattern);
        }

        ByteBuffer pkt;
        if(bytesBeforePattern >= 0) {
            // frame only receives bytes in branches that then drop it, so its position is zero
            // here and the length is the distance to the marker. Example with packetLength 20: a
            // marker 20 bytes ahead completes the body, 25 drops it, and 12 discards those bytes.
            int actualPacketLength = frame.position() + bytesBeforePattern;

            if (actualPacketLength > packetLength) {
                System.out.println(String.format(
                        "Packet is too long!\nExpected packet length: %d bytes" +
                                "\nActual packet length: >= %d bytes",
                        packetLength, actualPacketLength));
                System.out.println("All corrupt packets will be discarded");
                // Moves up to the marker without consuming it, so the bytes from the marker on
                // stay for the next search.
                vstpBuf.position(vstpBuf.position() + bytesBeforePattern);
                frame = null;
                packetLength = -1;
                state = VstpFramerState.SEARCHING_FOR_MAGIC;
                pkt = null;
            } else if (actualPacketLength == packetLength){
                System.out.println("get last piece: " + bytesBeforePattern);
                if (bytesBeforePattern == 16)
                    System.out.println();
                byte[] temp = new byte[bytesBeforePattern];
                vstpBuf.get(temp);
                frame.put(temp);
                state = VstpFramerState.SEARCHING_FOR_MAGIC;
                pkt = frame.duplicate();
                frame = null;
            } else {
                System.err.println("actualPacketLength < packetLength: " + bytesBeforePattern + " " + packetLength);
                // The bytes before the marker are consumed and discarded along with the partial
                // body.
                byte[] temp = new byte[bytesBeforePattern];
                vstpBuf.get(temp);
                state = VstpFramerState.SEARCHING_FOR_MAGIC;
                frame = null;
                pkt = null;
            }
        } else if (frame.position() + vstpBuf.remaining() == packetLength) {
            if (debug) {
                System.out.println("No need to wait for the next packet");
            }
            frame.put(vstpBuf);
            pkt = frame.duplicate();
            frame = null;
            packetLength = -1;
            state = VstpFramerState.SEARCHING_FOR_MAGIC;
        } else {
            pkt = null;
        }
        return pkt;
    }

    /**
     * Absolute read that leaves the position alone and returns 0 to 255.
     */
    private int getUnsignedByte(ByteBuffer vstpBuf, int pos){
        int value = vstpBuf.get(pos);
        return (short) (value < 0 ? value + 256 : value);
    }

    /**
     * Returns the needle's offset from the haystack's position, or -1. Both buffers are read by
     * absolute index, so neither position changes. Example: remaining bytes x, A, B and needle A,
     * B, C give -1, because the partial match at A reaches the limit after two bytes and ends the
     * whole search.
     */
    private static int indexOf(ByteBuffer haystack, ByteBuffer needle) {
        int position;
        int result = -1;
        outer_loop: for (position = haystack.position(); position < haystack.limit(); position++) {
            int innerPos = position;
            int i = 0;
            while( i < needle.capacity() && haystack.get(innerPos) == needle.get(i)) {
                innerPos++;
                if( innerPos == haystack.limit() && i != needle.capacity() - 1) {
                    result = -1;
                    break outer_loop;
                }
                ++i;
            }

            if(i == needle.capacity()){
                result = position - haystack.position();
                break outer_loop;
            }
        }
        return result;
    }

    private enum VstpFramerState {
        SEARCHING_FOR_MAGIC,
        READING_VERSION,
        READING_LENGTH,
        READING_DATA;
    }
}
