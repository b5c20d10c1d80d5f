/*
 * Plain holder for one contact's id, name, address and photo, all set by the constructor.
 */
package com.zalrarex.messenger.sms.model;

public class Contacts {
    public int id;
    public String name;
    public String addr;
    public String photo;

    public Contacts(int id, String name, String addr, String photo) {
        this.id = id;
        this.name = name;
        this.addr = addr;
        this.photo = photo;
    }
}
