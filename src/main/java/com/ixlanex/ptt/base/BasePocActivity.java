/*
 * Activity base that hands itself to PocCenter on creation. It offers shortcuts that read
 * requests, contacts, groups, members, the current user and the online state from PocHelper's
 * managers. It forwards join, leave, call and talk commands to those managers and gives access to
 * the device module from DevicesManager.
 */
package com.ixlanex.ptt.base;

import android.os.Bundle;

import com.ixlanex.echat.model.ContactshipRequest;
import com.ixlanex.echat.model.Group;
import com.ixlanex.echat.model.Member;
import com.ixlanex.echat.model.User;
import com.ixlanex.ptt.PocCenter;
import com.ixlanex.ptt.devices.DevicesManager;
import com.ixlanex.ptt.helper.PocHelper;

import java.util.List;

public abstract class BasePocActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each created activity is passed to PocCenter, after the base setup in super.onCreate.
        PocCenter.setActivity(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    protected List<ContactshipRequest> requests() {
        return PocHelper.get().contactManager().getContactShipAskList();
    }

    protected boolean online() {
        return PocHelper.get().isOnline();
    }

    protected int onlineStatus() {
        return PocHelper.get().manager().getOnlineStatus();
    }

    protected List<User> friends() {
        return PocHelper.get().contactManager().getContactList();
    }

    protected List<Group> groups() {
        return PocHelper.get().groupManager().getGroupList();
    }

    protected Group currentGroup() {
        return PocHelper.get().groupManager().getCurrentGroup();
    }

    protected User currentUser() {
        return PocHelper.get().accountManager().getCurrentUser();
    }

    protected List<Member> members(long gid) {
        return PocHelper.get().groupManager().getMemberList(gid);
    }

    /**
     * Only the group id is passed on, so a null group throws NullPointerException before the
     * manager is reached.
     */
    protected void joinGroup(Group group) {
        PocHelper.get().groupManager().joinGroup(group.getGid());
    }

    protected void leaveGroup() {
        PocHelper.get().groupManager().leaveCurrentGroup();
    }

    /**
     * The uid varargs array is passed on as given, including an empty one.
     */
    protected void call(long... uids) {
        PocHelper.get().groupManager().call(uids);
    }

    protected void startSpeak() {
        PocHelper.get().startSpeak();
    }

    protected void stopSpeak() {
        PocHelper.get().stopSpeak();
    }

    protected BaseModule getDevice() {
        return DevicesManager.get().getModule();
    }
}
