/*
 * A node type that can also take child nodes through addChild.
 */
package app.effect.motionblur;

public interface ContainerNode extends Node {
    void addChild(Node child);
}
