/*
 * Callback interface that receives a list of ArchiveEntity values.
 */
package com.example.gamelibrary.listener;

import com.example.gamelibrary.entity.ArchiveEntity;

import java.util.List;

public interface ArchiveListListener {
    void archiveList(List<ArchiveEntity> archiveEntityList);
}
