package com.obtalin.ravenesslibrary.gestionapp.objet;

/** The native ad of Facebook slot 1. */
public class ObjRecyclerViewFacebook1 extends ObjRecyclerViewAbstract {
}
