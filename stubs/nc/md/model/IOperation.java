/* Stand-in for the metadata model's operation of an entity. */
package nc.md.model;

public interface IOperation {
    String getID();

    String getDisplayName();
}
