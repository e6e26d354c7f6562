package com.bribedor.backend;

public class User {
    private String name;
    private String contact;
    private Long userId;
    private String filepath;
    private Long time;
    private String timer;
    private int vibstate;
    private int srcstate;
    private String img;
    public long getuserId() {
        return userId;
    }

    public void setuserId(long time) {
        this.userId=time;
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

    public void setvibrate(int timer) {
        this.vibstate=timer;
    }

    public int getscreen() {
        return srcstate;
    }

    public void setscreen(int timer) {
        this.srcstate=timer;
    }

    public String getname() {
        return name;
    }

    public void setname(String user) {
        this.name=user;
    }

    public void setimg(String user) {
        this.img=user;
    }

    public String getimg() {
        return img;
    }

    public String getcontact() {
        return contact;
    }

    public void setcontact(String user) {
        this.contact=user;
    }
}
