package com.obtalin.ravenesslibrary.gestionapp.objet;

/** The native ad of another Facebook slot. */
public class ObjRecyclerViewFacebook2 extends ObjRecyclerViewAbstract {
}
