package com.jalretor.radiolib.objet;

/** A radio: its name and the address of its stream. */
public class UneRadio {
    public String nom;
    public String url;

    public UneRadio(String nom, String url) {
        this.nom = nom;
        this.url = url;
    }
}
