// Stand-in for a USB-UART adapter whose TX is wired to its RX: what is written is read back.
package com.lib.usb2uart;

public class Usb2UartDevice {
	private final UsbDeviceReadEvent readEvent;

	Usb2UartDevice(UsbDeviceReadEvent readEvent) {
		this.readEvent = readEvent;
	}

	/** No flow control on a looped-back wire. */
	public void setHandshake(boolean on) {
	}

	public void write(byte[] bytes) {
		readEvent.onReadData(this, bytes.clone());
	}
}
