package standin;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.AfterOperationArgs;
import kd.bos.entity.plugin.args.BeforeOperationArgs;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.bos.entity.plugin.args.EndOperationTransactionArgs;
import kd.bos.entity.validate.AbstractValidator;
import kd.bos.exception.KDBizException;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.operation.DeleteServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;

/**
 * Stand-in for the platform's part in one operation: runs a plug-in's events on the bills of an
 * input file over the in-memory store and budget cube, and prints the result as JSON.
 * Arguments: plug-in class, operation key, input file, then name=value options.
 */
public class Runner {
    private static final ObjectMapper JSON = new ObjectMapper()
            .enable(DeserializationFeature.USE_BIG_DECIMAL_FOR_FLOATS)
            .disable(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS);

    public static void main(String[] args) throws Exception {
        System.out.println(run(args));
    }

    public static String run(String[] args) throws Exception {
        Store.clear();
        BudgetCube.clear();
        JsonNode input = JSON.readTree(new File(args[2]));
        RequestContext.get().setCurrUserId(input.path("user").asLong());
        for (Iterator<Map.Entry<String, JsonNode>> it = input.path("data").fields(); it.hasNext(); ) {
            Map.Entry<String, JsonNode> table = it.next();
            for (JsonNode row : table.getValue()) {
                Store.save(toObject(table.getKey(), row));
            }
        }
        for (JsonNode cell : input.path("olap")) {
            Map<String, String> members = JSON.convertValue(cell.get("members"), Map.class);
            BudgetCube.write(cell.get("model").asLong(), members, cell.get("value").decimalValue(), true);
        }
        String entity = input.path("entity").asText();
        List<DynamicObject> billList = new ArrayList<>();
        for (JsonNode bill : input.path("bills")) {
            billList.add(toObject(entity, bill));
        }
        DynamicObject[] bills = billList.toArray(new DynamicObject[0]);

        AbstractOperationServicePlugIn plugIn =
                (AbstractOperationServicePlugIn) Class.forName(args[0]).getDeclaredConstructor().newInstance();
        OperateOption option = new OperateOption();
        for (int i = 3; i < args.length; i++) {
            String[] pair = args[i].split("=", 2);
            option.setVariableValue(pair[0], pair[1]);
        }
        plugIn.setOption(option);
        String key = args[1];
        Map<String, Object> result = new LinkedHashMap<>();
        try {
            // The field keys a plug-in adds here are ignored, so bills hold every field of the
            // input; the platform loads only the fields the operation asks for.
            plugIn.onPreparePropertys(new PreparePropertysEventArgs());
            AddValidatorsEventArgs validatorArgs = new AddValidatorsEventArgs();
            plugIn.onAddValidators(validatorArgs);
            ExtendedDataEntity[] extended = new ExtendedDataEntity[bills.length];
            for (int i = 0; i < bills.length; i++) {
                extended[i] = new ExtendedDataEntity(bills[i], i);
            }
            List<Object> errors = new ArrayList<>();
            for (AbstractValidator validator : validatorArgs.getValidators()) {
                validator.setDataEntities(extended);
                validator.validate();
                errors.addAll(validator.getErrors());
            }
            if (!errors.isEmpty()) {
                result.put("errors", errors);
                return JSON.writeValueAsString(result);
            }
            BeforeOperationArgs before = new BeforeOperationArgs(key, bills);
            plugIn.beforeExecuteOperationTransaction(before);
            if (before.isCancel()) {
                result.put("cancel", before.getCancelMessage());
                return JSON.writeValueAsString(result);
            }
            plugIn.beginOperationTransaction(new BeginOperationTransactionArgs(key, bills));
            if ("delete".equals(key)) {
                List<Object> ids = new ArrayList<>();
                for (DynamicObject bill : bills) {
                    ids.add(bill.getPkValue());
                }
                DeleteServiceHelper.delete(entity, new QFilter("id", "in", ids).toArray());
            } else {
                SaveServiceHelper.save(bills);
            }
            plugIn.endOperationTransaction(new EndOperationTransactionArgs(key, bills));
            plugIn.afterExecuteOperationTransaction(new AfterOperationArgs(key, bills));
        } catch (KDBizException ex) {
            result.put("error", ex.getMessage());
            return JSON.writeValueAsString(result);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        Store.tables().forEach((name, rows) -> data.put(name, toJson(new ArrayList<>(rows.values()))));
        result.put("data", data);
        result.put("olap", BudgetCube.cells());
        return JSON.writeValueAsString(result);
    }

    /** A JSON object becomes a DynamicObject of that entity; an array of objects, an entry collection. */
    private static DynamicObject toObject(String entity, JsonNode node) {
        DynamicObject object = new DynamicObject(EntityMetadataCache.getDataEntityType(entity));
        for (Iterator<Map.Entry<String, JsonNode>> it = node.fields(); it.hasNext(); ) {
            Map.Entry<String, JsonNode> field = it.next();
            object.set(field.getKey(), toValue(field.getKey(), field.getValue()));
        }
        return object;
    }

    private static Object toValue(String name, JsonNode node) {
        if (node.isObject()) {
            return toObject(name, node);
        }
        if (node.isArray()) {
            DynamicObjectCollection rows = new DynamicObjectCollection();
            node.forEach(row -> rows.add(toObject(name, row)));
            return rows;
        }
        if (node.isIntegralNumber()) {
            return node.longValue();
        }
        return node.isNumber() ? node.decimalValue() : JSON.convertValue(node, Object.class);
    }

    private static Object toJson(Object value) {
        if (value instanceof DynamicObject) {
            Map<String, Object> map = new LinkedHashMap<>();
            ((DynamicObject) value).getValues().forEach((k, v) -> map.put(k, toJson(v)));
            return map;
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            ((List<?>) value).forEach(v -> list.add(toJson(v)));
            return list;
        }
        return value;
    }
}
