/*
 * Builds a PayListData from the "paytypelist" array, scaling each entry's rate by the init-data
 * rate that DataManager returns for the inherited context. It drops entries whose partner id is 0
 * or whose partner/type pair has already been seen. parseObject delegates to parsePayList.
 */
package cn.mibetia.supersdk.parser;

import android.content.Context;

import cn.mibetia.supersdk.bean.PayListData;
import cn.mibetia.supersdk.bean.PayType;
import cn.mibetia.supersdk.core2.DataManager;
import cn.mibetia.supersdk.util.JsonUtil;
import cn.mibetia.supersdk.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayListParser extends BaseParser {

    private static final String TAG = LogUtil.makeLogTag(PayListParser.class
            .getName());

    @Override
    protected Object parseObject(JSONObject json) throws JSONException {
        return parsePayList(json);
    }

    public PayListParser(final Context context, final int type,
                         final ParserCallback callback) {
        super(context, type, callback);
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

    protected PayListData parsePayList(final JSONObject json) throws JSONException {
        // The rate is read once before the loop and applied to every entry.
        final float rate = DataManager.getInstance().getInitData(context).getRate();
        final PayListData data = new PayListData();
        final List<PayType> payTypeList = new ArrayList<PayType>();
        // getJSONArray throws JSONException when "paytypelist" is missing or not an array, so such
        // a response yields no list at all.
        final JSONArray jsonArray = json.getJSONArray("paytypelist");
        // 遍历jsonArray，取出所有的项过滤符合要求的项进行添加。
        for (int i = 0; i < jsonArray.length(); i++) {
            final JSONObject obj = jsonArray.getJSONObject(i);
            final PayType type = new PayType();
            type.setPartnerId(JsonUtil.getInt(obj, "partnerid"));
            type.setTypeId(JsonUtil.getInt(obj, "typeid"));
            type.setTypeName(JsonUtil.getString(obj, "typename"));
            // typerate arrives as a string; for example "0.5" with rate 10 gives 5.0. A value
            // Float.parseFloat rejects throws NumberFormatException, which is not a JSONException.
            type.setTypeRate(Float.parseFloat(JsonUtil.getString(obj, "typerate")) * rate);
            // The first entry for a partner/type pair wins, and any later entry with the same pair
            // is skipped even if its name or rate differ.
            if (isDuplicate(payTypeList, type) || !isValidType(type)) {
                continue;
            }
            payTypeList.add(type);
        }
        data.setPayTypeList(payTypeList);
        return data;
    }

    private boolean isValidType(final PayType type) {
        // Only partner id 0 is rejected; type id and name are not checked.
        return type.getPartnerId() != 0;
    }

    /**
     * This is a linear scan over the accepted list, so filtering grows quadratically with the
     * array length. A null type counts as a duplicate, so it is never added.
     */
    private boolean isDuplicate(final List<PayType> list, final PayType type) {
        if (null == type) {
            return true;
        }
        if ((null == list) || list.isEmpty()) {
            return false;
        }
        for (final PayType obj : list) {
            if ((obj.getPartnerId() == type.getPartnerId()) && (obj.getTypeId() == type.getTypeId())) {
                return true;
            }
        }
        return false;
    }
}
