/*
 * Creates, shows and returns a progress dialog whose cancelability the caller chooses, leaving
 * dismissal to the caller.
 */
package com.zenbefen.android.factory.views;

import android.app.Dialog;
import android.content.Context;

import com.zenbefen.android.core.dialog.MyProgressDialog;
import com.zenbefen.android.factory.modeventbase.R;

public class EventProgress {



	public static Dialog showProgress(Context context,boolean cancelable){
		Dialog progress=new MyProgressDialog(context, R.style.CommunityDialogStyle,false);
		progress.setCancelable(cancelable);
        progress.show();
		return progress;
	}


}
