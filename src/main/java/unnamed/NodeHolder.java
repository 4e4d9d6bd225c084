/*
 * Doubly linked node holding one physics body and its metadata.
 */
package unnamed;

public class NodeHolder {

  public PhysicsBody dataBlock = null;
  public NodeMetadata metadata = null;
  public NodeHolder previous = null;
  public NodeHolder next = null;
}
