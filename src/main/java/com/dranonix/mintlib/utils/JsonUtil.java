/*
 * Wraps one shared Jackson ObjectMapper that turns objects into JSON text and back, including
 * generic collection types built from raw classes. The methods named serialize and deserialize log
 * failures and return null, while writeValueAsString and the readValue overloads pass Jackson's
 * exceptions to the caller. Each reading method first turns off failure on unknown properties, so
 * JSON fields with no matching Java property are ignored.
 */
package com.dranonix.mintlib.utils;

import android.util.Log;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

public class JsonUtil {
    /**
     * Shared by all methods. The unknown-property setting is changed on this instance, so once any
     * read method has run, the setting stays in effect for every later read.
     */
    private final static ObjectMapper OBJECT_MAPPER = new ObjectMapper();

    /**
     * Passes the Jackson exception to the caller, unlike serialize, which logs it and returns
     * null.
     */
    public static String writeValueAsString(Object obj) throws JsonProcessingException {
        return OBJECT_MAPPER.writeValueAsString(obj);
    }

    /**
     * 序列化指定Object为string
     */
    public static String serialize(Object obj) {
        try {
            return OBJECT_MAPPER.writeValueAsString(obj);
        } catch (JsonProcessingException e) {
            Log.e(" json序列化错误", e.toString());
            return null;
        }
    }

    /**
     * 反序列化string为对象
     */
    public static <T> T deserialize(String str, Class<T> clazz) {
        OBJECT_MAPPER.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        T beans = null;
        try {
            // Any failure is logged and gives null, which is the same result as parsing the JSON
            // literal null.
            beans = OBJECT_MAPPER.readValue(str, clazz);
        } catch (Exception e) {
            Log.e(" json反序列化错误", e.toString());
        }
        return beans;
    }

    /**
     * 反序列化string为泛型对象
     */
    public static <T> T readValue(String str, Class<T> clazz) throws IOException {
        OBJECT_MAPPER.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        return OBJECT_MAPPER.readValue(str, clazz);
    }

    /**
     * 反序列化string为泛型对象
     */
    public static <T> T readValue(String data, Class<?> collectionClass, Class<?>... elementClasses) throws IOException {
        OBJECT_MAPPER.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        // With List.class and User.class the type is List<User>; with Map.class, String.class and
        // Integer.class it is Map<String, Integer>.
        JavaType javaType = OBJECT_MAPPER.getTypeFactory().constructParametricType(collectionClass, elementClasses);
        return OBJECT_MAPPER.readValue(data, javaType);
    }

    /**
     * 反序列化string为泛型对象
     */
    public static <T> T readValue(String str, TypeReference<T> typeReference) throws IOException {
        // The TypeReference carries the full generic type, for example new
        // TypeReference<List<User>>(){}, so no list of classes is needed.
        OBJECT_MAPPER.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        return OBJECT_MAPPER.readValue(str, typeReference);
    }

    /**
     * 反序列化string为对象
     */
    public static <T> T deserialize(String data, Class<?> collectionClass, Class<?>... elementClasses) {
        OBJECT_MAPPER.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        // Builds the same type as the readValue overload above, but failures are logged and give
        // null instead of throwing.
        JavaType javaType = getCollectionType(collectionClass, elementClasses);
        T object = null;
        try {
            object = OBJECT_MAPPER.readValue(data, javaType);
        } catch (Exception e) {
            Log.e(" json反序列化错误", e.toString());
        }
        return object;
    }

    /**
     * 获取泛型的Collection Type
     *
     * @param collectionClass 泛型的Collection
     * @param elementClasses  元素类
     * @return JavaType Java类型
     */
    public static JavaType getCollectionType(Class<?> collectionClass, Class<?>... elementClasses) {
        // The number of element classes must match the collection class's type parameters: one for
        // List, two for Map.
        return OBJECT_MAPPER.getTypeFactory().constructParametricType(collectionClass, elementClasses);
    }
}
