package com.RALLEDOR.Hesgar;

import android.content.DialogInterface;

class AboutDialogCloseListener implements DialogInterface.OnClickListener {
	
	final AboutClickListener owner;
	
	AboutDialogCloseListener(AboutClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		// Cancelling is what closes the about dialog.
		arg0.cancel();
	}

}
