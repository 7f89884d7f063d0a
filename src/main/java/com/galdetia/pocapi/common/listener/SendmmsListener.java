/*
 * Single abstract callback that hands over a byte array together with an int type and an info
 * string.
 */
package com.galdetia.pocapi.common.listener;

public abstract class SendmmsListener{
    public abstract void sendmms(byte[] data, int type, String info) ;
}
