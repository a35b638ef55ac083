package cn.mibetia.supersdk.request;

import cn.mibetia.supersdk.bean.UserData;
import cn.mibetia.supersdk.parser.ParserCallback;

import com.bangcle.andJni.JniLib1589366039;

/**
 * Parser callback bound to a SlowReportRequest. Both outcomes are passed to JniLib1589366039.cV
 * together with this callback.
 */
public class SlowReportRequest$1
  implements ParserCallback
{
  public final SlowReportRequest request;

  public SlowReportRequest$1(SlowReportRequest request)
  {
    this.request = request;
  }
  
  public void onSuccess(Object parseResult)
  {
    // The result is cast to UserData, and any other type throws ClassCastException.
    onResult((UserData) parseResult);
  }
  
  public void onResult(UserData parseObject)
  {
    JniLib1589366039.cV(new Object[] { this, parseObject, Integer.valueOf(96) });
  }
  
  public void onError(int errorCode, String errorMsg)
  {
    JniLib1589366039.cV(new Object[] { this, Integer.valueOf(errorCode), errorMsg, Integer.valueOf(97) });
  }
}
