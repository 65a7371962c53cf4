/*
 * Plays the game's part from start to end: it connects a plate, writes two frames through the
 * loopback, and prints each polled frame's corners until the queue is empty. It also supplies the
 * frame and corners helpers that AndroidForcePlateTest uses.
 */
package com.lib.unityjavabind;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** Plays the game's part: mvn -q test -Dtest=UnityExample */
@RunWith(RobolectricTestRunner.class)
public class UnityExample {

	@Test
	public void run() throws Exception {
		// Sends android.util.Log output to the console, so the stub's config log line shows up.
		ShadowLog.stream = System.out;
		UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).get();
		AndroidForcePlate plate = new AndroidForcePlate(9600, 8, "None", 1f);
		plate.connect();
		plate.writeBytes(frame(12.5f, 13f, 11.75f, 12f));
		plate.writeBytes(frame(40f, 0f, 38.5f, 1.5f));
		Thread.sleep(100);
		for (ForceData data; (data = plate.getForceData()) != null; ) {
			System.out.println(corners(data));
		}
		plate.disconnect();
	}

	/**
	 * Builds 20 bytes: the four header bytes, then four little-endian floats. For example, 1f is
	 * written as 00 00 80 3F. Passing more than four corners overflows the buffer.
	 */
	static byte[] frame(float... corners) {
		ByteBuffer buffer = ByteBuffer.allocate(20).order(ByteOrder.LITTLE_ENDIAN)
				.put(new byte[] {-73, -26, 64, 70});
		for (float corner : corners) {
			buffer.putFloat(corner);
		}
		return buffer.array();
	}

	/**
	 * Lists the fields in the same order that frame takes its arguments, so the output matches the
	 * input.
	 */
	static String corners(ForceData data) {
		return data.leftTopValue + " " + data.rightTopValue + " " + data.leftBottomValue + " " + data.rightBottomValue;
	}
}
