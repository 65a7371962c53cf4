/*
 * Reads force-plate frames from a USB-to-UART serial device for a Unity player and hands them out
 * as ForceData objects. onReadData pushes every received byte into a byte queue. Once the device
 * reports connected, a timer task checks that queue every 10 ms, matches a four-byte header and
 * decodes the next 16 bytes into four floats. Callers drain the results with getForceData(), and
 * disconnect() releases the receiver, the device and the timer task.
 */
package com.lib.unityjavabind;

import android.util.Log;

import com.lib.usb2uart.BaudRate;
import com.lib.usb2uart.DataBits;
import com.lib.usb2uart.Parity;
import com.lib.usb2uart.StopBits;
import com.lib.usb2uart.Usb2UartDevice;
import com.lib.usb2uart.Usb2UartLib;
import com.lib.usb2uart.UsbDeviceConnectionEvent;
import com.lib.usb2uart.UsbDeviceReadEvent;
import com.unity3d.player.UnityPlayer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Android端服务类
 */
public class AndroidForcePlate implements
	UsbDeviceConnectionEvent,// USB设备链接事件
	UsbDeviceReadEvent // 读取设备数据事件
{

	/**
	 * Decoded readings, filled by the timer thread and drained by getForceData().
	 */
	public final ConcurrentLinkedQueue<ForceData> xForceDataQueue = new ConcurrentLinkedQueue<>();

	/**
	 * Raw bytes in arrival order, written by the read callback and consumed by the timer task.
	 */
	private final ConcurrentLinkedQueue<Byte> xInputDataQueue = new ConcurrentLinkedQueue<>();

	private final Timer timer = new Timer();

	private TimerTask timerTask = null;

	private BaudRate baseBaudRate = BaudRate.Baud_9600;
	private DataBits baseDataBits = DataBits.Data_8;
	private Parity baseParity = Parity.None;
	private StopBits baseStopBits = StopBits.Stop_1;

	private Usb2UartLib usbContent = null;

	public AndroidForcePlate(int baud, int dataBits, String parity, float stopBit) {
		baseBaudRate = BaudRate.get(baud);
		baseDataBits = DataBits.get(dataBits);
		baseParity = Parity.get(parity);
		baseStopBits = StopBits.get(stopBit);
	}

	public void connect() {
		// Releases any earlier library instance and timer task first, and the queues are cleared
		// so bytes from an old session never join a new frame.
		disconnect();
		xInputDataQueue.clear();
		xForceDataQueue.clear();
		try {
			usbContent = new Usb2UartLib(UnityPlayer.currentActivity.getApplicationContext(), this, this);
			usbContent.setConfig(baseBaudRate, baseDataBits, baseParity, baseStopBits);
			usbContent.registerReceiver(UnityPlayer.currentActivity.getApplicationContext());
			usbContent.connectDevices();
		} catch (Exception ex) {
			// Failures are only logged, so usbContent can stay set even if a later step threw.
			Log.d("log:", ex.getClass().getName() + ": " + ex.getMessage(), ex);
		}
	}

	public void disconnect() {
		if (usbContent != null) {
			usbContent.unregisterReceiver(UnityPlayer.currentActivity.getApplicationContext());
			if (usbContent.isConnected())
				usbContent.disconnectDevice(usbContent.getDevice());
			usbContent = null;
		}
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
		// Drops cancelled tasks from the timer's queue, while the timer itself stays usable for
		// the next connect.
		timer.purge();
	}

	public void writeBytes(byte[] bytes) {
		// Writes are silently dropped while no device is connected.
		if (usbContent == null || !usbContent.isConnected())
			return;
		usbContent.getDevice().write(bytes);
	}

	public ForceData getForceData() {
		// Returns null when no reading is queued.
		return xForceDataQueue.poll();
	}

	@Override
	public void onUsbDeviceConnected(Usb2UartDevice device) {
		usbContent.getDevice().setHandshake(false);
		timerTask = new TimerTask() {
			@Override
			public void run() {
				// 20 bytes is 4 header bytes plus 16 payload bytes, so a whole frame is present
				// before any byte is removed.
				if (xInputDataQueue.size() >= 20) {
					// Match the frame header byte by byte; on mismatch drop one byte to resync
					for (int i = 0; i < prefix.length; i++) {
						byte value = xInputDataQueue.peek();
						if (value != prefix[i]) {
							// A mismatching byte equal to the first header byte is kept so it can
							// start the next attempt, but header bytes already matched are lost.
							if (value != prefix[0]) {
								xInputDataQueue.poll();
							}
							return;
						} else {
							xInputDataQueue.poll();
						}
					}


					for (int i = 0; i < payloadLength; i++) {
						myBuffer.put(xInputDataQueue.poll());
					}
					// The payload is read as four little-endian floats in the order left-top,
					// right-top, left-bottom, right-bottom.
					myBuffer.flip();
					myBuffer.order(ByteOrder.LITTLE_ENDIAN);
					ForceData xForceData = new ForceData();
					xForceData.leftTopValue = myBuffer.getFloat();
					xForceData.rightTopValue = myBuffer.getFloat();
					xForceData.leftBottomValue = myBuffer.getFloat();
					xForceData.rightBottomValue = myBuffer.getFloat();
					xForceDataQueue.offer(xForceData);
					myBuffer.clear();
				}
			}
		};
		// Runs at once and then every 10 ms, decoding at most one frame per run.
		timer.scheduleAtFixedRate(timerTask, 0, 10);
	}

	@Override
	public void onReadData(Usb2UartDevice device, byte[] buf) {
		for (int i = 0; i < buf.length; i++) {
			xInputDataQueue.offer(buf[i]);
		}
	}

	/**
	 * Four 4-byte floats.
	 */
	private static final int payloadLength = 16;

	private static final byte[] prefix = {
			-73, -26, 64, 70
	};
	/**
	 * Reused for every frame and cleared after each decode.
	 */
	private final ByteBuffer myBuffer = ByteBuffer.allocate(payloadLength);
}
