/*
 * Builds the "More" menu as a list of six cells and routes each tap to a screen, a confirmation
 * dialog or an outside link. The constants below serve both as loop indices when the cells are
 * built and as the value each cell carries for the click handler. Screens open through the app's
 * shared local activity manager: their decor view replaces the current one rather than opening a
 * separate window. The "Reset Favs" entry asks for confirmation before the shared favorites
 * manager clears all favorites.
 */
package com.Daldatro.COSoccer2.More;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.Daldatro.COSoccer2.COSoccer2App;
import com.Daldatro.COSoccer2.R;
import com.Daldatro.COSoccer2.common.BaseListActivity;
import com.Daldatro.COSoccer2.common.CellAdapter;
import com.Daldatro.COSoccer2.common.CellData;

public class MoreActivity extends BaseListActivity {
	
	/**
	 * Each cell stores its constant in refArraryIndex, and the click handler switches on that
	 * value, so handling does not depend on where the adapter places a cell. LastCell is only the
	 * loop's exclusive bound; a new entry needs a constant below it and a case in both switches.
	 */
	protected static final int CustomizeFavs=0;	
	protected static final int Restore=1;
	protected static final int ResetFavs=2;
	protected static final int Facebook=3;
	protected static final int InfoHelp=4;
	protected static final int About=5;
	protected static final int LastCell=6;
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.default_listview);

    	// The adapter must exist before the loop, because every case adds its cell to it.
    	myAdap = new CellAdapter(getBaseContext());
    	SetGroupedCells(false);
    	title="More";
  	
    	// Runs i from 0 through 5, so each case below runs exactly once, in constant order.
    	for(int i=CustomizeFavs;i<LastCell;i++) {
    		switch(i) {
               	case CustomizeFavs:
               	{
		        	// getIdentifier looks the drawable up by name at runtime and returns 0 when no
		        	// drawable of that name exists, so a renamed image gives an icon id of 0
		        	// instead of a build error.
		        	int resourceId = getBaseContext().getResources().getIdentifier("customize","drawable",getBaseContext().getPackageName());                		
		        	CellData cd= new CellData("Settings & Favs",resourceId);
		        	cd.refArraryIndex=i;
		        	myAdap.addItem(0, cd); 
               	}
               	break;
               	case Restore:
             	{
		        	int resourceId = getBaseContext().getResources().getIdentifier("restore","drawable",getBaseContext().getPackageName());                		
		        	CellData cd= new CellData("Restore Purchases",resourceId);
		        	cd.refArraryIndex=i;
		        	myAdap.addItem(0, cd);       				
             	}
               	break;              	
              	case ResetFavs:
             	{
		        	int resourceId = getBaseContext().getResources().getIdentifier("reset","drawable",getBaseContext().getPackageName());                		
		        	CellData cd= new CellData("Reset Favs",resourceId);
		        	// This entry opens a dialog instead of another screen, so its cell hides the
		        	// disclosure marker.
		        	cd.showDisclosure=false;
		        	cd.refArraryIndex=i;
		        	myAdap.addItem(0, cd);       				
             	}
               	break;      
              	case Facebook:
             	{
		        	int resourceId = getBaseContext().getResources().getIdentifier("facebook","drawable",getBaseContext().getPackageName());                		
		        	CellData cd= new CellData("Facebook",resourceId);
		        	cd.refArraryIndex=i;
		        	myAdap.addItem(0, cd);       				
             	}
               	break;              		    			
              	case InfoHelp:
             	{
		        	int resourceId = getBaseContext().getResources().getIdentifier("infocolor","drawable",getBaseContext().getPackageName());                		
		        	CellData cd= new CellData("Information & Help",resourceId);
		        	cd.refArraryIndex=i;
		        	myAdap.addItem(0, cd);       				
             	}
               	break;
               	case About:
             	{
		        	int resourceId = getBaseContext().getResources().getIdentifier("questionmarkcolor","drawable",getBaseContext().getPackageName());                		
		        	CellData cd= new CellData("About",resourceId);
		        	cd.refArraryIndex=i;
		        	myAdap.addItem(0, cd);       				
             	}
               	break;      
    		}
    	}
    	
		// Set only after all six cells are added.
		setListAdapter(myAdap); 
		
        // Now listen for clicks  
		ListView lv=getListView();
		lv.setFastScrollEnabled(true);
		lv.setTextFilterEnabled(true);
		
	   lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {  
               // Get the item that was clicked 
                CellData cd =(CellData) myAdap.getItem(position);
             
               switch(cd.refArraryIndex) {
               	case CustomizeFavs:
               	{
            	   		// The intent is started under a fixed id string through the app's local
            	   		// activity manager. GroupReplaceView then swaps in the started activity's
            	   		// decor view, so the new screen replaces this list within the same host.
            	   		// The other screen cases repeat this pattern.
            	   		Intent i = new Intent(getApplicationContext(), CustomizeFavsActivity.class);
            	   		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);	       
            	        View newView = COSoccer2App.GroupGetLocalActivityManager().startActivity("CustomizeFavsActivity", i).getDecorView();
                		COSoccer2App.GroupReplaceView(newView);              		
               	}
               	break;
               	case Restore:
             	{
        	   		Intent i = new Intent(getApplicationContext(), RestoreActivity.class);
        	   		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);	       
        	        View newView = COSoccer2App.GroupGetLocalActivityManager().startActivity("RestoreActivity", i).getDecorView();
            		COSoccer2App.GroupReplaceView(newView); 				
             	}
               	break;                    	
               	case ResetFavs:
               	{
           	   		// The dialog is built on the parent activity's context, not on this
           	   		// activity's.
           	   		AlertDialog alertDialog = new AlertDialog.Builder(MoreActivity.this.getParent()).create();
    		      	alertDialog.setTitle("Reset Favorites Data");
    		      	alertDialog.setMessage("Are you sure you remove all your favorites? ");
    		      	alertDialog.setCancelable(true);
    				
    		      	alertDialog.setButton("Yes", new DialogInterface.OnClickListener() {
    				    public void onClick(DialogInterface dialog, int id) {
    				    	// "Yes" clears every stored favorite at once; "No" only cancels the
    				    	// dialog.
    				    	COSoccer2App.myFavsDataManager.RemoveFavs();
    				    }    			
    				});
    		      	alertDialog.setButton2("No", new DialogInterface.OnClickListener() {
    				    public void onClick(DialogInterface dialog, int id) {
    				    dialog.cancel();
    				    }    			
    				});
        		      alertDialog.show();       				

               	}
               	break;              	
               	case Facebook:
             	{
		        	// The link comes from the shared device options and is opened by whatever app
		        	// handles ACTION_VIEW for it. It is started from the application object.
		        	Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(COSoccer2App.myDeviceOptions.FBURL)); 
		        	COSoccer2App.theApp.startActivity(intent); 
             	}
               	break;              		    	     		
               	case InfoHelp: 
             	{
          	   		Intent i = new Intent(getApplicationContext(), InfoActivity.class);
          	   		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);	       
          	        View newView = COSoccer2App.GroupGetLocalActivityManager().startActivity("InfoActivity", i).getDecorView();
              		COSoccer2App.GroupReplaceView(newView); 				
             	}
               	break;
               	case About: 
              	{
          	   		Intent i = new Intent(getApplicationContext(), AboutActivity.class);
          	   		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);	       
          	        View newView = COSoccer2App.GroupGetLocalActivityManager().startActivity("AboutActivity", i).getDecorView();
              		COSoccer2App.GroupReplaceView(newView); 				
              	}
               	break;
               }
                
            }  
	   });
		
    }
}
