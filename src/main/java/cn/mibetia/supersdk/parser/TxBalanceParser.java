/*
 * Reads a balance response into a TxBalance holding the "balance" field. parseObject delegates to
 * parseTxBalance, and BaseParser receives the constructor arguments.
 */
package cn.mibetia.supersdk.parser;

import android.content.Context;

import cn.mibetia.supersdk.channel.open.TxBalance;
import cn.mibetia.supersdk.util.JsonUtil;
import cn.mibetia.supersdk.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class TxBalanceParser extends BaseParser{

    private static final String TAG = LogUtil.makeLogTag(TxBalanceParser.class
            .getName());

    @Override
    protected Object parseObject(JSONObject json) throws JSONException {
        return parseTxBalance(json);
    }

    public TxBalanceParser(final Context context, final int type,
                         final ParserCallback callback) {
        super(context, type, callback);
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

    protected TxBalance parseTxBalance(final JSONObject json) throws JSONException {
        final TxBalance data = new TxBalance();
        // The balance stays a string with no numeric parsing, so formatting and any conversion are
        // left to whoever reads TxBalance.
        data.setBalance(JsonUtil.getString(json, "balance"));
        return data;
    }
}
