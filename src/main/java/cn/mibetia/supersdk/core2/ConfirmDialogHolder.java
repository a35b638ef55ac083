package cn.mibetia.supersdk.core2;

/**
 * Owner of a ConfirmDialogClickListener; the click handling itself is native.
 */
public class ConfirmDialogHolder {
}
