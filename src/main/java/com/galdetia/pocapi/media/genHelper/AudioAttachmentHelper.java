/*
 * Reads and writes AudioAttachment rows through the AudioAttachmentDao of the shared greenDAO
 * session taken from DaoManager. Saves use insert-or-replace, so a row with the same primary key
 * is overwritten. Lookups filter by Id or AudioId and return null, not an empty list, when nothing
 * matches.
 */
package com.galdetia.pocapi.media.genHelper;

import android.content.Context;

import com.galdetia.pocapi.media.gen.AudioAttachmentDao;
import com.galdetia.pocapi.media.gen.DaoSession;
import com.galdetia.pocapi.media.model.AudioAttachment;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class AudioAttachmentHelper extends BaseDao {
    private static final String TAG = AudioAttachmentHelper.class.getName();

    public AudioAttachmentHelper(Context context) {
        super(context);
    }

    /**
     * The session is fetched from the DaoManager singleton when the helper is constructed, after
     * super(context) has run.
     */
    public DaoSession daoSession = DaoManager.getInstance().getDaoSession();

    public synchronized void saveAudioAttachment(AudioAttachment audioAttachment) {
        // insertOrReplace overwrites any existing row with the same primary key instead of failing
        // on the duplicate.
        daoSession.getAudioAttachmentDao().insertOrReplace(audioAttachment);
    }

    public synchronized long saveAudioAttachment2(AudioAttachment entry) {
        // Same write as above, but returns the row id of the stored row.
        return daoSession.getAudioAttachmentDao().insertOrReplace(entry);
    }


    public List<AudioAttachment> getAudioAttachmentByUuid(String uuid) {
        QueryBuilder<AudioAttachment> queryBuilder = daoSession.getAudioAttachmentDao().queryBuilder();
        queryBuilder.where(AudioAttachmentDao.Properties.Id.eq(uuid));
        if (queryBuilder.list().size() > 0) {
            return queryBuilder.list();
        } else {
            return null;
        }
    }

    public List<AudioAttachment> getAudioAttachmentByid(long id) {
        QueryBuilder<AudioAttachment> queryBuilder = daoSession.getAudioAttachmentDao().queryBuilder();
        queryBuilder.where(AudioAttachmentDao.Properties.Id.eq(id));
        // Runs the query again to build the returned list. An id with no row yields null.
        if (queryBuilder.list().size() > 0) {
            return queryBuilder.list();
        } else {
            return null;
        }
    }

    public AudioAttachment getAudioAttachmentByAudioId(String audioId) {
        QueryBuilder<AudioAttachment> queryBuilder = daoSession.getAudioAttachmentDao().queryBuilder();
        queryBuilder.where(AudioAttachmentDao.Properties.AudioId.eq(audioId));
        List<AudioAttachment> list = queryBuilder.list();
        // Returns only the first match when several rows share the AudioId, and null when none do.
        if (list == null || list.isEmpty()) {
            return null;
        }
        return list.get(0);
    }
}
