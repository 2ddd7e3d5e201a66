/*
 * Dialog that shows a given layout on a transparent window background, and setCancelable(false)
 * keeps back from closing it.
 */
package com.elvozo.omsainamonamah;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

public class CustomDialog extends Dialog {
	public CustomDialog(Context c, int layout) {
		super(c);
		setContentView(layout);
		setCancelable(false);
		this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}
}
