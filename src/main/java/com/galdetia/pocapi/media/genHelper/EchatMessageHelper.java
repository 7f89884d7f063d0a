/*
 * Stores and queries EchatMessage rows through the shared greenDAO session. Queries filter by
 * user, group, broadcast and dispatch flags, content, uuid or id. Several methods return null, not
 * an empty list, when nothing matches. The paged readers count all matches, split them into blocks
 * of 15, and number pages from the end, so page offset 0 is the final block in the query's result
 * order. Saves either go through a lazily created AsyncSession, or run directly in a transaction
 * on the caller's thread.
 */
package com.galdetia.pocapi.media.genHelper;

import android.content.Context;

import com.galdetia.pocapi.log.RLog;
import com.galdetia.pocapi.media.gen.DaoSession;
import com.galdetia.pocapi.media.gen.EchatMessageDao;
import com.galdetia.pocapi.media.model.EchatMessage;

import java.util.List;

import org.greenrobot.greendao.async.AsyncSession;
import org.greenrobot.greendao.query.QueryBuilder;

public class EchatMessageHelper extends BaseDao {
    private static final String TAG = EchatMessageHelper.class.getName();

    /**
     * Created on the first async save and reused for later ones.
     */
    private AsyncSession asyncSession;

    public EchatMessageHelper(Context context) {
        super(context);
    }

    public DaoSession daoSession = DaoManager.getInstance().getDaoSession();


    public synchronized void saveEchatMessage(final EchatMessage entry) {
        if (asyncSession == null) {
            asyncSession = daoSession.startAsyncSession();
        }
        // Queues the work and returns at once, so the row may not be written yet when
        // saveEchatMessage returns.
        asyncSession.runInTx(new Runnable() {
            @Override
            public void run() {
                daoSession.getEchatMessageDao().insertOrReplace(entry);
                // Clears this DAO's cached entities, so later queries build fresh objects from the
                // database.
                daoSession.getEchatMessageDao().detachAll();
            }
        });
    }

    public synchronized void saveEchatMessageInTx(EchatMessage entry) {
        // Writes the single entry in its own transaction on the calling thread and blocks until it
        // is done.
        daoSession.getEchatMessageDao().insertOrReplaceInTx(entry);
    }

    public List<EchatMessage> getEchatMessageByUuid(long tableUserUid,long groupId) {
        // Both conditions must hold (group and user). An empty result comes back as null.
        List<EchatMessage> list = daoSession.getEchatMessageDao().queryBuilder().where(EchatMessageDao.Properties.FromGid.eq(groupId)).where(EchatMessageDao.Properties.TableUserUid.eq(tableUserUid)).list();

        if (list == null || list.isEmpty()) {
            return null;
        }
        return list;
    }

    public List<EchatMessage> getTwentyRec(long tableUserUid, long entityId, int offset) {
        QueryBuilder<EchatMessage> builder = daoSession.getEchatMessageDao()
                .queryBuilder()
                .where(EchatMessageDao.Properties.TableUserUid.eq(tableUserUid))
                .where(EchatMessageDao.Properties.FromGid.eq(entityId));

        // This first query serves only to count matches for the page arithmetic below.
        List<EchatMessage> list = builder.list();
        if (list == null || list.isEmpty()) {
            return null;
        }

        // This is the index of the last 15-row block. For example, 40 matches give (40-1)/15 = 2,
        // so blocks 0, 1 and 2 exist.
        int msgSize = (list.size() - 1) / 15;
        if (offset > msgSize) {
            return null;
        }
        // Counts from the end. With 40 matches, offset 0 gives page 2 (rows 30 to 39, only 10
        // rows), offset 2 gives page 0 (rows 0 to 14), and offset 3 was already rejected above.
        int page = msgSize - offset;
        RLog.e(TAG, "请求数据页 offset= " + offset + "总页数 msgSize= " + msgSize + "总条数： " + builder.list().size() + " 实际请求第" + page + "页");
        try {
            list = builder.offset(page * 15).limit(15).list();
            if (list == null || list.isEmpty()) {
                return null;
            }
            int test = list.size();
            RLog.e(TAG, "返回的数量： " + test);
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    public List<EchatMessage> getBroadCastRec(long tableUserUid, boolean isBroad, int offset) {
        QueryBuilder<EchatMessage> builder = daoSession.getEchatMessageDao().queryBuilder()
                .where(EchatMessageDao.Properties.TableUserUid.eq(tableUserUid))
                .where(EchatMessageDao.Properties.IsBroadCastInfo.eq(isBroad));

        List<EchatMessage> list = builder.list();
        if (list == null || list.isEmpty()) {
            return null;
        }
        // Same 15-per-page numbering from the end as getTwentyRec. For example, 15 matches give
        // msgSize 0, so only offset 0 returns data.
        int msgSize = (list.size() - 1) / 15;
        if (offset > msgSize) {
            return null;
        }
        int page = msgSize - offset;
        RLog.e(TAG, "请求数据页 offset= " + offset + "总页数 msgSize= " + msgSize + "总条数： " + builder.list().size() + " 实际请求第" + page + "页");
        list = builder.offset(page * 15).limit(15).list();
        if (list == null || list.isEmpty()) {
            return null;
        }
        return list;
    }


    public List<EchatMessage> getBroadCastRecTotle(long tableUserUid, long fromGid, int offset, boolean isSelf, boolean isBroadCast) {
        // All four conditions are ANDed: user, group, the IsSendToDispatch flag given as isSelf,
        // and the broadcast flag.
        QueryBuilder<EchatMessage> builder = daoSession.getEchatMessageDao().queryBuilder()
                .where(EchatMessageDao.Properties.TableUserUid.eq(tableUserUid))
                .where(EchatMessageDao.Properties.FromGid.eq(fromGid))
                .where(EchatMessageDao.Properties.IsSendToDispatch.eq(isSelf))
                .where(EchatMessageDao.Properties.IsBroadCastInfo.eq(isBroadCast));

        List<EchatMessage> list = builder.list();
        if (list == null || list.isEmpty()) {
            return null;
        }
        int msgSize = (list.size() - 1) / 15;
        if (offset > msgSize) {
            return null;
        }
        int page = msgSize - offset;
        RLog.e(TAG, "请求数据页 offset= " + offset + "总页数 msgSize= " + msgSize + "总条数： " + builder.list().size() + " 实际请求第" + page + "页");
        list = builder.offset(page * 15).limit(15).list();
        if (list == null || list.isEmpty()) {
            return null;
        }
        return list;
    }

    public void deleteByUuid(String uuid) {
        // Deletes in SQL without removing matching entities from the DAO's cache, so objects
        // already loaded can still be returned afterwards.
        daoSession.getEchatMessageDao().queryBuilder().where(EchatMessageDao.Properties.Uuid.eq(uuid)).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * 按内容查询某组中的提示消息
     */
    public List<EchatMessage> queryTipByGid(long fromGid, long tableUserUid, String type) {

        // Content must equal type exactly. Unlike most readers here, this returns greenDAO's list
        // as is, without turning an empty result into null.
        List<EchatMessage> list = daoSession.getEchatMessageDao().queryBuilder()
                .where(EchatMessageDao.Properties.TableUserUid.eq(tableUserUid))
                .where(EchatMessageDao.Properties.FromGid.eq(fromGid))
                .where(EchatMessageDao.Properties.Content.eq(type)).list();

        return list;
    }

    public EchatMessage queryMessageById(long id, long tableUserUid) {
        // unique() returns null when no row matches, and throws if more than one row matches both
        // conditions.
        return daoSession.getEchatMessageDao().queryBuilder().where(EchatMessageDao.Properties.TableUserUid.eq(tableUserUid)).where(EchatMessageDao.Properties.Id.eq(id)).unique();
    }
}
