/*
 * Base for per-table SQLite access. A subclass sets Dataset and DB_NAME, then calls Init, which
 * opens DB_PATH/<Dataset>/<DB_NAME>.s3db read-only, first copying it from the app assets when the
 * dataset is "COSoccer2". downloadDataBase replaces that file with one fetched over HTTP, trying
 * each server in turn and keeping only a file that starts with the SQLite header. One static
 * networkLock guards opening, closing and the file swap across all instances, and subclasses such
 * as DemoInfoDataManager hold it while querying currentDB.
 */
package com.Daldatro.COSoccer2.Data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.Daldatro.COSoccer2.COSoccer2App;
import com.Daldatro.COSoccer2.common.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class DataManager {
	/**
	 * Shared by every instance, so opening, closing or swapping any table waits for all others.
	 */
	protected static Object networkLock = new Object();
	/**
	 * Milliseconds, used for both the connect and the read timeout.
	 */
	protected static int TIMEOUT_FOR_READ = 10000;
	public static String DB_PATH = "/data/data/com.Daldatro.COSoccer2/databases/";
	/**
	 * Entries are tried in list order.
	 */
	protected static ArrayList<String> serverList = null;

	protected String Dataset;
	protected String DB_NAME;
	protected SQLiteDatabase currentDB = null;
	protected Cursor cursor = null; 
	protected Context context = null;
	
 	/**
 	 * Only the first DataManager built fills serverList, so the system property is read once.
 	 */
 	DataManager()
	{
		if (serverList == null)
		{
			serverList = new ArrayList<String>();
			// The cosoccer.server setting (host:port) replaces both servers.
			String server = System.getProperty("cosoccer.server");
			if (server != null)
				serverList.add(server);
			else {
				serverList.add( "server1.example");
				serverList.add("server2.example");
			}
		}
	}
	/**
	 * Dataset and DB_NAME must be set before calling. Datasets other than the core one are only
	 * opened, not copied, and stay closed until a download provides their file. Returns whether a
	 * database is now open.
	 */
	protected boolean Init()
	{
		boolean retVal = false;
		
		try{
			if (Dataset.equals("COSoccer2"))
				 copyDataBase();
	 		retVal = openDataBase();
	 	}catch(SQLiteException sqle){
	 		Log.e(this.getClass().getSimpleName(), "Could not create or Open the database");
	 	}
		return retVal;
	}
	
	public boolean DBOk()
	{
		return (currentDB != null);
	}
	/**
	 * Java monitors are reentrant, so callers already holding networkLock, such as
	 * downloadDataBase, can call this and Close. A failed open leaves currentDB null and returns
	 * false.
	 */
	private boolean openDataBase() {
		try
		{
			synchronized (networkLock) 
			{
				if (currentDB != null) 
					Close();
				currentDB = SQLiteDatabase.openDatabase(DB_PATH + Dataset +"/" + DB_NAME + ".s3db", null, SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS );
			}
		}
		catch (SQLiteException e) 
		{
		}
		return (currentDB != null);
	}
	 
	/**
	 * Copies the database from the local assets-folder into the database folder
	 * of the dataset, unless it is already there.
	 * This is done by transfering bytestream.
	 * */
	private boolean copyDataBase() {
		 File d;
		 boolean retVal= false;
		 String of ;
		 
		 d = new File(DB_PATH + Dataset + "/");
		 
		 String osFileName = "databases/"+ Dataset +"/"+DB_NAME + ".s3db";
		 of = DB_PATH + Dataset + "/" + DB_NAME + ".s3db";
		 // Copies only when the asset exists and no file is present yet, so a later downloaded
		 // file is never overwritten by the bundled one.
		 if (Utils.resourceExists(osFileName) && Utils.fileExists(of) == false)
		 {
			 d.mkdirs();
				try {
					//Open your local db as the input stream
							InputStream myInput = COSoccer2App.context.getResources().getAssets().open(osFileName);
					 
							//Open the empty db as the output stream
							OutputStream myOutput = new FileOutputStream(of);
					 
							// Transfer bytes from the inputfile to the outputfile
							byte[] buffer = new byte[1024];
							int length;
							while ((length = myInput.read(buffer))>0){
								myOutput.write(buffer, 0, length);
							}
					 
							//Close the streams
							myOutput.flush();
							myOutput.close();
							myInput.close();
							// Init opens the database again afterwards, which first closes this
							// handle.
							openDataBase();
					 
							retVal = true;
					 
				} catch (Exception ex) {
					// Deleting the partial file lets the next start retry the copy.
					new File(of).delete();
					return false;
				}
		 }
		 retVal = true;
		 return retVal ;
	}
	
	public boolean downloadDataBaseThread( )
	{
		downloadDataBase();
		return true;
	}
	/**
	 * Writes to a ".temp" file first so the current ".s3db" stays usable until a valid download is
	 * complete. StopDownload is reached even after errors because every exception is caught
	 * inside.
	 */
	public boolean downloadDataBase( ) 
	{
		COSoccer2App.theApp.StartDownload(Dataset);
		boolean retVal= false;
		 
		try {
			 File d, f;
			 HttpURLConnection conn;
			 String fileName;
			 String urlText;
			 
			 int idx;
			 boolean isOK = false;
			 urlText = "";
			 fileName = "";
			 d = new File(DB_PATH + Dataset +"/");
			 d.mkdirs();
			 fileName = DB_PATH + Dataset + "/" + DB_NAME + ".temp";
			 f = new File(fileName);
			 
			 Log.d("DataManager", "Downloading:" + Dataset + ":" + DB_NAME );
			 
			 // Try each server in turn until one delivers a valid file
			 for (idx =0;isOK == false && idx < serverList.size();)
			 {
			 	try{
			 		
			 		// idx advances before the attempt, so a failure moves the loop on to the next
			 		// server.
			 		urlText = "http://" + serverList.get(idx++) + "/sl/GetTable.aspx?DS=" + Dataset + "&TBL=" + DB_NAME;

					conn= (HttpURLConnection) new URL(urlText).openConnection();
					
					conn.setRequestMethod("GET");
					
					conn.setConnectTimeout(TIMEOUT_FOR_READ);
					conn.setReadTimeout(TIMEOUT_FOR_READ);
					conn.setDoOutput(true);
			 		
					conn.connect();
					
					FileOutputStream fos;
					fos = new FileOutputStream(f);
					
					InputStream in;
					in = conn.getInputStream();
					int len;
					byte []buffer = new byte[8192];
					
					// Starts at 1 only so the read loop is entered.
					len = 1;
					boolean started = true;
					boolean ok = false;
					int fsize = 0;
					while (len > 0)
					{
						len = in.read(buffer);
						if (len > 0)
						{
							fsize+= len;
							if (started)
							{
								started = false;
								// The download must start with the SQLite file header
								if (buffer[0]=='S' &&
									buffer[1]=='Q' &&
									buffer[2]=='L' &&
									buffer[3]=='i' &&
									buffer[4]=='t' &&
									buffer[5]=='e'
									) ok = true;
							}
							fos.write(buffer,0, len);
						}
					}
					fos.close();
					in.close();
					// For example, an HTML error page fails the header check, so isOK stays false
					// and the next server overwrites the temp file.
					isOK = ok && fsize > 0;
			 	}catch (Exception ex)
			 	{
			 		Log.w("DataManager","Error:" + ex.getMessage());
			 	}
			 	
			 }
			 
			 if (isOK)
			 {
			 	this.Close();
			 	synchronized(networkLock)
			 	{
			 		if (currentDB !=null)
			 			this.Close();
			 		fileName = DB_PATH + Dataset + "/" + DB_NAME + ".s3db";
			 		// The rename and reopen happen under the lock so no query sees the table
			 		// mid-swap; if the rename fails, currentDB stays null.
			 		retVal = f.renameTo(new File(fileName));
			 		if (retVal)
			 			retVal = openDataBase();
			 	}
			 	Log.d("DataManager", "Downloaded:" + Dataset + ":" + DB_NAME );
			 }
		} catch(Exception ex) {
			Log.e("DataManager", "Error: " + ex.getMessage());
		}
		COSoccer2App.theApp.StopDownload();
		
		return retVal;
	}
	
	public void Close()
	{
		synchronized(networkLock)
		{
			if (currentDB != null)
			{
		    	currentDB.close();
		    	currentDB = null;
			}
		}
	}
}
