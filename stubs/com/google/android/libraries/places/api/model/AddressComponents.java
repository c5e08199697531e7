// Stand-in for the Places SDK (the served versions lack this API): the parts of a place's address.
package com.google.android.libraries.places.api.model;

import java.util.Collections;
import java.util.List;

public final class AddressComponents {

    private final List<AddressComponent> mComponents;

    public AddressComponents(List<AddressComponent> components) {
        mComponents = Collections.unmodifiableList(components);
    }

    /** The most specific part first (locality, then prefecture, then country). */
    public List<AddressComponent> asList() {
        return mComponents;
    }
}
