// Stand-in for LitePal's LitePalAttr (LitePal ORM, not served): the name of the active database.
package org.litepal.parser;

public final class LitePalAttr {
    private static final LitePalAttr INSTANCE = new LitePalAttr();
    private String dbName;

    public static LitePalAttr getInstance() {
        return INSTANCE;
    }

    public String getDbName() {
        return dbName;
    }

    public void setDbName(String dbName) {
        this.dbName = dbName;
    }
}
