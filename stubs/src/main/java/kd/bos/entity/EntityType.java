package kd.bos.entity;

/**
 * Stand-in for an entity's metadata: only its name.
 */
public class EntityType {
    private final String name;

    public EntityType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
