/*
 * Plain data record for one channel: its ids, stream URL, name and image.
 */
package com.jalroza.doomiptv;

public class Channel{
    public int id, number, categoryId, epgId;
    public String streamUrl, name, imageUrl;
}
