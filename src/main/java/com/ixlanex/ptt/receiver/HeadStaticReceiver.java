/*
 * Turns Bluetooth headset button broadcasts into push-to-talk and SOS actions. Vendor-specific
 * headset events carry an argument array whose first entry is an event type and whose second is a
 * press state. Media-button intents carry a KeyEvent instead. Both paths end in the base class's
 * onPTTKeyDown/onPTTKeyUp, and PocStatusHelper's speaking flag stops a second press from starting
 * talk again. The media-button path also switches audio to Bluetooth SCO on play and switches it
 * back on pause.
 */
package com.ixlanex.ptt.receiver;

import android.bluetooth.BluetoothHeadset;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.KeyEvent;

import com.galdetia.pocapi.log.RLog;
import com.ixlanex.ptt.base.BasePocReceiver;
import com.ixlanex.ptt.helper.PocStatusHelper;
import com.ixlanex.ptt.utils.SOSUtil;

public class HeadStaticReceiver extends BasePocReceiver {

    private static final String TAG = HeadStaticReceiver.class.getName();
    private static final String DellKing_TALK = "TALK";
    private static final String DellKing_SOS = "SOS";
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        RLog.i("SL-ACTION",action);
        if (action == null) {
            return;
        }
        if (BluetoothHeadset.ACTION_VENDOR_SPECIFIC_HEADSET_EVENT.equals(action)) {
            RLog.i("blue","blurtooth>1");
            // The argument array must hold at least two entries: entry 0 is cast to the event-type
            // String and entry 1 is cast to an int press state.
            Object[] arg = (Object[]) intent.getExtras().get(BluetoothHeadset.EXTRA_VENDOR_SPECIFIC_HEADSET_EVENT_ARGS);
            if (arg == null || arg.length < 2) {
                return;
            }
            RLog.i("blue","blurtooth>1、"+arg[0]+",2、"+arg[1] );
            String eventType = (String) arg[0];
            RLog.i(TAG,eventType );
            if (DellKing_TALK.equals(eventType)) {
                // Only the value 1 counts as a press. Any other value is treated as a release, so
                // onPTTKeyUp runs even when not speaking.
                if ((int) arg[1] == 1) {
                    RLog.i(TAG,"onPTTKeyDown");
                    if (!PocStatusHelper.get().isSpeaking()){
                        onPTTKeyDown();
                    }
                } else {
                    RLog.i(TAG,"onPTTKeyUp");
                    onPTTKeyUp(); 
                }

            } else if (DellKing_SOS.equals(eventType)) {
                // SOS acts only on press value 1. Any other value is ignored.
                if ((int) arg[1] == 1){
                    RLog.i(TAG,"onSOSDown");
                    SOSUtil.get().getSosUrl();
                }
            }

        } else if (Intent.ACTION_MEDIA_BUTTON.equals(action)) {

            KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            if (event == null) {
                return;
            }
            int keycode = event.getKeyCode();
            RLog.i(TAG,"蓝牙耳机按键值:"+keycode);
            switch (keycode){
                // PLAY acts as the PTT press. SCO is started and the speakerphone turned off
                // before onPTTKeyDown, so talk starts on the headset audio path. A press while
                // already speaking returns early.
                case KeyEvent.KEYCODE_MEDIA_PLAY:
                    if (PocStatusHelper.get().isSpeaking()){
                        return;
                    }
                    AudioManager audioManager  = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
                    if (!audioManager.isBluetoothScoOn()){
                        audioManager.startBluetoothSco();
                        audioManager.setBluetoothScoOn(true);
                        audioManager.setSpeakerphoneOn(false);
                    }

                    onPTTKeyDown();
                    break;
                // PAUSE acts as the PTT release only while speaking. SCO is turned off first, then
                // onPTTKeyUp ends the talk.
                case KeyEvent.KEYCODE_MEDIA_PAUSE:
                    AudioManager audioManager1  = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
                    if (PocStatusHelper.get().isSpeaking()){
                        if (audioManager1.isBluetoothScoOn()){
                            audioManager1.setBluetoothScoOn(false);
                            audioManager1.stopBluetoothSco();
                        }
                        onPTTKeyUp();
                    }
                    break;
            }
        }
    }

}
