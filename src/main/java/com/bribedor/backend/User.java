/*
 * Holds one contact row read by DBHelper, with each column exposed through a getter and setter
 * pair.
 */
package com.bribedor.backend;

public class User {
    private String name;
    private String contact;
    /**
     * userId and time are boxed Longs but their getters return long, so calling getuserId or
     * gettime before the matching setter throws NullPointerException on unboxing.
     */
    private Long userId;
    private String filepath;
    private Long time;
    private String timer;
    /**
     * vibstate and srcstate are exposed as getvibrate/setvibrate and getscreen/setscreen, and both
     * stay 0 when never set.
     */
    private int vibstate;
    private int srcstate;
    private String img;
    public long getuserId() {
        return userId;
    }

    public void setuserId(long userId) {
        this.userId=userId;
    }

    public long gettime() {
        return time;
    }

    public void settime(long time) {
        this.time=time;
    }

    public String getfilepath() {
        return filepath;
    }

    public void setfilepath(String filepath) {
        this.filepath=filepath;
    }


    public String gettimer() {
        return timer;
    }

    public void settimer(String timer) {
        this.timer=timer;
    }

    public int getvibrate() {
        return vibstate;
    }

    public void setvibrate(int vibstate) {
        this.vibstate=vibstate;
    }

    public int getscreen() {
        return srcstate;
    }

    public void setscreen(int srcstate) {
        this.srcstate=srcstate;
    }

    public String getname() {
        return name;
    }

    public void setname(String name) {
        this.name=name;
    }

    public void setimg(String img) {
        this.img=img;
    }

    public String getimg() {
        return img;
    }

    public String getcontact() {
        return contact;
    }

    public void setcontact(String contact) {
        this.contact=contact;
    }
}
