/*
 * One int word of on/off flags, bit 0 to 31. Gson stores it as its single value property, which is
 * the shape MatchPreset's upgrade writes, and equality is by that value.
 */
package com.pelbebex.client.utils;

public class EasyBitFlag {

    private int value;

    public EasyBitFlag(int value) {
        this.value = value;
    }

    public void setFlagValue(int value) {
        this.value = value;
    }

    public int getFlagValue() {
        return this.value;
    }

    public void updateValue(int bit, boolean enable) {
        if (enable) this.value |= 1 << bit;
        else this.value &= ~(1 << bit);
    }

    public boolean includeValue(int bit) {
        return (this.value & 1 << bit) != 0;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof EasyBitFlag && ((EasyBitFlag) o).value == this.value;
    }

    @Override
    public int hashCode() {
        return Integer.hashCode(this.value);
    }
}
