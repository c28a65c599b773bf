package com.welnomex.octigate.account;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * FUNCTIONS table: a console route (FUNCTION, the controller's path) that only the roles mapped to
 * it in MAP_RO_FU may use.
 */
public class Function implements Serializable {

    private int _functionId;
    private String _function;
    private int _fGroupId;
    private int _seq;

    public Function(ResultSet rs) throws SQLException {
        _functionId = rs.getInt("FUNCTIONID");
        _function = rs.getString("FUNCTION");
        _fGroupId = rs.getInt("FGROUPID");
        _seq = rs.getInt("SEQ");
    }

    public int getFunctionId() {
        return _functionId;
    }

    public String getFunction() {
        return _function;
    }

    public int getFGroupId() {
        return _fGroupId;
    }

    public int getSeq() {
        return _seq;
    }
}
