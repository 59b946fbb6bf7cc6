/*
 * Plain field holder for woHash, woNo, channel and an integer flags value.
 */
package cn.org.bjca.anysign.android.R2.api.beans;

public class ApiConfigExtras {
	public String woHash;
	public String woNo;
	public String channel;
	public int flags;
}
