/*
 * Shows the restore-purchases screen and passes a button tap to the application's restore call.
 * The restore button is disabled when the app reports that purchases cannot be made.
 */
package com.Daldatro.COSoccer2.More;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.Daldatro.COSoccer2.COSoccer2App;
import com.Daldatro.COSoccer2.R;
import com.Daldatro.COSoccer2.common.BaseActivity;

public class RestoreActivity extends BaseActivity {

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Registers an empty product-added callback under this activity; onDestroy removes it with
        // the same key.
        COSoccer2App.setOnProductAddedListener(this, new COSoccer2App.OnProductAddedListener() {
        public void OnProductAdded(String productURL) { }});
       
        setContentView(R.layout.restore_view);
        
        title="Restore";
        
        // The lookup by id needs the layout set just above.
        if(COSoccer2App.theApp.CanMakePurchases==false) {
			ImageButton restoreButton=(ImageButton)findViewById(R.id.restore_btn);		
			restoreButton.setEnabled(false);
        }
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		COSoccer2App.removeOnProductAddedListener(this);
	}
	
	
	public void OnClickRestore(View target) {
		// The restore is skipped when the device model string contains "google_sdk".
		if (Build.MODEL.contains("google_sdk")==false)
			COSoccer2App.theApp.RestorePurchases();
	}
	
}
