/*
 * Plain holder for a string map. The map starts empty rather than null, but setExtraParams can
 * replace it with any map, including null.
 */
package cn.mibetia.supersdk.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * Role report reply (120034): the pairs kept from "info" (createtime).
 */
public class CollectResult {

    private Map<String, String> extraParams = new HashMap<String, String>();

    public Map<String, String> getExtraParams() {
        return extraParams;
    }

    public void setExtraParams(Map<String, String> extraParams) {
        this.extraParams = extraParams;
    }
}
