/*
 * Push-to-talk speaking event: a SpeakType marks whether the local user or another member started
 * or stopped talking, or whether playback of others started or stopped. The one-argument
 * constructor is for the local user and leaves the ids 0 and the names null. The five-argument
 * form also records the speaker and the group. toString joins all fields into one log line.
 */
package com.ixlanex.echat.model.event;

/**
 * PTT说话事件
 */
public class PTTSpeakEvent extends  BaseEvent{

    /**
     * Each constant carries a fixed code from 1 to 6; toString logs that code, not the constant's
     * name.
     */
    public enum SpeakType {
        STARTED(1),//自己开始说话了
        STOPED(2),//自己停止说话了
        MEMBER_STARTED(3),//成员开始说话了
        MEMBER_STOPED(4),//成员停止说话了
        STOP_PLAYING(5),//播放他人话停止
        START_PLAYING(6);//播放他人开始
		 
        SpeakType(int value) {
            this.value = value;
        }

        private int value;

        public int getValue() {
            return this.value;
        }

        /**
         * Looks up the name by code, so each constant returns text equal to its own constant name;
         * the default branch yields "".
         */
        public String getName(){
        	String name="";
        	switch(value){
            	case 1:
            		name = "STARTED";
            		break;
            	case 2:
            		name = "STOPED";
            		break;
            	case 3:
            		name = "MEMBER_STARTED";
            		break;
            	case 4:
            		name = "MEMBER_STOPED";
            		break;
            	case 5:
            		name = "STOP_PLAYING";
            		break;
            	case 6:
            		name = "START_PLAYING";
            		break;
            	default:
            		name = "";
            		break;
            }
        	return name;
        }
    }

        private SpeakType _speakType;
        long _uid;
        String _userName;
        long _gid;
        String _groupName;

        @Override
        public String toString() {
            // _speakType must not be null. For example, new PTTSpeakEvent(SpeakType.STARTED) gives
            // "PTTSpeakEvent> type:1 gid:0 gname:null uid:0 uname:null".
            StringBuffer sb = new StringBuffer();

            sb.append(PTTSpeakEvent.class.getSimpleName());

            sb.append(">");
            sb.append(" type:");
            sb.append(this._speakType.getValue());

            sb.append(" gid:");
            sb.append(this._gid);

            sb.append(" gname:");
            sb.append(this._groupName);

            sb.append(" uid:");
            sb.append(this._uid);

            sb.append(" uname:");
            sb.append(this._userName);

            return  sb.toString();
        }
        public SpeakType getSpeakType() {
            return this._speakType;
        }

        public long getUID() {
            return this._uid;
        }

        public String getUserName() {
            return this._userName;
        }

        public long getGID() {
            return this._gid;
        }

        public String getGroupName() {
            return this._groupName;
        }

        public PTTSpeakEvent(SpeakType speaktype) {
            this._speakType = speaktype;
        }

        public PTTSpeakEvent(SpeakType speaktype, long uid, String name, long gid, String gName) {
            this._speakType = speaktype;
            this._uid = uid;
            this._userName = name;
            this._gid = gid;
            this._groupName = gName;
        }
}
