package com.galdetia.pocapi.media.genHelper;

import android.content.Context;

import com.galdetia.pocapi.media.gen.DaoMaster;
import com.galdetia.pocapi.media.gen.DaoSession;

import org.greenrobot.greendao.database.Database;

/**
 * Opens the message database once (PocApi.init calls init) and hands out its DaoSession.
 */
public class DaoManager {

    private static final String DB_NAME = "pocapi_message.db";
    private static final DaoManager instance = new DaoManager();

    private DaoMaster.OpenHelper helper;
    private DaoSession daoSession;

    private DaoManager() {
    }

    public static DaoManager getInstance() {
        return instance;
    }

    /**
     * Opens the database of this context, closing one opened before.
     */
    public synchronized void init(Context context) {
        close();
        helper = new DaoMaster.OpenHelper(context.getApplicationContext(), DB_NAME) {
            @Override
            public void onUpgrade(Database db, int oldVersion, int newVersion) {
                // Keeps the stored messages: only tables that a newer schema adds are created.
                DaoMaster.createAllTables(db, true);
            }
        };
        daoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    public synchronized void close() {
        if (helper != null) {
            helper.close();
            helper = null;
        }
        daoSession = null;
    }
}
