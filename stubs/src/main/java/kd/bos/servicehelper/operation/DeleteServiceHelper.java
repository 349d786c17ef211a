package kd.bos.servicehelper.operation;

import kd.bos.orm.query.QFilter;
import standin.Store;

/**
 * Stand-in for the platform's delete service, over the run's in-memory store.
 */
public class DeleteServiceHelper {
    public static int delete(String entityName, QFilter[] filters) {
        return Store.delete(entityName, filters);
    }
}
