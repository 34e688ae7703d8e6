// Stand-in for the Drive API's SearchableField: the metadata a query's filters look at.
package com.google.android.gms.drive.query;

public class SearchableField {
    public static final SearchableField PARENTS = new SearchableField("parents");
    public static final SearchableField TITLE = new SearchableField("title");
    public static final SearchableField MIME_TYPE = new SearchableField("mimeType");
    public static final SearchableField STARRED = new SearchableField("starred");

    final String key;

    private SearchableField(String key) {
        this.key = key;
    }
}
