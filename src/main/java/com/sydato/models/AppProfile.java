package com.sydato.models;

public class AppProfile {

    private final String company;
    private final String position;

    public AppProfile(String company, String position) {
        this.company = company;
        this.position = position;
    }

    public String getCompany() {
        return company;
    }

    public String getPosition() {
        return position;
    }
}
