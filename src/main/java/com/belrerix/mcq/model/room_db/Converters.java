/*
 * Room type converters that store the answer list, a model test and a result summary as JSON text
 * columns and read them back. Each from method writes what its matching to method reads.
 */
package com.belrerix.mcq.model.room_db;

import androidx.room.TypeConverter;

import com.belrerix.mcq.model.pojo.v_generalize.AnswerEntity;
import com.belrerix.mcq.model.pojo.v_generalize.ModelTestEntity;
import com.belrerix.mcq.model.pojo.v_generalize.ResultSummaryEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Stores the list and object columns as JSON text.
 */
public class Converters {

    /**
     * Gson instances are thread-safe, so every static converter can share this one on Room's
     * worker threads.
     */
    private static final Gson GSON = new Gson();

    @TypeConverter
    public static String fromAnswers(List<AnswerEntity> answers) {
        return GSON.toJson(answers);
    }

    @TypeConverter
    public static List<AnswerEntity> toAnswers(String json) {
        // The TypeToken keeps the element type, so the list comes back as AnswerEntity objects
        // rather than generic maps.
        return GSON.fromJson(json, new TypeToken<List<AnswerEntity>>() {
        }.getType());
    }

    @TypeConverter
    public static String fromModelTest(ModelTestEntity modelTest) {
        return GSON.toJson(modelTest);
    }

    @TypeConverter
    public static ModelTestEntity toModelTest(String json) {
        return GSON.fromJson(json, ModelTestEntity.class);
    }

    @TypeConverter
    public static String fromSummary(ResultSummaryEntity summary) {
        return GSON.toJson(summary);
    }

    @TypeConverter
    public static ResultSummaryEntity toSummary(String json) {
        return GSON.fromJson(json, ResultSummaryEntity.class);
    }
}
