/*
 * Application subclass that keeps a static reference to itself and, at creation, picks the GPS
 * location provider if it is enabled, otherwise the network one.
 */
package com.tortatix.dfga.sdk;

import android.app.Application;
import android.content.Context;
import android.location.LocationManager;

import java.util.List;

public final class LocationApplication extends Application
{
	private String provider;
	private LocationManager locationManager;
	/**
	 * Null until onCreate has run.
	 */
	private static LocationApplication instance;
	public static LocationApplication getInstance() {
		return instance;
	}
	@Override
	public final void onCreate()
	{
		super.onCreate();
		instance = this;
		locationManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
		List<String> list = locationManager.getProviders(true);
		// getProviders(true) lists only enabled providers; if neither GPS nor network is enabled,
		// provider stays null.
		if(list.contains(LocationManager.GPS_PROVIDER))
			provider = LocationManager.GPS_PROVIDER;
		else
		if(list.contains(LocationManager.NETWORK_PROVIDER))
			provider = LocationManager.NETWORK_PROVIDER;
	}
}
