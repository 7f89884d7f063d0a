/*
 * Holds the application Context and hands out one lazily built instance of each table helper. Each
 * getter creates its helper on the first call and returns that same object afterwards. init must
 * run first, because every helper is built with whatever the context field holds at that moment.
 */
package com.galdetia.pocapi.media.genHelper;

import android.content.Context;

public class DaoUtils {

    /**
     * Stays null until init is called.
     */
    public static Context context;
    private static LocationAttachmentHelper locationAttachmentHelper;
    private static AudioAttachmentHelper audioAttachmentHelper;
    private static VideoAttachmentHelper videoAttachmentHelper;
    private static ImageAttachmentHelper imageAttachmentHelper;
    private static EchatMessageHelper echatMessageHelper;
    private static EchatSessionHelper echatSessionHelper;
    private static UnReadMsgHelper unReadMsgHelper;

    public static void init(Context appContext) {
        // Keeps the application context, not the caller's, so the stored reference is not bound to
        // a short-lived activity or service.
        context = appContext.getApplicationContext();
    }


    public static LocationAttachmentHelper getLocationAttachmentInstance() {
        // A helper created here before init has run receives a null context and keeps it, because
        // it is never rebuilt.
        if (null == locationAttachmentHelper) {
            locationAttachmentHelper = new LocationAttachmentHelper(context);
        }
        return locationAttachmentHelper;

    }

    public static AudioAttachmentHelper getAudioAttachmentInstance() {
        if (null == audioAttachmentHelper) {
            audioAttachmentHelper = new AudioAttachmentHelper(context);
        }
        return audioAttachmentHelper;
    }

    public static VideoAttachmentHelper getVideoAttachmentInstance() {
        if (null == videoAttachmentHelper) {
            videoAttachmentHelper = new VideoAttachmentHelper(context);
        }
        return videoAttachmentHelper;
    }

    public static ImageAttachmentHelper getImageAttachmentInstance() {
        if (null == imageAttachmentHelper) {
            imageAttachmentHelper = new ImageAttachmentHelper(context);
        }
        return imageAttachmentHelper;
    }

    public static EchatMessageHelper getEchatMessageInstance() {
        if (null == echatMessageHelper) {
            echatMessageHelper = new EchatMessageHelper(context);
        }
        return echatMessageHelper;
    }

    public static EchatSessionHelper getEchatSessionHelper() {
        // Same lazy pattern as the other getters, with the null check written the other way round.
        if (echatSessionHelper == null) {
            echatSessionHelper = new EchatSessionHelper(context);
        }
        return echatSessionHelper;
    }

    public static UnReadMsgHelper getUnReadMsgInstance() {
        if (unReadMsgHelper == null) {
            unReadMsgHelper = new UnReadMsgHelper(context);
        }
        return unReadMsgHelper;
    }



}
