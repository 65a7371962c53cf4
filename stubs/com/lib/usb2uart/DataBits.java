// Stand-in for the adapter library's data bits setting.
package com.lib.usb2uart;

public enum DataBits {
	Data_5, Data_6, Data_7, Data_8;

	public static DataBits get(int bits) {
		return valueOf("Data_" + bits);
	}
}
