/*
 * Turns bytes into upper-case hex text: each byte becomes two digits followed by a space, with a
 * line break after every 16 bytes. The text can be written to the Android log or to standard
 * output.
 */
package cn.org.bjca.wsecx.core;

import android.util.Log;

public final class HexUtil
{
    /**
     * Values 0 to 9 become their decimal digit and values 10 to 15 become A to F. Anything outside
     * 0 to 15 gives an empty string.
     */
    public static String digitToHex(int i)
    {
        String s = "";
        if (i > 15 || i < 0)
        {
            s = "";
        } else
        {
            if (i >= 0 && i <= 9)
            {
                s = String.valueOf(i);
            } else
            {
                switch (i)
                {
                    case 10:
                        s = "A";
                        break;

                    case 11:
                        s = "B";
                        break;

                    case 12:
                        s = "C";
                        break;

                    case 13:
                        s = "D";
                        break;

                    case 14:
                        s = "E";
                        break;

                    case 15:
                        s = "F";
                        break;

                    default:
                        s = "";
                        break;
                }
            }
        }
        return s;
    }

    /**
     * For example, {0x0A, 0xFF} gives "0A FF ". The mask keeps negative bytes in range, so -1
     * gives a high nibble of 15.
     */
    public static String bytesToHex(byte bytes[])
    {
        String s = "";
        for (int i = 1; i <= bytes.length; i++)
        {
            int masked = bytes[i - 1] & 0xf0;
            int high = (masked & 0xf0) >> 4;
            s = (new StringBuilder(String.valueOf(s))).append(digitToHex(high)).toString();
            int low = bytes[i - 1] & 0xf;
            s = (new StringBuilder(String.valueOf(s))).append(digitToHex(low)).toString();
            s = (new StringBuilder(String.valueOf(s))).append(" ").toString();
            // line break after every 16 bytes
            if (i % 16 == 0)
                s = (new StringBuilder(String.valueOf(s))).append("\n").toString();
        }

        return s;
    }

    private static void logHex(String tag, byte bytes[])
    {
        // Logs at error level the spaced hex pairs of bytesToHex.
        Log.e(tag, bytesToHex(bytes));
    }

    /**
     * Prints the same spaced hex text to standard output.
     */
    private static void printHex(byte bytes[])
    {
        System.out.println(bytesToHex(bytes));
    }
}
