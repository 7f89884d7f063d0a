package com.ixlanex.echat.model.echatinterface;

/**
 * Selection cursor over a list; index() is only meaningful after an item has been selected, and
 * next/previous return null at the ends.
 */
public interface EChatList<T> {

    /**
     * 获取当前已选中的项.
     * 必须点中后 该接口才有效
     */
    int index();
    /**
     * 选择当前项.
     * firstSelector:true,选择第一项，否则，返回空对象。
     */
    T startSelect(boolean firstSelector);
    /**
     * 选择第一项，并返回.
     */
    T frist();
    /**
     * 选择最后一项，并返回.
     */
    T last();
    /**
     * 选择下一项，并返回.
     * 如果当前已选中最后一项，则返回空对象
     */
    T next();

    /**
     * 选择上一项，并返回.
     * 如果当前已选中第一项，则返回空对象
     */
    T previous();
}
