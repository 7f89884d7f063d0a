/*
 * Parcelable type with no fields: it writes nothing to a Parcel and reports no special contents.
 */
package com.ixlanex.echat.api.model;

import android.os.Parcel;
import android.os.Parcelable;

public class NotifyMessage implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
