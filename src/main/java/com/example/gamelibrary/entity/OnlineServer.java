package com.example.gamelibrary.entity;

/**
 * A relay server from the server list; select is the list's selection flag.
 */
public class OnlineServer {
    private String name;
    private String address;
    private boolean select;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
