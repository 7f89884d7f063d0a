/*
 * Saves LocationAttachment entries by insert-or-replace and returns the row id greenDAO reports.
 */
package com.galdetia.pocapi.media.genHelper;

import android.content.Context;

import com.galdetia.pocapi.media.gen.DaoSession;
import com.galdetia.pocapi.media.model.LocationAttachment;

public class LocationAttachmentHelper extends BaseDao {

    public LocationAttachmentHelper(Context context) {
        super(context);
    }

    /**
     * Read once at construction, so it is null unless DaoManager.init ran first.
     */
    public DaoSession daoSession = DaoManager.getInstance().getDaoSession();

    public synchronized long saveLocationAttachment2(LocationAttachment entry) {
        return daoSession.getLocationAttachmentDao().insertOrReplace(entry);
    }
}
