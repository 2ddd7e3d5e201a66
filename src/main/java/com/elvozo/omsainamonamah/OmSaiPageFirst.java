/*
 * Activity that shows the omsaipagefirst layout when it is created and keeps a reference to itself
 * in mContext.
 */
package com.elvozo.omsainamonamah;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;

public class OmSaiPageFirst extends Activity {

	private Button nextbtnFirst;
	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.omsaipagefirst);
		mContext = this;

		
	}

	void initView() {
	}

}
