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

	private final AndroidForcePlate plate = new AndroidForcePlate(115200, 8, "Even", 2f);

	@Before
	public void setUp() {
		UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).get();
	}

	private ForceData writeAndPoll(byte[]... writes) throws Exception {
		for (byte[] bytes : writes) {
			plate.writeBytes(bytes);
		}
		Thread.sleep(300);
		return plate.getForceData();
	}

	@Test
	public void noFrameArrivesAfterDisconnectUntilConnectAgain() throws Exception {
		plate.connect();
		plate.disconnect();
		assertNull(writeAndPoll(frame(1f, 2f, 3f, 4f)));
		plate.connect();
		assertEquals("5.0 6.0 7.0 8.0", corners(writeAndPoll(frame(5f, 6f, 7f, 8f))));
	}

	@Test
	public void connectWithoutAnActivityConnectsNothing() throws Exception {
		UnityPlayer.currentActivity = null;
		plate.connect();
		assertNull(writeAndPoll(frame(1f, 2f, 3f, 4f)));
	}
}
