/*
 * Saves VideoAttachment entries by insert-or-replace and returns the row id greenDAO reports.
 */
package com.galdetia.pocapi.media.genHelper;

import android.content.Context;

import com.galdetia.pocapi.media.gen.DaoSession;
import com.galdetia.pocapi.media.model.VideoAttachment;

public class VideoAttachmentHelper extends BaseDao {

    public VideoAttachmentHelper(Context context) {
        super(context);
    }

    /**
     * Fixed at construction; null unless DaoManager.init ran earlier.
     */
    public DaoSession daoSession = DaoManager.getInstance().getDaoSession();

    public synchronized long saveVideoAttachment2(VideoAttachment entry) {
        return daoSession.getVideoAttachmentDao().insertOrReplace(entry);
    }
}
