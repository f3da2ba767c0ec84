package com.tortatix.dfga.sdk;

import android.app.Application;
import android.location.LocationManager;

import java.util.List;

public final class LocationApplication extends Application
{
	private String provider;
	private LocationManager locationManager;
	private static LocationApplication instance;
	/**
	 * Null until onCreate has run.
	 */
	public static LocationApplication getInstance() {
		return instance;
	}
	@Override
	public final void onCreate()
	{
		super.onCreate();
		instance = this;
		locationManager = (LocationManager)getSystemService("location");
		List<String> list = locationManager.getProviders(true);
		// Prefers the enabled gps provider, then network; otherwise provider stays null.
		if(list.contains("gps"))
			provider = "gps";
		else
		if(list.contains("network"))
			provider = "network";
	}
}
