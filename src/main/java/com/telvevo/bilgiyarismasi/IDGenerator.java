package com.telvevo.bilgiyarismasi;

import android.content.Context;
import android.provider.Settings;

import java.util.UUID;

/**
 * Gives this device's key: a UUID made from its ANDROID_ID.
 */
public class IDGenerator {
	
	private Context context;
	
	public IDGenerator(Context context) {
		this.context = context;
	}
	
	/** Returns null when the device gives no ANDROID_ID. */
	public UUID getDeviceUuid() {
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if(androidId == null)
			return null;
		// The same ANDROID_ID always gives the same name-based (version 3) UUID; its bytes use the
		// platform's default charset.
		return UUID.nameUUIDFromBytes(androidId.getBytes());
	}
}
