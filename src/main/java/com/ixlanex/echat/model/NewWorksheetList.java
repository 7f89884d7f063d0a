/*
 * An ArrayList of NewWorksheet that also implements EChatList. Broadcast actions are addressed by
 * id and passed to BroadcastManager. The NewWorksheet overloads just pass item.id, so they need a
 * non-null item and do not check that it is in this list.
 */
package com.ixlanex.echat.model;

import com.ixlanex.echat.core.manager.BroadcastManager;
import com.ixlanex.echat.model.echatinterface.EChatList;

import java.util.ArrayList;

public class NewWorksheetList extends ArrayList<NewWorksheet> implements EChatList<NewWorksheet> {
    @Override
    public String toString() {
        return super.toString();
    }

    @Override
    public NewWorksheet next() {
        return null;
    }

    @Override
    public NewWorksheet previous() {
        return null;
    }

    @Override
    public NewWorksheet last() {
        return null;
    }

    @Override
    public NewWorksheet frist() {
        return null;
    }

    @Override
    public int index() {
        return 0;
    }

    @Override
    public NewWorksheet startSelect(boolean hasMe) {
        return null;
    }

    /**
     * Works on any id; the list contents are neither read nor changed.
     */
    public boolean play(long id){
        return BroadcastManager.instance().startPlay(id);
    }

    public boolean play(NewWorksheet newWorksheet){
        return play(newWorksheet.id);
    }

    public boolean stop(long id){
        return BroadcastManager.instance().stopPlay(id);
    }

    public boolean stop(NewWorksheet newWorksheet){
        return stop(newWorksheet.id);
    }

    public boolean isPlaying(long id){
        return BroadcastManager.instance().getPlayingID()==id;
    }

    public boolean isPlaying(NewWorksheet newWorksheet){
        return isPlaying(newWorksheet.id);
    }

    /**
     * Overloads ArrayList.remove: an int argument still resolves to remove(int index), and
     * remove(NewWorksheet) wins over remove(Object). Both broadcast removals leave the list itself
     * unchanged.
     */
    public boolean remove(long id){
        return BroadcastManager.instance().del(id);
    }
    public boolean remove(NewWorksheet newWorksheet){
      return remove(newWorksheet.id);
    }

    /**
     * Same call as MemberList.sendAudioBroadcasts.
     */
    public boolean createAudioBroadcast(){
        return BroadcastManager.instance().buildNew();
    }

    public boolean createTTSBroadcast(String content){
        return BroadcastManager.instance().sendMsgBroadcast(content);
    }

}
