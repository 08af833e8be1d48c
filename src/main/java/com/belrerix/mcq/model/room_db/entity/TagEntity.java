package com.belrerix.mcq.model.room_db.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A previous-year exam; questions asked in it carry its id as tagId.
 */
@Entity(tableName = "tag")
public class TagEntity {

    @PrimaryKey
    public int id;
    public String name;
}
