/*
 * Room row for one category node that can also travel between screens as a Parcelable. id,
 * parentId and name are stored columns. totalQues is kept out of the table but still written to
 * and read from the parcel, so a count set on one screen reaches the next. The parcel fields are
 * written and read in one fixed order.
 */
package com.belrerix.mcq.model.room_db.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

/**
 * A node of the category tree; roots have parentId 0. totalQues is not stored: the category use
 * cases fill it from the "<id>_<parentId>" preference, -1 when unknown.
 */
@Entity(tableName = "category")
public class CategoryEntity implements Parcelable {

    @PrimaryKey
    public int id;
    public int parentId;
    public String name;
    /**
     * Room never fills this field, so loaded rows keep -1 until setTotalQues is called.
     */
    @Ignore
    public int totalQues = -1;

    public CategoryEntity() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one side without
     * the other mixes up the values.
     */
    @Ignore
    protected CategoryEntity(Parcel in) {
        id = in.readInt();
        parentId = in.readInt();
        name = in.readString();
        totalQues = in.readInt();
    }

    public static final Creator<CategoryEntity> CREATOR = new Creator<CategoryEntity>() {
        @Override
        public CategoryEntity createFromParcel(Parcel in) {
            return new CategoryEntity(in);
        }

        @Override
        public CategoryEntity[] newArray(int size) {
            return new CategoryEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(parentId);
        dest.writeString(name);
        dest.writeInt(totalQues);
    }

    public int getId() {
        return id;
    }

    public int getParentId() {
        return parentId;
    }

    public String getName() {
        return name;
    }

    public int getTotalQues() {
        return totalQues;
    }

    public void setTotalQues(int totalQues) {
        this.totalQues = totalQues;
    }
}
