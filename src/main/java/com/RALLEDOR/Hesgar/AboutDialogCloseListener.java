/*
 * Closes the about dialog when its neutral button is pressed.
 */
package com.RALLEDOR.Hesgar;

import android.content.DialogInterface;

class AboutDialogCloseListener implements DialogInterface.OnClickListener {
	
	final AboutClickListener owner;
	
	AboutDialogCloseListener(AboutClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// cancel dismisses the dialog and also notifies any cancel listener set on it.
		dialog.cancel();
	}

}
