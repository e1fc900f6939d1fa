package com.example.gamelibrary.entity;

/**
 * A country from assets/code.json; flag is the flag drawable id, 0 when there is none.
 */
public class CountryEntity {
    public final int code;
    public final String englishName;
    public final String name;
    public final String locale;
    public final int flag;

    public CountryEntity(int code, String englishName, String name, String locale, int resId) {
        this.code = code;
        this.englishName = englishName;
        this.name = name;
        this.locale = locale;
        this.flag = resId;
    }
}
