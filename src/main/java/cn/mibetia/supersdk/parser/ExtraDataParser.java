/*
 * Builds a CollectResult whose extra params come from the info string of a status-200 response.
 * That string is read as &-separated key=value pairs, and only the createtime pair is kept. The
 * result always carries a map, which is empty when info is empty or has no createtime pair.
 */
package cn.mibetia.supersdk.parser;

import android.content.Context;
import android.text.TextUtils;

import cn.mibetia.supersdk.bean.CollectResult;
import cn.mibetia.supersdk.util.JsonUtil;
import cn.mibetia.supersdk.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ExtraDataParser extends BaseParser {
    private static final String TAG = LogUtil.makeLogTag(ExtraDataParser.class
            .getName());

    public ExtraDataParser(Context context, int requestType, ParserCallback callback) {
        super(context, requestType, callback);
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }
    @Override
    protected Object parseObject(JSONObject jsonObject) throws JSONException {
        return parseExtraData(jsonObject);
    }

    protected CollectResult parseExtraData(JSONObject data) throws JSONException {
        CollectResult result = new CollectResult();
        Map<String,String> params=new HashMap<String,String>();
        String info = JsonUtil.getString(data, "info");
        // Example: info "a=1&createtime=20&b" gives {createtime=20}. Here "b" is skipped because
        // it has no '=', and a second createtime pair would overwrite the first in the HashMap.
        if(!TextUtils.isEmpty(info)){
            // Any exception while splitting is logged, and the pairs stored before it stay in the
            // map.
            try {
                String arr[] = info.split("&");
                if(arr.length>0){
                    for (String str:arr){
                        if(str.contains("=")){
                            // For "createtime=a=b" the value is "a". For "key=" the value is
                            // empty and the loop goes on to the later pairs.
                            String key = str.split("=")[0];
                            String value = str.split("=", -1)[1];
                            if(key.equals("createtime")){
                                params.put(key,value);
                            }
                        }
                    }
                }
            }catch (Exception e){LogUtil.w(TAG, "ExtraCollectData: error", e);}
        }

        result.setExtraParams(params);
        return result;
    }

}
