/*
 * Reads incoming PTT audio messages for one user from the greenDAO message table and returns at
 * most ten of them. One query filters on type pttAudio, direction In and the given uid; it is run
 * once in full, and when it yields more than ten rows it is run again with offset 10 and limit 10.
 * The result is logged item by item before it is returned.
 */
package com.galdetia.pocapi.media.help;

import com.galdetia.pocapi.log.RLog;
import com.galdetia.pocapi.media.gen.EchatMessageDao;
import com.galdetia.pocapi.media.genHelper.DaoManager;
import com.galdetia.pocapi.media.model.EchatMessage;
import com.galdetia.pocapi.media.model.MsgDirectionEnum;
import com.galdetia.pocapi.media.model.MsgTypeEnum;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * pocapi 数据库管理
 */
public class DataManager {

    public List<EchatMessage> getMediaText(long uid) {
        List<EchatMessage> list = new ArrayList<>();
        // The three where clauses are ANDed: type pttAudio, direction In, and TableUserUid equal
        // to uid.
        QueryBuilder<EchatMessage> queryBuilder = DaoManager.getInstance().getDaoSession().getEchatMessageDao().queryBuilder()
                .where(EchatMessageDao.Properties.TypeEnum.eq(MsgTypeEnum.pttAudio.getValue())).where(EchatMessageDao.Properties.DirectionEnum.
                eq(MsgDirectionEnum.In.getValue())).where(EchatMessageDao.Properties.TableUserUid.eq(uid));


        DaoManager.getInstance().getDaoSession().getEchatMessageDao().queryBuilder()
                .where(EchatMessageDao.Properties.TypeEnum.eq(MsgTypeEnum.text.getValue()))
                .where(EchatMessageDao.Properties.TableUserUid.eq(uid));

        List<EchatMessage> data = queryBuilder.list();
        // A null or empty result leaves the initial empty ArrayList, so callers get an empty list,
        // not null.
        if (data != null && !data.isEmpty()) {
            if (data.size() > 10) {
                // Returns the second block of ten; e.g. 25 matches give rows 11 to 20, 12 matches
                // give rows 11 and 12, while 7 matches are returned whole.
                list = queryBuilder.offset(10).limit(10).list();
            } else {
                list = data;
            }
        }
        RLog.d("getMediaText", list.size());
        for (EchatMessage echatMessage : list) {
            RLog.d("getMediaText11", echatMessage);
        }
        return list;
    }

}
