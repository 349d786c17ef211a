package kd.bos.entity.plugin.args;

/**
 * Stand-in for the platform's rollback event argument; the runner never rolls back.
 */
public class RollbackOperationArgs {
}
