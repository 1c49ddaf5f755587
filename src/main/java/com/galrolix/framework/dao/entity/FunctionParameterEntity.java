/*
 * Stores one name and value of a function; each row points to its function through a required
 * foreign column that holds only that function's id.
 */
package com.galrolix.framework.dao.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Maps to the "function_parameter" table: one name/value pair of a function, read back through
 * FunctionEntity.functionParameters.
 */
@DatabaseTable(tableName = "function_parameter")
public class FunctionParameterEntity {

    @DatabaseField(generatedId = true)
    private Integer id;

    /**
     * Must be set through setFunction before the row is created, since the column may not be null.
     */
    @DatabaseField(canBeNull = false, foreign = true)
    private FunctionEntity function;

    @DatabaseField
    private String name;

    @DatabaseField
    private String value;

    public void setFunction(FunctionEntity function) {
        this.function = function;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
