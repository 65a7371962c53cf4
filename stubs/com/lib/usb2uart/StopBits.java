// Stand-in for the adapter library's stop bits setting.
package com.lib.usb2uart;

public enum StopBits {
	Stop_1, Stop_1_5, Stop_2;

	/** 1f, 1.5f or 2f. */
	public static StopBits get(float bits) {
		return valueOf(("Stop_" + bits).replace(".0", "").replace('.', '_'));
	}
}
