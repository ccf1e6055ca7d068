/*
 * Reads table version numbers, either from the local TableVersions table or from the first server
 * in serverList that returns a non-empty JSON object. Both paths return a map from table name to
 * version. The server request also reports device, model, OS, favourites, app version and push ID
 * as query parameters. The download indicator is started before the request and stopped after it.
 */
package com.Daldatro.COSoccer2.Data;

import android.os.Build;
import android.util.Log;

import com.Daldatro.COSoccer2.COSoccer2App;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.http.HttpEntity;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;

public class TableVersionsDataManager extends DataManager {
	public TableVersionsDataManager(String dataset)
	{
		Dataset = dataset;
		DB_NAME = "TableVersions";
		Init();
	}

	/**
	 * Keyed by table name, so a duplicate TableName keeps the version from the last row read. Any
	 * exception returns whatever was collected up to that point.
	 */
	public HashMap<String,Number> GetAll() 
	{
		HashMap<String,Number> retVal = new HashMap<String,Number>();
		
		synchronized(networkLock)
		{
			try
			{
				String query = "SELECT * FROM " + DB_NAME + " order by TblOrder, TableName";
		    	cursor = currentDB.rawQuery(query,null);
			    if (cursor != null)
			    {
				    if (cursor.moveToFirst())
				    {
			    		do
			    		{
			    			Number ver =cursor.getInt(cursor.getColumnIndex("Version"));
			    			String tbl =cursor.getString(cursor.getColumnIndex("TableName"));
			    			retVal.put(tbl,ver);
			    		} while (cursor.moveToNext());
			  		}
				    cursor.close();
			    }
			} catch (Exception ex){
			}
		}
	    return retVal;
	}

	public HashMap<String,Number> GetAllFromServer() 
	{
		//first start the download indicator
        COSoccer2App.theApp.StartDownload(Dataset);

		HashMap<String,Number> retVal = new HashMap<String,Number>();
	    try {
	    	JSONObject json = new JSONObject();
	    	int idx = 0;
	    	// try each server in turn until one returns the table versions
	    	while (json.length() == 0 && idx<serverList.size())
	    	{
	    		try {
	    			// Set the connection timeout
				    HttpParams httpParameters = new BasicHttpParams();
					// The same TIMEOUT_FOR_READ value bounds both connecting and waiting for data.
					HttpConnectionParams.setConnectionTimeout(httpParameters, TIMEOUT_FOR_READ);
				    // Set the default socket timeout (SO_TIMEOUT) in milliseconds //
			        // which is the timeout for waiting for data.
					HttpConnectionParams.setSoTimeout(httpParameters, TIMEOUT_FOR_READ);
			        // Set the default HTTP parameters //
					HttpClient httpclient = new DefaultHttpClient(httpParameters);

					//make GET request to the given URL
		            String url = "http://" + serverList.get(idx++) + "/sl/tbl.aspx?DS=" + Dataset;
		            url += "&D=" + COSoccer2App.DeviceID;
		            url += "&M=" + URLEncoder.encode(Build.MODEL); 
		            url += "&O=" + URLEncoder.encode(Build.VERSION.RELEASE); 
		            url += "&FAVS=" + URLEncoder.encode(COSoccer2App.myFavsDataManager.GetFavsList(Dataset)); 
		            url += "&V=" + URLEncoder.encode(COSoccer2App.VersionName); 
					// The push ID parameter is only added once a push ID is known, meaning it is
					// non-empty.
					if (COSoccer2App.myPushId.length()>0) url+="&PUSH=" + COSoccer2App.myPushId;
		            URI theURL = new URI(url);
					HttpGet httpget = new HttpGet(theURL);

					// Reset so that a request with no entity leaves json empty and the loop
					// continues.
					json = new JSONObject();
					 // Execute the request
			        HttpEntity entity = httpclient.execute(httpget).getEntity(); 

			        if (entity != null) {
			            //convert response to string using  function
			        	InputStream instream = entity.getContent();
			        	//try to parse the json object and load the values
			            String result= convertStreamToString(instream);
			            json = new JSONObject(result);
			            instream.close();
			        }
			        httpclient.getConnectionManager().shutdown();
	    		}
	    		catch (Exception ex) {
	    			ex.printStackTrace();
	    			Log.e("TableVersionsDataManager",ex.getMessage());
	    		}
	    	}
	        // If every server failed, json is still empty and an empty map is returned.
	        Iterator<String> iter = json.keys();
	        while(iter.hasNext())
	        {
	           String tbl = iter.next();
	           // getInt throws JSONException for a value that is not a number. The outer catch
	           // then returns the entries added so far.
	           retVal.put(tbl, json.getInt(tbl));
	        }
	    }
	    catch (JSONException ex) {
	        ex.printStackTrace();
	        Log.e("TableVersionsDataManager",ex.getMessage());
	    }
	    // Runs after normal completion and after a JSONException, so the indicator started above
	    // is turned off.
	    COSoccer2App.theApp.StopDownload();
	    return retVal;
	}
	
	/**
	 * Joins the stream's lines, adding a newline after each one, and closes the stream in the
	 * finally block. On an IOException it returns the text read before the failure.
	 */
	private static String convertStreamToString(java.io.InputStream is) {
	    BufferedReader reader = new BufferedReader(new InputStreamReader(is));
	    StringBuilder sb = new StringBuilder();
	    String line = null;
	    try {
	        while ((line = reader.readLine()) != null) {
	            sb.append(line + "\n");
	        }
	    } catch (IOException e) {
	        e.printStackTrace();
	    } finally {
	        try {
	            is.close();
	        } catch (IOException e) {
	            e.printStackTrace();
	        }
	    }
	    return sb.toString();
	}
}
