/*
 * Static helpers shared by the client: they query connectivity and Wi-Fi state through
 * ConnectivityManager and WifiManager, list, launch and uninstall apps through PackageManager and
 * intents, join byte arrays, check the local database file and format dates and sizes. Apart from
 * the cached VERSION string the methods keep no state, so they can be called in any order. Most
 * take a Context and run system queries or start activities directly on it.
 */
package com.cyderia.esales.client.system.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.cyderia.esales.client.pub.Env;
import com.cyderia.esales.client.pub.utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;

public class Tool {

    private static final String PACKAGE_NAME = "com.cyderia.esales.client.system.utils";
    /**
     * Filled by getVersion on its first call; once set, even to the empty string, it is never
     * reloaded for the life of the process.
     */
    public static String VERSION = null;

    public static String getVersion(Context context) {
        if (VERSION == null) {
            try {
                // Reads versionName of this app's own package; the flags argument is passed to
                // getPackageInfo as it stands.
                VERSION = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 16384).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                // A failed lookup is cached as "", so later calls return "" instead of retrying.
                VERSION = "";
            }
        }

        return VERSION;
    }

    /**
     * 判断网络是否通畅
     * 
     * @param context
     * @return
     */
    public static boolean isConnect(Context context) {
        // True only when an active network exists, reports isConnected and is in state CONNECTED;
        // any exception during the lookup is logged and treated as offline.
        try {
            ConnectivityManager connect = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connect != null) {
                NetworkInfo info = connect.getActiveNetworkInfo();
                if ((info != null) && (info.isConnected())) {
                    if (info.getState() == NetworkInfo.State.CONNECTED) {

                        return true;
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.logVerbose("error", e.toString());
        }
        return false;
    }

    /**
     * 判断当前网络是否为WIFI
     * 
     * @param context
     * @return
     * 
     */
    public static boolean isWifiConnect(Context context) {
        try {
            ConnectivityManager connect = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connect != null) {
                NetworkInfo netWorkInfo = connect.getActiveNetworkInfo();
                if (netWorkInfo != null) {
                    // Compares the active network's type name with "wifi", ignoring case; no
                    // active network or an exception yields false.
                    return "wifi"
                        .equalsIgnoreCase(netWorkInfo.getTypeName());
                }
            }
        } catch (Exception e) {
            LogUtils.logVerbose("error", e.toString());
        }
        return false;
    }

    /**
     * byte数组的复制，采用循环复制
     * 
     * @param srcArrays
     * @return byte[]
     * 
     */
    public static byte[] sysCopy(List<byte[]> srcArrays) {
        // The first pass sums the lengths so the result is allocated once; an empty list yields a
        // zero-length array, and a null element throws NullPointerException.
        int len = 0;
        for (byte[] srcArray : srcArrays) {
            len += srcArray.length;
        }

        byte[] destArray = new byte[len];
        int destLen = 0;
        for (byte[] srcArray : srcArrays) {
            // destLen is the write offset; e.g. arrays of 3 and 2 bytes land at offsets 0 and 3 of
            // a 5-byte result.
            System.arraycopy(srcArray, 0, destArray, destLen, srcArray.length);
            destLen += srcArray.length;
        }
        return destArray;
    }

    /**
     * byte数组的复制，采用字节流复制
     * 
     * @param srcArrays
     * @return byte[]
     * 
     */
    public static byte[] streamCopy(List<byte[]> srcArrays) {
        // Gives the same bytes as sysCopy but goes through a ByteArrayOutputStream; it stays null,
        // and null is returned, if a write fails.
        byte[] destAray = null;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            for (byte[] srcArray : srcArrays) {
                bos.write(srcArray);
            }
            bos.flush();
            destAray = bos.toByteArray();
        } catch (IOException e1) {
            e1.printStackTrace();
        } finally {
            try {
                bos.close();
            } catch (IOException e2) {
            }

        }
        return destAray;
    }

    /**
     * 获得当前WIFI信号
     * 
     * @param ctx
     * @return
     * 
     */
    public static int getWifiRssi(Context ctx) {

        WifiManager mWifiManager = (WifiManager) ctx
            .getSystemService(Context.WIFI_SERVICE);
        // Signal strength of the current Wi-Fi connection as WifiInfo.getRssi reports it, in dBm.
        WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
        int wifi = wifiInfo.getRssi();// 获取接入点的信号强度
        return wifi;
    }

    public static boolean isInCurrentMonth(String strDate) {
        boolean yesIn = false;

        // Calendar.MONTH is zero-based, so one is added to compare it with the one-based month in
        // the text.
        int month = Calendar.getInstance().get(Calendar.MONTH);

        month += 1;

        LogUtils.logDebug(" >>>>>>>>>>>>>>> ", "current month is "
            + String.valueOf(month));

        String s = "";
        // Only a 10-character value containing a dash is read, and the month is taken from
        // characters 5 and 6 as in yyyy-MM-dd; e.g. 07 there matches only in July. Any other input
        // leaves s empty and gives false.
        if ((strDate.length() == 10) && (strDate.indexOf("-") != -1)) {
            s = strDate.substring(5, 7);
        }

        // A non-numeric month pair makes parseInt throw NumberFormatException, which is not caught
        // here.
        if ((!s.equals("")) && (Integer.parseInt(s) == month)) {
            yesIn = true;
        }

        return yesIn;
    }

    public static String getSource() {
        return "Samsung PAD";
    }

    // 取得手机的型号
    public static String getDeviceModel() {
        Build bd = new Build();
        String model = bd.MODEL;
        // A fixed label stands in when Build.MODEL is null.
        if (model == null) {
            model = "其它";
        }
        return model;
    }

    public static String getNetInfos(Context ctx) {

        ConnectivityManager connectionManager = (ConnectivityManager) ctx
            .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = connectionManager.getActiveNetworkInfo();

        // Returned as it is when there is no active network; otherwise replaced by the network's
        // type name.
        String s = " network not open";

        if (networkInfo != null) {
            int networkType = networkInfo.getType();
            s = networkInfo.getTypeName();
        }

        return s;
    }

    public static void mnHomeAction(Context context) {
        // Sends the user to the home screen; FLAG_ACTIVITY_NEW_TASK lets this start from a Context
        // that is not an Activity.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_HOME);
        context.startActivity(intent);
    }

    /**
     * 取得用户段IP(局域网)
     * 
     * @return
     */
    public static String getClientIp() {
        // Returned when no non-loopback address is found or the enumeration fails.
        String clientIp = "192.168.1.1";
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface
                .getNetworkInterfaces(); en.hasMoreElements();) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> ipAddr = intf.getInetAddresses(); ipAddr
                    .hasMoreElements();) {
                    InetAddress inetAddress = ipAddr.nextElement();
                    // Returns the first non-loopback address of the first interface that has one,
                    // in enumeration order; addresses are not filtered by family, so this can be
                    // IPv6.
                    if (!inetAddress.isLoopbackAddress()) {
                        clientIp = inetAddress.getHostAddress();
                        return clientIp;
                    }
                }
            }
        } catch (SocketException e) {
            LogUtils.logError("getClientIp SocketException", e.toString());
        } catch (Exception e) {
            LogUtils.logError("getClientIp Exception", e.toString());
        }
        return clientIp;
    }

    public static String getValueFromHash(HashMap htt, String key) {
        String va = "";
        try {
            // Gives "" when the map is null or lacks the key; a key mapped to null makes toString
            // throw, which is caught and turned into a null result.
            if ((htt != null) && (htt.containsKey(key))) {
                va = htt.get(key).toString();
            }
        } catch (Exception e) {
            va = null;
        }
        return va;
    }

    public static void openThirdApp(Context context, String targetPackName) {
        Intent newIntent = new Intent();
        // Limiting the launcher intent to one package opens that app's launcher activity;
        // startActivity throws ActivityNotFoundException if nothing matches.
        newIntent.setPackage(targetPackName);
        newIntent.setAction(Intent.ACTION_MAIN);
        newIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(newIntent);
    }

    public static void unInstallAPP(String packagePath, Context c) {
        // Builds a package: URI from the name passed in; ACTION_DELETE asks the system to show its
        // uninstall prompt.
        Uri packageURI = Uri.parse("package:" + packagePath);
        Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
        c.startActivity(uninstallIntent);
    }

    public static void delAPKFile(String localFilePath) {
        try {
            File file = new File(localFilePath);

            // The result of delete is not checked, so callers are not told whether the file was
            // removed.
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static ArrayList<AppInfo> getInstalledApps(boolean getSysPackage,
        Context ctx) {
        ArrayList<AppInfo> resList = new ArrayList<AppInfo>();
        List<PackageInfo> packs = ctx.getPackageManager()
            .getInstalledPackages(0);
        for (int i = 0; i < packs.size(); i++) {
            PackageInfo p = packs.get(i);
            // When getSysPackage is false, packages with no versionName are skipped; when it is
            // true every package is listed.
            if (!getSysPackage && (p.versionName == null)) {
                continue;
            }
            AppInfo appinfo = new AppInfo();
            // Label and icon are loaded for every listed package, so the cost grows with the
            // number of installed apps.
            appinfo.setAppName(p.applicationInfo
                .loadLabel(ctx.getPackageManager()).toString());
            appinfo.setPackageName(p.packageName);
            appinfo.setVersionCode(p.versionCode);
            appinfo.setVersionName(p.versionName);
            appinfo.setAppIcon(p.applicationInfo.loadIcon(ctx
                .getPackageManager()));
            int uid = p.applicationInfo.uid;
            resList.add(appinfo);
        }

        return resList;
    }

    public static boolean isHaveInstalledApp(String packageName, Context ctx) {
        boolean isInstalled = false;
        List<PackageInfo> packs = ctx.getPackageManager()
            .getInstalledPackages(0);
        // Linear scan over all installed packages that stops at the first exact name match;
        // packageName must not be null.
        for (int i = 0; i < packs.size(); i++) {
            PackageInfo p = packs.get(i);
            if (packageName.equals(p.packageName)) {
                isInstalled = true;
                break;
            }
        }
        return isInstalled;
    }

    public static String getVersionName(Context context) throws Exception {
        PackageManager packageManager = context.getPackageManager();
        // Unlike getVersion, this reads afresh on each call and passes NameNotFoundException to
        // the caller instead of caching.
        PackageInfo packInfo = packageManager.getPackageInfo(
            context.getPackageName(), 0);
        String version = packInfo.versionName;
        return version;
    }

    public static List<ResolveInfo> getAllApplist(Context ctx) {
        PackageManager manager = ctx.getPackageManager();
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // Activities that appear in the launcher, sorted by display label through
        // ResolveInfo.DisplayNameComparator.
        List<ResolveInfo> apps = manager.queryIntentActivities(mainIntent, 0);
        Collections.sort(apps, new ResolveInfo.DisplayNameComparator(manager));
        return apps;
    }

    public static boolean isMainDbExist() {
        boolean exist = false;
        File dbPath = new File(Env.DB_PATH);
        // A missing directory is created and the database reported absent without further checks;
        // the file name is appended directly to Env.DB_PATH.
        if (!dbPath.exists()) {
            dbPath.mkdirs();
        } else {
            // 先判断数据库文件是否存在
            File file = new File(Env.DB_PATH + "esales.sqlite");
            exist = file.exists();
        }
        return exist;
    }

    public static String formatFileSize(long size) {
        String fileSize = "";
        // Two fixed decimals; each branch divides by its own unit, so the shown value is at least
        // 1, e.g. 1536 becomes 1.50K and 5242880 becomes 5.00M.
        DecimalFormat df = new DecimalFormat("#.00");
        if (size < 1024) {// 转换byte
            // Below 1024 the raw count is shown, e.g. 500 becomes 500B.
            fileSize = String.valueOf(size) + "B";
        } else if (size < (1024 * 1024)) {// 转换成Kb
            fileSize = df.format((double) size / 1024) + "K";
        } else if (size < (1024 * 1024 * 1024)) {// 转换成Mb
            fileSize = df.format((double) size / 1048576) + "M";
        } else {// 最大的单位GB
            // Sizes from 1073741824 bytes upward are all shown in G.
            fileSize = df.format((double) size / 1073741824) + "G";
        }

        return fileSize;
    }
}
