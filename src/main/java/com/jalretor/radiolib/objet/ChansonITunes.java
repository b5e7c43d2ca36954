package com.jalretor.radiolib.objet;

/** The song that an iTunes lookup found; the empty one (all fields "") when none was found. */
public class ChansonITunes {
    public String artiste = "";
    public String titre = "";
    public String urlImage = "";
}
