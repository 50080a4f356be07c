/*
 * Plain holder for four ring string settings (dial-out, incoming, busy and hold), each starting as
 * an empty string, plus an int mode, with a getter and setter for each. The fields are public, so
 * callers can also read and write them directly, and no setter validates its value.
 */
package com.selderia.sdk;

public class RingResource {
    public String dialout_ring = "";
    public String incomming_ring = "";
    public String busy_ring = "";
    public String hold_ring = "";
    /**
     * Defaults to 0; setMode stores any value without checking it.
     */
    public int mode;

    public String getBusy_ring() {
        return busy_ring;
    }

    public String getDialout_ring() {
        return dialout_ring;
    }

    public String getIncomming_ring() {
        return incomming_ring;
    }

    public void setBusy_ring(String busy_ring) {
        this.busy_ring = busy_ring;
    }

    public void setDialout_ring(String dialout_ring) {
        this.dialout_ring = dialout_ring;
    }

    public void setIncomming_ring(String incomming_ring) {
        this.incomming_ring = incomming_ring;
    }

    public String getHold_ring() {
        return hold_ring;
    }

    public void setHold_ring(String hold_ring) {
        this.hold_ring = hold_ring;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
