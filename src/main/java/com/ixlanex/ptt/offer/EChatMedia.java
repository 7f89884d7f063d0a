/*
 * Optional upload module that loads a fragment by class name through Loader. ENABLE is private and
 * starts false, and init changes it only when it is already true, so init does nothing and
 * getUploadFragment returns null. When ENABLE is true, init keeps it only if Loader finds the
 * fragment.
 */
package com.ixlanex.ptt.offer;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.ixlanex.ptt.utils.Loader;

public class EChatMedia {
    private static boolean ENABLE = false;
    private static String modelClassName = "com.ixlanex.chat.ui.fragment.UploadFragment";

    public static final void init(Context ctx){
        if( ENABLE ) {
            Loader.init(ctx);
            ENABLE = Loader.getFragment(modelClassName) != null;
        }
    }

    public static final boolean enable(){
        return ENABLE;
    }

    /**
     * Calls Loader.getFragment again on every call instead of holding on to the fragment.
     */
    public static final Fragment getUploadFragment(){
        return ENABLE ? Loader.getFragment(modelClassName) : null;
    }


}
