/*
 * Abstract alias of BaseRecordListFragment with the same type parameters and no added behaviour.
 */
package com.ixlanex.ptt.fragment;

import com.ixlanex.ptt.base.CommonAdapter;

public abstract class CommonRecordListFragment<M, A extends CommonAdapter> extends BaseRecordListFragment<M, A> {

}
