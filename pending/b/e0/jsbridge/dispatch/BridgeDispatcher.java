package b.e0.jsbridge.dispatch;

import com.obdatix.jsbridge.message.RequestMessage;

import app.web.bridge.callback.CallBackFunction;

public interface BridgeDispatcher {

  void dispatch(RequestMessage requestMessage,CallBackFunction callBackFunction);
}
