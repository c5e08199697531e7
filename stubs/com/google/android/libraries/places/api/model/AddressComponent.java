// Stand-in for the Places SDK (the served versions lack this API): one part of an address, its name and types.
package com.google.android.libraries.places.api.model;

import java.util.Collections;
import java.util.List;

public final class AddressComponent {

    private final String mName;
    private final List<String> mTypes;

    public AddressComponent(String name, List<String> types) {
        mName = name;
        mTypes = Collections.unmodifiableList(types);
    }

    public String getName() {
        return mName;
    }

    /** The most specific type first, e.g. "locality" then "political". */
    public List<String> getTypes() {
        return mTypes;
    }
}
