// Stand-in for LitePal's LitePalDB (LitePal ORM, not served): a database configured in code.
package org.litepal;

import java.util.ArrayList;
import java.util.List;

public class LitePalDB {
    private final String dbName;
    private final int version;
    private final List<String> classNames = new ArrayList<>();

    public LitePalDB(String dbName, int version) {
        this.dbName = dbName.endsWith(".db") ? dbName : dbName + ".db";
        this.version = version;
    }

    public void addClassName(String className) {
        classNames.add(className);
    }

    String getDbName() {
        return dbName;
    }

    int getVersion() {
        return version;
    }

    List<String> getClassNames() {
        return classNames;
    }
}
