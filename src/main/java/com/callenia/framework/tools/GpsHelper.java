/*
 * Reads the device's last known position without asking for a new fix. getLocation fetches the
 * LocationManager and gives up when the GPS provider is off. Otherwise it asks for the best
 * enabled provider under coarse, low-power, no-cost criteria and returns that provider's cached
 * location. getLocationStr turns the result into text, and one instance is shared through
 * getInstance.
 */
package com.callenia.framework.tools;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;

public class GpsHelper
{
    /**
     * Replaced with the system LocationManager on every getLocation call.
     */
    public LocationManager lm;

    public String getLocationStr(Context context)
    {
        Location location = getLocation(context);
        // Stays empty when there is no location. Otherwise longitude comes first and a separator
        // trails, e.g. longitude 116.4 and latitude 39.9 give "116.4|39.9|".
        String locStr = "";
        if (location != null)
        {
            locStr = new StringBuilder()
            .append(location.getLongitude()).append("|")
            .append(location.getLatitude()).append("|")
            .toString();
        }
        return locStr;
    }

    public Location getLocation(Context context)
    {
        lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try
        {
            // A disabled GPS provider, or any exception from this check, gives null even if
            // another provider is enabled.
            if (!lm.isProviderEnabled(LocationManager.GPS_PROVIDER))
            {
                DEBUG.e("请开启GPS导航...");
                return null;
            }
        }
        catch (Exception e)
        {
            DEBUG.e("请开启GPS导航...");
            return null;
        }

        String bestProvider = lm.getBestProvider(getCriteria(), true);
        // The cached fix can be null when the chosen provider has none yet.
        return lm.getLastKnownLocation(bestProvider);
    }

    private Criteria getCriteria()
    {
        Criteria criteria = new Criteria();
        // 设置定位精确度 Criteria.ACCURACY_COARSE比较粗略，Criteria.ACCURACY_FINE则比较精细
        criteria.setAccuracy(Criteria.ACCURACY_COARSE);
        // 设置是否要求速度
        criteria.setSpeedRequired(false);
        // 设置是否允许运营商收费
        criteria.setCostAllowed(false);
        // 设置是否需要方位信息
        criteria.setBearingRequired(false);
        // 设置是否需要海拔信息
        criteria.setAltitudeRequired(false);
        // 设置对电源的需求
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        return criteria;
    }

    private static class GpsHolder
    {
        private static GpsHelper instance = new GpsHelper();
    }

    private GpsHelper()
    {
    }

    public static GpsHelper getInstance()
    {
        return GpsHolder.instance;
    }
}
