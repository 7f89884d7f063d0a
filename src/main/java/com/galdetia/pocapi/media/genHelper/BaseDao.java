package com.galdetia.pocapi.media.genHelper;

import android.content.Context;

/**
 * Base of the table helpers: keeps the context they were made with; the session comes from
 * DaoManager.
 */
public class BaseDao {

    /**
     * The table helpers take their session from DaoManager, not from this context.
     */
    protected Context context;

    public BaseDao(Context context) {
        this.context = context;
    }
}
