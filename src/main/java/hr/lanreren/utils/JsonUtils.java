package hr.lanreren.utils;

import android.content.res.AssetManager;

import com.bluelinelabs.logansquare.LoganSquare;

import hr.lanreren.enums.KeyboardType;
import hr.lanreren.enums.LayoutType;
import hr.lanreren.enums.SwipeActionType;
import hr.lanreren.enums.SwipeDirection;
import hr.lanreren.enums.SymbolAlignment;
import hr.lanreren.enums.jsonconverters.KeyboardTypeConverter;
import hr.lanreren.enums.jsonconverters.LayoutTypeConverter;
import hr.lanreren.enums.jsonconverters.SwipeActionTypeConverter;
import hr.lanreren.enums.jsonconverters.SwipeDirectionConverter;
import hr.lanreren.enums.jsonconverters.SymbolAlignmentConverter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import ru.noties.debug.Debug;

/**
 * Json utilities for izzy
 */
public class JsonUtils {

    /**
     * Register type converters at app start
     */
    public static void registerTypeConverters() {
        // This must run before any parse of a model with fields of these enum types, since
        // LoganSquare needs a converter for each of them.
        LoganSquare.registerTypeConverter(SwipeDirection.class, new SwipeDirectionConverter());
        LoganSquare.registerTypeConverter(SwipeActionType.class, new SwipeActionTypeConverter());
        LoganSquare.registerTypeConverter(SymbolAlignment.class, new SymbolAlignmentConverter());
        LoganSquare.registerTypeConverter(LayoutType.class, new LayoutTypeConverter());
        LoganSquare.registerTypeConverter(KeyboardType.class, new KeyboardTypeConverter());
    }

    /**
     * Read a class list from a json file
     *
     * @param assetManager application assets
     * @param filename name of json file located in assets directory
     * @param itemClass type of class we're targeting
     * @param <T> generic class type
     *
     * @return list of objects
     */
    public static <T> List<T> listFromAssetsFile(AssetManager assetManager, String filename, Class<T> itemClass) {

        // Any failure gives an empty list, never null. A missing file then looks the same as a
        // file holding an empty array.
        List<T> objectList;
        try (InputStream inputStream = assetManager.open(filename)) {
            if(inputStream == null) {
                Debug.e("Failed to open json file input stream!");
                objectList = new ArrayList<T>();
            } else {
                objectList = LoganSquare.parseList(inputStream, itemClass);
            }
        } catch(IOException e) {
            Debug.e("Failed to open json file input stream!");
            Debug.e("%s", e.getMessage());
            objectList = new ArrayList<T>();
        }

        return objectList;
    }

    /**
     * Read a single class object from a json file
     *
     * @param assetManager application assets
     * @param filename name of json file located in assets directory
     * @param objectClass type of class we're targeting
     * @param <T> generic class type
     *
     * @return object represented by the json file
     */
    public static <T> T classFromAssetsFile(AssetManager assetManager, String filename, Class<T> objectClass) {

        // Unlike the list variant, this returns null when the file cannot be opened or read.
        T object = null;
        try (InputStream inputStream = assetManager.open(filename)) {
            if(inputStream == null) {
                Debug.e("Failed to open json file input stream!");
            } else {
                object = LoganSquare.parse(inputStream, objectClass);
            }
        } catch(IOException e) {
            Debug.e("%s", e.getMessage());
        }

        return object;
    }

    /**
     * Return file as a raw string
     *
     * @param assetManager application assets
     * @param filename name of json file located in assets directory
     * @return string representation of a file
     */
    public static String jsonFromAssets(AssetManager assetManager, String filename) {
        // The bytes are decoded as UTF-8. Null is returned if opening or reading throws an
        // IOException.
        String json = null;
        try {
            InputStream is = assetManager.open(filename);
            // Read to the end: one read, or available(), need not cover the whole file.
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int count; (count = is.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, count);
            }
            is.close();
            json = bytes.toString("UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        return json;
    }

}
