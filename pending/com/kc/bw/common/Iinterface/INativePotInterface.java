package com.kc.bw.common.Iinterface;

import b.d0.a.a.a;

import com.kc.bw.common.Ibase.IBaseInterface;

/**
 * Adds only destroy to the base bidding contract, with no load or show.
 */
@a public interface INativePotInterface extends IBaseInterface<INativePotInterface> {

    void destroy();
}
