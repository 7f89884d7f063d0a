/*
 * Holds the data for one settings row in KeyValue: a title, a subtitle, the colour resource for
 * the subtitle and an intent for the tap action. Each setter returns the same object, so a row can
 * be built in one chained expression.
 */
package com.ixlanex.ptt.ui.widget;

import android.content.Intent;

import com.ixlanex.ptt.R;

/**
 * 设置项
 */
public class SettingView {

    /**
     * 一行设置：标题、副标题（颜色）和点击后的动作
     */
    public static class KeyValue {
        private String title;
        private String subTitle;
        /**
         * Defaults to the divider colour resource until setSubTitleColorRes is called.
         */
        private int subTitleColorRes = R.color.divider;
        /**
         * Null until setActionIntent is called.
         */
        private Intent actionIntent;
        private int action;

        public String getTitle() {
            return title;
        }

        public KeyValue setTitle(String title) {
            this.title = title;
            return this;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public KeyValue setSubTitle(String subTitle) {
            this.subTitle = subTitle;
            return this;
        }

        public int getSubTitleColorRes() {
            return subTitleColorRes;
        }

        public KeyValue setSubTitleColorRes(int subTitleColorRes) {
            this.subTitleColorRes = subTitleColorRes;
            return this;
        }

        public Intent getActionIntent() {
            return actionIntent;
        }

        public KeyValue setActionIntent(Intent actionIntent) {
            this.actionIntent = actionIntent;
            return this;
        }

        public int getAction() {
            return action;
        }
    }
}
