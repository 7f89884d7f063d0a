/*
 * Abstract alias of BaseMessageListFragment with the same type parameters and no added behaviour.
 */
package com.ixlanex.ptt.fragment;

import com.ixlanex.ptt.base.CommonAdapter;

public abstract class CommonMessageListFragment<M, A extends CommonAdapter> extends BaseMessageListFragment<M, A> {

}
