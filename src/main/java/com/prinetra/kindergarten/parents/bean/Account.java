/*
 * Holds an account's uid, head image, nickname and children, plus a static slot for the currently
 * logged-in account. setAccount stores the session and getAccount reads it. The slot is null
 * before login and after logOut clears it.
 */
package com.prinetra.kindergarten.parents.bean;

import java.io.Serializable;
import java.util.List;

public class Account implements Serializable{

    private static final long serialVersionUID = 1L;
    private String uid;
    private String head;
    private String nickname;
    private List<Child> children;

    /**
     * 当前登录的账户，保存在内存中
     */
    private static Account account;
    public static Account getAccount() {
        return account;
    }

    public static void setAccount(Account account) {
        Account.account = account;
    }

    /**
     * Resets the static slot to null. Calling it with no account set changes nothing.
     */
    public static void logOut() {
        if (Account.account != null) {
            Account.account = null;
        }
    }

    public String getUid() {
        return uid;
    }

    public String getHead() {
        return head;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname){
        this.nickname = nickname;
    }

    public List<Child> getChildren() {
        return children;
    }

    public void setChildren(List<Child> children) {
        this.children = children;
    }

    /**
     * A non-static inner class, so each Child instance keeps a reference to its enclosing Account.
     */
    public class Child implements Serializable{
        private String hid;

        public String getHid() {
            return hid;
        }
    }

}
