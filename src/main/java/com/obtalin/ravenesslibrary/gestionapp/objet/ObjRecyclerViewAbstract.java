package com.obtalin.ravenesslibrary.gestionapp.objet;

/** A list item holding a native ad of the mediation. */
public abstract class ObjRecyclerViewAbstract {
    public Object adNative;
}
