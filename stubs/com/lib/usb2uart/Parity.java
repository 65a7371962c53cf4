// Stand-in for the adapter library's parity setting.
package com.lib.usb2uart;

public enum Parity {
	None, Odd, Even, Mark, Space;

	public static Parity get(String parity) {
		return valueOf(parity);
	}
}
