// Stand-in for xUtils 2's WhereBuilder: one "column op ?" condition whose value is bound as a
// parameter.
package com.lidroid.xutils.db.sqlite;

public class WhereBuilder {
    private final String sql;
    private final String[] args;

    private WhereBuilder(String column, String op, Object value) {
        // Bound here; xUtils writes the value into the SQL.
        sql = "\"" + column + "\" " + op + " ?";
        // Bound as text; SQLite converts it to the column's numeric affinity when compared.
        args = new String[]{String.valueOf(value)};
    }

    public static WhereBuilder b(String column, String op, Object value) {
        return new WhereBuilder(column, op, value);
    }

    /** The condition with a "?" in place of the value. */
    @Override
    public String toString() {
        return sql;
    }

    public String[] getArgs() {
        return args;
    }
}
