/*
 * Dialog click listener that packs itself, the dialog and the pressed button index, followed by a
 * fixed integer, into an array for JniLib1589366039.cV; the ConfirmDialogHolder it was built with
 * sits in a public final field the Java shown here never reads.
 */
package cn.mibetia.supersdk.core2;

import android.content.DialogInterface;

import com.bangcle.andJni.JniLib1589366039;

/**
 * 确认对话框按钮点击监听器（点击处理由本地代码实现）
 */
public class ConfirmDialogClickListener implements DialogInterface.OnClickListener {

    public final ConfirmDialogHolder owner;

    public ConfirmDialogClickListener(ConfirmDialogHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        JniLib1589366039.cV(new Object[]{this, dialog, which, 956});
    }
}
