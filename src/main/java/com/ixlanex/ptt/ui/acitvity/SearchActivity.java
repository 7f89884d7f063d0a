package com.ixlanex.ptt.ui.acitvity;

import com.ixlanex.ptt.base.BaseActivity;

/**
 * 搜索页面
 */
public class SearchActivity extends BaseActivity {

}
