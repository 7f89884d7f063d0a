package com.ixlanex.ptt.base;

/**
 * Restricts BaseGroupListFragment's adapter type to CommonAdapter and adds no members.
 */
public abstract class CommonGroupListFragment<M, A extends CommonAdapter> extends BaseGroupListFragment<M, A> {
}
