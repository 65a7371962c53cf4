// Stand-in for the adapter library: connectDevices() attaches one looped-back adapter.
package com.lib.usb2uart;

import android.content.Context;
import android.util.Log;

public class Usb2UartLib {
	private final UsbDeviceConnectionEvent connectionEvent;
	private final UsbDeviceReadEvent readEvent;
	private Usb2UartDevice device;

	public Usb2UartLib(Context context, UsbDeviceConnectionEvent connectionEvent, UsbDeviceReadEvent readEvent) {
		this.connectionEvent = connectionEvent;
		this.readEvent = readEvent;
	}

	public void setConfig(BaudRate baud, DataBits dataBits, Parity parity, StopBits stopBits) {
		Log.d("Usb2UartLib", baud + " " + dataBits + " " + parity + " " + stopBits);
	}

	/** A looped-back adapter sends no USB broadcasts. */
	public void registerReceiver(Context context) {
	}

	public void unregisterReceiver(Context context) {
	}

	public void connectDevices() {
		device = new Usb2UartDevice(readEvent);
		connectionEvent.onUsbDeviceConnected(device);
	}

	public boolean isConnected() {
		return device != null;
	}

	public Usb2UartDevice getDevice() {
		return device;
	}

	public void disconnectDevice(Usb2UartDevice device) {
		this.device = null;
	}
}
