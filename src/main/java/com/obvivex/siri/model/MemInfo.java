/*
 * Reads memory figures in kilobytes: free memory from ActivityManager, and total memory by parsing
 * the first line of /proc/meminfo. Both methods are static and share no state.
 */
package com.obvivex.siri.model;

import android.app.ActivityManager;
import android.content.Context;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class MemInfo {
	

    /**
     * 获取系统里面的内存剩余
     */
    public static long getmem_UNUSED(Context mContext) {
        long MEM_UNUSED;
        //得到ActivityManager
        ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        //创建mi对象
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        //将mi给am
        am.getMemoryInfo(mi);
        //将mi中的可用内存赋值给MEM_UNUSED
        MEM_UNUSED = mi.availMem / 1024;
        // availMem is in bytes, so the division gives kilobytes; for example, 2,097,152 bytes
        // becomes 2048.
        return MEM_UNUSED;
    }
 
    /**
     * 获取系统总内存
     */
    public static long getmem_TOLAL() {
        long mTotal;
        // /proc/meminfo读出的内核信息进行解释
        String path = "/proc/meminfo";
        String content = null;
        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader(path), 8);
            String line;
            // Only the first line is read, and the parse below expects it to hold the total, as in
            // "MemTotal:   3855224 kB".
            if ((line = br.readLine()) != null) {
                content = line;
            }
        } catch (FileNotFoundException e) {
            // A failed read is only logged; content then stays null and the indexOf call below
            // throws NullPointerException.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // beginIndex
        int begin = content.indexOf(':');
        // endIndex
        int end = content.indexOf('k');
 
        // Keeps the text between the first ':' and the first 'k', so "MemTotal:   3855224 kB"
        // yields "3855224".
        content = content.substring(begin + 1, end).trim();
        mTotal = Integer.parseInt(content);
        return mTotal;
    }


}
