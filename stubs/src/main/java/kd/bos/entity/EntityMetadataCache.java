package kd.bos.entity;

/**
 * Stand-in for the platform's metadata cache: the type of an entity is its name.
 */
public class EntityMetadataCache {
    public static EntityType getDataEntityType(String name) {
        return new EntityType(name);
    }
}
