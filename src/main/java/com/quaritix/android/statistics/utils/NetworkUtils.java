/*
 * Checks connectivity and uploads collected data to the server at ConstantValue.INTERNET_PATH.
 * When no app id is given, sendData takes one from the first row of the data through getAppid. It
 * then encrypts the data with AESCrypto under the key from the application meta data and posts it
 * form-encoded with Basic authentication built from the same meta data. It returns the response
 * text. The two connectivity checks differ in which links count and in what they return for a null
 * context.
 */
package com.quaritix.android.statistics.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;

import com.quaritix.android.statistics.params.ConstantValue;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class NetworkUtils {
    /**
     * Check network.
     * 
     * @param context
     * @return true - Normal data transmission Network
     */
    public static boolean isConnectivity(Context context) {
        // A null context counts as connected.
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifiNetworkInfo = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo ethernetNetworkInfo = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);
            NetworkInfo mobileNetworkInfo = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            // Ethernet, Wi-Fi or mobile data each suffices on its own; a type the device lacks
            // gives null info and is skipped.
            if ((ethernetNetworkInfo != null && ethernetNetworkInfo.isConnected())
                    || (wifiNetworkInfo != null && wifiNetworkInfo.isConnected())
                    || (mobileNetworkInfo != null && mobileNetworkInfo.isConnected())) {
                return true;
            } else {
                return false;
            }
        } else {
            return true;
        }

    }
    
    /**
     * Check network.
     * 
     * @param context
     * @return true - connected via Ethernet or Wi-Fi
     */
    public static boolean isConnectExactMobile(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifiNetworkInfo = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo ethernetNetworkInfo = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);
           // Mobile data is not checked, so only Ethernet or Wi-Fi give true.
           if ((ethernetNetworkInfo != null && ethernetNetworkInfo.isConnected()) || (wifiNetworkInfo != null && wifiNetworkInfo.isConnected())) {
                return true;
            }else{
                return false;
            }
        } else {
            // Unlike isConnectivity, a null context gives false here.
            return false;
        }
    }
    
    public static String sendData(Context context, String data) {
        // The app id is read from the data itself before it is encrypted.
        String appId = getAppid(data);
        return sendData(context, data, appId);
    }
    
    public static String sendData(Context context, String data, String appId) {
				String line = null;
				try {
					Map<String,String> metaMap = UserInfoUtils.getApplicationMetaData(context);
					URL url = new URL(ConstantValue.INTERNET_PATH);
					// Example: userid "u" and password "p" give "u:p", encoded as "Basic dTpw"; a
					// missing entry puts the text "null" in its place.
					String auth = metaMap.get("userid")+":"+metaMap.get("password");
					auth = "Basic " + Base64.encodeToString(auth.getBytes("UTF-8"), Base64.NO_WRAP);
					HttpURLConnection connection = (HttpURLConnection) url
							.openConnection();
					connection.setRequestMethod("POST");
					// Both timeouts are 50 seconds, so a stalled server can hold the calling
					// thread that long for connecting and again for reading.
					connection.setConnectTimeout(50000);
					connection.setReadTimeout(50000);
					connection.setDoOutput(true);
					connection.setDoInput(true);
					connection.setRequestProperty("Authorization", auth);
					DataOutputStream output = new DataOutputStream(connection.getOutputStream());
					AESCrypto aesCrypto = new AESCrypto(metaMap.get("key"));
					String text = aesCrypto.encrypt(data);
					// Both values are URL-encoded so that characters such as &, = or + in them
					// don't break the form fields.
					String body = "appId=" + URLEncoder.encode(appId,"UTF-8") + "&data=" + URLEncoder.encode(text,"UTF-8");
					output.writeBytes(body);
					output.flush();
					output.close();
					InputStream is = connection.getInputStream();    
			        BufferedReader in = new BufferedReader(new InputStreamReader(is));    
			        StringBuffer buffer = new StringBuffer();    
			        String line1 = "";    
			        // Each line gets "\r\n" appended, so a one-line reply "OK" comes back as
			        // "OK\r\n".
			        while ((line1 = in.readLine()) != null){      
			          buffer.append(line1);      
			          buffer.append("\r\n");    
			        }   
			        in.close();
			        line = buffer.toString();
					return line;
				} catch (Exception e) {
					// Any failure in building, sending or reading ends here, and the method then
					// returns null.
					e.printStackTrace();
				}
				return line;
			}


    
    /**
     * Maps the app identification code found in the data to the app id sent to the server.
     * @param dataStr
     * @return app id, "2" by default
     */
    private static String getAppid(String dataStr){
		String result = "2";
		// Only the first row is inspected, and the separators are passed to split as regular
		// expressions.
		String[] rows = dataStr.split(ConstantValue.ROW_SEPARATOR);
		String[] areas = rows[0].split(ConstantValue.AREA_SEPARATOR);
		String appCode = "";
		// Data whose first row has fewer than two areas maps to "2".
		if(areas == null || areas.length <= 1){
			result = "2";
		} else {
			// The app code is the first value of the second area.
			String [] values = areas[1].split(ConstantValue.VALUE_SEPARATOR);
			if(values == null || values.length <= 0)
				appCode = "";
			else	
				appCode = values[0];
			// Fixed lookup from app code to app id; for example "0001" gives "3", and any code not
			// listed keeps the default "2".
			if(appCode.equals("0000"))
				result = "2";
			else if(appCode.equals("0001"))
				result = "3";
			else if(appCode.equals("0002"))
				result = "4";
			else if(appCode.equals("0003"))
				result = "1";
			else if(appCode.equals("0004"))
				result = "6";
			else if(appCode.equals("0005"))
				result = "7";
			else if(appCode.equals("0007"))
				result = "8";
			else if(appCode.equals("0009"))
				result = "5";
			else if(appCode.equals("0010"))
				result = "9";
			else if(appCode.equals("0011"))
				result = "13";
			else if(appCode.equals("0013"))
				result = "14";
			else if(appCode.equals("0014"))
				result = "16";
			else if(appCode.equals("0015"))
				result = "18";
			else if(appCode.equals("0016"))
				result = "19";
			else if(appCode.equals("0017"))
				result = "20";
			else if(appCode.equals("0018"))
				result = "21";
			else if(appCode.equals("0019"))
				result = "22";
			else if(appCode.equals("0020"))
				result = "10";
			else if(appCode.equals("0021"))
				result = "12";
			else if(appCode.equals("2113"))
				result = "11";
		}
		return result;
	}
}
