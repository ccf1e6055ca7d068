/*
 * Shows one field on a map with a red marker, plus a purple marker for each search result that has
 * non-zero coordinates, and a green marker for the device location when the user asks for it.
 * Every plotted point is also added to fieldPoints, and setZoom reads that list to center and size
 * the view. A point must therefore be in the list before setZoom runs, and the list must never be
 * empty. Each marker gets its own MyMapMarker overlay, which shows a dialog with the marker's
 * title and snippet when tapped.
 */
package com.Daldatro.COSoccer2.Fields;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.Daldatro.COSoccer2.COSoccer2App;
import com.Daldatro.COSoccer2.Data.ClubImageDataManager;
import com.Daldatro.COSoccer2.Data.FieldData;
import com.Daldatro.COSoccer2.Data.FieldDataManager;
import com.Daldatro.COSoccer2.R;
import com.Daldatro.COSoccer2.common.SearchResults;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;
import java.util.List;

public class FieldMapActivity extends MapActivity {
	MapView mapView;
	FieldData myField;
	/**
	 * Points in microdegrees; the field itself is always entry 0, followed by search results and
	 * any location points, in the order they were added.
	 */
	ArrayList<GeoPoint> fieldPoints = new ArrayList<GeoPoint>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent i = getIntent();

		setContentView(R.layout.map_view);		
		
		int fieldID = i.getIntExtra("FieldID", -1);
		String fieldName = i.getStringExtra("FieldName");
		
		// Null when the intent carries no "SearchResults" list, which the null check below allows
		// for.
		ArrayList<SearchResults> srList= i.getExtras().getParcelableArrayList("SearchResults");
		
        FieldDataManager fd = COSoccer2App.myFieldDataMngr;

        if (fieldID!=0) {
            myField = fd.GetField(fieldID);        	
        }
		
		TextView title = (TextView)findViewById(R.id.title_text);
		title.setText(fieldName);	    

		mapView = (MapView) findViewById(R.id.mapview);
		
        mapView.setBuiltInZoomControls(true);
        
		//Zoom map into field
        GeoPoint fieldPoint = new GeoPoint((int)(myField.Lat*1E6),(int)(myField.Long*1E6));  		
		fieldPoints.add(fieldPoint);
		

		List<Overlay> mapOverlays = mapView.getOverlays();		
		// At this point the list holds only the field, so this adds one red marker.
		for (GeoPoint gp : fieldPoints) {
		    Drawable drawable = this.getResources().getDrawable(R.drawable.red_pin);
		    MyMapMarker itemizedoverlay = new MyMapMarker(drawable,this);
	
		    OverlayItem overlayitem = new OverlayItem(gp, myField.FieldName, myField.City + ", " +myField.State);
		    
		    itemizedoverlay.addOverlay(overlayitem);
		    mapOverlays.add(itemizedoverlay);
		}		
		
		//Draw search results
		if (srList!=null) {
			for (SearchResults sr: srList) {
				// A zero latitude or longitude is treated as "no location"; such results get no
				// marker and stay out of fieldPoints, so they do not widen the zoom.
				if (sr.Lat!=0 && sr.Long!=0) {
					Drawable drawable = this.getResources().getDrawable(R.drawable.purple_pin);
					MyMapMarker itemizedoverlay = new MyMapMarker(drawable,this);
	
					GeoPoint gp = new GeoPoint((int)(sr.Lat*1E6),(int)(sr.Long*1E6));
					fieldPoints.add(gp);
					
					OverlayItem overlayitem = new OverlayItem(gp, sr.Title, sr.SubTitle + " " + sr.Phone);
					itemizedoverlay.addOverlay(overlayitem);					
					mapOverlays.add(itemizedoverlay);
				}
			}			
		}		
	    
	    // Called after every point is collected so the first view covers both the field and the
	    // search results.
	    setZoom();
	}		

	public void backOnClick(View view) {
    	this.finish();	    	        
	}
	
	/**
	 * Each tap adds another green marker and point even if one already exists, then re-fits the
	 * view to include it.
	 */
	public void currentlocOnClick(View view) {
		AddMyLocation();
		setZoom();
	}
	
	public void mapOnClick(View view) {
		mapView.setSatellite(false);
	}

	public void satOnClick(View view) {
		mapView.setSatellite(true);
	}

	public void hybridOnClick(View view) {
		mapView.setSatellite(true);
	}

	/**
	 * Builds the bounding box of every point in fieldPoints, then centers on its midpoint. A
	 * single point gets a fixed zoom of 16; otherwise the span is padded by 10%, e.g. latitudes
	 * 39700000 and 39800000 give 100000 * 1.1 = 110000.
	 */
	private void setZoom() {
		MapController mc = mapView.getController();

		// get(0) needs at least one point; onCreate always adds the field first.
		int maxLatitude = fieldPoints.get(0).getLatitudeE6();
		int minLatitude = fieldPoints.get(0).getLatitudeE6();
		int maxLongitude = fieldPoints.get(0).getLongitudeE6();
		int minLongitude = fieldPoints.get(0).getLongitudeE6();

		for (GeoPoint gp : fieldPoints) {
			if(gp.getLongitudeE6() > maxLongitude) maxLongitude = gp.getLongitudeE6();
			if(gp.getLatitudeE6() > maxLatitude) maxLatitude = gp.getLatitudeE6();
			if(gp.getLongitudeE6() < minLongitude) minLongitude = gp.getLongitudeE6();
			if(gp.getLatitudeE6() < minLatitude) minLatitude = gp.getLatitudeE6();
		}
		
		if (fieldPoints.size()==1) {
    		mc.setZoom(16);
			mc.animateTo(new GeoPoint( (maxLatitude + minLatitude ) /2, (maxLongitude+ minLongitude )/2 ));	    		
		} else {
			mc.zoomToSpan((int)((maxLatitude - minLatitude)*1.1), (int)((maxLongitude - minLongitude)*1.1));
			mc.animateTo(new GeoPoint( (maxLatitude + minLatitude ) /2, (maxLongitude+ minLongitude )/2 ));
		}	
	}
	
	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

	/**
	 * Shared by all instances and decoded on the first draw, so later frames reuse the same
	 * bitmap.
	 */
	static Bitmap red_pin_bmp=null;
	/**
	 * Draws the red pin bitmap for every point in fieldPoints, shifted 60 pixels up from the
	 * projected screen position.
	 */
	class MapOverlay extends com.google.android.maps.Overlay
	{
	    @Override
	    public boolean draw(
	          android.graphics.Canvas canvas,
	            MapView mapView,
	            boolean shadow,
	          long when)
	    {
	        super.draw(canvas, mapView, shadow);

	        for (GeoPoint gp : fieldPoints) {	        

		        android.graphics.Point screenPts = new android.graphics.Point();
		        mapView.getProjection().toPixels(gp, screenPts);
		
		        if (red_pin_bmp==null) red_pin_bmp=ClubImageDataManager.DecodeResource(getResources(), R.drawable.red_pin);
		        canvas.drawBitmap(red_pin_bmp, screenPts.x, screenPts.y-60, null);
	        }

	        return true;
	    }
	}

    /**
     * When no location is known, it shows an alert and returns, leaving the points and overlays
     * unchanged.
     */
    private void AddMyLocation(){
    	if (COSoccer2App.myLocation == null) {
            AlertDialog alertDialog = new AlertDialog.Builder(this).create();  
            alertDialog.setTitle("Unknown");  
            alertDialog.setMessage("Can not determine current location.");  
            alertDialog.setButton("OK", new DialogInterface.OnClickListener() {     
              public void onClick(DialogInterface dialog, int which) {          
            } });  
            alertDialog.show(); 
            return;    		
    	}
    	
		GeoPoint myPoint = new GeoPoint((int)(COSoccer2App.myLocation.getLatitude() * 1E6), (int)(COSoccer2App.myLocation.getLongitude()* 1E6));  
		fieldPoints.add(myPoint);
    	
		List<Overlay> mapOverlays = mapView.getOverlays();
	    Drawable drawable = this.getResources().getDrawable(R.drawable.green_pin);
	    MyMapMarker itemizedoverlay = new MyMapMarker(drawable,this);

	    OverlayItem overlayitem = new OverlayItem(myPoint, "Current Location", "");
	    
	    itemizedoverlay.addOverlay(overlayitem);
	    mapOverlays.add(itemizedoverlay);
    }

	/**
	 * ItemizedOverlay backed by mOverlays; boundCenterBottom anchors the pin's bottom center on
	 * the point.
	 */
	public class MyMapMarker extends ItemizedOverlay {
	    private ArrayList<OverlayItem> mOverlays = new ArrayList<OverlayItem>();
	    private Context mContext;
	
	    public MyMapMarker(Drawable defaultMarker) {
	      super(boundCenterBottom(defaultMarker));
	    }
	
	     /**
	      * onTap builds its dialog from mContext, and only this constructor sets it.
	      */
	     public MyMapMarker(Drawable defaultMarker, Context context) {
	      this(defaultMarker);
	      mContext = context;
	    }
	
	    public void addOverlay(OverlayItem item) {
	      mOverlays.add(item);
	      // populate makes the overlay re-read its items through size and createItem, so it must
	      // follow every add.
	      populate();
	    }
	
	    @Override
	    protected OverlayItem createItem(int i) {
    	  return mOverlays.get(i);
	    }
	
	    @Override
	    public int size() {
	      return mOverlays.size();
	    }
	    
	    @Override
	    protected boolean onTap(int index) {
	      OverlayItem item = mOverlays.get(index);
	      
	      AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
	      dialog.setTitle(item.getTitle());
	      dialog.setMessage(item.getSnippet());
	      dialog.setPositiveButton("Ok",
	        new DialogInterface.OnClickListener() {
	          public void onClick(DialogInterface dialog, int which) {
	        	  dialog.dismiss();	              
	          }
	      });
	      dialog.show();
	      // Returning true consumes the tap so it does not pass to overlays below.
	      return true;
	    }
	}	
}
