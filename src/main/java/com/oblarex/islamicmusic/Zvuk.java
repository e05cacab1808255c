package com.oblarex.islamicmusic;

//holds data of a single track
public class Zvuk {
    private int id;//identifier of track
    private String name;//name of track
    private String link;//link of track
    private boolean downloaded;//indicates if specific track is also downloaded track
    private String location;//location of downloaded track
    private boolean favorite;//indicates if specific track is also favorite track
    private String kategorija;//category of track

    // empty Zvuk object with default values
    public Zvuk(){
        // -1 marks a track with no id yet. The strings start empty rather than null, so the
        // getters of a default object never return null.
        id = -1;
        name = "";
        link = "";
        downloaded = false;
        location = "";
        favorite = false;
        kategorija = "";
    }

    //constructor setting all values of track
    public Zvuk(int newId, String newName, String newLink, boolean newDownloaded, String newLocation,
                boolean newFavorite, String newKategorija){
        // Values are stored as given with no checks, so a null string or an id of -1 passes
        // through unchanged.
        id = newId;
        name = newName;
        link = newLink;
        downloaded = newDownloaded;
        location = newLocation;
        favorite = newFavorite;
        kategorija = newKategorija;
    }

    public int getId(){
        return id;
    }

    public String getName(){
        return name;
    }

    public String getLink(){
        return link;
    }

    public boolean getDownloaded(){
        return downloaded;
    }

    public String getLocation(){
        return location;
    }

    public boolean getFavorite(){
        return favorite;
    }

    /**
     * The lowercase k differs from setKategorija, so callers must use this exact spelling.
     */
    public String getkategorija(){
        return kategorija;
    }

    public void setId(int newId){
        id = newId;
    }

    public void setName(String newName){
        name = newName;
    }

    public void setLink(String newLink){
        link = newLink;
    }

    public void setDownloaded(boolean newDownloaded){
        downloaded = newDownloaded;
    }

    public void setLocation(String newLocation){
        location = newLocation;
    }

    public void setFavorite(boolean newFavorite){
        favorite = newFavorite;
    }

    public void setKategorija(String newKategorija){
        kategorija = newKategorija;
    }
}
