package kd.bos.entity.validate;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.entity.ExtendedDataEntity;

/**
 * Stand-in for the platform's validator base: the bills to check and the errors found, by bill.
 */
public abstract class AbstractValidator {
    private ExtendedDataEntity[] dataEntities;
    private final List<Map<String, Object>> errors = new ArrayList<>();

    public abstract void validate();

    public ExtendedDataEntity[] getDataEntities() {
        return dataEntities;
    }

    public void setDataEntities(ExtendedDataEntity[] dataEntities) {
        this.dataEntities = dataEntities;
    }

    public void addErrorMessage(ExtendedDataEntity dataEntity, String message) {
        Map<String, Object> error = new LinkedHashMap<>();
        error.put("bill", dataEntity.getDataEntityIndex());
        error.put("message", message);
        errors.add(error);
    }

    public List<Map<String, Object>> getErrors() {
        return errors;
    }
}
