/*
 * Keeps two static, process-wide activity-name lists and answers membership questions against
 * them. isUnregistered checks the registered list and isDeclared checks the undeclared list.
 * REQUIRED_ACTIVITIES holds the class names that ConfigManager.getUndeclaredActivities looks for
 * in the manifest.
 */
package cn.org.bjca.anysign.android.R2.api.config;

import cn.org.bjca.anysign.android.R2.api.CameraActivity;

import java.util.ArrayList;

public final class ActivityWhitelist {
    public static final String[] REQUIRED_ACTIVITIES = new String[] { CameraActivity.class.getName(), };
    private static ArrayList<String> registeredActivities;

    private static ArrayList<String> getRegisteredActivities() {
        return registeredActivities;
    }

    public static void setRegisteredActivities(ArrayList<String> registeredActivities) {
        ActivityWhitelist.registeredActivities = registeredActivities;
    }

    /**
     * If no list has been set, this returns false, so every name counts as registered. Otherwise
     * it returns true unless an equal entry exists. activityName must be non-null once a list is
     * set.
     */
    public static boolean isUnregistered(String activityName) {
        if (null != registeredActivities) {
            for (String item : registeredActivities) {
                if (activityName.equals(item)) {
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }
    }

    private static ArrayList<String> undeclaredActivities;

    /**
     * The activities the manifest lacks, as found by ConfigManager; null or empty means none.
     */
    public static void setUndeclaredActivities(ArrayList<String> activities) {
        ActivityWhitelist.undeclaredActivities = activities;
    }

    public static boolean isDeclared(String activityName) {
        // A null list makes every name count as declared. Otherwise only names not in the list
        // count.
        return undeclaredActivities == null || !undeclaredActivities.contains(activityName);
    }
}
