// Stand-in for the Google Drive Android API, which no registry serves and whose server can't be
// had. The account's Drive is a folder of this machine: the system property safewallet.drive.dir
// names it; by default it is SafeWalletDrive in the user's home, outside the app's own data.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;

import java.io.File;

public class Drive {
    public static final Api API = new Api();
    public static final Scope SCOPE_FILE = new Scope();
    public static final Scope SCOPE_APPFOLDER = new Scope();
    public static final DriveApi DriveApi = new DriveApi();

    static File folder() {
        File folder = new File(System.getProperty("safewallet.drive.dir",
                new File(System.getProperty("user.home"), "SafeWalletDrive").getPath()));
        folder.mkdirs();
        return folder;
    }
}
