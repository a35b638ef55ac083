/*
 * Wraps the SDK's network calls for starting a payment, checking an order, querying products and
 * verifying an in-app purchase, and delivers each outcome to the caller on the UI thread through
 * AppHelper.runOnUiThread. Each method hands SdkApi an untyped ResultCallback whose onSuccess
 * casts the result to the expected type and whose onError forwards the code and message. A null
 * caller callback means the result is silently dropped. A separate static channelPayInfo string is
 * set and cleared by package code and can be read from anywhere.
 */
package cn.mibetia.supersdk.core2;

import android.content.Context;
import android.text.TextUtils;

import cn.mibetia.supersdk.api.ResultCallback;
import cn.mibetia.supersdk.api.SdkApi;
import cn.mibetia.supersdk.bean.OrderData;
import cn.mibetia.supersdk.channel.open.PayResult;
import cn.mibetia.supersdk.channel.open.ProductInfo;
import cn.mibetia.supersdk.code.ErrorMessages;
import cn.mibetia.supersdk.open.Callback;
import cn.mibetia.supersdk.open.PayInfo;
import cn.mibetia.supersdk.report.OpenIdReportManager;
import cn.mibetia.supersdk.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class PayManager {
	/**
	 * Process-wide value: getChannelPayInfo returns null until setChannelPayInfo is called, and
	 * null again after clearChannelPayInfo.
	 */
	private static String channelPayInfo;
	public static String getChannelPayInfo() {
		return channelPayInfo;
	}
	static void setChannelPayInfo(String channelPayInfo) {
		PayManager.channelPayInfo = channelPayInfo;
	}
	static void clearChannelPayInfo() {
		setChannelPayInfo(null);
	}
	static void startPay(final Context context, final PayInfo payInfo, String payExtra, String channelPayExtra,
			int payType, final ResultCallback<OrderData> callback) {
		// The open id is reported before the pay request is sent, so the report happens whether or
		// not the payment later succeeds.
		OpenIdReportManager.reportOpenId(context, OpenIdReportManager.OPEN_ID_TYPE_4, DataManager.getInstance().getOpenId(context));
		// The raw ResultCallback receives Object, so onSuccess casts to OrderData; any other
		// result type would throw ClassCastException there instead of reaching the caller.
		SdkApi.pay(context, payInfo, payExtra, channelPayExtra, payType, new ResultCallback() {

			@Override
			public void onSuccess(Object result) {
				handleOrder((OrderData) result);
			}

			public void handleOrder(final OrderData order) {
				notifySuccess(callback, order);
			}

			@Override
			public void onError(int errorCode, String msg) {
				// Errors go through notifyError, which substitutes a localized message when msg is
				// empty.
				notifyError(callback, errorCode, msg);
			}
		});
	}

	/**
	 * count and interval are passed unchanged to SdkApi.checkOrder, which decides how they drive
	 * repeated checks.
	 */
	static void checkPayResult(Context context, String openId, String orderNum, int count, long interval,
			final Callback<PayResult> callback) {
		SdkApi.checkOrder(context, openId, orderNum, count, interval, new ResultCallback() {

			@Override
			public void onSuccess(Object result) {
				handleResult((PayResult) result);
			}

			public void handleResult(final PayResult result) {
				if(callback != null) {
					AppHelper.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							callback.onSuccess(result);
						}
					});
				}
			}

			@Override
			public void onError(final int errorCode, final String msg) {
				if(callback != null) {
					AppHelper.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							callback.onFail(errorCode, msg);
						}
					});
				}
			}
		});
	}

	static void queryProductList(Context context, List<String> itemCodes, final Callback<List<ProductInfo>> callback) {
		// A null itemCodes list is joined as an empty list rather than passed on as null, and the
		// ids are joined with "," as the separator.
		String productIds = StringUtil.join(",", itemCodes == null ? new ArrayList<String>() : itemCodes);
		SdkApi.queryProducts(context, productIds, new ResultCallback() {

			@Override
			public void onSuccess(Object result) {
				handleProducts((List<ProductInfo>) result);
			}

			public void handleProducts(final List<ProductInfo> products) {
				if(callback != null) {
					AppHelper.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							callback.onSuccess(products);
						}
					});
				}
			}

			@Override
			public void onError(final int errorCode, final String msg) {
				if(callback != null) {
					AppHelper.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							callback.onFail(errorCode, msg);
						}
					});
				}
			}
		});
	}

	/**
	 * bill, iapData and iapSign go straight to SdkApi.verifyIapOrder; success is cast to Void, so
	 * the caller only learns that verification passed.
	 */
	static void submitHuaweiPayResult(Context context, String openId, String orderNum, String bill,
			String iapData, String iapSign, final Callback<Void> callback) {
		SdkApi.verifyIapOrder(context, openId, orderNum, bill, iapData, iapSign, new ResultCallback() {

			@Override
			public void onSuccess(Object result) {
				handleResult((Void) result);
			}

			public void handleResult(final Void result) {
				if(callback != null) {
					AppHelper.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							callback.onSuccess(result);
						}
					});
				}
			}

			@Override
			public void onError(final int errorCode, final String msg) {
				if(callback != null) {
					AppHelper.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							callback.onFail(errorCode, msg);
						}
					});
				}
			}
		});
	}

	/**
	 * Used by startPay; the null check runs before posting, so no Runnable is queued when there is
	 * no callback.
	 */
	private static <T> void notifySuccess(final ResultCallback<T> callback, final T data) {
		if(callback != null){
			AppHelper.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					callback.onSuccess(data);
				}
			});
		}
	}

	private static void notifyError(final ResultCallback callback, final int errorCode, final String msg) {
		if(callback != null){
			AppHelper.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The fallback text is looked up on the UI thread at delivery time with
					// AppHelper's context: a null or empty msg becomes the ErrorMessages text for
					// errorCode.
					callback.onError(errorCode, TextUtils.isEmpty(msg) ? ErrorMessages.getMessage(AppHelper.getContext(), errorCode) : msg);
				}
			});
		}
	}
}
