/*
 * Tests VSTP framing and payloads. packet() builds MAGIC, two header bytes (1 and 0), a big-endian
 * two-byte body length and the body, and frame() feeds byte chunks through one VstpFramer the way
 * a stream reader would. The ECG tests make payloads with VstpDataPacketPayload.create from a
 * VstpPacket, decode hand-built layouts, and round-trip an encoded frame. The last test checks
 * enum code lookups, the master bit and encodeDoubleDigitNumber.
 */
package com.valvaro.vstp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class VstpTest {

    private static byte[] packet(byte[] body) {
        // The size is MAGIC plus four header bytes (two single bytes and a short length) plus the
        // body. ByteBuffer is big-endian, so a 5-byte body is written as 00 05.
        ByteBuffer b = ByteBuffer.allocate(VstpPacket.MAGIC.length + 4 + body.length);
        b.put(VstpPacket.MAGIC).put((byte) 1).put((byte) 0).putShort((short) body.length).put(body);
        return b.array();
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] p : parts) out.write(p, 0, p.length);
        return out.toByteArray();
    }

    /** Feeds the chunks as a stream reader would, keeping the bytes the framer leaves. */
    private static List<byte[]> frame(byte[]... chunks) throws Exception {
        VstpFramer framer = new VstpFramer();
        ByteBuffer buf = ByteBuffer.allocate(4096);
        // Flipped at once so the buffer starts empty in read mode. Each chunk then compacts into
        // write mode, keeping unread bytes, appends, and flips back.
        buf.flip();
        List<byte[]> bodies = new ArrayList<>();
        for (byte[] chunk : chunks) {
            buf.compact().put(chunk).flip();
            ByteBuffer body;
            // decode returns null when no complete packet is buffered, so the loop takes every
            // complete packet before the next chunk arrives.
            while ((body = framer.decode(buf)) != null) {
                // The returned body needs a flip before its bytes can be read.
                body.flip();
                byte[] bytes = new byte[body.remaining()];
                body.get(bytes);
                bodies.add(bytes);
            }
        }
        return bodies;
    }

    @Test
    public void framerReturnsBodiesFromOneChunkSplitChunksAndAfterGarbage() throws Exception {
        byte[] a = {1, 2, 3, 4, 5};
        byte[] b = {9, 8, 7};
        List<byte[]> one = frame(packet(a));
        assertEquals(1, one.size());
        assertArrayEquals(a, one.get(0));

        byte[] stream = packet(a);
        // Cutting at bytes 3 and 9 delivers one packet in three pieces, so the framer must wait
        // across chunks.
        List<byte[]> split = frame(java.util.Arrays.copyOfRange(stream, 0, 3),
                java.util.Arrays.copyOfRange(stream, 3, 9), java.util.Arrays.copyOfRange(stream, 9, stream.length));
        assertArrayEquals(a, split.get(0));

        // Three leading bytes that are not part of any packet come before two packets, and both
        // bodies must still come out.
        List<byte[]> garbage = frame(concat(new byte[]{0x11, 0x22, (byte) 0xFA}, packet(a), packet(b)));
        assertEquals(2, garbage.size());
        assertArrayEquals(a, garbage.get(0));
        assertArrayEquals(b, garbage.get(1));
    }

    @Test
    public void framerDropsPacketLongerThanDeclared() throws Exception {
        byte[] tooLong = packet(new byte[]{1, 2, 3, 4});
        // This index is the low byte of the length short, so the header says 2 while the body
        // carries 4.
        tooLong[VstpPacket.MAGIC.length + 3] = 2; // declares 2 bytes, carries 4
        byte[] good = {5, 6};
        // The trailing empty chunk gives the framer another decode pass. Only the good packet's
        // body comes out.
        List<byte[]> bodies = frame(concat(tooLong, packet(good)), new byte[0]);
        assertEquals(1, bodies.size());
        assertArrayEquals(good, bodies.get(0));
    }

    @Test
    public void createGivesEcgPayloadForEcgTypesOnly() {
        for (VstpDataType type : VstpDataType.values()) {
            VstpDataPacketPayload payload = VstpDataPacketPayload.create(new VstpPacket(type));
            // A channel count above zero marks ECG types, the only ones create turns into a
            // payload.
            if (type.getNumberOfChannels() > 0) {
                assertTrue(payload instanceof VstpEcgDataPacketPayload);
                assertEquals(type, payload.getPacket().getDataType());
            } else {
                assertNull(payload);
            }
        }
    }

    @Test
    public void ecgFrameDecodesVitalsAndSamples() throws Exception {
        for (VstpDataType type : new VstpDataType[]{VstpDataType.ECG_1CH, VstpDataType.ECG_3CH, VstpDataType.ECG_8CH}) {
            int channels = type.getNumberOfChannels();
            ByteBuffer frame = ByteBuffer.allocate(64);
            frame.putShort((short) 0x9C01);            // heart rate, SpO2, blood pressure, temperature, samples
            frame.put((byte) 72).put((byte) 97);          // heart rate, SpO2
            frame.putShort((short) 120).put((byte) 80);   // systolic, diastolic
            // Written the way encodeDoubleDigitNumber writes a two-digit number (65 becomes 0x65),
            // the two bytes read back as 36.5.
            frame.put((byte) 0x03).put((byte) 0x65);      // 36.5
            frame.put((byte) 0);                          // skipped byte
            for (int p = 0; p < 2; p++) {
                // Each sample is 0x8000 + 1000·point + channel. For ECG_3CH, point 1 channel 2 is
                // 0x8000 + 1002, as asserted below.
                for (int c = 0; c < channels; c++) frame.putShort((short) (1000 * p + c + 0x8000));
            }
            frame.flip();

            VstpEcgDataPacketPayload payload =
                    (VstpEcgDataPacketPayload) VstpDataPacketPayload.create(new VstpPacket(type));
            payload.decodePayload(frame);
            assertEquals(Integer.valueOf(72), payload.getHeartRate());
            assertEquals(Integer.valueOf(97), payload.getSpO2());
            assertEquals(Integer.valueOf(120), payload.getSystolicPressure());
            assertEquals(Integer.valueOf(80), payload.getDiastolicPressure());
            assertEquals(36.5f, payload.getTemperature().getValue(), 0.01f);
            assertEquals(Integer.valueOf(0xFE), payload.getPatientPose());
            assertEquals(2 * channels, payload.getTotalNumberOfPoints());
            int[][] samples = payload.getECGDataBuffer();
            // The sample buffer is indexed by point first, then channel.
            assertEquals(0x8000 + 1000 + channels - 1, samples[1][channels - 1]);
            assertEquals(0x8000, samples[0][0]);
        }
    }

    @Test
    public void encodedEcgFrameDecodesBackToWhatWasWritten() throws Exception {
        VstpEcgDataPacketPayload out =
                (VstpEcgDataPacketPayload) VstpDataPacketPayload.create(new VstpPacket(VstpDataType.ECG_1CH));
        out.getTemperature().setValue(37.2f);
        out.setNumberOfDataPoints(3);
        // getLength sizes the buffer for three points, and the zero remaining after decode shows
        // both sides use that same length.
        ByteBuffer frame = ByteBuffer.allocate(out.getLength());
        out.encodePayload(frame);
        frame.flip();

        VstpEcgDataPacketPayload in =
                (VstpEcgDataPacketPayload) VstpDataPacketPayload.create(new VstpPacket(VstpDataType.ECG_1CH));
        in.decodePayload(frame);
        // Only temperature and point count were set before encoding, so these are the values the
        // encoder writes for the rest.
        assertEquals(Integer.valueOf(60), in.getHeartRate());
        assertEquals(Integer.valueOf(0x85), in.getPatientPose());
        assertEquals(Integer.valueOf(0), in.getRespirationRate());
        assertNull(in.getSystolicPressure());
        assertEquals(37.2f, in.getTemperature().getValue(), 0.01f);
        assertEquals(3, in.getECGDataBuffer().length);
        assertEquals(0, frame.remaining());
    }

    @Test
    public void incompleteEcgFrameThrows() throws Exception {
        // Seven bytes are too short for an ECG_3CH frame, so decode throws with "Incomplete" in
        // the message.
        ByteBuffer frame = ByteBuffer.wrap(new byte[]{(byte) 0x80, 0x01, 72, 0, 1, 2, 3});
        try {
            VstpDataPacketPayload.create(new VstpPacket(VstpDataType.ECG_3CH)).decodePayload(frame);
            fail();
        } catch (InvalidVstpPacketException expected) {
            assertTrue(expected.getMessage().contains("Incomplete"));
        }
    }

    @Test
    public void enumsRejectUnknownCodesAndMasterBitSetsBit7() {
        assertEquals(VstpDataType.ECG_3CH, VstpDataType.decode(0x103));
        // MASTER sets bit 7 (0x05 | 0x80 = 0x85), and SLAVE clears it again.
        assertEquals(0x85, VstpMasterBit.encode(0x05, VstpMasterBit.MASTER));
        assertEquals(0x05, VstpMasterBit.encode(0x85, VstpMasterBit.SLAVE));
        assertEquals(VstpMasterBit.MASTER, VstpMasterBit.decode(0x85));
        assertEquals(VstpMasterBit.SLAVE, VstpMasterBit.decode(0x05));
        // Each decimal digit lands in its own hex nibble, so 65 encodes as 0x65.
        assertEquals(0x65, VstpPacket.encodeDoubleDigitNumber(65));
        // 0x7F is unknown to all three enums. The exception is unchecked, so Runnable can carry
        // the calls.
        Runnable[] unknown = {() -> VstpDataType.decode(0x7F), () -> VstpDeviceMode.decode(0x7F),
                () -> VstpDevicePosition.decode(0x7F)};
        for (Runnable r : unknown) {
            try {
                r.run();
                fail();
            } catch (InvalidVstpPacketException expected) {
                assertTrue(expected.getMessage().startsWith("Invalid"));
            }
        }
    }
}
