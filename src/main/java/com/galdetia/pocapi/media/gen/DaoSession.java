/*
 * Builds and holds one DAO for each of seven entity tables, all sharing the database given to the
 * constructor. The constructor takes a template config per DAO class from the map, gives a clone
 * of it an identity scope of the requested type, then creates each DAO on that clone. It registers
 * each DAO under its entity class so the base session can route generic entity calls to it.
 * clear() empties those identity scopes, and the getters return the same DAO instances for the
 * whole life of the session.
 */
package com.galdetia.pocapi.media.gen;

import com.galdetia.pocapi.media.model.AudioAttachment;
import com.galdetia.pocapi.media.model.EchatMessage;
import com.galdetia.pocapi.media.model.EchatSession;
import com.galdetia.pocapi.media.model.ImageAttachment;
import com.galdetia.pocapi.media.model.LocationAttachment;
import com.galdetia.pocapi.media.model.UnReadMsg;
import com.galdetia.pocapi.media.model.VideoAttachment;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Master of DAO: knows all DAOs.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * One config per DAO, cloned from the caller's map. The DAO and clear() use the same instance,
     * so clearing here empties the cache that DAO reads from.
     */
    private final DaoConfig audioAttachmentDaoConfig;
    private final DaoConfig echatMessageDaoConfig;
    private final DaoConfig echatSessionDaoConfig;
    private final DaoConfig imageAttachmentDaoConfig;
    private final DaoConfig locationAttachmentDaoConfig;
    private final DaoConfig unReadMsgDaoConfig;
    private final DaoConfig videoAttachmentDaoConfig;

    /**
     * Created once in the constructor and returned by the getters; EchatMessageDao reaches the
     * attachment DAOs through these getters when it builds joined queries.
     */
    private final AudioAttachmentDao audioAttachmentDao;
    private final EchatMessageDao echatMessageDao;
    private final EchatSessionDao echatSessionDao;
    private final ImageAttachmentDao imageAttachmentDao;
    private final LocationAttachmentDao locationAttachmentDao;
    private final UnReadMsgDao unReadMsgDao;
    private final VideoAttachmentDao videoAttachmentDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Every DAO class must have an entry in the map: a missing one makes get return null and
        // clone() throw NullPointerException. The scope is set on this session's clone, not on the
        // map's shared template.
        audioAttachmentDaoConfig = daoConfigMap.get(AudioAttachmentDao.class).clone();
        audioAttachmentDaoConfig.initIdentityScope(type);

        echatMessageDaoConfig = daoConfigMap.get(EchatMessageDao.class).clone();
        echatMessageDaoConfig.initIdentityScope(type);

        echatSessionDaoConfig = daoConfigMap.get(EchatSessionDao.class).clone();
        echatSessionDaoConfig.initIdentityScope(type);

        imageAttachmentDaoConfig = daoConfigMap.get(ImageAttachmentDao.class).clone();
        imageAttachmentDaoConfig.initIdentityScope(type);

        locationAttachmentDaoConfig = daoConfigMap.get(LocationAttachmentDao.class).clone();
        locationAttachmentDaoConfig.initIdentityScope(type);

        unReadMsgDaoConfig = daoConfigMap.get(UnReadMsgDao.class).clone();
        unReadMsgDaoConfig.initIdentityScope(type);

        videoAttachmentDaoConfig = daoConfigMap.get(VideoAttachmentDao.class).clone();
        videoAttachmentDaoConfig.initIdentityScope(type);

        // The DAOs are created only after every config has its scope, and each one receives this
        // session so it can reach sibling DAOs through the getters.
        audioAttachmentDao = new AudioAttachmentDao(audioAttachmentDaoConfig, this);
        echatMessageDao = new EchatMessageDao(echatMessageDaoConfig, this);
        echatSessionDao = new EchatSessionDao(echatSessionDaoConfig, this);
        imageAttachmentDao = new ImageAttachmentDao(imageAttachmentDaoConfig, this);
        locationAttachmentDao = new LocationAttachmentDao(locationAttachmentDaoConfig, this);
        unReadMsgDao = new UnReadMsgDao(unReadMsgDaoConfig, this);
        videoAttachmentDao = new VideoAttachmentDao(videoAttachmentDaoConfig, this);

        // Registration by entity class lets generic session methods such as insert or load pick
        // the DAO from the object's type.
        registerDao(AudioAttachment.class, audioAttachmentDao);
        registerDao(EchatMessage.class, echatMessageDao);
        registerDao(EchatSession.class, echatSessionDao);
        registerDao(ImageAttachment.class, imageAttachmentDao);
        registerDao(LocationAttachment.class, locationAttachmentDao);
        registerDao(UnReadMsg.class, unReadMsgDao);
        registerDao(VideoAttachment.class, videoAttachmentDao);
    }
    
    /**
     * Drops cached entities from all seven identity scopes without touching the database, so
     * objects loaded afterwards are new instances rather than ones handed out before.
     */
    public void clear() {
        audioAttachmentDaoConfig.clearIdentityScope();
        echatMessageDaoConfig.clearIdentityScope();
        echatSessionDaoConfig.clearIdentityScope();
        imageAttachmentDaoConfig.clearIdentityScope();
        locationAttachmentDaoConfig.clearIdentityScope();
        unReadMsgDaoConfig.clearIdentityScope();
        videoAttachmentDaoConfig.clearIdentityScope();
    }

    public AudioAttachmentDao getAudioAttachmentDao() {
        return audioAttachmentDao;
    }

    public EchatMessageDao getEchatMessageDao() {
        return echatMessageDao;
    }

    public EchatSessionDao getEchatSessionDao() {
        return echatSessionDao;
    }

    public ImageAttachmentDao getImageAttachmentDao() {
        return imageAttachmentDao;
    }

    public LocationAttachmentDao getLocationAttachmentDao() {
        return locationAttachmentDao;
    }

    public UnReadMsgDao getUnReadMsgDao() {
        return unReadMsgDao;
    }

    public VideoAttachmentDao getVideoAttachmentDao() {
        return videoAttachmentDao;
    }

}
