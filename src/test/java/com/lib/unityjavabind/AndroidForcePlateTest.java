/*
 * Tests AndroidForcePlate against the looped-back stub adapter, where each written chunk is read
 * straight back as if the plate had sent it. Frames come from UnityExample.frame and are checked
 * through UnityExample.corners. Each test connects and writes bytes, then polls getForceData until
 * it returns null. The tests check frame order, skipping of bytes that come before a frame, and
 * what happens with no connection or no activity.
 */
package com.lib.unityjavabind;

import static com.lib.unityjavabind.UnityExample.corners;
import static com.lib.unityjavabind.UnityExample.frame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AndroidForcePlateTest {

	/**
	 * JUnit builds a new test instance for each test method, so each test starts with its own
	 * unconnected plate.
	 */
	private final AndroidForcePlate plate = new AndroidForcePlate(115200, 8, "Even", 2f);

	@Before
	public void setUp() {
		// The last test sets this to null to show that connect needs an activity.
		UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).get();
	}

	/**
	 * All chunks are written before the single poll, so any later frames stay queued for further
	 * getForceData calls.
	 */
	private ForceData writeAndPoll(byte[]... writes) throws Exception {
		for (byte[] bytes : writes) {
			plate.writeBytes(bytes);
		}
		Thread.sleep(300);
		return plate.getForceData();
	}

	@Test
	public void framesWrittenBeforeThePollComeBackInOrderEachWithItsOwnValues() throws Exception {
		plate.connect();
		assertEquals("12.5 13.0 11.75 12.0", corners(writeAndPoll(
				frame(12.5f, 13f, 11.75f, 12f), frame(40f, 0f, 38.5f, 1.5f))));
		assertEquals("40.0 0.0 38.5 1.5", corners(plate.getForceData()));
		// Once both frames have been taken, the queue is empty and the poll gives null.
		assertNull(plate.getForceData());
	}

	@Test
	public void strayBytesAndBrokenOrRepeatedHeaderBytesBeforeAFrameAreSkipped() throws Exception {
		plate.connect();
		assertEquals("1.0 2.0 3.0 4.0", corners(writeAndPoll(
				new byte[] {1, -73, -26, 64, 0, -73}, frame(1f, 2f, 3f, 4f))));
		assertNull(plate.getForceData());
	}

	@Test
	public void noFrameArrivesAfterDisconnectUntilConnectAgain() throws Exception {
		plate.connect();
		plate.disconnect();
		assertNull(writeAndPoll(frame(1f, 2f, 3f, 4f)));
		plate.connect();
		// The first poll gives 5..8, so the frame written while disconnected was dropped, not held
		// until reconnect.
		assertEquals("5.0 6.0 7.0 8.0", corners(writeAndPoll(frame(5f, 6f, 7f, 8f))));
	}

	@Test
	public void connectWithoutAnActivityConnectsNothing() throws Exception {
		UnityPlayer.currentActivity = null;
		plate.connect();
		assertNull(writeAndPoll(frame(1f, 2f, 3f, 4f)));
	}
}
