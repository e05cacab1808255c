package com.oblarex.islamicmusic;

//keeps value for track name and track link
public class ZvukIzbrisatiKlasu {
    public String imeZvuka;
    public String link;

    /**
     * Both fields are public and can be changed after construction; the constructor stores the
     * values unchecked.
     */
    public ZvukIzbrisatiKlasu(String imezvuka, String link)
    {
        this.imeZvuka = imezvuka;
        this.link = link;
    }
}
