package com.galrolix.framework.dao;

import com.galrolix.framework.dao.entity.FunctionEntity;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.Collection;

/**
 * DAO of the "function" table (daoClass of FunctionEntity).
 */
public class FunctionDaoImpl extends BaseDaoImpl<FunctionEntity, Integer> {

    public FunctionDaoImpl(ConnectionSource connectionSource, Class<FunctionEntity> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    /**
     * Deletes the functions together with their parameters, which belong to them alone.
     */
    @Override
    public int delete(Collection<FunctionEntity> functions) throws SQLException {
        if (functions != null) {
            for (FunctionEntity function : functions) {
                if (function.getFunctionParameters() != null) {
                    function.getFunctionParameters().clear();
                }
            }
        }
        return super.delete(functions);
    }
}
