// Stand-in for the Drive API's Filters: the conditions that a query applies to the files.
package com.google.android.gms.drive.query;

import com.google.android.gms.drive.DriveId;

import java.util.ArrayList;
import java.util.Properties;

public class Filters {

    public static Filter in(final SearchableField field, final DriveId value) {
        return new Filter() {
            @Override
            public boolean matches(Properties metadata) {
                // The Drive API's in matches when the collection field contains the value, but
                // here the single stored property must equal the encoded DriveId's text after its
                // first ':'.
                String encoded = value.encodeToString();
                return encoded.substring(encoded.indexOf(':') + 1).equals(metadata.getProperty(field.key));
            }
        };
    }

    public static Filter eq(final SearchableField field, final Object value) {
        return new Filter() {
            @Override
            public boolean matches(Properties metadata) {
                return String.valueOf(value).equals(metadata.getProperty(field.key));
            }
        };
    }

    public static Filter and(final ArrayList<Filter> filters) {
        return new Filter() {
            @Override
            public boolean matches(Properties metadata) {
                for (Filter filter : filters) {
                    if (!filter.matches(metadata)) {
                        return false;
                    }
                }
                return true;
            }
        };
    }
}
