// Stand-in for the adapter library's baud rate setting.
package com.lib.usb2uart;

public enum BaudRate {
	Baud_1200, Baud_2400, Baud_4800, Baud_9600, Baud_19200, Baud_38400, Baud_57600, Baud_115200;

	public static BaudRate get(int baud) {
		return valueOf("Baud_" + baud);
	}
}
