/*
 * Places an order and guards against sending the same order id twice. Unless SdkConfigs allows
 * duplicated orders, execute rejects an id already in the comma-separated list stored under
 * "order" with ORDER_REPEAT. Otherwise it records the id before sending. If PayOrderParser reports
 * an error, the id is removed again so the order can be resubmitted. Errors raised inside
 * BaseRequest.execute, such as no network, do not pass through the parser and leave the id
 * recorded.
 */
package cn.mibetia.supersdk.request;

import android.content.Context;
import android.text.TextUtils;

import cn.mibetia.supersdk.api.ResultCallback;
import cn.mibetia.supersdk.parser.BaseParser;
import cn.mibetia.supersdk.parser.ParserCallback;
import cn.mibetia.supersdk.parser.PayOrderParser;
import cn.mibetia.supersdk.bean.GlobalData;
import cn.mibetia.supersdk.bean.OrderData;
import cn.mibetia.supersdk.code.ErrorMessages;
import cn.mibetia.supersdk.core2.DataManager;
import cn.mibetia.supersdk.core2.SdkConfigs;
import cn.mibetia.supersdk.util.LogUtil;
import cn.mibetia.supersdk.util.PreferenceStore;

import java.util.Map;

/**
 * 下单接口
 */
public class OrderRequest extends BaseRequest<OrderData> {

    /** 日志标签 */
    private static final String TAG = LogUtil.makeLogTag(OrderRequest.class.getName());

    /** 是否取消订单检测 */
    private boolean orderCheckDisabled;

    /** 订单号 */
    private String orderId;

    public OrderRequest(Context context, int requestCode, String orderId,
                              ResultCallback<OrderData> callback) {
        super(context, requestCode, callback);
        this.orderId = orderId;
        // Read once when the request is built, so a config change only affects requests created
        // afterwards.
        orderCheckDisabled = SdkConfigs.getInstance(context).isAllowDuplicatedOrder();
    }

    @Override
    public void execute(Map<String, String> map) {

        // 如果要检测订单，则检测订单的有效性
        if (!orderCheckDisabled) {

            // 订单需检测
            if (!isOrderNew()) {
                // Delivered without sending anything and without changing the stored list.
                deliverErrorCode(ErrorMessages.ORDER_REPEAT);
                return;
            }

            // 新订单保存
            saveOrder();
        }

        // The id is already recorded at this point, so a second request for it is rejected even
        // while this one is still in flight.
        super.execute(map);
    }

    /**
     * 检测该订单是否为新订单
     *
     * @return 订单是否为新订单
     */
    private boolean isOrderNew() {

        // 订单号为空，不做检测
        if (TextUtils.isEmpty(orderId)) {
            // An empty order id is never checked or stored, so such requests are always sent.
            return true;
        }

        // 应用id为10000或10001时不检测订单
        GlobalData globalData = DataManager.getInstance().getGlobalData(context);
        // These two app ids skip the check here, but execute still calls saveOrder, which records
        // the id.
        if ("10000".equals(globalData.getAppId()) || "10001".equals(globalData.getAppId())) {
            return true;
        }

        // 检测缓存
        String orderArray = PreferenceStore.getInstance(context).getString(
                "order", "");
        // Orders are kept as one string, "A1,B2,", and checked entry by entry.
        return TextUtils.isEmpty(orderArray) || !("," + orderArray).contains("," + orderId + ",");
    }

    /**
     * 保存订单
     */
    private void saveOrder() {

        // 订单号为空，直接返回
        if (TextUtils.isEmpty(orderId)) {
            return;
        }

        // 获取订单
        String orderArray = PreferenceStore.getInstance(context).getString(
                "order", "");
        StringBuilder orderBuilder = new StringBuilder(orderArray);

        // 保存订单到本地（用“,”分隔）
        if (!("," + orderBuilder).contains("," + orderId + ",")) {
            orderBuilder.append(orderId).append(",");
            PreferenceStore.getInstance(context).putString(
                    "order", orderBuilder.toString());
        }
    }

    /**
     * 删除订单
     */
    private void removeOrder() {

        // 订单号为空，直接返回
        if (TextUtils.isEmpty(orderId)) {
            return;
        }

        // 获取订单
        String orderArray = PreferenceStore.getInstance(context).getString(
                "order", "");

        // 删除订单
        if (("," + orderArray).contains("," + orderId + ",")) {
            // Removes the entry "id," from the list. For example, removing B2 turns "A1,B2," into "A1,".
            orderArray = ("," + orderArray).replace("," + orderId + ",", ",").substring(1);
            // The list keeps its trailing-comma form after removal. Removing the only entry leaves
            // "", for example "B2," becomes ",B2,", then ",", then "".
            PreferenceStore.getInstance(context).putString(
                    "order", orderArray);
        }
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    protected BaseParser<OrderData> createHandler() {
        return new PayOrderParser(context, requestCode, new ParserCallback() {

            @Override
            public void onSuccess(Object o) {
                handleSuccess((OrderData) o);
            }

            public void handleSuccess(OrderData orderData) {
                deliverSuccess(orderData);
            }

            @Override
            public void onError(int retCode, String retMessage) {

                // 如果订单检测未被取消，则删除无效订单
                if (!orderCheckDisabled) {
                    // Releases the id only on errors reported by the parser, so a failed order can
                    // be placed again.
                    removeOrder();
                }

                deliverError(retCode, retMessage);
            }
        });
    }
}
