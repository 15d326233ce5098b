/*
 * Provides three static factories, each of which only passes its arguments to a constructor of
 * DatabaseReference, DataSnapshot or MutableData in this package and returns the new object.
 */
package com.google.firebase.database;

import com.google.android.gms.internal.zzahr;
import com.google.android.gms.internal.zzaht;
import com.google.android.gms.internal.zzakh;
import com.google.android.gms.internal.zzakm;

public class zza {
    public static DatabaseReference zza(zzaht repo, zzahr path) {
        return new DatabaseReference(repo, path);
    }

    public static DataSnapshot zza(DatabaseReference databaseReference, zzakh indexedNode) {
        return new DataSnapshot(databaseReference, indexedNode);
    }

    public static MutableData zza(zzakm node) {
        return new MutableData(node);
    }
}
