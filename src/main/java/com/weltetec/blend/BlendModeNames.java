package com.weltetec.blend;

/** Display-name keys of the blend modes, in the order the mode list shows them. */
final class BlendModeNames {
    static final int NORMAL = 0;
    static final int MULTIPLY = 1;
    static final int SCREEN = 2;
    static final int OVERLAY = 3;
    static final int DARKEN = 4;
    static final int LIGHTEN = 5;
    static final int COLORDODGE = 6;
    static final int COLORBURN = 7;
    static final int HARDLIGHT = 8;
    static final int DIFFERENCE = 9;
    static final int EXCLUSION = 10;
    static final int LINEARDODGE = 11;
    static final int LINEARBURN = 12;
    static final int DARKERCOLOR = 13;
    static final int LIGHTERCOLOR = 14;
    static final int SOFTLIGHT = 15;
    static final int VIVIDLIGHT = 16;
    static final int LINEARLIGHT = 17;
    static final int PINLIGHT = 18;
    static final int HARDMIX = 19;
    static final int SUBTRACT = 20;
    static final int DIVIDE = 21;
    static final int HUE = 22;
    static final int SATURATION = 23;
    static final int COLOR = 24;
    static final int LUMINOSITY = 25;

    private BlendModeNames() {
    }
}
