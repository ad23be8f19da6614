package com.valvaro.vstp;

/**
 * A packet or a field code that can't be decoded.
 */
public class InvalidVstpPacketException extends RuntimeException {

    public InvalidVstpPacketException(String message) {
        super(message);
    }
}
