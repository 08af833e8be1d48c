/*
 * Plain holder for the bundled question file. Its public fields are filled when the file is parsed
 * and the getters return them unchanged, so a section that was never set reads back as null.
 */
package com.belrerix.mcq.model.pojo.v_generalize;

import com.belrerix.mcq.model.pojo.ApplicationSettings;
import com.belrerix.mcq.model.room_db.entity.CategoryEntity;
import com.belrerix.mcq.model.room_db.entity.QuestionEntity;
import com.belrerix.mcq.model.room_db.entity.TagEntity;

import java.util.List;

/**
 * Root of the bundled question file; the date tells one edition of the file from another.
 */
public class JsonEntity {

    public String date;
    public ApplicationSettings applicationSettings;
    public List<CategoryEntity> categories;
    public List<TagEntity> tags;
    /**
     * Questions sit in one flat list beside categories and tags, not nested under them.
     */
    public List<QuestionEntity> questions;

    public String getDate() {
        return date;
    }

    public ApplicationSettings getApplicationSettings() {
        return applicationSettings;
    }

    public List<CategoryEntity> getCategories() {
        return categories;
    }

    public List<TagEntity> getTags() {
        return tags;
    }

    public List<QuestionEntity> getQuestions() {
        return questions;
    }
}
