/*
 * Callback interface whose onSuccess receives a list of CountryEntity values.
 */
package com.example.gamelibrary.listener;

import com.example.gamelibrary.entity.CountryEntity;

import java.util.List;

public interface LoadCountryListener {
    void onSuccess(List<CountryEntity> list);
}
