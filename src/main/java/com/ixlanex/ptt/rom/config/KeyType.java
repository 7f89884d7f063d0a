/*
 * Match-type codes for KeyDataBean.type; DefaultReceiver.onReceive switches on them to pick how an
 * intent is tested.
 */
package com.ixlanex.ptt.rom.config;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface KeyType {
    int onlyKey = 1;
    int intkey = 2;
    int stringkey = 3;
    int booleankey = 4;

    int KeyEventkey = 5;

    @Retention(RetentionPolicy.SOURCE)
    @interface Configs {

    }
}
