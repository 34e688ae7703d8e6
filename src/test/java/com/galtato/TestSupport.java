package com.galtato;

import java.lang.reflect.Field;

/** What the tests share: a fresh app for each test, as a new process would have. */
class TestSupport {

    /** Clears the app's static state, which a new process starts without. */
    static void reset() {
        try {
            setStatic(ModelLab.class, "sContentLab", null);
            setStatic(MyGoogleDriveApi.class, "mGoogleApiClient", null);
            setStatic(MyGoogleDriveApi.class, "mConnCBs", null);
            setStatic(MyGoogleDriveApi.class, "isFileDownloade", false);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
