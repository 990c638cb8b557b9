/*
 * Holds an on/off flag and a packed color int for a color overlay, with field-by-field equality,
 * copy construction, in-place copying and a clone that falls back to a default instance.
 */
package prilaren.com.nft.bean.params;

import android.graphics.Color;

import androidx.annotation.NonNull;

import java.util.Objects;

/**
 * @Despciption: 颜色叠加
 */
public class OverColorParams implements Cloneable {
    public boolean enabled;
    public int color;

    /**
     * Defaults to disabled with Color.WHITE.
     */
    public OverColorParams() {
        enabled = false;
        color = Color.WHITE;
    }

    public OverColorParams(boolean enabled, int color) {
        this.enabled = enabled;
        this.color = color;
    }

    /**
     * A null source leaves the Java defaults, false and color 0 (fully transparent), unlike the
     * no-argument constructor's white.
     */
    public OverColorParams(OverColorParams other) {
        if (other != null) {
            this.enabled = other.enabled;
            this.color = other.color;
        }
    }

    /**
     * Overwrites both fields in place from other; a null argument leaves this object unchanged.
     */
    public void copyValue(OverColorParams other) {
        if (other != null) {
            this.enabled = other.enabled;
            this.color = other.color;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        OverColorParams that = (OverColorParams) o;
        return enabled == that.enabled &&
                color == that.color;
    }

    @Override
    public int hashCode() {
        return Objects.hash(enabled, color);
    }

    @Override
    public String toString() {
        return "OverColorParams{" +
                "enabled=" + enabled +
                ", color=" + color +
                '}';
    }

    /**
     * Both fields are primitives, so the shallow copy from super.clone is independent of the
     * source; the catch path returns a disabled white default and is not reached while the class
     * implements Cloneable.
     */
    @NonNull
    @Override
    public OverColorParams clone() {
        try {
            return (OverColorParams) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return new OverColorParams();
    }
}
