/*
 * Plain data record for one category: its name, an image URL or base64 image, and its ids.
 */
package com.jalroza.doomiptv;

public class Category {
    public String name, imageUrl;
    public int type, id, parentId, lockStatus;
}
