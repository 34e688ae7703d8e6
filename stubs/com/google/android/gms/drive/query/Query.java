// Stand-in for the Drive API's Query: the files whose metadata all its filters match.
package com.google.android.gms.drive.query;

import java.util.ArrayList;
import java.util.Properties;

public class Query {
    private final ArrayList<Filter> filters;

    private Query(ArrayList<Filter> filters) {
        this.filters = filters;
    }

    public boolean matches(Properties metadata) {
        return Filters.and(filters).matches(metadata);
    }

    public static class Builder {
        private final ArrayList<Filter> filters = new ArrayList<>();

        public Builder addFilter(Filter filter) {
            filters.add(filter);
            return this;
        }

        public Query build() {
            return new Query(filters);
        }
    }
}
