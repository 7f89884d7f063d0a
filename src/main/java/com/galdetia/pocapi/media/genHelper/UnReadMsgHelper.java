/*
 * Holds only the DaoSession that DaoManager has open when the helper is built; it adds no queries.
 */
package com.galdetia.pocapi.media.genHelper;

import android.content.Context;

import com.galdetia.pocapi.media.gen.DaoSession;

public class UnReadMsgHelper extends BaseDao {

    public UnReadMsgHelper(Context context) {
        super(context);
    }

    public DaoSession daoSession = DaoManager.getInstance().getDaoSession();
}
