/*
 * Schedules and cancels local notifications with AlarmManager from JSON strings, so the game can
 * call it with one string argument. Each alarm broadcasts to LocalNotificationBroadcastReceiver
 * with the message, app name, icon, id and current activity class as extras. Its action is the
 * suffix followed by the id, and its request code is the id, so each id has a distinct
 * PendingIntent that removal can rebuild and cancel. init must be called first; until s_activity
 * is set, add and remove calls do nothing. An in-memory map records which ids are active so
 * removeAllAlarmWithJson can cancel them.
 */
package com.dorrolin.fantasy.game;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("UseSparseArrays")
public class LocalNotificationManager {
	/**
	 * removeAlarm rebuilds the action from the current value, and an intent with a different
	 * action does not match the scheduled one, so change this only when no alarms are pending.
	 */
	public static String s_strSuffix = "ledofantasy";
	public static Activity s_activity = null;
    public static String s_strAppName = "";
    /**
     * Maps an alarm id to true while it is scheduled and false after removal; entries are never
     * deleted, and nothing here persists them.
     */
    private static HashMap<Integer, Boolean> s_mapAlarmIDSet = new HashMap<Integer, Boolean>();   
    
	/**
	 * The app name is read once here and copied into every later alarm's extras.
	 */
	public static void init (Activity act)	{
		s_activity = act;
		if (GameApp.getApp() != null) {
			s_strAppName = GameApp.getApp().getString(GameApp.getApp().getUpdateResourceId("R.string.ledo_fantasy_app_name"));
		}
		else {
			s_strAppName = "永恒之歌";
		}
	}
	
	/**
	 * One-shot alarm at an absolute wall-clock time in milliseconds; RTC_WAKEUP wakes the device
	 * to deliver it.
	 */
	private static void setAlarm(long ltimemilsec, int alarmid,String msg) {
		if (s_activity != null) {
			AlarmManager alarmMgr = (AlarmManager)s_activity.getSystemService(Context.ALARM_SERVICE);
			 Intent intent = new Intent(s_activity.getApplicationContext(), LocalNotificationBroadcastReceiver.class);
	         intent.putExtra("classname", s_activity.getClass().getCanonicalName());
	         intent.putExtra("content", msg);
	         intent.putExtra("appname", s_strAppName);
	         intent.putExtra("iconid", GameApp.getApp().getUpdateResourceId("R.drawable.ic_launcher_fantasy"));
	         intent.putExtra("index", alarmid);
	         // For example, the suffix "ledofantasy" with alarmid 7 gives the action
	         // "ledofantasy7".
	         intent.setAction(s_strSuffix + alarmid);
	         //使用FLAG_UPDATE_CURRENT,pendingIntent会根据intent里面的extra来更新，否则不会
	         int requestCode = alarmid;
			 PendingIntent pendIntent = PendingIntent.getBroadcast(s_activity.getApplicationContext(), requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			 // Scheduling the same id again produces a matching PendingIntent, so the earlier
			 // alarm is replaced rather than duplicated.
			 alarmMgr.set(AlarmManager.RTC_WAKEUP, ltimemilsec , pendIntent);
		}	
	}
	
	private static void setRepeatingAlarm(long ltimemilsec, long repeatingTime, int alarmid,String msg) {
		if (s_activity != null) {
			AlarmManager alarmMgr = (AlarmManager)s_activity.getSystemService(Context.ALARM_SERVICE);
			 Intent intent = new Intent(s_activity.getApplicationContext(), LocalNotificationBroadcastReceiver.class);
	         intent.putExtra("classname", s_activity.getClass().getCanonicalName());
	         intent.putExtra("content", msg);
	         intent.putExtra("appname", s_strAppName);
	         intent.putExtra("iconid", GameApp.getApp().getUpdateResourceId("R.drawable.ic_launcher_fantasy"));
	         intent.putExtra("index", alarmid);
	         intent.setAction(s_strSuffix + alarmid);
	         //使用FLAG_UPDATE_CURRENT,pendingIntent会根据intent里面的extra来更新，否则不会
	         int requestCode = alarmid;
			 PendingIntent pendIntent = PendingIntent.getBroadcast(s_activity.getApplicationContext(), requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			 // setRepeating takes both the first trigger time and the interval in milliseconds.
			 alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, ltimemilsec , repeatingTime, pendIntent);
		}	
	}
	
	/**
	 * A "suffix" key that is present and non-empty replaces the suffix; a missing or empty one
	 * resets it to "ledofantasy". JSON that fails to parse leaves the suffix unchanged.
	 */
	public static void setAlarmSuffixWithJson(String strJson){
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(strJson);
		} catch (JSONException e) {
		    e.printStackTrace();
		}
		if(jsonObject != null){
			String par_suffix = "";
			try {
				par_suffix = jsonObject.getString("suffix");
			} catch (JSONException e) {
			    e.printStackTrace();
			}		
			if(par_suffix == null)
			{
				try {
					par_suffix = "";
				}catch(Exception e) {
		 			e.printStackTrace();
		 	    }
			}
			// par_suffix stays "" when getString threw, so a missing key lands in the reset
			// branch.
			if(par_suffix.equals("")) {
				s_strSuffix = "ledofantasy";
			}
			else {
				s_strSuffix = par_suffix;
			}
		}
	}
	
	public static void addAlarmWithJson(String strJson) {
		if (s_activity != null) {
			JSONObject jsonObject = null;
			try {
				jsonObject = new JSONObject(strJson);
			} catch (JSONException e) {
			    e.printStackTrace();
			}
			if(jsonObject != null){
				String par_ltimemilsec = "";
				String par_alarmid = "";
				String par_msg = "";
				
				// The three reads share one try, so a missing ltimemilsec also leaves alarmid and
				// msg at "", and the empty-message check below then ends the call.
				try {
					par_ltimemilsec = jsonObject.getString("ltimemilsec");
					par_alarmid = jsonObject.getString("alarmid");
					par_msg = jsonObject.getString("msg");
				} catch (JSONException e) {
				    e.printStackTrace();
				}
				
			    try{ 
			    	if(par_ltimemilsec == null) {
			    		par_ltimemilsec = "";
			    	}
			    	if(par_alarmid == null) {
			    		par_alarmid = "";
			    	}
			    	if(par_msg == null) {
			    		par_msg = "";
			    	}
	 		    }catch(Exception e) {
	 			    e.printStackTrace();
	 		    }
			    // An empty message means nothing is scheduled and the map is untouched.
			    if(par_msg.equals("")) {
			    	return;
			    }
			    
				long ltimemilsec ;
				int alarmid;				
				try {
					// Non-numeric text, or an empty string left by a missing key, throws here, and
					// the method returns without scheduling; for example, an alarmid of "12abc"
					// fails Integer.valueOf.
					ltimemilsec = Long.valueOf(par_ltimemilsec);
					alarmid = Integer.valueOf(par_alarmid);
				}catch(Exception e) {
		 			e.printStackTrace();
		 			return ;
		 	    }
				// Marks the id as active; an id that is scheduled again simply stays true.
				Boolean bValue = s_mapAlarmIDSet.get(alarmid);
				if(bValue == null || bValue == false) {
					s_mapAlarmIDSet.put(alarmid, true);
				}
				setAlarm(ltimemilsec, alarmid, par_msg);
			}
		}
	}
	
	public static void addRepeatingAlarmWithJson(String strJson) {
		if (s_activity != null) {
			JSONObject jsonObject = null;
			try {
				jsonObject = new JSONObject(strJson);
			} catch (JSONException e) {
			    e.printStackTrace();
			}
			if(jsonObject != null){
				String par_ltimemilsec = "";
				String par_intervalsec = "";
				String par_alarmid = "";
				String par_msg = "";
				
				// Same rule as in addAlarmWithJson: the first missing key leaves every later one
				// at "".
				try {
					par_ltimemilsec = jsonObject.getString("ltimemilsec");
					par_intervalsec = jsonObject.getString("intervalsec");
					par_alarmid = jsonObject.getString("alarmid");
					par_msg = jsonObject.getString("msg");
				} catch (JSONException e) {
				    e.printStackTrace();
				}
			    try{ 
			    	if(par_ltimemilsec == null) {
			    		par_ltimemilsec = "";
			    	}
			    	if(par_intervalsec == null) {
			    		par_intervalsec = "";
			    	}
			    	if(par_alarmid == null) {
			    		par_alarmid = "";
			    	}
			    	if(par_msg == null) {
			    		par_msg = "";
			    	}
	 		    }catch(Exception e) {
	 			    e.printStackTrace();
	 		    }
			    if(par_msg.equals("")) {
			    	return;
			    }
			    
				long ltimemilsec ;
				long lintervalsec ;
				int alarmid;				
				try {
					ltimemilsec = Long.valueOf(par_ltimemilsec);
					lintervalsec = Long.valueOf(par_intervalsec);
					alarmid = Integer.valueOf(par_alarmid);
				}catch(Exception e) {
		 			e.printStackTrace();
		 			return ;
		 	    }
				// Repeating alarms share the same id map as one-shot alarms, so
				// removeAllAlarmWithJson cancels both kinds.
				Boolean bValue = s_mapAlarmIDSet.get(alarmid);
				if(bValue == null || bValue == false) {
					s_mapAlarmIDSet.put(alarmid, true);
				}
				setRepeatingAlarm(ltimemilsec,lintervalsec,alarmid,par_msg);
			}
		}
	}
	
	/**
	 * No s_activity check is needed here because removeAlarm does it; a missing alarmid stays "",
	 * which fails to parse and returns.
	 */
	public static void removeAlarmWithJson(String strJson) {
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(strJson);
		} catch (JSONException e) {
		    e.printStackTrace();
		}
		if(jsonObject != null){
			String par_alarmid = "";
			try {
				par_alarmid = jsonObject.getString("alarmid");
			} catch (JSONException e) {
			    e.printStackTrace();
			}		
			if(par_alarmid == null)
			{
				try {
					par_alarmid = "";
				}catch(Exception e) {
		 			e.printStackTrace();
		 	    }
			}
			int intValue;
			try {
				intValue = Integer.valueOf(par_alarmid);
			}catch(Exception e) {
	 			e.printStackTrace();
	 			return;
	 	    }
			removeAlarm(intValue);
		}
	}
	
	/**
	 * The intent is rebuilt with the same action and request code as when it was scheduled; extras
	 * play no part in PendingIntent matching, so they are left out. An id not in the map is still
	 * cancelled but is not added to the map.
	 */
	private static void removeAlarm(int alarmid) {
        if (s_activity != null) {  
        	try {
        		AlarmManager alarmMgr = (AlarmManager)s_activity.getSystemService(Context.ALARM_SERVICE);
				Intent intent = new Intent(s_activity.getApplicationContext(), LocalNotificationBroadcastReceiver.class);
		        intent.setAction(s_strSuffix + alarmid);
		        PendingIntent pendIntent = PendingIntent.getBroadcast(s_activity.getApplicationContext(), alarmid, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		        alarmMgr.cancel(pendIntent);
		        Boolean bValue = s_mapAlarmIDSet.get(alarmid);
				if(bValue != null && bValue == true) {
					s_mapAlarmIDSet.put(alarmid, false);
				}
        	}
			catch (Exception err) {			
				err.printStackTrace();
			}		
        }
	}
	
	/**
	 * Only ids marked true in the in-memory map are cancelled, so alarms scheduled before the
	 * class was loaded are not reached.
	 */
	public static void removeAllAlarmWithJson(String strJson) {
		if (s_activity != null) {
			Iterator<Map.Entry<Integer, Boolean>> iter = s_mapAlarmIDSet.entrySet().iterator();
			while (iter.hasNext()) {
			    Map.Entry<Integer, Boolean> entry = iter.next();
			    Integer key = entry.getKey();
			    Boolean val = entry.getValue();
			    if(val != null && val == true) {
			    	// removeAlarm only overwrites the value of a key already in the map, which is
			    	// not a structural change, so this iteration does not fail.
			    	removeAlarm(key);
			    }
			}
		}
	}	
 
}
