/*
 * Reports an application install once to a remote endpoint. init builds one shared instance from
 * the Application and a token string, splitting the token on "#TL#" into a Base64 endpoint URL and
 * a Base64 key. Unless a flag in private SharedPreferences is set, it sends the key, Base64 app
 * label and package name as one URL-encoded data query parameter in an asynchronous GET. Only a
 * successful response whose body is "Success" sets the flag, so failures are retried at the next
 * init.
 */
package dravovel.install.counter;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class TLInstallCounter {

	SharedPreferences sharedPref;
	SharedPreferences.Editor editor;
	
	/**
	 * Holds the decoded second part of the constructor token, sent first in the data string.
	 */
	String token = "";
	String appName = "";
	String packageName = "";
	String url = "";
	
	/**
	 * Created on the first init call; later calls reuse it even when given a different token, so
	 * the first token is the one used.
	 */
	private static TLInstallCounter INSTANCE;
	
	private final static String INSTALL_REPORTED_KEY = "INSTALL_REPORTED_KEY";
	private final static String PREF_KEY = "dravovel.install.counter.counter_manager";
	
	private final OkHttpClient client = new OkHttpClient();
	
	/**
	 * Creates the counter once and reports the installation if it was not reported yet.
	 */
	public static void init(Application app, String token) {
		
		try {
			if (INSTANCE == null) {
				INSTANCE = new TLInstallCounter(app, token);
			}
			
			if(!INSTANCE.isAppInstallReported()){
				
				INSTANCE.reportInstallation();
			}
		} catch(Exception e) {
			// all errors are ignored
		}
	}
	
	private TLInstallCounter(Application app, String token) {
		
		sharedPref = app.getSharedPreferences(PREF_KEY, Context.MODE_PRIVATE);
	    editor = sharedPref.edit();
	    
	    appName = getApplicationName(app).toString();
	    packageName = app.getPackageName();
	    
	    // The token needs at least two "#TL#"-separated parts; with fewer, extractToken throws an
	    // index exception that init's catch absorbs.
	    String[] tokenWithUrl = extractToken(token);
	    
	    url = tokenWithUrl[0];
	    this.token = tokenWithUrl[1];
	}
	
	private void reportInstallation() {
		
		String data = encodeData();
		
		try {
			// Base64 output can hold '+', '/', '=' and, with DEFAULT flags, newlines, so it is
			// URL-encoded before going into the query string.
			String encodedData = URLEncoder.encode(data, "utf-8");
			
			Request request = new Request.Builder()
	        .url(url + "?data=" + encodedData)
	        .build();

			// enqueue returns at once and runs the call on OkHttp's worker threads, so init does
			// not block and the callbacks run off the main thread.
			client.newCall(request).enqueue(new Callback() {
			     @Override public void onFailure(Request request, IOException e) {
			    	
			     }

			     @Override public void onResponse(Response response) throws IOException {
			         
			         if(response.isSuccessful()) {
				         // save to prefs
			        	 String responseString = response.body().string();
			        	 // The compare ignores case, so "success" also counts; any other body or a
			        	 // network failure leaves the flag false.
			        	 if(responseString.equalsIgnoreCase("Success")) {
					         editor.putBoolean(INSTALL_REPORTED_KEY, true).commit();
			        	 }
			         } else {
			        	 response.body().close();
			         }
			     }
			 });
			
		} catch (Exception e) {
			
		}
		
	}
	/**
	 * Returns the name of the application.
	 */
	public static CharSequence getApplicationName(Context context) {
	    return context.getApplicationInfo().loadLabel(context.getPackageManager());
	}
	
	private boolean isAppInstallReported() {
		
		return sharedPref.getBoolean(INSTALL_REPORTED_KEY, false);
	}
	
	
	private String encodeData() {
		
		String returnString = "";
		
		// Every field, the last included, is followed by "#TL#".
		returnString += token + "#TL#";
		returnString += encodeString(appName) + "#TL#";
		returnString += encodeString(packageName) + "#TL#";
		
		return returnString;
	}
	
	private String[] extractToken(String token) {
		
		String[] returnStrings = token.split("#TL#");
		
		returnStrings[0] = decodeString(returnStrings[0]);
		returnStrings[1] = decodeString(returnStrings[1]);
		
		return returnStrings;
	}
	
	private String decodeString(String encodedString) {
		
		String decoded = "";
		
		try {
		    // Base64.decode throws IllegalArgumentException on malformed input; only the encoding
		    // exception is caught here, so that one reaches init's catch.
		    byte[] data = Base64.decode(encodedString, Base64.DEFAULT);
		    decoded = new String(data, "UTF-8");
		    
		} catch (UnsupportedEncodingException e) {
			
		}
		
		return decoded;
	}
	
	private String encodeString(String stringToEncode) {
		
		String encoded = "";
		
		try {
			// DEFAULT flags wrap long output and end it with a newline, which reportInstallation's
			// URL encoding then escapes.
			encoded = Base64.encodeToString(stringToEncode.getBytes("UTF-8"), Base64.DEFAULT);
		} catch (UnsupportedEncodingException e) {
			
		}
		
		return encoded;
	}
}
