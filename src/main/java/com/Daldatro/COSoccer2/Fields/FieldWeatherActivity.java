/*
 * Loads a weather page for the field's coordinates into a WebView, either current conditions or
 * the forecast section. startDownload shows the loading view and disables the buttons; endDownload
 * hides the loading view and re-enables them. The WebViewClient callbacks drive this pair, so each
 * page load toggles them. weatherURL keeps the last requested page for reload.
 */
package com.Daldatro.COSoccer2.Fields;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Daldatro.COSoccer2.R;

public class FieldWeatherActivity extends Activity {	
	private WebView mWebView;
	private LinearLayout mLoadingView;
	private Button nowButton;
	private Button hourButton;
	private Button forecastButton;
	private String zipcode;
	private String country;
	private String weatherURL;
	private double fldLat;
	private double fldLong;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent i = getIntent();

        setContentView(R.layout.field_weather);

        zipcode = i.getStringExtra("Zipcode");
        country = i.getStringExtra("Country");
        // Missing coordinates default to 0.
        fldLat = i.getDoubleExtra("Lat", 0);
        fldLong = i.getDoubleExtra("Long", 0);

        String locName = i.getStringExtra("LocName");
        TextView tvTitle = (TextView)findViewById(R.id.title_text);
        tvTitle.setText(locName);

        mLoadingView = (LinearLayout) findViewById(R.id.loading_view);
        mLoadingView.setVisibility(View.INVISIBLE);
        
        nowButton = (Button)findViewById(R.id.now_weather_btn);	    	    
        hourButton = (Button)findViewById(R.id.hourly_weather_btn);	    	    
        forecastButton = (Button)findViewById(R.id.forecast_weather_btn);	    	    

        // The hourly button is hidden from the start and stays hidden.
        hourButton.setVisibility(View.GONE);
        
        mWebView = (WebView) findViewById(R.id.webview);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            // Loading the link here and returning true keeps navigation inside this WebView
            // instead of handing it to another app.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                startDownload();
                view.loadUrl(url);
                return true;
            }

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                startDownload();
            }

            public void onReceivedError(WebView view, int errorCode, String description,
                    String failingUrl) {
                // Errors also end the loading state, so the buttons do not stay disabled after a
                // failed load.
                endDownload();
            } 

            public void onPageFinished(WebView view, String url) {
            	endDownload();
            }


        });
        
        // nowOnClick ignores its view argument, so null is passed to show current conditions on
        // open.
        nowOnClick(null);        
	}
	
    private void startDownload() {
        mLoadingView.setVisibility(View.VISIBLE);
        nowButton.setEnabled(false);		    	    
        hourButton.setEnabled(false);		    	    
        forecastButton.setEnabled(false);		    	    
    }
    private void endDownload() {
        mLoadingView.setVisibility(View.INVISIBLE);
        // For the country "Australia" the buttons stay disabled after each load, leaving only
        // reload and back.
        if (country.compareTo("Australia")!=0) {
	        nowButton.setEnabled(true);		    	    
	        hourButton.setEnabled(true);		    	    
	        forecastButton.setEnabled(true);		    	            	
        }
    }	
	
	public void nowOnClick(View view) {
		startDownload();

		// The query is "lat,long" in Java's default double formatting, and the fragment picks the
		// page section; for example, 39.7 and -104.9 give query=39.7,-104.9#conditions.
		weatherURL = "http://i.wund.com/cgi-bin/findweather/getForecast?brand=iphone&apiref=YOUR_API_REF&query="+fldLat+","+fldLong+"#conditions" ;
		mWebView.loadUrl(weatherURL);

	}

	public void hourOnClick(View view) {
		startDownload();
	}
	
	public void forecastOnClick(View view) {
		startDownload();

		weatherURL = "http://i.wund.com/cgi-bin/findweather/getForecast?brand=iphone&apiref=YOUR_API_REF&query="+fldLat+","+fldLong+"#forecast" ;
		
		mWebView.loadUrl(weatherURL);
	}

	public void reloadOnClick(View view) {
		startDownload();
		// Repeats whichever page nowOnClick or forecastOnClick last set.
		mWebView.loadUrl(weatherURL);
	}

	public void backOnClick(View view) {
    	this.finish();	    	        
	}
	
}
