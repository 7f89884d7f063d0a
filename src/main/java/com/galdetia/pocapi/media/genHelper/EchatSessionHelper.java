/*
 * Saves EchatSession entries by insert-or-replace through the DaoSession taken from DaoManager.
 */
package com.galdetia.pocapi.media.genHelper;

import android.content.Context;

import com.galdetia.pocapi.media.gen.DaoSession;
import com.galdetia.pocapi.media.model.EchatSession;

public class EchatSessionHelper extends BaseDao {

    public EchatSessionHelper(Context context) {
        super(context);
    }

    /**
     * Taken once when the helper is built, so DaoManager.init must run first; a later init does
     * not update it.
     */
    public DaoSession daoSession = DaoManager.getInstance().getDaoSession();

    public synchronized void saveEchatSession(EchatSession entry) {
        daoSession.getEchatSessionDao().insertOrReplace(entry);
    }

    /**
     * The insert or replace runs in its own transaction on the caller's thread.
     */
    public synchronized void saveEchatSessionInTx(EchatSession entry) {
        daoSession.getEchatSessionDao().insertOrReplaceInTx(entry);
    }
}
