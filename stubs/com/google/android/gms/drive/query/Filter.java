// Stand-in for the Drive API's Filter: a condition on a file's metadata.
package com.google.android.gms.drive.query;

import java.util.Properties;

public interface Filter {
    boolean matches(Properties metadata);
}
