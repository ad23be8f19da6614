/*
 * Holds the vital-sign values that data packets carry and decodes the fixed-length section shared
 * by data payloads, leaving the variable part to subclasses through decodePayload and
 * encodePayload. create builds the ECG subclass for the three ECG data types and attaches the
 * packet, which subclasses later read for the channel count. decodeFixedLengthData fills the
 * fields from a mask-driven layout and reports whether continuous samples follow, so a subclass
 * calls it first and then reads the rest of the frame.
 */
package com.valvaro.vstp;

import java.io.IOException;
import java.nio.ByteBuffer;

public abstract class VstpDataPacketPayload implements VstpPacketPayload {
    /**
     * Bit in the 16-bit data mask saying continuous samples follow the fixed fields; each other
     * mask marks one optional field.
     */
    private static final int DATA_MASK_CONTINUOUS = 0x01;
    private static final int DATA_MASK_TEMPERATURE = 0x0400;
    private static final int DATA_MASK_HEART_RATE = 0x8000;
    private static final int DATA_MASK_PATIENT_POSE = 0x4000;
    private static final int DATA_MASK_RESPIRATION_RATE = 0x2000;
    private static final int DATA_MASK_SPO2 = 0x1000;
    private static final int DATA_MASK_BLOOD_PRESSURE = 0x0800;
    protected VstpPacket packet;
    protected Integer heartRate = null;
    protected Integer respirationRate = null;
    /**
     * Starts at 0xFE rather than null, so after decoding a frame without the pose bit
     * getPatientPose still returns 0xFE.
     */
    protected Integer patientPose = 0xFE;
    protected Integer spO2 = null;
    protected Integer systolicPressure = null;
    protected Integer diastolicPressure = null;
    /**
     * Updated in place by decodeFixedLengthData through setValue, so an object passed to
     * setTemperature is the one later decodes write into.
     */
    protected VstpTemperature temperature = new VstpTemperature();

    public VstpPacket getPacket() {
        return packet;
    }

    public void setPacket(VstpPacket packet) {
        this.packet = packet;
    }

    public Integer getHeartRate() {
        return heartRate;
    }

    public void setHeartRate(Integer heartRate) {
        this.heartRate = heartRate;
    }

    public Integer getRespirationRate() {
        return respirationRate;
    }

    public void setRespirationRate(Integer respirationRate) {
        this.respirationRate = respirationRate;
    }

    public Integer getPatientPose() {
        return patientPose;
    }

    public void setPatientPose(Integer patientPose) {
        this.patientPose = patientPose;
    }

    public Integer getSpO2() {
        return spO2;
    }

    public void setSpO2(Integer spO2) {
        this.spO2 = spO2;
    }

    public Integer getSystolicPressure() {
        return systolicPressure;
    }

    public void setSystolicPressure(Integer systolicPressure) {
        this.systolicPressure = systolicPressure;
    }

    public Integer getDiastolicPressure() {
        return diastolicPressure;
    }

    public void setDiastolicPressure(Integer diastolicPressure) {
        this.diastolicPressure = diastolicPressure;
    }

    public VstpTemperature getTemperature() {
        return temperature;
    }

    public void setTemperature(VstpTemperature temperature) {
        this.temperature = temperature;
    }

    /**
     * Returns null for every data type other than the three ECG kinds, so callers must check the
     * result before decoding.
     */
    public static VstpDataPacketPayload create(VstpPacket packet) {
        VstpDataPacketPayload payload = null;
        switch (packet.getDataType()){
            case ECG_8CH:
            case ECG_3CH:
            case ECG_1CH:
                payload = new VstpEcgDataPacketPayload();
                payload.setPacket(packet);
                System.out.println("Data pkt type:ECG_8CH");
                break;
            default:
                break;
        }
        return payload;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("heartRate:").append(heartRate).append("\n");
        return sb.toString();
    }
    /**
     * Example: bytes 0x03 and 0x67 give 3 * 10 + 6 + 7 * 0.1 = 36.7; the high nibble of the first
     * byte is ignored.
     */
    private static float decodeTemperature(ByteBuffer frame) {
        // Tens digit in the low nibble of the first byte, ones and tenths packed in the second byte.
        int temperatureHigh = VstpPacket.readUnsignedByte(frame);
        int temperatureTen = temperatureHigh & 0x0f;
        int temperatureLow = VstpPacket.readUnsignedByte(frame);
        int temperatureOne = (temperatureLow & 0xf0) >>> 4;
        int temperatureDecimal = temperatureLow & 0x0f;

        float temperature = temperatureTen * 10 + temperatureOne + temperatureDecimal * 0.1f;
        return temperature;
    }
    /**
     * Rounds to tenths before splitting: 36.66 becomes 367, giving 3 in the first byte and 67
     * handed to VstpPacket.encodeDoubleDigitNumber for the second. Exactly two bytes are written.
     */
    protected static void encodeTemperature(float temperature, ByteBuffer frame) {
        int temperatureRounded = (int) (temperature * 10 + 0.5f);

        // Ten
        int temperatureTen = temperatureRounded / 100;
        // Only a tens value up to 15 fits in the nibble; larger values lose their upper bits.
        frame.put((byte) (temperatureTen & 0x0f));

        // One, decimal
        int temperatureOneAndDecimal = temperatureRounded % 100;
        frame.put(
                (byte) VstpPacket.encodeDoubleDigitNumber(temperatureOneAndDecimal));

    }

    /**
     * Reads a 16-bit mask, then only the fields whose bits are set, in the fixed order heart rate,
     * pose, respiration, SpO2, blood pressure, temperature. Fields whose bit is clear keep their
     * previous values. Example: mask 0xE401 reads heart rate, pose, respiration and two
     * temperature bytes, then returns true.
     */
    protected boolean decodeFixedLengthData(ByteBuffer frame) {
        int dataMaskBits = VstpPacket.readUnsignedShort(frame);

        if ((dataMaskBits & DATA_MASK_HEART_RATE) != 0) {
            heartRate = VstpPacket.readUnsignedByte(frame);
        }

        if ((dataMaskBits & DATA_MASK_PATIENT_POSE) != 0) {
            patientPose = VstpPacket.readUnsignedByte(frame);
        }

        if ((dataMaskBits & DATA_MASK_RESPIRATION_RATE) != 0) {
            respirationRate = VstpPacket.readUnsignedByte(frame);
        }

        if ((dataMaskBits & DATA_MASK_SPO2) != 0) {
            spO2 = VstpPacket.readUnsignedByte(frame);
        }

        if ((dataMaskBits & DATA_MASK_BLOOD_PRESSURE) != 0) {
            // Blood pressure takes three bytes: two for systolic, then one for diastolic.
            systolicPressure = VstpPacket.readUnsignedShort(frame);
            diastolicPressure = VstpPacket.readUnsignedByte(frame);
        }

        if ((dataMaskBits & DATA_MASK_TEMPERATURE) != 0) {
            temperature.setValue(decodeTemperature(frame));
        }

        // Skip one byte.
        frame.get();

        // The trailing byte is consumed even when no field bits are set, so the frame needs at
        // least the mask plus one byte; the result is the continuous bit, which tells the caller
        // whether samples follow.
        return (dataMaskBits & DATA_MASK_CONTINUOUS) != 0;
    }

    @Override
    public abstract void decodePayload(ByteBuffer frame) throws InvalidVstpPacketException, IOException;

    @Override
    public abstract void encodePayload(ByteBuffer frame);
}
