/*
 * Estimates the device position from the serving cell tower and hands it to a LocationController
 * when that controller judges it better than its last fix. A CDMA cell's own base-station
 * coordinates are converted directly; any other cell is cast to GSM, and its cell id, area code
 * and operator codes are posted as JSON to a web lookup whose reply supplies coordinates, accuracy
 * and an address. Both paths put address text in the Location extras under "address" and update
 * the owner's shared lastLocation through its locationListener. Any failure is caught and printed,
 * so one run yields at most one update.
 */
package cn.org.bjca.anysign.android.R2.api.core.location;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

final class CellLocationTask implements Runnable {
	
	private LocationController owner;
	private final Context context;
	
	CellLocationTask(LocationController owner, Context context){
		this.owner = owner;
		this.context = context;
	}

	@Override
	public final void run() {
		try {
			TelephonyManager tm = (TelephonyManager) this.context
					.getSystemService(Context.TELEPHONY_SERVICE);
			CellLocation cell = tm.getCellLocation();
			if (cell != null) {
				if (cell instanceof CdmaCellLocation) {
					CdmaCellLocation cellLocation = (CdmaCellLocation) tm
							.getCellLocation();
					Location location = new Location("lbs");
					// CDMA gives the base station's position in quarter arc-seconds (14400 a degree)
					int lat = cellLocation.getBaseStationLatitude();
					// Integer.MAX_VALUE marks an unknown coordinate, so either one being unknown
					// drops the update; for example a latitude of 576000 becomes 576000 / 14400 =
					// 40.0 degrees.
					if (lat != Integer.MAX_VALUE) {
						location.setLatitude(lat / 14400.0);
						int lon = cellLocation.getBaseStationLongitude();
						if (lon != Integer.MAX_VALUE) {
							location.setLongitude(lon / 14400.0);
							Bundle b = new Bundle();
							b.putString("address", cellLocation.toString());
							location.setExtras(b);
							// Only a fix that isBetterLocation prefers over the previous one
							// reaches the listener and becomes the new baseline for later
							// comparisons.
							if (owner.isBetterLocation(location, owner.lastLocation)) {
								owner.locationListener.onLocationChanged(location);
								owner.lastLocation = location;
							}
						}
					}
				} else {
					// Every cell that is not CDMA is cast to GSM; a cast failure lands in the
					// catch below.
					GsmCellLocation gsmLoc = (GsmCellLocation) cell;
					int cellId = gsmLoc.getCid();
					int lac = gsmLoc.getLac();

					String op = tm.getNetworkOperator();
					// The operator string starts with the three-digit country code, followed by
					// the network code, of which only two digits are read; for example "46000"
					// gives mcc 460 and mnc 0, and a shorter string throws.
					int mcc = Integer.valueOf(op.substring(0, 3));
					int mnc = Integer.valueOf(op.substring(3, 5));
					JSONObject cellTower = new JSONObject();
					cellTower.put("version", "1.1.0");
					cellTower.put("host", "maps.google.com");
					cellTower.put("request_address", true);
					String au = "en_US";
					// Country code 460 asks for Chinese address text; every other country gets
					// English.
					if (mcc == 460) {
						au = "zh_CN";
					}
					cellTower.put("address_language", au);
					JSONArray jsonarray = new JSONArray();
					JSONObject mcell = new JSONObject();
					mcell.put("cell_id", cellId);
					mcell.put("location_area_code", lac);
					mcell.put("mobile_country_code", mcc);
					mcell.put("mobile_network_code", mnc);
					jsonarray.put(mcell);
					cellTower.put("cell_towers", jsonarray);
					DefaultHttpClient client = new DefaultHttpClient();
					String url="http://www.minigps.net/minigps/map/google/location";
					HttpPost httppost = new HttpPost(url);
					HttpResponse response;
					StringEntity se = new StringEntity(cellTower.toString());
					httppost.setEntity(se);
					// Both timeouts are in milliseconds: 30 seconds to connect, 60 seconds waiting
					// on the socket.
					httppost.getParams().setParameter(
							"http.connection.timeout", 30000);
					httppost.getParams().setParameter("http.socket.timeout",
							60000);
					response = client.execute(httppost);

					// Any status other than 200 ends the run without an update.
					if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						BufferedReader reader = new BufferedReader(
								new InputStreamReader(response.getEntity()
										.getContent()));
						StringBuffer allline = new StringBuffer();
						String line = reader.readLine();
						while (line != null) {
							allline.append(line);
							line = reader.readLine();
						}
						// The reply must hold a "location" object with latitude, longitude,
						// accuracy and an "address" object; a missing key throws, and the fix is
						// dropped.
						JSONObject jsonObject = new JSONObject(
								allline.toString());
						JSONObject location2 = jsonObject
								.getJSONObject("location");
						double lat = location2.getDouble("latitude");
						double lon = location2.getDouble("longitude");
						Location location = new Location("lbs");
						location.setLatitude(lat);
						location.setLongitude(lon);
						location.setAccuracy((float)location2.getDouble("accuracy"));
						Bundle b = new Bundle();
						b.putString("address",
								location2.getJSONObject("address").toString());
						location.setExtras(b);
						if(owner.isBetterLocation(location, owner.lastLocation)){
							owner.lastLocation = location;
							owner.locationListener.onLocationChanged(location);
						}						
					}
				}	
			}
		} catch (Exception e) {
			// Errors are only printed; the task neither retries nor tells the listener.
			e.printStackTrace();
		}
	}	
}
