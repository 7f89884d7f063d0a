/*
 * Turns the numeric code of a chat event into a user-facing message. getMessage maps known codes
 * to localized string resources and falls back to the event's own text. The three range helpers
 * call it only for codes in their category and return an empty string otherwise.
 */
package com.ixlanex.ptt.utils;

import android.content.Context;

import com.ixlanex.echat.model.event.MessageEvent;
import com.ixlanex.ptt.R;

public class EChatCodeUtils {

    /**
     * Each string is looked up through the given context, so the text follows that context's
     * locale.
     */
    public static String getMessage(Context context, MessageEvent event) {
        String message;

        // Only the listed codes have resources; any other code, such as -5, takes the default
        // branch.
        switch (event.getCode()) {
            case -1:
                message = context.getString(R.string.error_code_1);
                break;
            case -2:
                message = context.getString(R.string.error_code_2);
                break;
            case -3:
                message = context.getString(R.string.error_code_3);
                break;
            case -4:
                message = context.getString(R.string.error_code_4);
                break;
            case -10:
                message = context.getString(R.string.error_code_10);
                break;
            case -11:
                message = context.getString(R.string.error_code_11);
                break;
            case -20:
                message = context.getString(R.string.error_code_20);
                break;
            case -21:
                message = context.getString(R.string.error_code_21);
                break;
            case -30:
                message = context.getString(R.string.error_code_30);
                break;
            case -31:
                message = context.getString(R.string.error_code_31);
                break;
            case -40:
                message = context.getString(R.string.error_code_40);
                break;
            case -41:
                message = context.getString(R.string.error_code_41);
                break;
            case -42:
                message = context.getString(R.string.error_code_42);
                break;
            case -43:
                message = context.getString(R.string.error_code_43);
                break;
            case -44:
                message = context.getString(R.string.error_code_44);
                break;
            case -45:
                message = context.getString(R.string.error_code_45);
                break;
            case -46:
                message = context.getString(R.string.error_code_46);
                break;
            case -50:
                message = context.getString(R.string.error_code_50);
                break;
            default:
                // 未知错误码
                message = event.getMsg();
                break;
        }

        return message;

    }

    // 获取登陆失败异常消息
    public static String getLoginErrorMsg(Context context, MessageEvent event) {
        // 只有错误信息是 -21 ~ -1 才是登陆的错误
        String errorMsg = "";

        // Both bounds are inclusive: -21 and -1 qualify, while -22 and 0 give an empty string. -5
        // is in range but unlisted, so it yields the event's own message.
        if ((event.getCode() >= -21) && (event.getCode() <= -1)) {
            errorMsg = EChatCodeUtils.getMessage(context, event);
        }

        return errorMsg;
    }

    //获取用户组别错误信息
    public static String getGroupErrorMsg(Context context, MessageEvent event) {
        //只有错误信息 -30 ~ -39 才是用户组别错误信息
        String errorMsg = "";

        // Covers -39 through -30; -40 fails the second test and falls in the talk range instead.
        if ((event.getCode() <= -30) && (event.getCode() > -40)) {
            errorMsg = EChatCodeUtils.getMessage(context, event);
        }

        return errorMsg;
    }

    //获取对讲错误信息
    public static String getTalkErrorMsg(Context context, MessageEvent event) {
        //只有错误信息 -40 ~-50 才是对讲错误信息
        String errorMsg = "";

        // Covers -50 through -40 inclusive, so -50 reaches getMessage here. -47 is in range with
        // no resource and returns the event's message.
        if ((event.getCode() <= -40) && (event.getCode() >= -50)) {
            errorMsg = EChatCodeUtils.getMessage(context, event);
        }

        return errorMsg;
    }
}
