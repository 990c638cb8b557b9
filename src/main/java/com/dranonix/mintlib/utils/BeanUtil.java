/*
 * Copies property values between two objects, possibly of different classes, by reflection. Fields
 * are matched by name, and each value moves through the source getter and the target setter.
 */
package com.dranonix.mintlib.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class BeanUtil {
    public static void copyProperties(Object source, Object target) {
        try {
            Class sourceClass = source.getClass();
            Class targetClass = target.getClass();
            Field[] sourceFields = sourceClass.getDeclaredFields();
            Field[] targetFields = targetClass.getDeclaredFields();
            // Only fields declared directly on the source class are visited, not inherited ones.
            // Each field needs a public getX getter, where X is the field name with its first
            // letter upper-cased, so field "name" uses getName.
            for (Field field : sourceFields) {
                String fieldName = field.getName();
                Class fieldClass = field.getType();
                String methodName = fieldName.substring(0, 1).toUpperCase() + fieldName.substring(1);
                Method getterMethod;
                try {
                    getterMethod = sourceClass.getMethod("get" + methodName);
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                    continue;
                }
                Object fieldData = getterMethod.invoke(source);
                // A value is written only when the target class declares a field with the same
                // name and has a public setter that takes exactly the source field's type. A
                // missing setter is logged and that field is skipped.
                for (Field targetField : targetFields) {
                    if (targetField.getName().equals(fieldName)) {
                        try {
                            targetClass.getMethod("set" + methodName, fieldClass).invoke(target, fieldData);
                        } catch (NoSuchMethodException e) {
                            e.printStackTrace();
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any other reflection failure stops the whole copy; fields copied before it keep
            // their new values.
            e.printStackTrace();
        }
    }
}
