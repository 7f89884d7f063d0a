/*
 * Fragment counterpart of the activity shortcuts. It reads session data from PocHelper's managers
 * and the stored login name and password from StoreHelper. It also provides checks on member state
 * and reads the account expiry, in seconds, from the session configuration.
 */
package com.ixlanex.ptt.base;

import com.blankj.utilcode.util.StringUtils;
import com.ixlanex.echat.model.ContactshipRequest;
import com.ixlanex.echat.model.Group;
import com.ixlanex.echat.model.Member;
import com.ixlanex.echat.model.User;
import com.ixlanex.ptt.devices.DevicesManager;
import com.ixlanex.ptt.helper.PocHelper;
import com.ixlanex.ptt.helper.StoreHelper;

import java.util.List;

public abstract class BasePocFragment extends BaseFragment {

    public List<ContactshipRequest> requests() {
        return PocHelper.get().contactManager().getContactShipAskList();
    }

    public boolean isOnline() {
        return PocHelper.get().isOnline();
    }

    public Group currentGroup() {
        return PocHelper.get().groupManager().getCurrentGroup();
    }

    public List<User> friends() {
        return PocHelper.get().contactManager().getContactList();
    }


    public List<Group> groups() {
        return PocHelper.get().groupManager().getGroupList();
    }

    public List<Member> members(long gid) {
        return PocHelper.get().groupManager().getMemberList(gid);
    }

    public void joinGroup(Group group) {
        PocHelper.get().groupManager().joinGroup(group.getGid());
    }

    public void leaveGroup() {
        PocHelper.get().groupManager().leaveCurrentGroup();
    }

    public void call(long... uids) {
        PocHelper.get().groupManager().call(uids);
    }

    public String loginAccount() {
        return StoreHelper.get().getString("loginname");
    }

    public String loginPwd() {
        return StoreHelper.get().getString("password");
    }

    public User loginUser() {
        return PocHelper.get().accountManager().getCurrentUser();
    }

    public boolean isICCIDAccount() {
        return PocHelper.get().accountManager().isICCIDAccount();
    }

    public BaseModule getDevice() {
        return DevicesManager.get().getModule();
    }

    protected boolean inGroup(Member member) {
        // A member counts as in the group only when ingroup equals 1; a null member counts as not
        // in the group.
        return member != null && member.ingroup == 1;
    }

    protected boolean online(Member member) {
        // Only online status code 3 counts as online; a null member or a null user gives false.
        return member != null && member.getUser() != null && member.getUser().getOnline() == 3;
    }

    //获取过期时间
    protected long getExpiredSeconds() {
        String expiredSeconds = "0";

        if (isOnline()) {
            expiredSeconds = PocHelper.get().manager().readConfig("account", "expired_seconds");
            logi("getExpiredSeconds", expiredSeconds);
        }

        return !StringUtils.isEmpty(expiredSeconds) ? Long.valueOf(expiredSeconds) : 0;
    }
}
