/*
 * Saves ImageAttachment entries by insert-or-replace and returns the row id greenDAO reports.
 */
package com.galdetia.pocapi.media.genHelper;

import android.content.Context;

import com.galdetia.pocapi.media.gen.DaoSession;
import com.galdetia.pocapi.media.model.ImageAttachment;

public class ImageAttachmentHelper extends BaseDao {

    public ImageAttachmentHelper(Context context) {
        super(context);
    }

    /**
     * Captured at construction; it stays null unless DaoManager.init ran before.
     */
    public DaoSession daoSession = DaoManager.getInstance().getDaoSession();

    public synchronized long saveImageAttachment2(ImageAttachment entry) {
        return daoSession.getImageAttachmentDao().insertOrReplace(entry);
    }
}
