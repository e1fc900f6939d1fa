/*
 * Callback interface that receives a list of LocalGameEntity values.
 */
package com.example.gamelibrary.listener;

import com.example.gamelibrary.entity.LocalGameEntity;

import java.util.List;

public interface LoadLocalGameListener {
    void loadLocalGame(List<LocalGameEntity> localGameEntityList);
}
