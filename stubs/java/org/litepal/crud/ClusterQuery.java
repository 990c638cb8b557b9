// Stand-in for LitePal's ClusterQuery (LitePal ORM, not served): a where() query.
package org.litepal.crud;

import java.util.List;

public class ClusterQuery {
    private final String[] conditions;

    ClusterQuery(String[] conditions) {
        this.conditions = conditions;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return DataSupport.query(modelClass, where(), DataSupport.args(conditions), null, null);
    }

    public <T> T findLast(Class<T> modelClass) {
        List<T> list = DataSupport.query(modelClass, where(), DataSupport.args(conditions), "id DESC", "1");
        return list.isEmpty() ? null : list.get(0);
    }

    private String where() {
        return conditions.length > 0 ? conditions[0] : null;
    }
}
