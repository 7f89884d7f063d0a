/*
 * Event that reports whether a name change or a password change succeeded; NON is the field
 * default. A message can be attached afterwards.
 */
package com.ixlanex.echat.model.event;

public class ResultEvent extends BaseEvent {
    public static enum  TYPE{
        NAME,
        PWD,
        NON
    }
    protected  boolean result =  false ;
    /**
     * The only constructor overwrites both defaults, so type stays NON only if a caller passes it.
     */
    protected  TYPE type = TYPE.NON;
    protected String msg;
    public ResultEvent(TYPE type, boolean result){
        this.type = type;
        this.result = result;
    }
    public boolean success(){
        return this.result;
    }
    public TYPE getType(){
        return this.type;
    }

    /**
     * Returns this for chaining; getMsg returns null until it is called.
     */
    public ResultEvent setMsg(String msg){
        this.msg = msg;
        return this;
    }
    public String getMsg(){
        return this.msg;
    }
}
