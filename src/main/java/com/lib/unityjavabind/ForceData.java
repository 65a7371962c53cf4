/*
 * Holds one reading's four corner force values decoded from a frame.
 */
package com.lib.unityjavabind;

public final class ForceData {
	public float leftTopValue = 1;
	public float rightTopValue = 3;
	public float leftBottomValue = 5;
	public float rightBottomValue = 7;
}
