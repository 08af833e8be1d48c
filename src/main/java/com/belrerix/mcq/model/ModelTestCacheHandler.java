/*
 * Callers check exists before read, because read throws when no file was saved; save writes the
 * whole tuple through the given Gson and replaces any earlier file content.
 */
package com.belrerix.mcq.model;

import android.content.Context;

import com.belrerix.mcq.model.pojo.v_generalize.ModelTestTuple;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;

/**
 * Keeps the state of one running test as JSON in filesDir/ModelTest/cache/&lt;fileName&gt;.
 */
public class ModelTestCacheHandler {

    private final File file;
    private final Gson gson;

    public ModelTestCacheHandler(Context context, String fileName, Gson gson) {
        this.file = new File(context.getFilesDir(), "ModelTest/cache/" + fileName);
        this.gson = gson;
    }

    public boolean exists() {
        return file.exists();
    }

    public ModelTestTuple read() throws IOException {
        try (Reader reader = new FileReader(file)) {
            return gson.fromJson(reader, ModelTestTuple.class);
        }
    }

    public void save(ModelTestTuple tuple) throws IOException {
        // Creates ModelTest/cache on first save; without it FileWriter would throw
        // FileNotFoundException. The result is ignored, since the folder may already exist.
        file.getParentFile().mkdirs();
        try (Writer writer = new FileWriter(file)) {
            gson.toJson(tuple, writer);
        }
    }
}
