/*
 * Static helpers for file and asset checks, recursive deletion, and turning Dates into short
 * display text. The date formatters compare a date with today through daysBetween, which first
 * truncates both to local midnight with truncateToDate. Offsets of 0, -1 and 1 show as "Today",
 * "Yesterday" and "Tomorrow", while a midnight time or a year of 1970 or earlier shows as TBD.
 */
package com.Daldatro.COSoccer2.common;

import android.text.format.DateFormat;

import com.Daldatro.COSoccer2.COSoccer2App;

import java.io.File;
import java.io.InputStream;
import java.util.Date;

public class Utils {
	
	/**
	 * Any exception from the File calls yields false instead of propagating.
	 */
	public static boolean fileExists (String filename) {
		
		boolean retVal = false;
		
		try {
			File file = new File (filename);
			retVal = file.exists();
		}
		catch (Exception e) {}    
		
		return retVal;
	}
	
	/**
	 * Returns 0 for a missing file, as File.length does, and also 0 on any exception.
	 */
	public static long fileSize (String filename) {
		
		long retVal = 0;
		
		try {
			File file = new File (filename);
			retVal = file.length();
		}
		catch (Exception e) {}    
		
		return retVal;
	}

	/**
	 * True only if the asset opens through the app's shared context. The stream is closed right
	 * away.
	 */
	public static boolean resourceExists (String filename) {
	
    	boolean retVal = false;

    	try {
			InputStream file = COSoccer2App.context.getResources().getAssets().open(filename);
	    	file.close();
    		retVal = true;
    	}
    	catch (Exception e) {}
	    
    	return retVal;
	}
	
	/**
	 * Deletes children depth first and ignores their results. The return value tells only whether
	 * path itself was removed, and a path that doesn't exist gives false.
	 */
	public static boolean deleteDirectory (File path) {
		
		if (path.exists()) {
			File files[] = path.listFiles();
			if (files != null) {
				for(int i=0; i<files.length; i++) {
					if(files[i].isDirectory()) {
						deleteDirectory(files[i]);
					}
					else {
						files[i].delete();
					}
				}
			}
		}
		
		return path.delete();
	}
	
	public static Date GetToday () {
		
		return new Date();
	}
	
	/**
	 * Compares day, month and year in the local time zone, ignoring the time of day.
	 */
	public static boolean IsSameDay (Date dt1, Date dt2) {
		
		boolean retVal = false;

		if(dt1.getDate() == dt2.getDate() &&
		   dt1.getMonth() == dt2.getMonth() &&
		   dt1.getYear() == dt2.getYear()) {
			retVal = true;
		}
		
		return retVal;
	}
	
	public static String GetEEEMMMdd_hmma_fromDate (Date dt) {
		String retVal;

		if (dt == null) {

			retVal = "Unkown";
		}
		else {

			// A time of exactly midnight formats as "@ 12:00am" and is treated as unknown, giving
			// the date followed by " @ TBD".
			String hrs = (String) DateFormat.format("@ h:mmaa", dt);

			if (hrs.equals("@ 12:00am")) {

				retVal = GetEEEMMMdd_fromDate (dt) + " @ TBD";
			}
			else {

				retVal = GetEEEMMMdd_fromDate (dt) + " " + hrs;
			}
		}
		return retVal;
	}

	public static String GetEEEMMMdd_fromDate (Date dt) {
		String retVal;

		if (dt == null) {
			
			retVal = "Unknown";
		}
		else if (dt.getYear() <= 70) {
			
			retVal = "TBD";					
		}
		else {

			Date now = GetToday ();
			// Positive when dt falls after today, negative when it falls before.
			long tspan = daysBetween(now, dt);
			if (tspan == 0) {
				retVal = "Today";
			} else if (tspan == -1) {
				retVal = "Yesterday";
			} else if (tspan == 1 ) {
				retVal = "Tomorrow";
			} else {
				retVal = (String) DateFormat.format("E, MMM d", dt);
			}
		}
		return retVal;
	}

	public static String GetMMMdd_fromDate (Date dt) {
		String retVal;

		if (dt == null) {
			
			retVal = "Unknown";
			}
		else if (dt.getYear() <= 70) {
			
			retVal = "TBD";					
		}
		else {

			Date now = GetToday ();
			long tspan = daysBetween(now, dt);
			if (tspan == 0) {
				retVal = "Today";
			} else if (tspan == -1) {
				retVal = "Yesterday";
			} else if (tspan == 1 ) {
				retVal = "Tomorrow";
			} else {
				
				retVal = (String) DateFormat.format("MMM d", dt);
			}
		}
		return retVal;
	}
	
	public static String GetMMMddYYYY_fromDate (Date dt) {
		String retVal;

		if (dt == null) {
			
			retVal = "Unknown";
			}
		else if (dt.getYear() <= 70) {
			
			retVal = "TBD";					
		}
		else {

			Date now = GetToday ();
			long tspan = daysBetween(now, dt);
			if (tspan == 0) {
				retVal = "Today";
			} else if (tspan == -1) {
				retVal = "Yesterday";
			} else if (tspan == 1 ) {
				retVal = "Tomorrow";
			} else {
				
				retVal = (String) DateFormat.format("MMM d, yyyy", dt);
			}
		}
		return retVal;
	}
	
	public static String Gethmma_fromDate (Date dt) {
		String retVal;

		if (dt == null) {

			retVal = "Unkown";
		}
		else {

			String hrs = (String) DateFormat.format("h:mmaa", dt);

			if (hrs.equals("12:00am")) {

				retVal = "@ TBD";
			}
			else {
				
				retVal = hrs;
			}
		}
		return retVal;
	}
	
	/**
	 * Adding or subtracting half a day before the truncating division absorbs a one-hour
	 * daylight-saving shift. For example, 23 hours is 82800 s; adding 43200 gives 126000, and
	 * 126000 / 86400 is 1. The same gap backwards gives -1.
	 */
	public static long daysBetween(Date firstDate, Date secondDate) {
		int SECONDS_PER_DAY = 60 * 60 * 24;
        // We only use dates, not datetimes
        long firstSeconds = truncateToDate( firstDate ).getTime() / 1000;
        long secondSeconds = truncateToDate( secondDate ).getTime() / 1000;
        long difference = secondSeconds - firstSeconds;
        if( difference >= 0 ) {
            // round up to take care of daylight savings etc...
            difference += SECONDS_PER_DAY / 2;
        }
        else {
            // round down to take care of daylight savings etc...
            difference -= SECONDS_PER_DAY / 2;
        }
        return difference / SECONDS_PER_DAY;
	}

	public static Date truncateToDate( Date d ) {
	  // A java.sql.Date is returned unchanged and without cloning.
	  if( d instanceof java.sql.Date ) {
	      return d;
	  }
	  // else:
	  d = (Date) d.clone();
	  d.setHours( 0 );
	  d.setMinutes( 0 );
	  d.setSeconds( 0 );
	  d.setTime( ( d.getTime() / 1000 ) * 1000 );
	  return d;
	}
}
