/*
 * Stand-in for the device vendor's power-control library (com.znht.iodev2.PowerCtl): switching
 * the reader's power does nothing on a plain machine.
 */
package com.znht.iodev2;

public class PowerCtl {
    public void identity_uhf_power(int on) {
    }

    public void identity_ctl(int on) {
    }
}
