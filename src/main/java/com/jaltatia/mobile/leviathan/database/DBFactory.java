/*
 * Wraps a helper in a BaseDAO and returns it through the IDAO interface.
 */
package com.jaltatia.mobile.leviathan.database;

public class DBFactory {

    public static <T> IDAO<T> newDAO(BaseDAOHelper<T> helper) {
        return new BaseDAO<T>(helper);
    }
}
