/*
 * Contract for handling one page request and answering it through the given callback.
 */
package b.e0.jsbridge.dispatch;

import com.obdatix.jsbridge.message.RequestMessage;

import com.github.lzyzsd.jsbridge.CallBackFunction;

public interface BridgeDispatcher {

  void dispatch(RequestMessage requestMessage,CallBackFunction callBackFunction);
}
