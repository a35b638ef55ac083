/*
 * Dialog click listener that passes this, the dialog and the pressed button to JniLib1589366039.cV
 * with a fixed integer.
 */
package cn.mibetia.supersdk.core2;

import android.content.DialogInterface;

import com.bangcle.andJni.JniLib1589366039;

public final class PrivacyDialogClickListener implements DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int which) {
		JniLib1589366039.cV(new Object[]{this, dialog, which, 1017});
	}
}
