package com.ixlanex.ptt.base;

/**
 * Restricts BasePocListFragment's adapter type to CommonAdapter and adds no members.
 */
public abstract class CommonListFragment<M, A extends CommonAdapter> extends BasePocListFragment <M, A>{
}
