// Stand-in for the adapter library's read listener.
package com.lib.usb2uart;

public interface UsbDeviceReadEvent {
	void onReadData(Usb2UartDevice device, byte[] buf);
}
