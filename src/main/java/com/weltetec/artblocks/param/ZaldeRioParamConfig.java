/*
 * Mutable description of one shader parameter: a name, a display name, a value, and the start,
 * count and interval that map a slider position to the result of getRealShaderValue. Equality,
 * hashing and cloning all cover the same seven fields.
 */
package com.weltetec.artblocks.param;

import androidx.annotation.Nullable;

import java.util.Objects;

public class ZaldeRioParamConfig implements Cloneable{
    private String name;
    private String displayName;
    private float value;
    private float start;
    private int count;
    private float interval;

    /**
     * 用户调哪个值，把该值设置给这个变量
     */
    private float sliderValue;


    public int getCount() {
        return count;
    }

    public String getDisplayName() {
        return displayName;
    }

    public float getInterval() {
        return interval;
    }

    public String getName() {
        return name;
    }

    //@return 最终结果 v = start + count * interval * sliderValue
    public float getRealShaderValue() {
        // With start 1, count 10, interval 0.2 and sliderValue 0.5 the result is 1 + 10 * 0.2 *
        // 0.5 = 2; the value field takes no part in it.
        return start + count * interval * sliderValue;
    }

    public float getSliderValue() {
        return sliderValue;
    }

    public float getStart() {
        return start;
    }

    public float getValue() {
        return value;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setInterval(float interval) {
        this.interval = interval;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSliderValue(float sliderValue) {
        this.sliderValue = sliderValue;
    }

    public void setStart(float start) {
        this.start = start;
    }

    public void setValue(float value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Because getClass() is compared, a subclass instance never equals a plain one.
        if (o == null || getClass() != o.getClass()) return false;
        ZaldeRioParamConfig that = (ZaldeRioParamConfig) o;
        // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f, which matches
        // how Objects.hash hashes the boxed floats.
        return Float.compare(that.value, value) == 0 && Float.compare(that.start, start) == 0 && count == that.count && Float.compare(that.interval, interval) == 0 && Float.compare(that.sliderValue, sliderValue) == 0 && Objects.equals(name, that.name) && Objects.equals(displayName, that.displayName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, displayName, value, start, count, interval, sliderValue);
    }

    @Nullable
    @Override
    public ZaldeRioParamConfig clone() {
        try {
            // Object.clone copies the fields one by one, so both copies refer to the same name and
            // displayName strings.
            return (ZaldeRioParamConfig) super.clone();
        } catch (CloneNotSupportedException e) {
            // When cloning fails, the stack trace is printed and null is returned, which is why
            // the method is marked @Nullable.
            e.printStackTrace();
            return null;
        }
    }
}
