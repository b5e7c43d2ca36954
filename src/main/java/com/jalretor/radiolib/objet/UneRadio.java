package com.jalretor.radiolib.objet;

/** A radio, as the player and the ads pass it. */
public class UneRadio {
    public String nom;

    public UneRadio(String nom) {
        this.nom = nom;
    }
}
