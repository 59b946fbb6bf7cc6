/*
 * Filters log calls by level and sends the ones that pass to android.util.Log, using the tag
 * "stat" unless a tag is given. Every public method first asks isLoggable. If the level is
 * filtered out it returns -1; otherwise it hands the text to the private synchronized write hook
 * and then to Log.d, Log.w or Log.e, and returns that call's result. The varargs overloads first
 * join their arguments into one string, and the Throwable overload adds the stack trace to the
 * text.
 */
package com.baidu.mobstat.log;

import android.text.format.DateFormat;
import android.util.Log;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

public final class DebugLog
{
  private static DateFormat dateFormat = null;

  /**
   * Runs once when the class loads, so the log file name is set before the first logging call.
   */
  static
  {
    initLogFile();
    dateFormat = new DateFormat();
  }

  public static int debug(String msg)
  {
    return debug("stat", msg);
  }

  public static int debug(String tag, String msg)
  {
    int i;
    if (!isLoggable(Log.DEBUG))
      i = -1;
    else
    {
      write(tag, msg);
      i = Log.d(tag, msg);
    }
    return i;
  }

  public static int debug(String msg, Throwable throwable)
  {
    int i;
    if (!isLoggable(Log.DEBUG))
      i = -1;
    else
    {
      logWithStackTrace("stat", msg, throwable);
      i = Log.d("stat", msg, throwable);
    }
    return i;
  }

  public static int debug(Throwable throwable)
  {
    // The empty message means the text given to write starts with a newline, followed by the stack
    // trace.
    return debug("", throwable);
  }

  public static int debug(Object... args)
  {
    // The level is checked before joinArgs so that filtered calls never build the string;
    // debug(String) checks the level again.
    return !isLoggable(Log.DEBUG) ? -1 : debug(joinArgs(args));
  }

  public static void initLogFile()
  {
    LogFile.setFileName("_b_sdk.log");
  }

  private static void logWithStackTrace(String tag, String msg, Throwable throwable)
  {
    StringWriter stringWriter = new StringWriter();
    PrintWriter printWriter = new PrintWriter(stringWriter);
    throwable.printStackTrace(printWriter);
    // For example, msg "load failed" becomes "load failed\n" followed by the printed trace lines.
    write(tag, new StringBuilder(msg).append("\n").append(stringWriter.toString()).toString());
    printWriter.close();
    try
    {
      stringWriter.close();
    }
    catch (IOException ioException)
    {
      Log.w("Log.debug", "", ioException);
    }
  }

  public static boolean isLoggable(int level)
  {
    return isLoggable("stat", level);
  }

  public static boolean isLoggable(String tag, int level)
  {
    // Levels are android.util.Log priorities, from VERBOSE 2 to ERROR 6, and only the level
    // decides the result. With minLevel at Log.WARN (5), debug (3) returns -1 while warn and error
    // go through.
    if (level >= LogConfig.minLevel){
            return  true;
    }else {
            return  false;
    }
  }

  public static int warn(String msg)
  {
    int i;
    if (!isLoggable(Log.WARN))
      i = -1;
    else
    {
      write("stat", msg);
      i = Log.w("stat", msg);
    }
    return i;
  }

  public static int warn(Object... args)
  {
    return !isLoggable(Log.WARN) ? -1 : warn(joinArgs(args));
  }

  private static synchronized void write(String tag, String msg)
  {
  }

  public static int error(String msg)
  {
    int i;
    if (!isLoggable(Log.ERROR))
      i = -1;
    else
    {
      write("stat", msg);
      i = Log.e("stat", msg);
    }
    return i;
  }

  public static int error(Object... args)
  {
    return !isLoggable(Log.ERROR) ? -1 : error(joinArgs(args));
  }

  private static String joinArgs(Object[] args)
  {
    StringBuilder builder = new StringBuilder();
    int count = args.length;
    for (int j = 0; j < count; j++)
    {
      Object arg = args[j];
      // Every argument, the last one included, is followed by a space, so ("a", 3, null) gives "a
      // 3 null ". An empty array gives "".
      builder.append(arg).append(' ');
    }
    return builder.toString();
  }


}
