/*
 * Shows a dialog with two drop-down lists filled from the given string lists, and reports the
 * outcome to a listener. OK passes both current selections to ready and Cancel calls cancelled;
 * either button then dismisses the dialog.
 */
package com.Daldatro.COSoccer2.common;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.Daldatro.COSoccer2.R;

import java.util.ArrayList;

public class SpinnerDialog extends Dialog {
	
	/**
	 * Receives the dialog's result. ready gets the selected text of the first and then the second
	 * spinner.
	 */
	public interface SpinnerDialogListener {
		public abstract void ready(String n, String n2);
		public abstract void cancelled();
	}

	private SpinnerDialogListener mReadyListener;
	private Context mContext;
	private Spinner mSpinner1;
	private Spinner mSpinner2;
	private ArrayList<String> mList1;
	private ArrayList<String> mList2;
	
	public SpinnerDialog (Context context, ArrayList<String> list1, ArrayList<String> list2, SpinnerDialogListener readyListener) {
		super (context);
		mReadyListener = readyListener;
		mContext = context;
		mList1 = list1;
		mList2 = list2;
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must provide both spinners and the OK and Cancel buttons under these ids.
		// Otherwise findViewById returns null and the calls below throw.
		this.setContentView(R.layout.spinner_dialog);

		mSpinner1 = (Spinner)findViewById(R.id.dialog_spinner1);
		mSpinner2 = (Spinner)findViewById(R.id.dialog_spinner2);

		ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_dropdown_item, mList1);
		ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_dropdown_item, mList2);
		
		mSpinner1.setAdapter(adapter1);
		mSpinner2.setAdapter(adapter2);

		Button buttonOK = (Button)findViewById(R.id.dialogOK);
		Button buttonCancel = (Button)findViewById(R.id.dialogCancel);

		buttonOK.setOnClickListener(new View.OnClickListener() {
	        // Both lists need at least one item, since an empty spinner's getSelectedItem returns
	        // null and toString would then throw.
	        @Override
	        public void onClick(View v) {
				// send data back to calling page
				mReadyListener.ready(mSpinner1.getSelectedItem().toString(), mSpinner2.getSelectedItem().toString());
				// The listener runs before dismiss, so its work happens while the dialog is still
				// showing.
				SpinnerDialog.this.dismiss();
	        }
		});
		
		buttonCancel.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {			
				mReadyListener.cancelled();
				SpinnerDialog.this.dismiss();
	        }
		});
	}
}
