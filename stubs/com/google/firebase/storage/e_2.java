package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.FileNotFoundException;

/**
 * Stand-in for a Firebase Storage reference (see a_2): a path whose download URL is the base URL
 * from the system property {@value #BASE_URL_PROPERTY} with the path appended. Without that
 * setting every lookup fails, as for an object that does not exist.
 */
public class e_2 {

    public static final String BASE_URL_PROPERTY = "firebase.storage.baseUrl";

    private final String path;

    e_2(String path) {
        this.path = path;
    }

    public e_2 f(String child) {
        return new e_2(path.isEmpty() ? child : path + "/" + child);
    }

    /**
     * Returns an already completed task; Firebase's completes only after a server call.
     */
    public Task<Uri> k() {
        String baseUrl = System.getProperty(BASE_URL_PROPERTY);
        if (baseUrl == null || baseUrl.isEmpty()) {
            return Tasks.forException(new FileNotFoundException("Object does not exist at location: " + path));
        }
        return Tasks.forResult(Uri.parse(baseUrl).buildUpon().appendEncodedPath(path).build());
    }
}
