/*
 * Shows one product, chosen by the "Database" intent extra, with its title, price, description and
 * image, plus a buy/add button and, when all-teams data exists, a button that opens that data.
 * Free products are added directly; paid ones go to the app's purchase request, which needs
 * billing support, except on a debuggable emulator build. A product-added listener, registered in
 * onCreate and removed in onDestroy, hides the button and thanks the user. Closing signals the
 * product-list listener so the leagues list rebuilds.
 */
package com.Daldatro.COSoccer2.Leagues;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.Daldatro.COSoccer2.COSoccer2App;
import com.Daldatro.COSoccer2.Data.ProductData;
import com.Daldatro.COSoccer2.Data.ProductDataManager;
import com.Daldatro.COSoccer2.R;
import com.Daldatro.COSoccer2.common.BaseActivity;

public class ProductActivity extends BaseActivity {
	private TextView myThankyouText;
	/**
	 * The product being shown, read from the product manager in onCreate and used by the click
	 * handlers.
	 */
	private ProductData myprod;
	private Button myBuyBtn = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		COSoccer2App.setOnProductAddedListener(this,
				new COSoccer2App.OnProductAddedListener() {
					@Override
					public void OnProductAdded(String productID) {
						// Runs when the app reports a completed addition.
						myBuyBtn.setVisibility(View.INVISIBLE);
				        myThankyouText.setText("Thank you for your purchase.");
				        
					}
				});
		

		disableBackButton= false;
		
		setContentView(R.layout.purchase_view);
		
		String dataset = this.getIntent().getStringExtra("Database");
		ProductDataManager pd = COSoccer2App.myProductDataMngr;
		myprod = pd.GetProduct(dataset);
		myBuyBtn= (Button) findViewById(R.id.buybutton);
		
		
		boolean showAllTeams = false;
		// The all-teams button shows only for a non-premium product with all-teams data that is
		// neither coming soon nor unavailable.
		if (!myprod.IsPremiumProduct())
			showAllTeams = COSoccer2App.myAllTeamsDataMngr.HasAllTeams(dataset);
		
		if (myprod.ComingSoon){
			showAllTeams=false;
			myBuyBtn.setVisibility(View.INVISIBLE);
		}
		
		myThankyouText = ((TextView)findViewById(R.id.thankyou_txt));
		
		
		// An unavailable product hides the buy button; a coming-soon one shows its price and
		// coming-soon text, any other shows "Price: ???" with its description.
		if (!myprod.Available){
			myBuyBtn.setVisibility(View.INVISIBLE);
			TextView tv=(TextView)findViewById(R.id.purchase_name);
			tv.setText(myprod.Title);
			
			tv=(TextView)findViewById(R.id.price);
			tv.setText("Price: ???");
			
			if (myprod.ComingSoon){
				tv.setText("Price: $" + myprod.Price);
				tv=(TextView)findViewById(R.id.description);
				tv.setText(myprod.ComingSoonText + "\r\nPlease try back later.");
			}
			else{
				tv=(TextView)findViewById(R.id.description);
				tv.setText(myprod.Description);
			}
			showAllTeams=false;
			
			myThankyouText.setText("This product is not yet available. Please check back later.");
		}
		else{
			TextView tv=(TextView)findViewById(R.id.purchase_name);
			tv.setText(myprod.Title);
			tv=(TextView)findViewById(R.id.price);
			// A free product gets an "Add" button left enabled; a paid one gets "Buy", disabled
			// until one of the checks below enables it.
			if (myprod.Price==0){
				tv.setText("Price: Free");
				myBuyBtn.setText("Add");
			}
			else{
				tv.setText("Price: $" + myprod.Price);
				myBuyBtn.setText("Buy");
				myBuyBtn.setEnabled(false);
			}
			// Already purchased: both the buy button and the price are hidden.
			if (myprod.BeenPurchased)
			{
				myBuyBtn.setVisibility(View.INVISIBLE);
				tv.setVisibility(View.INVISIBLE);
				myThankyouText.setText("Thank you for your purchase.");
			}
			tv=(TextView)findViewById(R.id.description);
			tv.setText(myprod.Description);
		}
		
		ImageView img =(ImageView)findViewById(R.id.purchase_image);
		img.setImageBitmap(myprod.Image);
		
		Button btn = (Button)findViewById(R.id.showall);
		btn.setVisibility(showAllTeams?View.VISIBLE:View.INVISIBLE);
		
		// Enables the button when billing is available or on a debuggable emulator build; a paid
		// product on a device without billing keeps it disabled.
		if(COSoccer2App.theApp.CanMakePurchases){
			myBuyBtn.setEnabled(true);
		}
		
		if(isEmulatorTestBuild()){
			myBuyBtn.setEnabled(true);
		}

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		COSoccer2App.removeOnProductAddedListener(this);
	}
		
	public void closeOnClick(View view) {
		// Lets the leagues list rebuild before this screen closes.
		if (COSoccer2App.mOnProductListChangedListener !=null)
			COSoccer2App.mOnProductListChangedListener.onProductListChanged("");
		finish();
		
	}
	
	public void addOnClick(View view) {
		String addProductID = myprod.ProductID;
		
		if (myprod.Price > 0)
		{
			if(COSoccer2App.theApp.CanMakePurchases)
			{
				// This one product ID is replaced by another before the purchase request.
				if (myprod.ProductID.equals("2001fall_cys")){
					addProductID = "2011fall_cys";
				}
				// When the request is not accepted, billing-not-supported is shown; when it is,
				// the button and thank-you text are hidden until the product-added callback runs.
				if (!COSoccer2App.theApp.RequestPurchase(addProductID,null)){
					COSoccer2App.theApp.ShowBillingNotSupported();
				}
				else{
					myBuyBtn.setVisibility(View.INVISIBLE);
					myThankyouText.setVisibility(View.INVISIBLE);
				}
			}
			else
			{
				// Without billing, a paid product is added directly only on a debuggable emulator
				// build; otherwise the click does nothing.
				if(isEmulatorTestBuild()){
					COSoccer2App.theApp.AddPurchasedProduct(addProductID);
				}
			}
		}
		else
		{
			COSoccer2App.theApp.AddPurchasedProduct(addProductID);
		}
	}
	
	private boolean isEmulatorTestBuild() {
		// True only when the app is debuggable and the device model name contains "google_sdk".
		return (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0
				&& Build.MODEL.contains("google_sdk");
	}
	
	public void OnShowAllTeams(View view){
		Intent i = new Intent(getApplicationContext(), AllTeamsActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		i.putExtra("Database", myprod.Database);
		i.putExtra("ProdTitle", myprod.Title);
		startActivity(i);	
		
	}
}
