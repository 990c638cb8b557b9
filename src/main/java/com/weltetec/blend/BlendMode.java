/*
 * Lists 26 blend modes, each tied to a distinct resource id from 77770000 to 77770025 and a name
 * value from BlendModeNames; getBlendModeById maps an id back to its mode.
 */
package com.weltetec.blend;

import android.util.LongSparseArray;

public enum BlendMode {
    /**
     * The constants are not declared in id order, so ordinal() and id cannot stand in for each
     * other.
     */
    NORMAL(77770018,                BlendModeNames.NORMAL),
    MULTIPLY(77770017,              BlendModeNames.MULTIPLY),
    SCREEN(77770022,                 BlendModeNames.SCREEN),
    OVERLAY(77770019,                BlendModeNames.OVERLAY),
    DARKEN(77770003,                 BlendModeNames.DARKEN),
    LIGHTEN(77770011,                BlendModeNames.LIGHTEN),
    COLORDODGE(77770002,             BlendModeNames.COLORDODGE),
    COLORBURN(77770001,              BlendModeNames.COLORBURN),
    HARDLIGHT(77770008,               BlendModeNames.HARDLIGHT),
    DIFFERENCE(77770005,             BlendModeNames.DIFFERENCE),
    EXCLUSION(77770007,               BlendModeNames.EXCLUSION),
    LINEARDODGE(77770014,            BlendModeNames.LINEARDODGE),
    LINEARBURN(77770013,              BlendModeNames.LINEARBURN),
    DARKERCOLOR(77770004,             BlendModeNames.DARKERCOLOR),
    LIGHTERCOLOR(77770012,             BlendModeNames.LIGHTERCOLOR),
    SOFTLIGHT(77770023,                BlendModeNames.SOFTLIGHT),
    VIVIDLIGHT(77770025,               BlendModeNames.VIVIDLIGHT),
    LINEARLIGHT(77770015,              BlendModeNames.LINEARLIGHT),
    PINLIGHT(77770020,                 BlendModeNames.PINLIGHT),
    HARDMIX(77770009,                   BlendModeNames.HARDMIX),
    SUBTRACT(77770024,                  BlendModeNames.SUBTRACT),
    DIVIDE(77770006,                    BlendModeNames.DIVIDE),
    HUE(77770010,                       BlendModeNames.HUE),
    SATURATION(77770021,                BlendModeNames.SATURATION),
    COLOR(77770000,                     BlendModeNames.COLOR),
    LUMINOSITY(77770016,                BlendModeNames.LUMINOSITY);


    BlendMode(long id, int nameResId) {
        this.id = id;
        this.nameResId = nameResId;
    }

    /**
     * This id is the one BlendFilterFactory.createFilter looks up as a resource.
     */
    public final long id;
    public final int nameResId;

    /**
     * The map is filled on first lookup rather than in the constructor, because an enum's static
     * fields are still unset while its constants are being built.
     */
    private static final LongSparseArray<BlendMode> ID_MAP = new LongSparseArray<>();

    public static BlendMode getBlendModeById(long id) {
        // Later calls find the map non-empty and skip the fill.
        if (ID_MAP.size() == 0) {
            for (BlendMode value : values()) {
                ID_MAP.put(value.id, value);
            }
        }
        // getBlendModeById(77770017) returns MULTIPLY; an id not in the table returns null.
        return ID_MAP.get(id);
    }
}
