package lib.ml.kit.common.model;

/** A downloaded custom model, as listed by a model source. */
public class RemoteModelInfo {
}
