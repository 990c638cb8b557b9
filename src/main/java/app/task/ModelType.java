package app.task;

/** Kinds of downloadable models; each keeps its files in a folder of its own. */
public enum ModelType {
    BASE, CUSTOM, TRANSLATE
}
