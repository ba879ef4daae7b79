/*
 * Native ad contract adding only destroy to the inherited bidding methods.
 */
package com.kc.bw.common.Iinterface;

import androidx.annotation.Keep;

import com.kc.bw.common.Ibase.IBaseInterface;

@Keep public interface INativePotInterface extends IBaseInterface<INativePotInterface> {

    void destroy();
}
