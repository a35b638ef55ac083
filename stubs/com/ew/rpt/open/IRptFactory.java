// Stand-in for the reporting SDK's factory interface (RptManager loads com.ew.rpt.open.RptFactory by reflection).
package com.ew.rpt.open;

public interface IRptFactory {

    IRptSDK createClient();
}
