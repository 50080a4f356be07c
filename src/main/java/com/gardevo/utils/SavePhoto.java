package com.gardevo.utils;

import android.content.Context;
import android.view.View;

import app.util.ZCodeFileSaver;

import java.text.ParseException;

/**
 * Saves a picture of a view into the pictures folder and lets the media scanner see it.
 */
public class SavePhoto {
    private Context context;

    public SavePhoto(Context context) {
        this.context = context;
    }

    public void SaveBitmapFromView(View view) throws ParseException {
        new ZCodeFileSaver(context).save(view);
    }
}
