package com.jalroza.doomiptv;

/**
 * Created by the screens that show lists; nothing reads it yet, so it holds nothing.
 */
public class ViewState {
}
