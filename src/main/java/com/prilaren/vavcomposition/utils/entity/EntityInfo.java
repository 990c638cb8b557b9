package com.prilaren.vavcomposition.utils.entity;

/** Per-stage state holder of a render stage; it carries nothing yet. */
public class EntityInfo {
}
