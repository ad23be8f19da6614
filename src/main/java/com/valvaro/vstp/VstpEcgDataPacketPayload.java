/*
 * Carries multi-channel ECG samples after the shared fixed-length fields. Decoding checks that the
 * remaining bytes form whole sample rows and unpacks them into a points-by-channels array.
 * Encoding writes a fixed header with set heart rate and pose, then fills the same array from a
 * static sample pool shared by every instance, whose read index carries over between encodes. The
 * length, decode and encode paths take the channel count from the attached packet's data type, so
 * setPacket must come first.
 */
package com.valvaro.vstp;

import java.io.IOException;
import java.nio.ByteBuffer;

public class VstpEcgDataPacketPayload extends VstpDataPacketPayload{
    private static final String TAG = "VstpEcgDataPacketPayload";
    private static final int DATA_MASK_CONTINUOUS = 0x01;
    private static final int DATA_MASK_TEMPERATURE = 0x0400;
    private static final int DATA_MASK_HEART_RATE = 0x8000;
    private static final int DATA_MASK_PATIENT_POSE = 0x4000;
    private static final int DATA_MASK_RESPIRATION_RATE = 0x2000;
    private static final int DATA_MASK_SPO2 = 0x1000;
    private static final int DATA_MASK_BLOOD_PRESSURE = 0x0800;
    private static final int DATA_POOL_LEN = 2805;
    private byte[] data;
    /**
     * Static, so the first constructor allocates it once, DATA_POOL_LEN * 8 ints, and every
     * instance shares it.
     */
    private static int[] dataPool;
    private int numChannels;
    private int numDataPoints;
    private int[][] ecgDataBuffer;

    /**
     * Static cursor into dataPool, so consecutive encodes on any instance continue the sample
     * sequence.
     */
    private static int readIdx=0;

    protected VstpEcgDataPacketPayload() {
        if (dataPool == null) {
            dataPool = new int[DATA_POOL_LEN * 8];
        }
    }

    public int[][] getECGDataBuffer() { return ecgDataBuffer; }

    /**
     * Refreshes numChannels from the packet type first; numDataPoints is whatever the last decode
     * or setNumberOfDataPoints left.
     */
    public int getTotalNumberOfPoints() {
        numChannels = packet.getDataType().getNumberOfChannels();
        return numChannels * numDataPoints;
    }

    public void setNumberOfDataPoints(int num) {
        numDataPoints = num;
    }

    private static float decodeTemperature(ByteBuffer frame) {
        int temperatureHigh = VstpPacket.readUnsignedByte(frame);
        int temperatureTen = temperatureHigh & 0x0f;
        int temperatureLow = VstpPacket.readUnsignedByte(frame);
        int temperatureOne = (temperatureLow & 0xf0) >>> 4;
        int temperatureDecimal = temperatureLow & 0x0f;

        float temperature = temperatureTen * 10 + temperatureOne + temperatureDecimal * 0.1f;
        return temperature;
    }

    @Override
    public void decodePayload(ByteBuffer frame) throws InvalidVstpPacketException, IOException {
        // With the continuous bit clear, this returns with ecgDataBuffer and numDataPoints
        // unchanged.
        if (!decodeFixedLengthData(frame)) {
            System.out.println(TAG + ": There is no continuous data");
            return;
        }
        /* Calculate the length of the rest of data assuming each data point
        has 2 bytes.
         */
        int dataLength = frame.remaining();

        numChannels = packet.getDataType().getNumberOfChannels();
        // Validate length of packet.
        if (dataLength % (numChannels * 2) != 0) {
            throw new InvalidVstpPacketException(
                    String.format("Incomplete ECG data packet: " +
                            "payload length=%d, #channels=%d",
                            dataLength, numChannels));
        }
        numDataPoints = dataLength / 2 / numChannels;
        /* Create buffer which can hold all data points
        that are read from stream.
         */
        ecgDataBuffer = new int[numDataPoints][numChannels];
        // Samples are interleaved by point: every channel of point 0, then every channel of point
        // 1.
        for (int i = 0; i < numDataPoints; ++i) {
            /* Read through each channel. j will contain the value of the
            data point on the j'th channel.
             */
            for (int j = 0; j < numChannels; ++j) {
                ecgDataBuffer[i][j] = 0xffff & VstpPacket.readUnsignedShort(frame);
            }
        }
    }

    @Override
    public void encodePayload(ByteBuffer frame) {
        numChannels = packet.getDataType().getNumberOfChannels();

        byte dtypeH = (byte) 0xe4; // Data mask: heart rate, pose, respiration, temperature
        byte dtyeeL = 1;
        frame.put(dtypeH).put(dtyeeL);

        heartRate = 60;
        frame.put(heartRate.byteValue()); // Heart rate

        patientPose = 0x85; // Patient pose
        frame.put(patientPose.byteValue());

        // Respiration value 0, written because the mask announces respiration.
        frame.put((byte) 0);

        encodeTemperature(temperature.getValue(), frame);

        // The trailing byte that decodeFixedLengthData skips.
        frame.put((byte) 1);

        // Data
        loadDataFromFile();
        // Writes each sample as two bytes in the point-then-channel order that decodePayload
        // reads.
        for (int data = 0; data < numDataPoints; data++) {
            for (int cha = 0; cha < numChannels; cha++){
                byte[] bytes = getUnsignedBytes(ecgDataBuffer[data][cha]);
                frame.put(bytes);
            }
        }
    }

    /**
     * Example: 0x1FF becomes (byte) -1 and then 255; only the low eight bits survive.
     */
    private int getUnsignedByte(int data) {
        int unsigned = (byte) data;
        return unsigned < 0 ? unsigned+256:unsigned;
    }

    /**
     * Example: 0x1234 gives {0x12, 0x34}; bits above the low 16 are dropped.
     */
    private byte[] getUnsignedBytes(int data) {
        byte[] bytes = new byte[2];
        bytes[0] = (byte) (data >> 8);
        bytes[1] = (byte) ((byte) data & 0xFF);
        return bytes;
    }

    /**
     * Replaces ecgDataBuffer with numDataPoints rows copied from dataPool; the index wraps at
     * DATA_POOL_LEN, so after index 2804 reading resumes at 0.
     */
    private void loadDataFromFile() {
        ecgDataBuffer = new int[numDataPoints][numChannels];
        for(int data = 0; data < numDataPoints; data++){
            for (int cha = 0; cha < numChannels; cha ++){
                readIdx = readIdx % DATA_POOL_LEN;
                ecgDataBuffer[data][cha] = dataPool[readIdx++];
            }
        }
    }

    @Override
    public String toString() {
        // Appends to the base text, for example heartRate:60, a newline, then 10 DataPoints * 3
        // Channels.
        String dataInfo = super.toString();
        return dataInfo
                + numDataPoints
                + " DataPoints * "
                + numChannels
                + " Channels";
    }

    /**
     * Two bytes per sample per channel plus the 8 bytes that encodePayload writes first. Example:
     * 10 points on 3 channels gives 10 * 3 * 2 + 8 = 68.
     */
    public int getLength() {
        // Recomputes the channel count so the result holds even before a decode or encode has set
        // numChannels.
        numChannels = packet.getDataType().getNumberOfChannels();
        return numDataPoints * numChannels * 2 + 3 + 3 + 2;
    }
}
