package com.google.firebase.storage;

/**
 * Stand-in for Firebase Storage (firebase-storage is not served and its server can't be had):
 * the storage instance, whose root reference resolves paths against the server that the
 * system property {@value e_2#BASE_URL_PROPERTY} names.
 */
public class a_2 {

    private static final a_2 INSTANCE = new a_2();

    /**
     * No FirebaseApp needs initialising first here, unlike Firebase's getInstance, which throws
     * without one.
     */
    public static a_2 f() {
        return INSTANCE;
    }

    public e_2 j() {
        return new e_2("");
    }
}
