// Stand-in for the adapter library's connection listener.
package com.lib.usb2uart;

public interface UsbDeviceConnectionEvent {
	void onUsbDeviceConnected(Usb2UartDevice device);
}
