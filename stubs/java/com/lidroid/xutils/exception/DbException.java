// Stand-in for xUtils 2's DbException: the checked exception DbUtils throws when SQLite or the
// reflection over an entity fails.
package com.lidroid.xutils.exception;

public class DbException extends Exception {

    /**
     * Only the cause form; xUtils also takes messages.
     */
    public DbException(Throwable cause) {
        super(cause);
    }
}
